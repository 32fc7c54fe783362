/*
 * Shows the album tab, a grid of albums fed by AlbumViewModel, and wires its adapter callbacks to
 * bottom sheets for creating albums, choosing a display filter and changing the sort order.
 * View-model LiveData emissions all go through notifyAdapterChange. It chooses between a full
 * rebind, a range change or a DiffUtil diff of currentAlbumList against albumList, then records
 * albumList as the current list. Choices made in the bottom sheets come back through
 * onBottomSheetItemSelected, and the upload branch continues through onRequestPermissionsResult
 * until the picker opens. The host activity drives scrolling, bottom margin and refresh enabling,
 * which are ignored until the binding exists.
 */
package com.zalvono.projectkailash.ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentAlbumBinding
import com.zalvono.projectkailash.datasource.PreferenceManager.AlbumFilterType
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.photochooser.PhotoChooserActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.settings.AlbumSortSettingsFragment
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.sylibx.ui.style.InsetsHelper
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Implements the host activity's scroll-to-top and fast-scroll hooks, and the refresh hook used by
 * the fast-scroll listener created in setRecyclerView.
 */
class AlbumFragment : BaseFragment(), MainActivity.ICanScrollToTop,
    MainActivity.ICanFastScroll, BaseOnFastScrollListenerImpl.IRefreshable {

    private lateinit var mBinding: FragmentAlbumBinding
    private lateinit var mViewModel: AlbumViewModel
    /**
     * Click subscription from the adapter. It is replaced in setRecyclerView and disposed in
     * onDestroy.
     */
    private var mClickDisposable: Disposable? = null
    /**
     * Created once in onCreate, so it lives with the fragment instance rather than with its view.
     */
    private var mSmartAlbumRefreshIndexDisposable: Disposable? = null

    private val mSwipeRefreshLayout get() = mBinding.refreshLayout

    private val albumRecyclerView get() = mBinding.albumRecyclerView

    private val mLoadingPanel: View get() = mBinding.loadingPanel

    /**
     * Must be given its providers through initProvider in setRecyclerView before any observer
     * below notifies it.
     */
    @Inject
    lateinit var mAdapter: AlbumAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With retainInstance the fragment survives configuration changes, so onCreate and the
        // subscription below run once per instance while the view can be rebuilt many times.
        retainInstance = true
        setHasOptionsMenu(true)
        mViewModel = ViewModelProvider(this, viewModelFactory).get(AlbumViewModel::class)
        // Work is subscribed on the io scheduler, but positions are delivered on the ui scheduler
        // because adapter notifications must run on the main thread.
        mSmartAlbumRefreshIndexDisposable = mViewModel.smartAlbumRefreshIndexObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe { position -> mAdapter.notifySmartAlbumCoverItemChange(position) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentAlbumBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The refresh spinner started here is stopped in refreshLoadingPanelVisibility on the next
        // adapter update.
        mSwipeRefreshLayout.setOnRefreshListener { mViewModel.refresh() }
        // Runs before the observers are registered because each observer notifies mAdapter, which
        // needs its providers set first.
        setRecyclerView()
        // Only this source passes the sorting flag, which lets a re-sort take the range-change
        // branch instead of a diff.
        mViewModel.allAlbumMediatorLiveData.observe(viewLifecycleOwner) {
            notifyAdapterChange(
                it.isSortingChanged
            )
        }
        mViewModel.smartAlbumCoverListLiveData.observe(viewLifecycleOwner) {
            // Each cover-list emission rebinds only adapter position 0.
            mAdapter.notifyItemChanged(0)
        }
        mViewModel.combinedLoadingPanelLiveData.observe(viewLifecycleOwner) { notifyAdapterChange() }
        // Loading starts after the observers are attached, so the first results go through
        // notifyAdapterChange.
        mViewModel.listAlbum()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. refreshAlbumCover makes the same call.
        mViewModel.refresh(true)
    }

    /**
     * Picks the update in order. Example: if the smart album flag flips, every row is rebound. If
     * either list is empty, everything is rebound. On a sort with normalAlbumStartIndex 2 and 30
     * albums, positions 2 to 31 change. Otherwise a diff is dispatched.
     */
    private fun notifyAdapterChange(isSortingChanged: Boolean = false) {
        refreshLoadingPanelVisibility()
        if (mViewModel.isSmartAlbumShown != mViewModel.isNeedShowSmartAlbumCover) {
            // smart album change need refresh view, to change title hide/show
            mViewModel.isSmartAlbumShown = mViewModel.isNeedShowSmartAlbumCover
            mAdapter.notifyDataSetChanged()
        } else if (mViewModel.albumList.isEmpty() || mViewModel.currentAlbumList.isEmpty()) {
            mAdapter.notifyDataSetChanged()
        } else if (isSortingChanged) {
            if (mViewModel.isNeedShowAlbumFilter) {
                // To refresh filter button after sort
                mAdapter.notifyItemChanged(mViewModel.albumFilterIndex)
            }
            mAdapter.notifyItemRangeChanged(
                mViewModel.normalAlbumStartIndex,
                mViewModel.albumList.size,
            )
        } else {
            // With detectMoves false, an album that changed position is reported as a removal plus
            // an insertion. The callback also receives the cover and filter flags along with both
            // lists.
            val albumDiffResult = DiffUtil.calculateDiff(
                AlbumDiffCallback(
                    mViewModel.currentAlbumList,
                    mViewModel.albumList,
                    mViewModel.isNeedShowSmartAlbumCover,
                    mViewModel.isNeedShowAlbumFilter,
                ),
                false,
            )
            albumDiffResult.dispatchUpdatesTo(mAdapter)
        }
        // Must come after the updates are dispatched so the next call compares against what the
        // adapter now shows.
        mViewModel.currentAlbumList = mViewModel.albumList
    }

    /**
     * The loading panel is visible only while loading is incomplete and no albums exist yet. In
     * every other case it is hidden, and the swipe spinner is always stopped.
     */
    private fun refreshLoadingPanelVisibility() {
        if (!mViewModel.isLoadingComplete) {
            if (mViewModel.albumList.isEmpty()) {
                mLoadingPanel.visibility = View.VISIBLE
            } else {
                mLoadingPanel.visibility = View.GONE
            }
        } else {
            mLoadingPanel.visibility = View.GONE
        }
        mSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * Because the instance is retained, this runs only when the fragment is really destroyed, not
     * on view rebuilds.
     */
    override fun onDestroy() {
        mClickDisposable?.dispose()
        mSmartAlbumRefreshIndexDisposable?.dispose()
        super.onDestroy()
    }

    private fun setRecyclerView() {
        mAdapter.initProvider(
            mViewModel,
            object : AlbumEmptyViewHolder.OnAddButtonCallback {
                override fun onAddButtonClicked() {
                    showCreateAlbumBottomSheet()
                }
            },
            object : AlbumFilterPanelViewHolder.OnFilterButtonCallback {
                override fun onFilterClicked() {
                    showDisplayFilterBottomSheet()
                }

                override fun onSortingClicked() {
                    openSortSettingsDialog()
                }
            },
        )
        // setRecyclerView runs on each view creation, so the old click subscription is disposed
        // first to keep subscriptions from piling up.
        mClickDisposable?.dispose()
        mClickDisposable = mAdapter.subscribeClick(albumRecyclerView.context)
        // The span count comes from the album_row_count resource. The view type count is also
        // passed to the layout manager.
        val fastScroll = FastScrollGridLayoutManager(
            albumRecyclerView.context,
            mAdapter,
            requireContext().resources.getInteger(R.integer.album_row_count),
            AlbumAdapter.VIEW_TYPE_COUNT,
        )
        albumRecyclerView.layoutManager = fastScroll
        albumRecyclerView.adapter = mAdapter
        // Without an item animator, notify calls redraw rows with no change animation.
        albumRecyclerView.itemAnimator = null
        albumRecyclerView.fastScrollDelegate
            .setOnFastScrollListener(BaseOnFastScrollListenerImpl(this))
        // Left, top and right insets are applied to the list, but bottom is forced to 0. The
        // bottom space is set separately through setRecyclerViewBottomMargin.
        InsetsHelper.applyWindowInsets(
            albumRecyclerView,
            InsetsHelper.Direction.HORIZONTAL,
        ) { insets: Insets ->
            albumRecyclerView.insets = Insets.of(insets.left, insets.top, insets.right, 0)
        }
    }

    /**
     * Builds the menu off-screen with MenuBuilder only to pass it to the dialog. If the fragment
     * has no context, nothing is shown.
     */
    private fun showCreateAlbumBottomSheet() {
        context?.let {
            val menuInflater = MenuInflater(it)
            val menu = MenuBuilder(it)
            menuInflater.inflate(R.menu.bottom_sheet_create_album, menu)
            val createAlbumByUpload = menu.findItem(R.id.action_create_album_by_upload)
            // The upload option appears only when enableHomeService is on.
            createAlbumByUpload?.isVisible = mViewModel.userSettingsManager.enableHomeService
            MainDialogFragment().apply {
                setMenuItemList(menu)
                show(this@AlbumFragment.childFragmentManager, "")
            }
        }
    }

    private fun showDisplayFilterBottomSheet() {
        // The dialog opens with the current filter checked: "all albums" when isAllAlbums(),
        // otherwise "my albums".
        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_album_display_filter,
            if (mViewModel.currentDisplayFilterBy.isAllAlbums()) {
                R.id.action_display_filter_all_albums
            } else {
                R.id.action_display_filter_my_albums
            },
        ).show(childFragmentManager, "")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_album, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_create_album -> {
                showCreateAlbumBottomSheet()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every selection, handled or not, is still passed to super.
     */
    override fun onBottomSheetItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.action_create_album_by_select -> startActivity(
                PhotoChooserActivity.getIntent(requireContext()),
            )
            // The upload branch continues in onRequestPermissionsResult.
            R.id.action_create_album_by_upload -> requestUploadPermission()
            R.id.action_display_filter_all_albums -> setDisplayFilter(AlbumFilterType.ALL_ALBUMS)
            R.id.action_display_filter_my_albums -> setDisplayFilter(AlbumFilterType.MY_ALBUMS)
        }
        super.onBottomSheetItemSelected(item)
    }

    private fun requestNotificationPermission() {
        PermissionUtil.requestPermission(
            this,
            PermissionUtil.notificationPermissionList,
            PermissionUtil.RequestCode.NOTIFICATION_PERMISSION,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // For the upload request, denial shows the storage dialog and stops. If the notification
        // prompt has not been shown yet, the promote dialog appears, and its action requests
        // notification permission, whose result reaches the branch below. Otherwise the picker
        // opens directly.
        if (requestCode == PermissionUtil.RequestCode.OPEN_UPLOAD_VIEW.value) {
            if (!PermissionUtil.areAllGranted(grantResults)) {
                (activity as? BaseActivity)?.showNoStoragePermissionDialog()
                return
            }
            if (!mViewModel.hasShownNotificationPermissionRequest) {
                NotificationPromoteDialogFragment.showIfNotShowing(childFragmentManager) {
                    requestNotificationPermission()
                }
                return
            }
            openUploadPhotoPicker()
            return
        } else if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            // The picker opens whether or not notification permission was granted
            openUploadPhotoPicker()
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun openUploadPhotoPicker() {
        context?.let { startActivity(UploadPhotoPickerActivity.getCreateAlbumIntent(it)) }
    }

    /**
     * The host may call this before onCreateView, hence the binding check.
     */
    override fun scrollToTop() {
        if (!::mBinding.isInitialized) return
        val layoutManager = albumRecyclerView.layoutManager
        // Nothing happens unless the layout manager is a LinearLayoutManager.
        if (layoutManager is LinearLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            // When the list is far down, it first jumps to the threshold position so the smooth
            // scroll only animates across that many rows.
            if (firstPosition >= MainActivity.SCROLL_TO_TOP_THRESHOLD) {
                albumRecyclerView.scrollToPosition(MainActivity.SCROLL_TO_TOP_THRESHOLD)
            }
            albumRecyclerView.smoothScrollToPosition(0)
        }
    }

    override fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        if (!::mBinding.isInitialized) return
        val lp = albumRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // The layout params are reassigned only when the margin actually changes, so no layout
        // pass is requested otherwise.
        if (newBottomMargin != lp.bottomMargin) {
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, newBottomMargin)
            albumRecyclerView.layoutParams = lp
        }
    }

    override fun setEnableRefreshing(enable: Boolean) {
        if (::mBinding.isInitialized) {
            mSwipeRefreshLayout.isEnabled = enable
        }
    }

    fun refreshAlbumCover() {
        mViewModel.refresh(true)
    }

    /**
     * The callback saves the chosen sort as a preference before re-sorting the list in the view
     * model.
     */
    private fun openSortSettingsDialog() {
        val fragment = AlbumSortSettingsFragment.getInstance(
            SortingManager.Page.ALBUM_TAB,
            mViewModel.currentSortBy,
            mViewModel.currentSortDirection,
        ) { sortBy, sortDirection ->
            mViewModel.saveSortingPref(sortBy, sortDirection)
            mViewModel.sortAlbumList(sortBy, sortDirection)
        }
        fragment.show(childFragmentManager, "")
    }

    /**
     * Only stores the filter. The displayed list changes only through whatever the view model then
     * emits.
     */
    private fun setDisplayFilter(displayFilterType: AlbumFilterType) {
        mViewModel.saveDisplayFilter(displayFilterType)
    }

}
