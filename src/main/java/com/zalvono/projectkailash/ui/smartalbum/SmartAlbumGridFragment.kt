/*
 * Shows one kind of smart album as a fast-scrolling grid inside a swipe-to-refresh layout,
 * swapping between a loading panel, the grid and an empty view by state. The album type travels as
 * a string argument from getFragment to onCreateView, where it is set on the view model before the
 * grid is built. onResume starts listing and onPause drops the subscription. Each list emission
 * triggers a full adapter notify and a visibility update, and loading-panel signals trigger the
 * visibility update alone.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentSmartAlbumGridBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl.IRefreshable
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import javax.inject.Inject

class SmartAlbumGridFragment : BaseFragment(), IRefreshable {

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * Stores the type's string form in the arguments so it survives fragment recreation;
         * onCreateView turns it back into a SmartAlbumType.
         */
        fun getFragment(type: SmartAlbumType): SmartAlbumGridFragment {
            return SmartAlbumGridFragment().also {
                val bundle = Bundle().apply {
                    putString(KEY_TYPE, type.type)
                }
                it.arguments = bundle
            }
        }
    }

    @Inject
    lateinit var mAdapter: SmartAlbumGridAdapter

    private lateinit var mBinding: FragmentSmartAlbumGridBinding
    private val mViewModel by viewModels<SmartAlbumGridViewModel> { viewModelFactory }

    private val mRecyclerView: FastScrollRecyclerView
        get() = mBinding.smartAlbumRecyclerView

    private val mSwipeRefreshLayout: MySwipeRefreshLayout
        get() = mBinding.refreshLayout

    private val mLoadingPanel: View
        get() = mBinding.loadingPanel.root

    private val mEmptyView: View
        get() = mBinding.emptyView.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its injected adapter, across configuration changes instead of
        // recreating it.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before setRecyclerView, which reads type to choose the layout manager's view
        // type count.
        arguments?.let {
            mViewModel.type = SmartAlbumType.fromType(it.getString(KEY_TYPE, ""))
        }
        mBinding = FragmentSmartAlbumGridBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Non-forced: subscribes again after onPause disposed the stream, or asks the repository
        // for a silent update if a subscription is still live.
        mViewModel.listSmartAlbum(false)
    }

    override fun onPause() {
        // Dropping the subscription while paused stops list emissions from reaching a hidden view.
        mViewModel.disposeAll()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()

        mViewModel.smartAlbumLiveData.observe(viewLifecycleOwner) {
            // The adapter was handed the view model as its provider, so a full notify lets it pick
            // up the new list.
            mAdapter.notifyDataSetChanged()
            refreshLoadingPanelVisibility()
        }

        mViewModel.refreshLoadingPanelLiveData.observe(viewLifecycleOwner) {
            refreshLoadingPanelVisibility()
        }
    }

    private fun setupView() = mSwipeRefreshLayout.run {
        // A user pull passes silentWhenFail as false, unlike the update requested inside
        // listSmartAlbum.
        setOnRefreshListener { mViewModel.refresh(false) }
        setRecyclerView()
    }

    private fun setRecyclerView() = mRecyclerView.let { recyclerView ->
        mAdapter.initProvider(mViewModel)
        context?.let { ctx ->
            val spancount = resources.getInteger(R.integer.people_album_row_count)
            recyclerView.adapter = mAdapter
            // Places mix country header rows with album cells, so they pass the adapter's view
            // type count; other types pass 1.
            recyclerView.layoutManager = FastScrollGridLayoutManager(ctx, mAdapter, spancount,
                if (mViewModel.type.isPlace()) SmartAlbumGridAdapter.VIEW_TYPE_COUNT else 1)
            recyclerView.fastScrollDelegate.setOnFastScrollListener(BaseOnFastScrollListenerImpl(this))
            refreshLoadingPanelVisibility()
        }
    }

    /**
     * Resets the progress flags so the loading panel shows again, then forces a new subscription
     * and jumps back to the first item.
     */
    fun refreshCurrentContent() = mViewModel.run {
        loadingPanelHelper.resetProgressFlags()
        refreshLoadingPanelVisibility()
        listSmartAlbum(true)
        mRecyclerView.scrollToPosition(0)
    }

    /**
     * Until the helper reports the view inited, only the loading panel shows; after that exactly
     * one of grid and empty view shows, e.g. an empty list hides the grid and shows the empty
     * view. The swipe spinner is stopped in both cases.
     */
    private fun refreshLoadingPanelVisibility() = mViewModel.run {
        if (loadingPanelHelper.isViewInited()) {
            mLoadingPanel.visibility = View.GONE
            mRecyclerView.visibility = smartAlbumList.isNotEmpty().toVisibility()
            mEmptyView.visibility = smartAlbumList.isEmpty().toVisibility()
        } else {
            mLoadingPanel.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mEmptyView.visibility = View.GONE
        }
        mSwipeRefreshLayout.isRefreshing = false
    }

    fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        // Callers may reach this before onCreateView has inflated the binding; the call is then
        // ignored.
        if (::mBinding.isInitialized) {
            val layoutParams = mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
            // Reassigns the layout params only on a real change, e.g. 0 to 48, so an equal value
            // causes no relayout request.
            if (newBottomMargin != layoutParams.bottomMargin) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, newBottomMargin)
                mRecyclerView.layoutParams = layoutParams
            }
        }
    }

    override fun setEnableRefreshing(enable: Boolean) {
        // Disabling applies whenever the binding exists; enabling applies only when
        // isRefreshDataForbidden() is false, so a forbidden state keeps the pull gesture off.
        if (::mBinding.isInitialized && (!enable || !isRefreshDataForbidden()))
            mSwipeRefreshLayout.isEnabled = enable
    }
}
