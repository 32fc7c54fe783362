/*
 * Shows albums shared with the user in a leanback vertical grid. SharingViewModel owns the
 * adapter, the busy state and the loaded count. Loading always goes through checkToLoadMore. It is
 * called plainly on view creation and resume, and with the selected position when a grid child is
 * selected. It is forced by the refresh button, by changes to this page's sort keys, by permission
 * changes and by a LeaveAlbumEvent from the snackbar helper. The app bar offers sort and refresh.
 * Focus finding between the app bar and the grid is registered in onResume and removed in onPause,
 * so it is active only while the page is resumed.
 */
package com.zalvono.projectkailash.ui.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.EmptyViewSharingBinding
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.ui.BaseProgressFragment
import com.zalvono.projectkailash.ui.MainFocusFinder
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.album.fragment.AlbumContentFragment
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.navigate
import com.zalvono.projectkailash.widget.KailashAppBar
import javax.inject.Inject

class SharingFragment : BaseProgressFragment(), MainFocusFinder.TwoColumnFocusFinder {

    @Inject lateinit var mSortingManager: SortingManager

    private lateinit var mViewModel: SharingViewModel
    private lateinit var mEmptyBinding: EmptyViewSharingBinding
    private val sortingChangedListener: SortingChangedListener by lazy { SortingChangedListener() }

    override val isFullScreenPage: Boolean = false

    override var onGlobalFocusChangeListener: MainFocusFinder.OnGlobalFocusChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and the snackbar observer are set up in onCreate, once per fragment
        // instance, not once per view.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(SharingViewModel::class.java)
        SnackbarHelper.observe(this) { event ->
            if (event is LeaveAlbumEvent) {
                // A leave-album event forces a reload instead of the normal load-more check.
                mViewModel.checkToLoadMore(force = true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The empty view is inflated before the base class builds its layout. It is handed over
        // later in onViewCreated through setEmptyView.
        mEmptyBinding = EmptyViewSharingBinding.inflate(inflater, container, false)
        mEmptyBinding.headerBinding.title.setText(R.string.str_shared_with_me)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(mEmptyBinding.root)
        // With no app bar, no buttons or callback are set, and the grid still works.
        appBar?.let {
            it.setButtons(listOf(KailashAppBar.Button.SORT, KailashAppBar.Button.REFRESH))
            it.setCallback(object : KailashAppBar.AppBarCallback {
                override fun onButtonClick(button: KailashAppBar.Button) {
                    when (button) {
                        KailashAppBar.Button.SORT -> startActivity(
                            ActionMenuActivity.getChangeSortingIntent(
                                it.context,
                                SortingManager.Page.SHARED_WITH_ME_LIST
                            )
                        )
                        KailashAppBar.Button.REFRESH -> refresh()
                        else -> {}
                    }
                }

                override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                    // No spinner
                }
            })
        }
        // Observing with viewLifecycleOwner ties the busy observer to the view, so a recreated
        // view does not stack duplicate observers.
        mViewModel.isBusy().observe(viewLifecycleOwner, Observer { isLoading ->
            handleLoadingStatus(isLoading)
        })
        mSortingManager.observeSortingChangedListener(viewLifecycleOwner, sortingChangedListener)
        setupListView()
        mViewModel.checkToLoadMore()
    }

    override fun onResume() {
        super.onResume()
        addFocusFinder(view, listOf(appBar as BaseGridView, verticalGridView as BaseGridView))
        mViewModel.checkToLoadMore()
    }

    override fun onPause() {
        removeFocusFinder(view)
        super.onPause()
    }

    /**
     * Emptiness follows the view model's real loaded count, not the adapter contents.
     */
    override val isEmpty: Boolean get() {
        return mViewModel.realLoadedSize == 0
    }

    override fun onViewLayoutDone() {
        // Item spacing is computed once layout is done, from the size_item_rect_l dimension and
        // the adapter's span size.
        calculateSpacingPx(R.dimen.size_item_rect_l, mViewModel.adapter.spanSize)
    }

    private fun refresh() {
        mViewModel.checkToLoadMore(force = true)
    }

    private fun setupListView() {
        verticalGridView.adapter = mViewModel.adapter
        // Every child selection passes its position to checkToLoadMore.
        verticalGridView.setOnChildSelectedListener { _, _, position, _ ->
            mViewModel.checkToLoadMore(position)
        }
        mViewModel.addAlbumItemDecoration(verticalGridView)
        mViewModel.adapter.setOnItemClickListener { item ->
            if (item is AlbumItem) {
                navigate(this@SharingFragment, AlbumContentFragment::class.java,
                    AlbumContentFragment.getArguments(item))
            }
        }
    }

    override fun onPermissionChanged() {
        refresh()
    }

    private inner class SortingChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            // Only the sort-by and sort-direction keys of SHARED_WITH_ME_LIST trigger a forced
            // reload. Keys of other pages are ignored.
            if (key == SortingManager.Page.SHARED_WITH_ME_LIST.sortByKey ||
                key == SortingManager.Page.SHARED_WITH_ME_LIST.sortDirectionKey) {
                mViewModel.checkToLoadMore(force = true)
            }
        }
    }
}
