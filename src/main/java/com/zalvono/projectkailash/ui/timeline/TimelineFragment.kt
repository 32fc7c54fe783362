/*
 * Shows the library's photos as a grid of timeline items with section headers, and lets the user
 * switch between day, month and year views, select items and run operations on them. The adapter
 * renders the view model's `timelineHelper` list. `LiveData` and Rx streams from the view model
 * trigger adapter notifications, often with named payloads so only part of a row is rebound.
 * Pinch, drag-select, fast-scroll and menu input is routed back to the view model or to
 * `selectionModeManager`, always under this page's `key()`. Subscriptions made in `onCreate` and
 * `onViewCreated` stay alive until `onDestroy`, while the scroll-to-position subscription only
 * lives between `onStart` and `onStop`. Photo chooser mode comes from the arguments and changes
 * the menus, the empty view and pull-to-refresh.
 */
package com.zalvono.projectkailash.ui.timeline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentTimelineBinding
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeDataSource
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.BottomAwareConstraintLayout
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollDelegate
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.PopupIndicator
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderRecyclerView
import com.zalvono.sylibx.ui.style.InsetsHelper

import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the host-facing interfaces so that the main activity, the home fragment, the
 * fast-scroll listener and the selection mode manager can drive this page directly.
 */
class TimelineFragment : BaseFragment(),
  ScaleGestureListener.ScaleViewModeListener,
  MainActivity.ICanScrollToTop,
  MainActivity.ICanFastScroll,
  HomeFragment.ICanForceRefreshList,
  BaseOnFastScrollListenerImpl.IRefreshable,
  SelectionModeManager.SelectablePage,
  SelectionModeScope {

  /**
   * Created lazily through the factory from `getViewModelFactory`. It holds the view mode, the
   * timeline list and the scale and chooser flags, so these outlive any single view hierarchy.
   */
  private val mViewModel: TimelineViewModel by viewModels { getViewModelFactory() }

  /**
   * The same injected adapter instance is attached again whenever the view is rebuilt, so its
   * state survives view recreation on this retained fragment.
   */
  @Inject
  lateinit var mAdapter: TimelineAdapter
  /**
   * Click subscriptions are created in `setRecyclerView`. Any earlier subscription is disposed
   * first so that rebuilding the view does not leave duplicates behind. They are finally released
   * in `onDestroy`.
   */
  private var mClickDisposable: Disposable? = null
  private var mLongClickDisposable: Disposable? = null
  private var mLocationDisposable: Disposable? = null
  private var mSwitchToMonthViewDisposable: Disposable? = null
  private var mUploadStatusDisposable: Disposable? = null
  /**
   * This is the only subscription tied to `onStart`/`onStop` rather than to creation and
   * destruction.
   */
  private var mViewPositionDisposable: Disposable? = null

  /**
   * These getters read `mBinding`, so they may only be used after `onCreateView`. Because
   * `mBinding` is `lateinit`, earlier access throws.
   */
  val imageRecyclerView: StickyHeaderRecyclerView
    get() = mBinding.imageRecyclerView
  private val mSwipeRefreshLayout: MySwipeRefreshLayout
    get() = mBinding.refreshLayout
  private val emptyView: View
    get() = mBinding.emptyView.root
  private val mLoadingPanel: View
    get() = mBinding.loadingPanel.root

  /**
   * Created once in `onCreate`. It is shown and dismissed by the request-status observer in
   * `onViewCreated`.
   */
  private lateinit var mProgressDialog: SimpleAlertDialog
  private lateinit var mBinding: FragmentTimelineBinding
  private val mAnimateViewFront: ImageView
    get() = mBinding.animateImageFront

  /**
   * Reads through the view model on every access, so it always reflects the list the adapter is
   * currently displaying.
   */
  private val timelineList: List<ITimelineItem>
    get() = mViewModel.timelineHelper.timelineList

  /**
   * Set only when the attaching context provides an overlay host, and cleared in `onDetach`. Every
   * use is therefore null-safe.
   */
  private var mHomeOverlayHelper: HomeOverlayHelper? = null

  @Inject
  lateinit var mWatcherSetting: KWatcherSettings

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mHomeOverlayHelper =
      (context as? HomeOverlayHelper.CapsuleSegmentHost)?.provideHomeOverlayHelper()
  }

  override fun onDetach() {
    mHomeOverlayHelper = null
    super.onDetach()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered with `recursive = true`, so `dirtyHelper` also receives callbacks for fragments
    // nested under the parent manager. It is paired with `unregisterLifecycleCallback` in
    // `onDestroy`.
    registerLifecycleCallback()
    // Keeps this instance, along with the subscriptions below, across configuration changes. Only
    // the view is rebuilt.
    retainInstance = true
    setHasOptionsMenu(true)

    setSupportSelectionModeCallBack(true)

    mLocationDisposable = mViewModel.headerRefreshIndexObservable
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.ui())
      .subscribe {
        // The whole range is refreshed with a payload rather than a full data change, so items
        // recompute their location without being rebound completely.
        imageRecyclerView.notifyStickyHeaderChange()
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "payload_force_calculate_location")
      }
    // The emitted key is passed as the sectioned position to focus on once the view switches to
    // MONTH.
    mSwitchToMonthViewDisposable = mViewModel.switchToMonthViewSubject
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.ui())
      .subscribe { key ->
        onChangeViewMode(TimelineAdapter.ViewMode.MONTH, key)
      }
    // The dialog ID lets show and dismiss target the same instance in `childFragmentManager`.
    mProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS_DIALOG, getString(R.string.processing))
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // set photo chooser mode on new instance
    if (arguments?.getBoolean(KEY_PHOTO_CHOOSER_MODE) == true) {
      mViewModel.isPhotoChooserMode = true
      arguments?.let {
        mViewModel.isPhotoChooserInTeamLib = it.getBoolean("in_team_lib")
      }
    }
    mBinding = FragmentTimelineBinding.inflate(inflater, container, false)
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (mViewModel.isPhotoChooserMode) {
      // Chooser mode enters selection mode immediately, so the user can pick photos without first
      // using the select action.
      selectionModeManager.enterSelectionMode(view.context, SelectionModeManager.Mode.PHOTO_CHOOSER)
    }
    mSwipeRefreshLayout.setOnRefreshListener {
      mViewModel.refresh(false)
    }
    if (mViewModel.isPhotoChooserMode) {
      // Pull-to-refresh stays disabled while choosing photos.
      setEnableRefreshing(false)
    }
    setRecyclerView(view)

    mViewModel.timelineLiveData.observe(viewLifecycleOwner) {
      // Every timeline update rebinds all items, because no diff is calculated. The panel
      // visibility then follows the new list size.
      mAdapter.notifyDataSetChanged()
      refreshLoadingPanelVisibility()
    }

    mViewModel.refreshLoadingPanelLiveData.observe(viewLifecycleOwner) {
      refreshLoadingPanelVisibility()
    }

    mBinding.emptyView.addBtn.setOnClickListener {
      (parentFragment as? HomeFragment)?.requestUploadPermission()
    }

    // Bottom awareness is enabled only under `HomeFragment`, whose layout places other UI along
    // the bottom edge.
    mBinding.emptyView.root.let {
      if (parentFragment is HomeFragment) {
        (it as? BottomAwareConstraintLayout)?.enableBottomAwareness()
        mBinding.loadingPanel.root.enableBottomAwareness()
      }
    }

    // `onViewCreated` can run again on this retained instance, so the previous stream is disposed
    // before subscribing again.
    mUploadStatusDisposable?.dispose()
    mUploadStatusDisposable = mViewModel.refreshUploadStateIconObservable
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.ui())
      .subscribe({ itemId: Long? ->
        val position = mViewModel.timelineHelper.timelineList
          .indexOfFirst { it is TimelineImage && itemId == it.itemId }
        position
          .takeIf { it != -1 }
          ?.let { mAdapter.notifyItemChanged(it, "payload_backup_status") }
      }, Functions.emptyConsumer<Throwable>())
    selectionModeManager.reqStatLiveData.observe(viewLifecycleOwner) { status: RequestStatus ->
      val stat = status.stat
      // A stat of 1 shows the busy dialog. A stat of 2 or 3 dismisses it. Any other value is
      // ignored.
      when (stat) {
        1 -> {
          mProgressDialog.showIfNotShowing(childFragmentManager)
        }
        2,
        3
        -> {
          mProgressDialog.dismissIfShowing(childFragmentManager)
          // Resetting to idle means a later observer, for example after the view is recreated,
          // does not react to the same finished request again.
          selectionModeManager.reqStatLiveData.postValue(RequestStatus.idle)
        }
        else -> Unit // ignore
      }
    }
  }

  private fun setRecyclerView(view: View) {
    // The selection data source for this page's key. Selections made by drag-select are written
    // into it.
    val dataSource = selectionModeManager.provideDataSource(key())

    // Sets the initial panel state before any data arrives, so the loading panel appears while the
    // first load is running.
    refreshLoadingPanelVisibility()

    with(imageRecyclerView.fastScrollDelegate) {
      initIndicatorPopup(PopupIndicator.Builder(imageRecyclerView).build())
      setOnFastScrollListener(object : BaseOnFastScrollListenerImpl(this@TimelineFragment) {

        override fun onFastScrolled(view: View, delegate: FastScrollDelegate, touchDeltaY: Int, viewScrollDeltaY: Int, scrollPercent: Float) {
          // The bubble text comes from the adapter position of the top visible child, so it
          // follows the list while the thumb is dragged.
          val currentPosition = imageRecyclerView.getChildAdapterPosition(imageRecyclerView.getChildAt(0))
          delegate.indicatorText = mAdapter.getBubbleText(currentPosition)
        }

        override fun onFastScrollStart(view: View, delegate: FastScrollDelegate) {
          super.onFastScrollStart(view, delegate)
          // The home overlay is hidden for the duration of a fast scroll and shown again when the
          // scroll ends.
          mHomeOverlayHelper?.hide()
        }

        override fun onFastScrollEnd(view: View, delegate: FastScrollDelegate) {
          mHomeOverlayHelper?.show()
          super.onFastScrollEnd(view, delegate)
        }

      })
    }

    // zooming gesture detector
    val mScaleGestureDetector =
      ScaleGestureDetector(view.context, ScaleGestureListener(imageRecyclerView, this))

    // `start` and `end` are both inclusive, which is why the sublist runs to `end + 1`. For
    // example, start 3 and end 7 covers items 3 to 7, which is five checkbox updates. Only folder
    // items are added, so headers in the range are never selected.
    val mMyDragSelectListener = MyDragSelectListener().withSelectListener { start, end, select ->
      val positionsFolders = mutableListOf<ITimelineItem>().apply {
        timelineList.subList(start, end + 1).forEach {
          if (it is IFolderItem) add(it)
        }
      }

      // While the toolbar backup status is visible on screen, the drag is ignored and nothing is
      // selected or redrawn.
      if ((activity as? MainActivity)?.toolbarBackupStatus?.isVisibleOnWindow().isTrue())
        return@withSelectListener

      dataSource.setSelected(positionsFolders, select)

      // update check box
      mAdapter.notifyItemRangeChanged(start, end - start + 1,
        "payload_item_checkbox")
      // update header icon
      mAdapter.notifyItemChanged(mViewModel.timelineHelper.getHeaderIndex(start))
    }.activatedBySelectionMode(selectionModeManager)

    imageRecyclerView.apply {
      // Support Item Click
      mClickDisposable?.dispose()
      mClickDisposable = mAdapter.subscribeClick(context)
      mLongClickDisposable?.dispose()
      mLongClickDisposable = mAdapter.subscribeLongClick(context)

      // Providers are set and stable IDs enabled before the adapter is attached. `RecyclerView`
      // rejects `setHasStableIds` once observers are registered.
      mAdapter.initProviders(mViewModel, mMyDragSelectListener)
      mAdapter.setHasStableIds(true)
      adapter = mAdapter

      // The column count depends on the current view mode. `onChangeViewMode` recalculates it for
      // the new mode.
      val itemColumns = Utils.calculateImageColumns(view.context, mViewModel.viewMode)

      // Optimize
      setHasFixedSize(true)

      layoutManager = FastScrollGridLayoutManager(
        view.context, mAdapter, itemColumns, TimelineAdapter.VIEW_TYPE_COUNT)
      // With no item animator, payload updates and span changes are applied in place instead of
      // being animated.
      itemAnimator = null

      TimelineAdapter.optimizedRecyclerViewCache(this, mViewModel.viewMode)

      // Supports drag to choose group of images
      addOnItemTouchListener(mMyDragSelectListener)

      // Detects scaling event
      setOnTouchListener { _, motionEvent ->
        val fingerAmount = motionEvent.pointerCount
        val motionType = motionEvent.actionMasked

        mScaleGestureDetector.onTouchEvent(motionEvent)

        if (mViewModel.isScaleEventStarted) {
          // `&&` binds tighter than `||`, so CANCEL and OUTSIDE end the gesture regardless of
          // finger count, while UP ends it only when it is the last pointer.
          if (fingerAmount == 1 && motionType == MotionEvent.ACTION_UP
            || motionType == MotionEvent.ACTION_CANCEL
            || motionType == MotionEvent.ACTION_OUTSIDE) {
            // scaling gesture has ended
            mViewModel.isScaleEventStarted = false
            setEnableRefreshing(true)
            // Force to stop scrolling
            imageRecyclerView.stopScroll()
            return@setOnTouchListener true
          }
        } else if (fingerAmount >= 2) {
          mViewModel.isScaleEventStarted = true
          setEnableRefreshing(false)
        }
        return@setOnTouchListener mViewModel.isScaleEventStarted

      }

      // Recycler view decoration for image view
      setRecyclerViewDecoration(view.context)
      mHomeOverlayHelper?.bindRecyclerView(imageRecyclerView)

      // apply horizontal window insets
      InsetsHelper.applyWindowInsets(imageRecyclerView, InsetsHelper.Direction.HORIZONTAL) { imageRecyclerView.insets = it }
    }
  }

  /**
   * Before the first load finishes, only the loading panel is shown. After that, the grid is shown
   * when the list has items. Otherwise the empty view matching the current mode is shown: the
   * chooser variant in photo chooser mode, the normal one otherwise.
   */
  private fun refreshLoadingPanelVisibility() {
    if (mViewModel.loadingPanelHelper.isViewInited()) {
      emptyView.visibility = (timelineList.isEmpty() && !mViewModel.isPhotoChooserMode).toVisibility()
      mBinding.emptyViewPhotoChooser.root.visibility =
        (timelineList.isEmpty() && mViewModel.isPhotoChooserMode).toVisibility()
      imageRecyclerView.visibility = timelineList.isNotEmpty().toVisibility()
      mLoadingPanel.visibility = View.GONE
    } else {
      imageRecyclerView.visibility = View.GONE
      mBinding.emptyViewPhotoChooser.root.visibility = View.GONE
      emptyView.visibility = View.GONE
      mLoadingPanel.visibility = View.VISIBLE
    }
    // Disable refresh animation no matter what status it is.
    mSwipeRefreshLayout.isRefreshing = false
  }

  private fun setRecyclerViewDecoration(context: Context) {
    // Only the decoration at index 0 is removed. This assumes the spacing decoration is the only
    // one, so repeated calls from `onChangeViewMode` replace it instead of stacking spacing.
    if (imageRecyclerView.itemDecorationCount > 0) {
      imageRecyclerView.removeItemDecorationAt(0)
    }
    val intervalWidth = mAdapter.getIntervalWidth(context)
    imageRecyclerView.addItemDecoration(SpacingDecoration(intervalWidth))

    // keep image view full-screen by giving its margin from its parent
    imageRecyclerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      // The negative margins push the outer spacing off-screen. For example, an interval of 4 px
      // gives margins of -4 on each side, so the images touch the screen edges.
      marginStart = -intervalWidth
      marginEnd = -intervalWidth
    }
  }

  override fun onStart() {
    super.onStart()
    // A position outside `0` to `itemCount - 1` is ignored. The offset places the item's top at
    // the vertical middle of the list. Nothing happens if the layout manager is not a
    // `LinearLayoutManager`.
    mViewPositionDisposable = mViewModel.timelinePositionObservable.subscribe { position ->
      if (position in 0 until mAdapter.itemCount) {
        val offset = imageRecyclerView.height / 2
        (imageRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // skip reloading if refreshing is forbidden and data is already loaded
    if (isRefreshDataForbidden() && mViewModel.loadingPanelHelper.isViewInited()) {
      return
    }
    mViewModel.listTimeline()
  }

  override fun onStop() {
    mViewPositionDisposable?.dispose()
    mViewPositionDisposable = null
    super.onStop()
  }

  private fun registerLifecycleCallback() {
    parentFragmentManager.registerFragmentLifecycleCallbacks(mViewModel.dirtyHelper, true)
  }

  private fun unregisterLifecycleCallback() {
    parentFragmentManager.unregisterFragmentLifecycleCallbacks(mViewModel.dirtyHelper)
  }

  override fun onDestroy() {
    // Releases every subscription made in `onCreate`, `onViewCreated` and `setRecyclerView`, then
    // unregisters the callback added in `onCreate`.
    mLongClickDisposable?.dispose()
    mLongClickDisposable = null
    mClickDisposable?.dispose()
    mClickDisposable = null
    mLocationDisposable?.dispose()
    mLocationDisposable = null
    mSwitchToMonthViewDisposable?.dispose()
    mSwitchToMonthViewDisposable = null
    mUploadStatusDisposable?.dispose()
    mUploadStatusDisposable = null
    unregisterLifecycleCallback()
    super.onDestroy()
  }

  override fun onCreateBottomSheetOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Chooser mode gets its own bottom-sheet menu, separate from the normal timeline menu.
    if (mViewModel.isPhotoChooserMode) {
      inflater.inflate(R.menu.bottom_sheet_photo_chooser_timeline, menu)
    } else {
      inflater.inflate(R.menu.bottom_sheet_timeline, menu)
    }
    super.onCreateBottomSheetOptionsMenu(menu, inflater)
  }

  override fun onPrepareBottomSheetOptionsMenu(menu: Menu) {
    menu.findItem(R.id.action_select)?.let {
      // Select and slideshow are hidden when the list is empty or the view is YEAR. This matches
      // `onScaleToSmallerViewMode`, which never reaches YEAR while selecting.
      it.isVisible = timelineList.isNotEmpty() && mViewModel.viewMode != TimelineAdapter.ViewMode.YEAR
    }

    menu.findItem(R.id.action_slideshow)?.let {
      it.isVisible = timelineList.isNotEmpty() && mViewModel.viewMode != TimelineAdapter.ViewMode.YEAR
    }

    super.onPrepareBottomSheetOptionsMenu(menu)
  }

  override fun onBottomSheetItemSelected(item: MenuItem) {
    when (item.itemId) {
      R.id.action_select -> {
        (imageRecyclerView.context as? ImageSelectionModeActivity ?: return)
          .enterSelectionMode(SelectionModeManager.Mode.TIMELINE)
      }

      R.id.view_mode_day -> onChangeViewMode(TimelineAdapter.ViewMode.DAY)
      R.id.view_mode_month -> onChangeViewMode(TimelineAdapter.ViewMode.MONTH)
      R.id.view_mode_year -> onChangeViewMode(TimelineAdapter.ViewMode.YEAR)
      R.id.action_slideshow -> startSlideshow()
      else -> super.onBottomSheetItemSelected(item)
    }
  }

  override fun setEnableRefreshing(enable: Boolean) {
    // This can be called from selection and scale callbacks before the view exists, so it returns
    // until the binding is ready. Disabling always goes through, but enabling is blocked while
    // data refresh is forbidden.
    if (!::mBinding.isInitialized) return
    // don't enable refreshing while refreshing data is forbidden
    if (isRefreshDataForbidden() && enable) return
    mSwipeRefreshLayout.isEnabled = enable
  }

  private fun startSlideshow() {
    // The slideshow opens at index 0 of the timeline.
    context?.let { startActivity(LightboxActivity.getStartTimelineIntent(it, 0, true)) }
  }

  override fun onScaleToLargerViewMode(toFocusedIndex: Int) {
    // DAY has no larger step here, so pinching out in DAY does nothing. An index of -1 means no
    // focus item, so the default center position is used.
    if (mViewModel.viewMode != TimelineAdapter.ViewMode.DAY) {
      if (toFocusedIndex == -1) {
        onChangeViewMode(mViewModel.viewMode.largerViewMode)
      } else {
        // Zoom in
        onChangeViewMode(mViewModel.viewMode.largerViewMode, toFocusedIndex)
      }
    }
  }

  override fun onScaleToSmallerViewMode(toFocusedIndex: Int) {
    val dataSource: SelectionModeDataSource = selectionModeManager.provideDataSource(key())
    // When not selecting, the view can shrink down to YEAR. While selecting, it stops at MONTH, so
    // YEAR is never reached with a selection active.
    if (!dataSource.isSelecting && mViewModel.viewMode != TimelineAdapter.ViewMode.YEAR ||
      dataSource.isSelecting && mViewModel.viewMode != TimelineAdapter.ViewMode.MONTH) {
      if (toFocusedIndex == -1) {
        onChangeViewMode(mViewModel.viewMode.smallerViewMode)
      } else {
        // Zoom out
        onChangeViewMode(mViewModel.viewMode.smallerViewMode, toFocusedIndex)
      }
    }
  }

  /**
   * The default `sectionedPosition` is evaluated at call time from the current scroll. Sectioned
   * positions count headers, while actual indexes do not. The focused item is remembered by its
   * actual index so it can be found again after the list is rebuilt for the new mode. An empty
   * list only updates the mode and the span count.
   */
  fun onChangeViewMode(newViewMode: TimelineAdapter.ViewMode, sectionedPosition: Int = getCenterViewPosition()) {
    val context = context ?: return
    if (mViewModel.viewMode == newViewMode) return
    val itemColumns = Utils.calculateImageColumns(context, newViewMode)

    TimelineAdapter.optimizedRecyclerViewCache(imageRecyclerView, newViewMode)
    val manager = imageRecyclerView.layoutManager as FastScrollGridLayoutManager
    if (timelineList.isEmpty()) {
      mViewModel.viewMode = newViewMode
      manager.setSpanCount(itemColumns)
      return
    }
    // remember the focused item's center offset
    val targetItem = manager.findViewByPosition(sectionedPosition)
    // This is the on-screen center of the focused item. For example, a top of 300 and a height of
    // 200 give an offset of 500. If the item is not laid out, the offset is 0.
    val targetItemTopOffset = targetItem?.y?.toInt() ?: 0
    val halfItemHeight = if (targetItem == null) 0 else targetItem.height / 2
    val targetItemCenterOffset = targetItemTopOffset + halfItemHeight
    val previousActualIdx = mViewModel.getActualIndex(sectionedPosition)

    // cover the list with a screenshot while resizing to smooth the transition
    setAnimateViewFront()

    // The rebuild runs on `Dispatchers.IO`. The layout and scroll changes then run back on the
    // main thread.
    AppScope.launch(Dispatchers.IO) {
      // fetch new metadata, time consuming calculation
      mViewModel.changeViewMode(newViewMode)

      withContext(Dispatchers.Main) {
        mHomeOverlayHelper?.updateViewMode()

        // The scroll places the same item's center at its old offset. For example, with a 1080 px
        // window, an interval of 4 and 4 columns, the item size is 267, so 500 - 133 = 367.
        manager.scrollToPositionWithOffset(
          mViewModel.getSectionedIndex(previousActualIdx),
          targetItemCenterOffset
          - getImageItemSize(Utils.getWindowWidth(context), mAdapter.getIntervalWidth(context),
          itemColumns) / 2)

        manager.resetChildSize()
        setRecyclerViewDecoration(context)
        fadeOutAnimateFront()
        // The span count is applied last, after the scroll position, decoration and fade have been
        // set up.
        manager.setSpanCount(itemColumns)
      }
    }
  }

  /**
   * The window width minus the gaps between columns, divided evenly. For example, (1080 - 4 × 3) /
   * 4 = 267 with integer division.
   */
  private fun getImageItemSize(windowWidth: Int, intervalWidth: Int, numColumn: Int): Int {
    return (windowWidth - intervalWidth * (numColumn - 1)) / numColumn
  }

  /**
   * Returns 0 when detached, when the list is empty or when the manager is not linear. Returns -1
   * when no children are attached.
   */
  private fun getCenterViewPosition(): Int {
    if (isDetached) return 0
    if (timelineList.isEmpty()) return 0
    val manager = imageRecyclerView.layoutManager as? LinearLayoutManager ?: return 0

    // position of the child in the middle of the visible items, skipping a header
    val centralViewPosition = imageRecyclerView.run {
      val childCount = childCount
      if (childCount == 0) {
        return@run -1
      } else {
        val firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition()
        // Takes the first fully visible position plus half the child count. For example, 10 + 12 /
        // 2 = 16. If item 16 is a header, the result is 17, so the focus lands on content.
        val centerViewPosition = firstVisibleItemPosition + (childCount / 2)
        if (centerViewPosition in timelineList.indices) {
          if (timelineList[centerViewPosition] is TimelineHeader) {
            return@run centerViewPosition + 1
          }
        }
        return@run centerViewPosition
      }
    }
    return centralViewPosition
  }

  private fun setAnimateViewFront() {
    val intervalWidth = mAdapter.getIntervalWidth(requireContext())
    // The crop skips `intervalWidth` on each side, matching the negative margins, so the
    // screenshot lines up with the visible grid.
    val bitmap = Utils.getScreenShot(
      imageRecyclerView,
      intervalWidth,
      0,
      imageRecyclerView.width - 2 * intervalWidth,
      mAnimateViewFront.height
    )
    mAnimateViewFront.setImageBitmap(bitmap)
    mAnimateViewFront.visibility = View.VISIBLE
  }

  private fun fadeOutAnimateFront() {
    mAnimateViewFront.alpha = 1f
    // Fades over 500 ms. The end action hides the view and restores alpha to 1, so the next
    // `setAnimateViewFront` shows it fully opaque.
    mAnimateViewFront.animate().alpha(0f).setDuration(500).withEndAction {
      // Reset alpha, and stop animation.
      mAnimateViewFront.visibility = View.GONE
      mAnimateViewFront.alpha = 1f
    }
  }

  override fun onPrepareActionModeMenuItem(menu: Menu) {
    val dataSource = selectionModeManager.provideDataSource(key())
    val onlySupportedImageCondition = dataSource.onlyRemoteImageSelected()
    menu.findItem(R.id.action_backup_now)?.let {
      // Backup-now is shown only when the watcher is enabled, a type1 item is selected, and at
      // least one such image can be added to an album.
      it.isVisible =
        if (mWatcherSetting.isWatcherEnabled && dataSource.isType1ItemSelected()) {
          dataSource.type1ImageList.any { image -> image.notSyncReason.canAddToAlbum }
        } else {
          false
        }
    }
    menu.findItem(R.id.action_favorite)?.let {
      it.isVisible = mViewModel.imageRepo.connectionManager.apiCapabilities.isSupportFavorite
      // If any selected image is not a favorite, the title offers to add favorites; otherwise it
      // offers to unfavorite. For example, 3 selected with 1 non-favorite shows the add title.
      val count = dataSource.selectedImageSet.count { image -> !image.isFavorite }
      it.title = getString(if (count > 0) R.string.str_add_to_favorite else R.string.str_unfavorite)
    }
    menu.findItem(R.id.action_download)?.apply {
      isVisible = dataSource.hasRemoteImageList.isNotEmpty()
    }
    menu.findItem(R.id.action_edit_tag)?.isVisible = onlySupportedImageCondition
    menu.findItem(R.id.action_edit_rating)?.isVisible = onlySupportedImageCondition
    menu.findItem(R.id.action_move_to_folder)?.isVisible = onlySupportedImageCondition
    menu.findItem(R.id.action_copy_to_folder)?.isVisible = onlySupportedImageCondition
    // Delete stays visible in every case and is only disabled when nothing deletable is selected.
    menu.findItem(R.id.action_delete)?.isEnabled = dataSource.hasDeletableItem()
    menu.findItem(R.id.action_unstack_all)?.isVisible = dataSource.onlyOneSimilarSelected()
    super.onPrepareActionModeMenuItem(menu)
  }

  override fun onActionModeItemClicked(item: MenuItem?) {
    val dataSource = selectionModeManager.provideDataSource(key())
    // doImageOp ImageOp
    val imageOp = ImageOp.fromMenuItem(item)
    if (imageOp != ImageOp.UNKNOWN) {
      doImageOp(imageOp)
      return
    }

    // normal item
    when(item?.itemId) {
      R.id.action_backup_now -> {
        val context = context ?: return
        // When every image is already a backup duplicate, only a dialog is shown and selection
        // mode stays active. Otherwise, only the album-eligible images are backed up and selection
        // mode is left.
        if (dataSource.isAllImagesBackupDuplicated()) {
          val dialog = DialogHelper.getAllBackupNowItemsDuplicatedDialog(context, DIALOG_BACKUP_DUPLICATE, dataSource.type1ImageList.size)
          dialog.showIfNotShowing(childFragmentManager)
        } else {
          val imagesCanAddToAlbum = dataSource.canAddToAlbumType1ImageList
          mViewModel.backupSelectedItemNow(context, imagesCanAddToAlbum)
          selectionModeManager.leaveSelectionMode(key())
        }
      }
      R.id.action_unstack_all -> {
        firebaseAnalyticsHelper.logUnstack(FirebaseAnalyticsHelper.StackOpTriggerPoint.LIST)
        selectionModeManager.unstackSimilar(key(), mViewModel.imageRepo)
      }
    }
  }

  fun doImageOp(imageOp: ImageOp, isFlatten: Boolean? = null) {
    val dataSource = selectionModeManager.provideDataSource(key())
    // ready for delete op
    if (imageOp.isDelete()) {
      DeleteOpManager.createDeleteAction(selectionModeManager, key())?.let {
        context?.also {
          // Unsubscribe the timeline in case that it may
          // modify the dataset while deleting in progress
          mViewModel.imageRepo.unsubscribeTimeline()
          val intent = DeleteActivity.getIntent(it, key())
          startActivityForResult(intent, REQUEST_DELETE_PHOTO)
        }
      }
      return
    }

    // ask if flatten
    if (dataSource.isSimilarGroupSelected() && isFlatten == null) {
      askFlatten(imageOp)
      return
    }

    // execute
    when(imageOp) {
      ImageOp.SHARE -> {
        context?.let {
          try {
            selectionModeManager.shareSelectionItems(
                it,
                childFragmentManager,
                key(),
                isFlatten)
          } catch (e: SelectionModeManager.ShareTooMuchItemException) {
            DialogHelper.showShareTooMuchItemsDialog(it)
          }
        }
      }

      ImageOp.ADD_TO_ALBUM -> {
        context?.let {
          startActivity(AddToAlbumActivity.getIntent(it, key(), isFlatten))
        }
      }
      // Download only starts after the permission flow in `onRequestPermissionsResult`.
      ImageOp.DOWNLOAD -> requestDownloadPermission()
      ImageOp.SET_FAVORITE -> {
        selectionModeManager.toggleFavoriteForItems(
          key(),
          mViewModel.imageRepo,
          isFlatten
        )
      }

      ImageOp.MOVE_TO_FOLDER -> {
        context?.also {
          // Copy and move setup is recorded on the selection manager before the folder chooser
          // opens.
          selectionModeManager.setupCopyMove(key(), isFlatten)
          val intent = FolderChooserActivity.getMoveIntent(
            it,
            mViewModel.inTeamLib,
            key())
          startActivity(intent)
        }
      }

      ImageOp.COPY_TO_FOLDER -> {
        context?.also {
          selectionModeManager.setupCopyMove(key(), isFlatten)
          val intent = FolderChooserActivity.getCopyIntent(it, key())
          startActivity(intent)
        }
      }

      ImageOp.EDIT_TAG -> {
        context?.also {
          // Stacked groups are flattened according to `isFlatten` before the item IDs are
          // collected for the tag editor.
          val images = FlattenUtils.flattenIfRequire(dataSource.hasRemoteImageList, isFlatten)
          val idList = ArrayList(images.map { image -> image.itemId })
          val intent = EditTagActivity.getIntent(it, idList, mViewModel.inTeamLib)
          startActivityForResult(intent, REQUEST_EDIT_TAG)
        }
      }

      ImageOp.EDIT_RATING -> {
        SetRatingsFragment.getInstance(isFlatten).show(childFragmentManager, "")
      }

      else -> Unit
    }
  }

  private fun requestDownloadPermission() {
    PermissionUtil.requestPermission(
      this,
      PermissionUtil.writeExternalStoragePermissions,
      PermissionUtil.RequestCode.DOWNLOAD_PHOTOS
    )
  }

  private fun requestNotificationPermission() {
    PermissionUtil.requestPermission(
      this,
      PermissionUtil.notificationPermissionList,
      PermissionUtil.RequestCode.NOTIFICATION_PERMISSION
    )
  }

  override fun onRequestPermissionsResult(requestCode: Int,
                                          permissions: Array<String>,
                                          grantResults: IntArray) {
    // Once storage permission is granted, download starts directly if the notification prompt was
    // already shown. Otherwise, the promote dialog leads to a notification permission request, and
    // its result starts the download whether or not it was granted. Both paths pass
    // `StackOpBottomSheet.lastDecision` as the flatten choice.
    if (requestCode == PermissionUtil.RequestCode.DOWNLOAD_PHOTOS.value) {
      if (PermissionUtil.areAllGranted(grantResults)) {
        if (mViewModel.hasShownNotificationPermissionRequest) {
          selectionModeManager.downloadSelectionItems(key(), StackOpBottomSheet.lastDecision)
        } else {
          NotificationPromoteDialogFragment.showIfNotShowing(childFragmentManager) {
            requestNotificationPermission()
          }
        }
      } else {
        (activity as? MainActivity)?.showNoStoragePermissionDialog()
      }
    } else if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
      // no need to check permission granted,
      // let system allow enqueue and decide if want to pop out notifications.
      selectionModeManager.downloadSelectionItems(key(), StackOpBottomSheet.lastDecision)
    }
  }

  override fun scrollToTop() {
    if (!::mBinding.isInitialized) return
    val manager = imageRecyclerView.layoutManager as? LinearLayoutManager ?: return

    // When far down the list, the view jumps to the threshold first, so the smooth scroll back to
    // 0 stays short.
    if (manager.findFirstVisibleItemPosition() >= MainActivity.SCROLL_TO_TOP_THRESHOLD) {
      imageRecyclerView.scrollToPosition(MainActivity.SCROLL_TO_TOP_THRESHOLD)
    }
    imageRecyclerView.smoothScrollToPosition(0)
  }

  override fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
    if (!::mBinding.isInitialized) return
    val params = imageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
    // Layout params are only reassigned when the bottom margin actually changes, which avoids an
    // extra layout pass.
    if (newBottomMargin != params.bottomMargin) {
      params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, newBottomMargin)
      imageRecyclerView.layoutParams = params
    }
  }

  override fun onForceRefreshList() {
    // Resetting the progress flags makes the loading panel show again while the forced reload
    // runs.
    mViewModel.loadingPanelHelper.resetProgressFlags()
    refreshLoadingPanelVisibility()
    mViewModel.listTimeline(true)
    imageRecyclerView.scrollToPosition(0)
    mHomeOverlayHelper?.updateViewMode()
  }

  override fun onForceRefreshIconIndicator() {
    // Only the indicator payload is sent, so icons refresh without rebinding the images.
    mAdapter.notifyItemRangeChanged(0, timelineList.size,
      "payload_item_indicator")
  }

  override fun onEnterSelectionMode() {
    setEnableRefreshing(false)
    // The bottom margin is set to the selection action bar's height so the last row is not hidden
    // behind the bar.
    val actionBarHeight = resources.getDimensionPixelSize(R.dimen.selection_mode_icon_menu_height)
    setRecyclerViewBottomMargin(actionBarHeight)
    mAdapter.notifyItemRangeChanged(0, timelineList.size, "payload_item_checkbox")
  }

  override fun onLeaveSelectionMode() {
    // Refresh is re-enabled on leaving selection mode, unless refreshing is forbidden.
    if (!isRefreshDataForbidden()) {
      setEnableRefreshing(true)
    }
    mAdapter.notifyItemRangeChanged(0, timelineList.size, "payload_item_checkbox")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when(requestCode) {
      REQUEST_EDIT_TAG -> {
        if (resultCode == Activity.RESULT_OK) {
          selectionModeManager.leaveSelectionMode(key())
        }
      }

      REQUEST_DELETE_PHOTO -> {
        // A null record, for example from a cancelled delete, skips the bookkeeping. The timeline
        // subscription is resumed in every case.
        DeleteActivity.getResultRecord(data)?.let { record ->
          mViewModel.onDeleteComplete(record.items.toSet(), record.hasDuplicated)
          selectionModeManager.onDeleteCompleted(key(), record.items.size, null)
        }
        mViewModel.resumeSubscribeTimeline()
      }

      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun askFlatten(op: ImageOp) {
    val config = selectionModeManager.getActionConfig(key(), op)
    // Shown in the parent's fragment manager rather than this fragment's child manager.
    StackOpBottomSheet.showIfNotShowing(config, parentFragmentManager)
  }

  companion object {

    private const val KEY_PHOTO_CHOOSER_MODE = "photo_chooser_mode"

    /**
     * The request codes must stay distinct, because `onActivityResult` switches on them.
     */
    private const val REQUEST_EDIT_TAG: Int = 2
    private const val REQUEST_DELETE_PHOTO: Int = 3

    private const val DIALOG_BACKUP_DUPLICATE = 3
    private const val DIALOG_BUSY_PROGRESS_DIALOG = 4

    /**
     * Builds an instance that starts in photo chooser mode, which `onCreateView` reads from the
     * arguments.
     */
    fun getPhotoChooserMode() = TimelineFragment().apply {
      arguments = Bundle().apply {
        putBoolean(KEY_PHOTO_CHOOSER_MODE, true)
      }
    }
  }

}
