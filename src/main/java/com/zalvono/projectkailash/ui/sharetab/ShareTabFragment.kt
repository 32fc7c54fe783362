/*
 * Shows a share tab that holds two lists, shared albums and photo requests, in one RecyclerView,
 * and swaps the adapter, layout manager and divider when the host activity reports a tab change.
 * Both lists come from ShareTabViewModel LiveData. Each emission is diffed against the view
 * model's last snapshot where possible, then stored as the new snapshot, and the empty views and
 * loading panel are updated. onViewCreated must build the divider, tab subscription and
 * RecyclerView before listContent starts loading. Click and tab subscriptions are kept as
 * Disposables and released in onDestroyView.
 */
package com.zalvono.projectkailash.ui.sharetab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentShareTabBinding
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.album.AlbumAdapter
import com.zalvono.projectkailash.ui.album.AlbumDiffCallback
import com.zalvono.projectkailash.ui.album.AlbumListItem
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity
import com.zalvono.projectkailash.ui.settings.AlbumSortSettingsFragment
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.sylibx.ui.style.InsetsHelper

import io.reactivex.disposables.Disposable

import javax.inject.Inject

class ShareTabFragment : BaseFragment(), MainActivity.ICanScrollToTop, MainActivity.ICanFastScroll,
  BaseOnFastScrollListenerImpl.IRefreshable {

  @Inject
  lateinit var mAlbumAdapter: AlbumAdapter

  @Inject
  lateinit var mPRAdapter: PhotoRequestAdapter

  /**
   * The same instance is added in the requests layout and removed in the album layout, so it must
   * be kept to be removable; it is created in onViewCreated, before setupRecyclerView first runs.
   */
  private lateinit var itemDecoration: DividerItemDecoration

  private lateinit var mViewModel: ShareTabViewModel

  /**
   * Null until onCreateView; the getters below use !!, so they throw if read earlier, while the
   * host callbacks check it first.
   */
  private var mBinding: FragmentShareTabBinding? = null

  private var optionMenu: Menu? = null

  /**
   * Tab subscription, set only when the activity is a ShareTabHelper.TabHost.
   */
  private var mDisposableOnTabSelected: Disposable? = null
  /**
   * Click subscription of whichever adapter is current; replaced on every setupRecyclerView.
   */
  private var mClickDisposable: Disposable? = null

  private val mSwipeRefreshLayout: MySwipeRefreshLayout
    get() = mBinding!!.refreshLayout

  private val mRecyclerView: FastScrollRecyclerView
    get() = mBinding!!.recyclerView

  private val sharingEmptyView: View
    get() = mBinding!!.emptyView.root

  private val photoRequestEmptyView: View
    get() = mBinding!!.prEmptyView.root

  private val addPhotoRequestBtn: View
    get() = mBinding!!.prEmptyView.addBtn

  private val mLoadingPanel: View
    get() = mBinding!!.loadingPanel.root

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this fragment instance, and with it mViewModel, across configuration changes.
    retainInstance = true
    setHasOptionsMenu(true)
    mViewModel = ViewModelProvider(this, viewModelFactory)[ShareTabViewModel::class]
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    mBinding = FragmentShareTabBinding.inflate(inflater, container, false)
    mBinding!!.applyWindowInsets(InsetsHelper.Direction.HORIZONTAL)
    return mBinding!!.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The spinner this starts is stopped in refreshLoadingPanelVisibility once new data or a
    // loading update arrives.
    mSwipeRefreshLayout.setOnRefreshListener { mViewModel.refresh() }
    addPhotoRequestBtn.setOnClickListener { openCreatePhotoRequest() }

    // init divider
    itemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
    // If the drawable is missing, the decoration keeps its default divider.
    val drawable = ContextCompat.getDrawable(view.context, R.drawable.divider)
    drawable?.let {
      itemDecoration.setDrawable(it)
    }

    setupTabLayout()
    setupRecyclerView()

    // A full rebind is used when either the old snapshot or the new list is empty, or when the
    // sort order changed, because a re-sort moves nearly every item. Otherwise DiffUtil runs
    // without move detection; for example, 3 old albums and 4 new ones with one added dispatch a
    // single insertion.
    mViewModel.shareAlbumLiveData.observe(viewLifecycleOwner, Observer { item: AlbumListItem ->
      if (mViewModel.currentAlbumList.isNotEmpty()) {
        if (mViewModel.albumList.isNotEmpty() && !item.isSortingChanged) {
          val diffResult = DiffUtil.calculateDiff(AlbumDiffCallback(
            mViewModel.currentAlbumList,
            mViewModel.albumList), false)
          diffResult.dispatchUpdatesTo(mAlbumAdapter)
        } else {
          mAlbumAdapter.notifyDataSetChanged()
        }
      } else {
        mAlbumAdapter.notifyDataSetChanged()
      }
      // Must follow the dispatch, since the next diff compares against this snapshot.
      mViewModel.currentAlbumList = mViewModel.albumList
      refreshLoadingPanelVisibility()
    })

    // Same rule as the album observer, but with no sort check.
    mViewModel.photoRequestLiveData.observe(viewLifecycleOwner, Observer { list: List<PhotoRequestTable>? ->
      if (mViewModel.currentPhotoRequestList.isNotEmpty()) {
        if (mViewModel.getPhotoRequestList().isNotEmpty()) {
          val diffResult = DiffUtil.calculateDiff(PhotoRequestDiffCallback(
            mViewModel.currentPhotoRequestList,
            mViewModel.getPhotoRequestList()), false)
          diffResult.dispatchUpdatesTo(mPRAdapter)
          // scroll to top when the former first item has moved
          val firstChanged = diffResult.convertOldPositionToNew(0)
          if (firstChanged != 0 && firstChanged != DiffUtil.DiffResult.NO_POSITION) {
            scrollToTop()
          }
        } else {
          mPRAdapter.notifyDataSetChanged()
        }
      } else {
        mPRAdapter.notifyDataSetChanged()
      }
      mViewModel.currentPhotoRequestList = mViewModel.getPhotoRequestList()
      refreshLoadingPanelVisibility()
    })

    mViewModel.refreshLoadingPanelLiveData.observe(viewLifecycleOwner, Observer {
      refreshLoadingPanelVisibility()
    })

    // Called after every observer is registered, so the first emission is not missed.
    mViewModel.listContent()
  }

  override fun onDestroyView() {
    // Disposing stops tab and click callbacks from reaching a view that is being destroyed.
    mClickDisposable?.dispose()
    mClickDisposable = null
    mDisposableOnTabSelected?.dispose()
    mDisposableOnTabSelected = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // reload the list when coming back to the requests tab
    if (mViewModel.currentTab == ShareTabHelper.ShareTab.REQUESTS) {
      mViewModel.listContent()
    }
    // The user settings fetch is asynchronous and runs only when the view model reports it is
    // needed.
    if (mViewModel.isNeedRefreshUserInfo()) {
      mViewModel.userSettingsQueryHelper.getUserSettingAsync()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.fragment_share_tab, menu)
    // Kept so invalidateOptionMenu can toggle items directly on a tab change.
    optionMenu = menu
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    invalidateOptionMenu()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_sort -> {
        openSortSettingsDialog()
        true
      }
      R.id.action_create_photo_request -> {
        openCreatePhotoRequest()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The sort item shows only on the album tab and the create item only on the requests tab, each
   * also gated by API support, so at most one of them is visible.
   */
  private fun invalidateOptionMenu() {
    val apiCapabilities = mViewModel.connectionManager.apiCapabilities
    val isInShareRequestTab = mViewModel.currentTab == ShareTabHelper.ShareTab.REQUESTS
    optionMenu?.findItem(R.id.action_sort)?.isVisible =
      apiCapabilities.isSupportAlbumSorting && !isInShareRequestTab
    optionMenu?.findItem(R.id.action_create_photo_request)?.isVisible =
      apiCapabilities.isSupportPhotoRequest && isInShareRequestTab
  }

  private fun setupTabLayout() {
    val tabHost = activity as? ShareTabHelper.TabHost
    tabHost?.run {
      // Order matters: progress flags are reset and the loading panel shown before the list
      // changes, then the RecyclerView is rebuilt for the new tab, scrolled to the top, and the
      // menu updated.
      mDisposableOnTabSelected = this.subscribeOnTabSelected { tab ->
        mViewModel.loadingPanelHelper.resetProgressFlags()
        refreshLoadingPanelVisibility()
        mViewModel.changeList(tab)
        setupRecyclerView()
        mRecyclerView.scrollToPosition(0)
        invalidateOptionMenu()
      }
    }
  }

  private fun setupRecyclerView() {
    // The previous adapter's clicks are dropped so that only the current adapter's clicks are
    // handled.
    mClickDisposable?.dispose()
    val context = mRecyclerView.context
    // init rv
    if (mViewModel.currentTab == ShareTabHelper.ShareTab.REQUESTS) {
      mPRAdapter.initProvider(mViewModel)
      mClickDisposable = mPRAdapter.subscribeClick(context)
      // A one-span grid behaves as a vertical list; as a LinearLayoutManager subclass it also
      // works with scrollToTop.
      val linearLayoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
      mRecyclerView.layoutManager = linearLayoutManager
      mRecyclerView.addItemDecoration(itemDecoration)
      mRecyclerView.adapter = mPRAdapter
    } else { // ALBUM
      mAlbumAdapter.initProvider(mViewModel)
      mClickDisposable = mAlbumAdapter.subscribeClick(context)
      // Read from resources, so the column count can differ by configuration.
      val SPAN_COUNT = context.resources.getInteger(R.integer.album_row_count)
      val gridLayoutManager = FastScrollGridLayoutManager(context, mAlbumAdapter, SPAN_COUNT,
        2)
      mRecyclerView.layoutManager = gridLayoutManager
      mRecyclerView.removeItemDecoration(itemDecoration)
      mRecyclerView.adapter = mAlbumAdapter
    }
    // disable item animations
    mRecyclerView.itemAnimator = null
    // add scroll listener
    mRecyclerView.fastScrollDelegate.setOnFastScrollListener(
      BaseOnFastScrollListenerImpl(this))
  }

  private fun refreshLoadingPanelVisibility() {
    // Until the helper reports its view ready, only the loading panel shows. After that, the list
    // shows if the current tab's collection has items; otherwise the tab's own empty view shows.
    // For example, an empty requests list hides the RecyclerView and shows photoRequestEmptyView.
    if (mViewModel.loadingPanelHelper.isViewInited()) {
      val isInShareRequestTab = mViewModel.currentTab == ShareTabHelper.ShareTab.REQUESTS
      val emptyCollection =
        if (isInShareRequestTab) mViewModel.getPhotoRequestList() else mViewModel.albumList
      sharingEmptyView.visibility = (!isInShareRequestTab && emptyCollection.isEmpty()).toVisibility()
      photoRequestEmptyView.visibility =
        (isInShareRequestTab && emptyCollection.isEmpty()).toVisibility()
      mRecyclerView.visibility = emptyCollection.isNotEmpty().toVisibility()
      mLoadingPanel.visibility = View.GONE
    } else {
      sharingEmptyView.visibility = View.GONE
      photoRequestEmptyView.visibility = View.GONE
      mRecyclerView.visibility = View.GONE
      mLoadingPanel.visibility = View.VISIBLE
    }
    // Runs in both branches, so any list or loading update ends a pull-to-refresh.
    mSwipeRefreshLayout.isRefreshing = false
  }

  override fun scrollToTop() {
    // This guard keeps the !! getters from throwing when the host calls before the view exists.
    mBinding?.let {
      (mRecyclerView.layoutManager as? LinearLayoutManager)?.run {
        val SCROLL_ESCAPE = 100
        // When far down, the list jumps to item 100 first so the smooth scroll covers at most
        // about 100 items; for example, at first visible 500 it jumps to 100 and then glides to 0.
        // Layout managers that are not LinearLayoutManager are left alone.
        if (findFirstVisibleItemPosition() >= SCROLL_ESCAPE) {
          mRecyclerView.scrollToPosition(SCROLL_ESCAPE)
        }
        mRecyclerView.smoothScrollToPosition(0)
      }
    }
  }

  override fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
    mBinding?.let {
      val params = mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
      // The layout params are reassigned only on a real change, which avoids needless layout
      // passes.
      if (newBottomMargin != params.bottomMargin) {
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
          newBottomMargin)
        mRecyclerView.layoutParams = params
      }
    }
  }

  override fun setEnableRefreshing(enable: Boolean) {
    // Calls made before the view exists are ignored.
    if (mBinding != null) {
      mSwipeRefreshLayout.isEnabled = enable
    }
  }

  private fun openSortSettingsDialog() {
    val pageType = mViewModel.currentPageType
    val needSortBy = mViewModel.currentSortBy
    // The callback saves the chosen order as a preference and then re-sorts the current album list
    // with it.
    AlbumSortSettingsFragment
      .getInstance(pageType, needSortBy, mViewModel.currentSortDirection) { sortBy, direction ->
        mViewModel.saveSortingPref(sortBy, direction)
        mViewModel.sortSharedAlbumList(sortBy, direction)
      }
      .show(childFragmentManager, "")
  }


  private fun openCreatePhotoRequest() {
    // Does nothing when the fragment is not attached to an activity.
    activity?.let {
      it.startActivity(EditPhotoRequestActivity.getCreateIntent(it))
    }
  }

}
