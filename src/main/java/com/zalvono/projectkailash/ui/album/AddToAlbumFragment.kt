/*
 * Shows a pull-to-refresh vertical list whose data comes from an AddToAlbumViewModel scoped to the
 * host activity. onCreate fetches the view model, and onViewCreated subscribes to its LiveData,
 * sets up the RecyclerView, hands the view model and the host listener to the injected adapter,
 * and then starts the first listAlbum load. Each album emission triggers a full adapter redraw and
 * stops the refresh spinner. The binding exists only between onCreateView and onDestroyView, so
 * later uses go through null-safe calls.
 */
package com.zalvono.projectkailash.ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFolderBinding
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject

class AddToAlbumFragment : BaseFragment(), BaseOnFastScrollListenerImpl.IRefreshable {
    @Inject
    lateinit var mAdapter: AddToAlbumAdapter
    private var mBinding: FragmentFolderBinding? = null
    /**
     * Created against requireActivity(), so it is the same instance that other users of this
     * activity's provider get.
     */
    private lateinit var mViewModel: AddToAlbumViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true

        // Fragment could find its ViewModel
        mViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get<AddToAlbumViewModel>(
            AddToAlbumViewModel::class.java
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentFolderBinding.inflate(inflater, container, false)

        // The non-null assertion is safe because mBinding was assigned on the line above.
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed, even though the fragment instance is retained.
        mViewModel.refreshLoadingPanelLiveData.observe(viewLifecycleOwner,
            Observer { refreshLoadingPanelVisibility() })

        mViewModel.albumLiveData.observe(viewLifecycleOwner, Observer { folders ->
            mAdapter.notifyDataSetChanged()
            refreshLoadingPanelVisibility()
        })

        // After a pull, the spinner keeps showing until one of the two LiveData observers above
        // calls refreshLoadingPanelVisibility.
        mBinding?.refreshLayout?.setOnRefreshListener {
            mViewModel.listAlbum()
        }

        mBinding?.folderRecyclerView?.let { recyclerView ->
            val context = recyclerView.context
            recyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable resolves to null, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.divider)?.let {
                decoration.setDrawable(it)
            }
            recyclerView.addItemDecoration(decoration)

            // This fragment is passed as the IRefreshable, whose setEnableRefreshing below toggles
            // the pull-to-refresh layout.
            recyclerView.fastScrollDelegate.setOnFastScrollListener(BaseOnFastScrollListenerImpl(this))

            recyclerView.adapter = mAdapter

            InsetsHelper.applyWindowInsets(
                recyclerView,
                InsetsHelper.Direction.HORIZONTAL or InsetsHelper.Direction.BOTTOM
            ) { insets ->
                recyclerView.insets = insets
            }
        }

        // The cast throws ClassCastException unless the host context implements AlbumListener.
        mAdapter.initProvider(
            mViewModel,
            context as AddToAlbumAdapter.AlbumListener,
            mViewModel.uiMode.isShareExtension
        )

        // Loading starts only after the adapter is attached and initialised, so the first emission
        // finds the list ready.
        mViewModel.listAlbum()
    }

    override fun onDestroyView() {
        // The injected adapter outlives this view, so it is detached before the binding is
        // released.
        mBinding?.folderRecyclerView?.adapter = null
        mBinding = null
        super.onDestroyView()
    }

    override fun setEnableRefreshing(enable: Boolean) {
        mBinding?.refreshLayout?.isEnabled = enable
    }

    private fun refreshLoadingPanelVisibility() {
        // This only ever hides the spinner and never shows it.
        mBinding?.refreshLayout?.isRefreshing = false
    }
}
