/*
 * Hosts the screen that shows the photos of one smart album (person, concept, map, similar, or
 * other types) in a fast-scroll grid with a header row at adapter position 0. The view model loads
 * the content. LiveData and Rx streams from it drive adapter refreshes, the toolbar title, the
 * loading and empty panels, and scrolling. The activity turns menu, bottom-sheet and action-mode
 * choices into operations on the current selection. The selection manager holds that selection
 * under the key the view model supplies. Several flows span more than one call, such as download
 * permissions, the flatten choice for stacked items, and delete confirmation, and they route back
 * through activity-result launchers, dialog results and StackOpBottomSheet callbacks.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetNavigateDispatcher
import com.zalvono.projectkailash.databinding.ActivitySmartAlbumContentBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.SelectionModeManager.ShareTooMuchItemException
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.PermissionUtil.RequestCode
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.capitalizeWords
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.projectkailash.widget.fastscroll.PopupIndicator
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

/**
 * Adapter positions are timeline indices plus one, because position 0 holds the album header, and
 * every notify call below relies on that offset. The personal or team space choice is kept in
 * mViewModel.inTeamLib and re-checked on create, on resume and when user permissions change.
 */
class SmartAlbumContentActivity : ImageSelectionModeActivity(),
    SmartAlbumContentAdapter.PersonContentListener,
    BaseOnFastScrollListenerImpl.IRefreshable,
    StackOpBottomSheet.Callback,
    SelectionModeScope {
    @Inject
    lateinit var personSelectionModeManager: PersonSelectionModeManager

    @Inject
    lateinit var mAdapter: SmartAlbumContentAdapter;

    private lateinit var binding: ActivitySmartAlbumContentBinding

    internal lateinit var mRecyclerView: FastScrollRecyclerView

    private lateinit var mLoadingPanel: View
    /**
     * Built lazily by the injected viewModelFactory, so it must not be touched before injection
     * has happened in the superclass onCreate.
     */
    private val mViewModel by viewModels<SmartAlbumContentViewModel> { viewModelFactory }
    /**
     * These Rx subscriptions are created in setRecyclerView and observeData and are disposed and
     * cleared one by one in onDestroy.
     */
    private var mLocationDisposable: Disposable? = null
    private var mLongClickDisposable: Disposable? = null
    private var mClickDisposable: Disposable? = null
    private var mSwipeRefreshLayout: MySwipeRefreshLayout? = null
    private var mViewPositionDisposable: Disposable? = null
    private var mUploadStatusDisposable: Disposable? = null

    /**
     * Disabling pull-to-refresh always goes through. Enabling it is skipped while
     * isRefreshDataForbidden is true, so a forbidden screen never gets refresh turned back on, for
     * example when selection mode ends.
     */
    override fun setEnableRefreshing(enable: Boolean) {
        if (mSwipeRefreshLayout != null && (!enable || !isRefreshDataForbidden)) {
            mSwipeRefreshLayout!!.isEnabled = enable
        }
    }

    /**
     * A successful tag edit ends selection mode. Any other result leaves the selection in place so
     * the user can retry.
     */
    private val editTagLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) selectionModeManager.leaveSelectionMode(key())
    }

    private val renamePersonLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The id comes back in the "id" extra. A null result intent or extras bundle does
            // nothing. A negative id is ignored, and a non-negative one replaces categoryId and
            // reloads the list from the top.
            result.data?.extras?.getLong("id")?.let {
                if (it >= 0) {
                    mViewModel.categoryId = it
                    refreshCurrentContent()
                }
            }
        }
    }

    /**
     * The download flow runs in steps. Storage permission must be granted first. Then, once per
     * view-model lifetime, the notification promotion dialog runs, and its callback asks for
     * notification permission. Only after that does the download start.
     * StackOpBottomSheet.lastDecision carries the flatten choice made before the permission
     * prompt.
     */
    private val downloadPhotosLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
        if (!PermissionUtil.areAllGranted(map)) {
            showNoStoragePermissionDialog()
        } else if (!mViewModel.hasShownNotificationPermissionRequest) {
            NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) { requestNotificationPermission() }
        } else {
            selectionModeManager.downloadSelectionItems(key(), StackOpBottomSheet.lastDecision)
        }
    }

    private val imageOpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { toCatch ->
        DeleteActivity.getResultRecord(toCatch.data)?.let {
            selectionModeManager.onDeleteCompleted(key(), it.items.size, null)
        }
    }

    private fun requestNotificationPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            // The result comes back in onRequestPermissionsResult below, which starts the download
            // either way.
            requestPermissions(PermissionUtil.getNotificationPermissionList(), PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value)
        } else {
            selectionModeManager.downloadSelectionItems(key(), StackOpBottomSheet.lastDecision)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the notification request code is handled here, and the download starts whether or
        // not the user granted it. Other codes go to the superclass.
        if (requestCode == RequestCode.NOTIFICATION_PERMISSION.value) {
            selectionModeManager.downloadSelectionItems(key(), StackOpBottomSheet.lastDecision)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The order matters. The binding must exist before setupViews touches its views, and the view
     * model must be initialised before setupViews reads its type. Observers are attached before
     * the first listContent, so its first result is not missed. The widget dispatcher runs only
     * for intents built by getStartFromWidgetIntent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        observeData()
        if (intent.action == "action_started_from_widget") with(WidgetNavigateDispatcher) { tryWidgetNavigate() }
        mViewModel.listContent(true)
    }

    private fun initView() {
        binding = ActivitySmartAlbumContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // With no extras the view model is left uninitialised and nothing else is checked here.
        val safeIntent = intent.extras ?: return
        mViewModel.init(safeIntent)
        // A map album cannot be shown without bounds, so the screen closes at once.
        if (mViewModel.type.isMap() && mViewModel.mLatLngBounds == null) {
            finish()
        }
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Timeline-generated types show their fixed display name. Other types show the title
        // passed in the intent, which observeData may later replace with the loaded info's name.
        if (mViewModel.type.isGenerateFromTimeline()) {
            binding.toolbarTitle.text = mViewModel.type.getDisplayName(this)
        } else {
            binding.toolbarTitle.text = mViewModel.title
        }
        binding.toolbar.setNavigationIcon(R.drawable.bt_back)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val toolbarAppearOffset = binding.toolbar.height + verticalOffset
            val hasCompleteCollapsed = toolbarAppearOffset < binding.toolbar.insets.top
            enforceStatusBarContrast(hasCompleteCollapsed)
            if (!isSelecting()) {
                // Outside selection mode the bottom margin follows the visible toolbar height, 48
                // px in the example above. In selection mode the action menu height set in
                // onEnterSelectionMode is kept.
                setRecyclerViewBottomMargin(binding.toolbar.height + verticalOffset)
            }
        })
        mSwipeRefreshLayout = binding.refreshLayout
        // Passing false refreshes without the full reset that listContent(true) performs.
        mSwipeRefreshLayout!!.setOnRefreshListener { mViewModel.refresh(false) }
        setRecyclerView()
        setSpaceTab()
    }

    private fun setSpaceTab() {
        determineSupportSpace()
        binding.toolbarSpaceContainer.setOnClickListener { showSwitchSpaceBottomSheet() }
    }

    /**
     * Timeline-generated albums may fall back to the only space the user can see. If neither space
     * is visible the screen closes. If only personal is visible while in team (or the reverse),
     * the space is switched and the list reloaded. Other album types close when the space is
     * unsupported. The tab is updated at the end in every case.
     */
    private fun determineSupportSpace() {
        if (!mViewModel.type.isGenerateFromTimeline()) {
            if (!mViewModel.isSupportSpace) finish()
        } else {
            if (!mViewModel.isDisplayPersonalLib && !mViewModel.isDisplayTeamLib) {
                finish()
            } else if (!mViewModel.isDisplayTeamLib && mViewModel.inTeamLib) {
                mViewModel.inTeamLib = false
                refreshCurrentContent()
            } else if (!mViewModel.isDisplayPersonalLib && !mViewModel.inTeamLib) {
                mViewModel.inTeamLib = true
                refreshCurrentContent()
            }
        }
        setSelectSpaceTab()
    }

    private fun setSelectSpaceTab() {
        // The title uses the smaller LF5 style when the space tab sits beside it, and LF3 when the
        // tab is hidden.
        binding.tvToolbarSpace.text = getString(if (mViewModel.inTeamLib) R.string.team_space else R.string.personal_space)
        binding.toolbarSpaceContainer.visibility = mViewModel.isNeedShowSpaceTab.toVisibility()
        TextViewCompat.setTextAppearance(binding.toolbarTitle, if (mViewModel.isNeedShowSpaceTab) R.style.LF5 else R.style.LF3)
    }

    private fun refreshCurrentContent() {
        // Clearing the progress flags makes refreshLoadingPanelVisibility show the loading panel
        // again until the new list arrives.
        mViewModel.loadingPanelHelper.resetProgressFlags()
        refreshLoadingPanelVisibility()
        mViewModel.listContent(true)
        mRecyclerView.scrollToPosition(0)
    }

    private fun showSwitchSpaceBottomSheet() {
        // The option for the current space is shown checked. The choice returns through
        // onBottomSheetItemSelected as action_team_space or action_personal_space.
        MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_home_switch_space,
            if (!mViewModel.inTeamLib) R.id.action_personal_space else R.id.action_team_space
        ).show(supportFragmentManager, "")
    }

    private fun setRecyclerView() {
        // This selection data source is shared by the drag listener below. Reading it needs key(),
        // and therefore an initialised view model.
        val dataSource = selectionModeManager.provideDataSource(key())
        mRecyclerView = binding.contentRecyclerView
        mLoadingPanel = binding.loadingPanel.root
        // mRecyclerView and mLoadingPanel must be assigned before this call, which writes to both.
        refreshLoadingPanelVisibility()
        if (mViewModel.type.isPerson()) {
            mAdapter.setPersonContentListener(this)
        }
        mRecyclerView.fastScrollDelegate.initIndicatorPopup(
            PopupIndicator.Builder(mRecyclerView).build()
        )
        mRecyclerView.fastScrollDelegate.setOnFastScrollListener(object : BaseOnFastScrollListenerImpl(this) {})
        val mDragItemTouchListener = MyDragSelectListener().withSelectListener { firstPosition, lastPosition, isSelected ->
            if (lastPosition == 0) return@withSelectListener
            val adapterItemList = mViewModel.timelineHelper.timelineList
            val selectedList = adapterItemList
                .subList(getContentPosition(firstPosition), getContentPosition(lastPosition + 1))
                .filterIsInstance(IFolderItem::class.java)
            dataSource.setSelected(selectedList, isSelected)
            mAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, "payload_item_checkbox")
            // The header belonging to the first dragged item is redrawn as well, with its timeline
            // index converted back to an adapter position by adding 1.
            mAdapter.notifyItemChanged(mViewModel.timelineHelper.getHeaderIndex(getContentPosition(firstPosition)) + 1, "payload_item_checkbox")
        }
        mDragItemTouchListener.activatedBySelectionMode(selectionModeManager)
        val context = this
        // The column count is the same one used by the timeline's day view. The view type count
        // and the timeline flag are handed to the fast-scroll grid layout manager.
        val gridLayoutManager = FastScrollGridLayoutManager(
            context,
            mAdapter,
            Utils.calculateImageColumns(context, TimelineAdapter.ViewMode.DAY),
            SmartAlbumContentAdapter.VIEW_TYPE_COUNT,
            mViewModel.type.isGenerateFromTimeline()
        )
        mClickDisposable = mAdapter.subscribeClick(context)
        mLongClickDisposable = mAdapter.subscribeLongClick(context)
        mAdapter.initProviders(mViewModel, this, mDragItemTouchListener)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnItemTouchListener(mDragItemTouchListener)
        mRecyclerView.layoutManager = gridLayoutManager
        // With no item animator, checkbox payload updates redraw in place instead of cross-fading.
        mRecyclerView.itemAnimator = null
        setRecyclerViewDecoration(context)
    }

    private fun setRecyclerViewDecoration(context: Context) {
        // The existing decoration is removed first, so repeated calls never stack spacing.
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }
        // Each item gets the adapter's interval spacing. Matching negative side margins pull the
        // grid outward so that only inner gaps show. For example, a padding of 4 px gives margins
        // of -4, 0, -4, 0.
        val padding = mAdapter.getIntervalWidth(context)
        mRecyclerView.addItemDecoration(SpacingDecoration(padding))
        with(mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams) {
            val negativePadding = -padding
            setMargins(negativePadding, 0, negativePadding, 0)
        }
    }

    private fun observeData() {
        // Each new content list also asks for fresh album info, rebuilds the options menu (the
        // search item depends on the view model) and updates the panels.
        mViewModel.smartAlbumContentLiveData.observe(this) {
            // The new list may differ in size from the old one, so the whole adapter is refreshed.
            mAdapter.notifyDataSetChanged()
            mViewModel.refreshInfo()
            invalidateOptionsMenu()
            refreshLoadingPanelVisibility()
        }
        mViewModel.smartAlbumInfoLiveData.observe(this) {
            // Person info is drawn in the header row at position 0. For concepts opened from
            // search, the adapter's display threshold is left unchanged. Geocoding info and other
            // base info replace the toolbar title.
            if (mViewModel.type.isPerson()) {
                mAdapter.notifyItemChanged(0, "payload_person_info")
            } else if (mViewModel.type.isConcept() && it is ConceptTable) {
                if (!mViewModel.enterFromSearch) mAdapter.setDisplayThreshold(it.displayThreshold)
            } else if (it is GeocodingTable) {
                binding.toolbarTitle.text = it.displayName
            } else if (it is ISmartAlbumBaseInfo) {
                binding.toolbarTitle.text = it.name
            }
        }
        mViewModel.existingAlbumsLiveData.observe(this) {
            mAdapter.notifyItemChanged(0, "payload_existing_albums")
        }
        mLocationDisposable = mViewModel.headerRefreshIndexObservable.subscribe {
            // Every item is redrawn with a payload that forces the location to be recalculated.
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "payload_force_calculate_location")
        }
        mViewPositionDisposable = mViewModel.albumContentPositionObservable.subscribe {
            // An out-of-range position is ignored. A valid one is placed about half the list
            // height below the top, so that it appears near the middle.
            if (it < 0 || it >= mAdapter.itemCount) return@subscribe
            val offset = mRecyclerView.height / 2
            mRecyclerView.layoutManager.let { lm ->
                (lm as GridLayoutManager).scrollToPositionWithOffset(it, offset)
            }
        }
        // Errors are swallowed by the empty consumer, so one failure ends these updates without
        // crashing the screen.
        mUploadStatusDisposable = mViewModel.refreshUploadStateIconObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                // The timeline index of the image whose upload state changed is found, and it is
                // redrawn at adapter position index + 1. An image that is not in the list is
                // skipped.
                val index = mViewModel.timelineHelper.timelineList.indexOfFirst { ditem: ITimelineItem ->
                    ditem is TimelineImage && ditem.itemId == it
                }
                if (index != -1) {
                    mAdapter.notifyItemChanged(index + 1, "payload_item_backup_status")
                }
            }, Functions.emptyConsumer())
        mViewModel.refreshLoadingPanelLiveData.observe(this) { refreshLoadingPanelVisibility() }
    }

    private fun refreshLoadingPanelVisibility() {
        // Until the first load finishes, only the loading panel is shown. After that, either the
        // list or the empty view is visible, depending on whether the timeline is empty. The
        // refresh spinner is stopped in both cases.
        if (mViewModel.loadingPanelHelper.isViewInited()) {
            mRecyclerView.visibility = mViewModel.timelineHelper.timelineList.isNotEmpty().toVisibility()
            binding.emptyView.root.visibility = mViewModel.timelineHelper.timelineList.isEmpty().toVisibility()
            mLoadingPanel.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            binding.emptyView.root.visibility = View.GONE
            mLoadingPanel.visibility = View.VISIBLE
        }
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    /**
     * Selection mode catches back presses, turns off pull-to-refresh, reserves room for the action
     * menu at the bottom, and redraws every checkbox.
     */
    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()
        setInterceptBackPressed(true)
        setEnableRefreshing(false)
        setRecyclerViewBottomMargin(getActionMenuHeightDimen())
        refreshAdapterSelection()
    }

    /**
     * The order reverses onEnterSelectionMode. The list is reloaded without a reset, and the
     * activity's own toolbar is passed to the superclass instead of the argument.
     */
    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        setInterceptBackPressed(false)
        setEnableRefreshing(true)
        refreshAdapterSelection()
        binding.appBarLayout.setExpanded(true, false)
        setRecyclerViewBottomMargin(0)
        mViewModel.listContent()
        super.onLeaveSelectionMode(binding.toolbar)
    }

    private fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        // Layout params are written back only when the margin actually changes. The offset
        // listener fires on every scroll frame, so this avoids needless layout passes.
        with(mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams) {
            if (newBottomMargin != bottomMargin) {
                setMargins(leftMargin, topMargin, rightMargin, newBottomMargin)
                mRecyclerView.layoutParams = this
            }
        }
    }

    override fun onSelectedCountUpdated(count: Int) {
        super.onSelectedCountUpdated(count)
        refreshAdapterSelection()
    }

    private fun refreshAdapterSelection() {
        // The range starts at position 1 to skip the header and covers the whole timeline list,
        // headers included.
        mAdapter.notifyItemRangeChanged(1, timelineItemList.size, "payload_item_checkbox")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_search)?.isVisible = !mViewModel.enterFromSearch
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())
        when (item.itemId) {
            R.id.action_select_all -> {
                // Select-all acts as a toggle. If 10 of 10 images are selected, all are cleared.
                // With any fewer, all 10 are selected.
                val selectedAllItem = dataSource.selectedItemCount == mViewModel.timelineHelper.timelineImages.size
                dataSource.setSelected(mViewModel.timelineHelper.timelineImages, !selectedAllItem)
                refreshAdapterSelection()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_smart_content, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        // Select and slideshow are shown only when there is content. Rename also requires a person
        // album.
        menu?.findItem(R.id.action_select)?.isVisible = timelineItemList.isNotEmpty()
        menu?.findItem(R.id.action_slideshow)?.isVisible = timelineItemList.isNotEmpty()
        menu?.findItem(R.id.action_rename)?.isVisible = mViewModel.type.isPerson() && timelineItemList.isNotEmpty()
        super.onPrepareBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_select -> enterSelectionMode(Mode.SMART_ALBUM)
            // Each slideshow starts at index 0. Person and concept intents also carry the title,
            // and concept intents carry the display threshold.
            R.id.action_slideshow -> startActivity(
                if (mViewModel.type.isMap()) {
                    LightboxActivity.getMapContentIntent(this, 0, mViewModel.inTeamLib, true)
                } else if (mViewModel.type.isPerson()) {
                    LightboxActivity.getStartPeopleIntent(
                        this, 0, mViewModel.lightboxSmartAlbumItem,
                        true, mViewModel.title
                    )
                } else if (mViewModel.type.isConcept()) {
                    LightboxActivity.getStartConceptIntent(
                        this, 0, mViewModel.lightboxSmartAlbumItem,
                        true, mViewModel.title,
                        mViewModel.displayThreshold
                    )
                } else {
                    LightboxActivity.getStartSmartAlbumIntent(this, 0, mViewModel.lightboxSmartAlbumItem, true)
                }
            )
            R.id.action_rename -> onShowRenamePersonActivity()
            R.id.action_remove_selected_from_person -> showRemoveSelectedFromPersonDialog()
            R.id.action_remove_selected_rename -> mViewModel.getFaceListAndStartConfirmFace(this)
            // Choosing the space that is already active does nothing. Otherwise the list reloads
            // from the top and the tab text follows.
            R.id.action_team_space -> if (!mViewModel.inTeamLib) {
                mViewModel.inTeamLib = true
                refreshCurrentContent()
                setSelectSpaceTab()
            }
            R.id.action_personal_space -> if (mViewModel.inTeamLib) {
                mViewModel.inTeamLib = false
                refreshCurrentContent()
                setSelectSpaceTab()
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    public override fun onSheetDismiss() {}
    override fun onResume() {
        super.onResume()
        // Space visibility may have changed while the screen was in the background, so it is
        // re-checked and the screen may close or switch space.
        determineSupportSpace()
    }

    override fun onDestroy() {
        // The view model's streams are disposed first. Each subscription is then disposed if
        // present and its field cleared.
        mViewModel.disposeAll()
        with(mLocationDisposable) {
            this?.dispose()
            mLocationDisposable = null
        }
        with(mLongClickDisposable) {
            this?.dispose()
            mLongClickDisposable = null
        }
        with(mClickDisposable) {
            this?.dispose()
            mClickDisposable = null
        }
        with(mViewPositionDisposable) {
            this?.dispose()
            mViewPositionDisposable = null
        }
        with(mUploadStatusDisposable) {
            this?.dispose()
            mUploadStatusDisposable = null
        }
        super.onDestroy()
    }

    override fun onUserSettingsPermissionChanged() {
        // The space check runs before the superclass handles the permission change.
        determineSupportSpace()
        super.onUserSettingsPermissionChanged()
    }

    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val limitedByPermissionInFavSmartAlbum = mViewModel.isLimitedByPermissionInFavSmartAlbum
        // This is true when action_more is present and the album is permission-limited, and also
        // when action_more is absent and the album is not limited.
        val isOwnerItem = (menu.findItem(R.id.action_more) != null) == limitedByPermissionInFavSmartAlbum
        // This flag gates download, tag editing and rating, which need items that exist only
        // remotely.
        val hasDownloadableItem = dataSource.onlyRemoteImageSelected()
        menu.findItem(R.id.action_share)?.isVisible = !limitedByPermissionInFavSmartAlbum
        menu.findItem(R.id.action_add_to_album)?.isVisible = !limitedByPermissionInFavSmartAlbum
        menu.findItem(R.id.action_more)?.isVisible = !limitedByPermissionInFavSmartAlbum
        menu.findItem(R.id.action_set_as_cover)?.isVisible = mViewModel.canSetCover && dataSource.onlyOneRemoteImageSelected()
        // The title depends on the album type: plural or singular for person albums by selection
        // size, a fixed string for concepts, and null for other types.
        menu.findItem(R.id.action_remove_selected)?.apply {
            isVisible = mViewModel.type.getCanRemoveFromAlbum()
            title = if (mViewModel.type.isPerson()) {
                if (dataSource.selectedItemCount > 1) getString(R.string.str_remove_selected_photos_plurals)
                else getString(R.string.str_remove_selected_photos)
            } else if (mViewModel.type.isConcept()) {
                getString(R.string.str_remove_from_album)
            } else {
                null
            }
        }
        menu.findItem(R.id.action_delete)?.apply {
            isVisible = !limitedByPermissionInFavSmartAlbum
            isEnabled = !limitedByPermissionInFavSmartAlbum && dataSource.hasDeletableItem()
        }
        menu.findItem(R.id.action_download)?.isVisible = !limitedByPermissionInFavSmartAlbum && hasDownloadableItem
        menu.findItem(R.id.action_edit_tag)?.isVisible = !limitedByPermissionInFavSmartAlbum && hasDownloadableItem
        menu.findItem(R.id.action_edit_rating)?.isVisible = !limitedByPermissionInFavSmartAlbum && hasDownloadableItem
        menu.findItem(R.id.action_unstack_all)?.isVisible = dataSource.onlyOneSimilarSelected() && mViewModel.type.isSimilar()
        menu.findItem(R.id.action_favorite)?.apply {
            isVisible = connectionManager.apiCapabilities.isSupportFavorite && isOwnerItem
            // If even one selected image is not a favorite, the action offers to add. Only when
            // all are favorites does it offer to unfavorite.
            val countItemNotFavorite = dataSource.selectedImageSet.count { !it.isFavorite }
            title = getString(
                if (countItemNotFavorite > 0) {
                    R.string.str_add_to_favorite
                } else {
                    R.string.str_unfavorite
                }
            )
        }
        super.onPrepareActionModeMenuItem(menu)
    }

    override fun onActionModeMenuItemSelected(item: MenuItem?) {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Any item that maps to an ImageOp is handled by doImageOp and skips the type-specific
        // actions below.
        val imageOp = ImageOp.fromMenuItem(item)
        if (imageOp != ImageOp.UNKNOWN) {
            doImageOp(imageOp)
            return
        }
        when (item?.itemId) {
            R.id.action_remove_selected -> if (mViewModel.type.isPerson()) {
                // The chosen format string receives the person's title as its argument.
                val titleFormat = if (mViewModel.title.isEmpty()) {
                    getString(R.string.str_remove_selected_photos_from_person)
                } else {
                    getString(R.string.str_reassign_remove_face)
                }
                val title = String.format(titleFormat, mViewModel.title)
                MainDialogFragment().apply {
                    setMenuItemList(
                        MenuBuilder(this@SmartAlbumContentActivity).apply {
                            MenuInflater(this@SmartAlbumContentActivity).inflate(
                                R.menu.bottom_sheet_person_content_remove_selected,
                                this
                            )
                            findItem(R.id.action_remove_selected_from_person)?.title = title
                        }
                    )
                }.show(supportFragmentManager, "")
            } else if (mViewModel.type.isConcept()) {
                // This is true when removing the selection would leave fewer images than the
                // display threshold. For example, 10 images with 3 selected and a threshold of 8
                // gives 7 < 8, so it is true.
                val exceedThreshold = mViewModel.timelineHelper.timelineImages.size -
                    dataSource.selectedItemCount < mViewModel.displayThreshold
                DialogHelper.showRemoveFromConceptDialog(this, DIALOG_REMOVE_PHOTOS_FROM_CONCEPT, mViewModel.title, exceedThreshold)
            }
            R.id.action_set_as_cover -> mViewModel.setSelectedItemAsCover(this)
            R.id.action_unstack_all -> mViewModel.unstackSelectedItem()
            else -> super.onActionModeMenuItemSelected(item)
        }
    }

    /**
     * A null flatten means the user has not yet chosen how to treat stacked items. For similar
     * albums with a group selected, the bottom sheet asks, and onTargetsDecided calls back here
     * with a non-null value, so the question is asked at most once per operation. Deletes bypass
     * this question.
     */
    private fun doImageOp(op: ImageOp, flatten: Boolean? = null) {
        val dataSource = selectionModeManager.provideDataSource(key())
        if (op.isDelete()) {
            checkItemsToDelete()
        } else if (mViewModel.type == SmartAlbumType.SIMILAR && dataSource.isSimilarGroupSelected() && flatten == null) {
            askFlatten(op)
            return
        }
        when (op) {
            ImageOp.SHARE -> try {
                selectionModeManager.shareSelectionItems(this@SmartAlbumContentActivity, supportFragmentManager, key(), flatten)
            } catch (e: ShareTooMuchItemException) {
                DialogHelper.showShareTooMuchItemsDialog(this@SmartAlbumContentActivity)
            }
            ImageOp.ADD_TO_ALBUM -> {
                startActivity(AddToAlbumActivity.getIntent(this@SmartAlbumContentActivity, key(), flatten))
            }
            ImageOp.DOWNLOAD -> {
                // Only the permission request is made here. The download itself starts in
                // downloadPhotosLauncher's callback.
                downloadPhotosLauncher.launch(PermissionUtil.getWriteExternalStoragePermissions())
            }
            ImageOp.SET_FAVORITE -> mViewModel.toggleFavForSelectedItems(flatten)
            ImageOp.EDIT_TAG -> editTagLauncher.launch(
                FlattenUtils.flattenIfRequire(dataSource.hasRemoteImageList, flatten).map(TimelineImage::itemId).let {
                    EditTagActivity.getIntent(this@SmartAlbumContentActivity, ArrayList(it), mViewModel.inTeamLib)
                }
            )
            ImageOp.EDIT_RATING -> {
                SetRatingsFragment.getInstance(flatten).show(supportFragmentManager, "")
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun askFlatten(op: ImageOp) {
        // The config is built from the current selection and the requested operation. The answer
        // returns through onTargetsDecided.
        val config = selectionModeManager.getActionConfig(key(), op)
        StackOpBottomSheet.showIfNotShowing(config, supportFragmentManager)
    }

    private fun showRemoveSelectedFromPersonDialog() {
        val dataSource = selectionModeManager.provideDataSource(key())
        val imageCount = mViewModel.timelineHelper.timelineImages
        val remainImageCount = imageCount.size - dataSource.selectedItemCount
        // The shorter message is used when nothing would remain, or when an untitled person would
        // keep at most one photo. For example, 5 images with 4 selected and an empty title leaves
        // 1.
        val messageRes = if (remainImageCount == 0 || (mViewModel.title.isEmpty() && remainImageCount <= 1)) {
            R.string.str_remove_selected_photos_from_person_desc_less_than_two
        } else {
            R.string.str_remove_selected_photos_from_person_desc
        }
        // The dialog result comes back to onDialogResult under DIALOG_REMOVE_PHOTOS_FROM_PERSON.
        val dialog =
            SimpleAlertDialog.createPositiveNegativeDialog(
                DIALOG_REMOVE_PHOTOS_FROM_PERSON,
                0,
                getString(R.string.str_remove_selected_photos).capitalizeWords(),
                getString(messageRes),
                getString(R.string.str_remove),
                getString(R.string.str_cancel),
                false
            )
        dialog.showIfNotShowing(supportFragmentManager)
    }

    override fun onShowRenamePersonActivity() {
        val item = mViewModel.smartAlbumInfo
        // The person record is handed to the person selection manager only when the loaded info is
        // a PersonTable. The rename screen is launched either way.
        if (item is PersonTable) {
            personSelectionModeManager.setCurrentRenamePersonTable(item)
        }
        renamePersonLauncher.launch(RenamePersonActivity.getRenameIntent(this, mViewModel.categoryId, mViewModel.title, mViewModel.inTeamLib))
    }

    private fun checkItemsToDelete() {
        // A null action means there is nothing to delete, and nothing happens.
        val action = DeleteOpManager.createDeleteAction(selectionModeManager, key())
        if (action != null) {
            // If deleting would hide the album, the user must confirm first. The dialog result
            // marks the manager's pending action as confirmed and calls this method again, and
            // that second pass skips the dialog when the action reports userConfirmed.
            if (!action.userConfirmed && mViewModel.checkAlbumHideAfterDelete()) {
                DialogHelper.showConfirmDeleteConceptDialog(
                    this, DIALOG_DELETE_SELECTION_FILES,
                    selectionModeManager.getSelectedItemCount(key())
                )
                return
            }
            imageOpLauncher.launch(
                DeleteActivity.getIntent(
                    this, key(),
                    if (mViewModel.type.isSimilar()) null else false
                )
            )
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Only positive answers trigger the actions. The superclass still sees every result,
        // including cancels.
        if (result == Activity.RESULT_OK) {
            when (dialogID) {
                DIALOG_DELETE_SELECTION_FILES -> {
                    selectionModeManager.pendingSyncAction?.userConfirmed = true
                    checkItemsToDelete()
                }
                DIALOG_REMOVE_PHOTOS_FROM_PERSON -> mViewModel.removePhotosFromPersonAlbum()
                DIALOG_REMOVE_PHOTOS_FROM_CONCEPT -> mViewModel.removePhotosFromConceptAlbum()
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    override fun onTargetsDecided(op: ImageOp, flatten: Boolean) {
        doImageOp(op, flatten)
    }

    /**
     * The mode comes from the view model, so it is valid only after initViewModel has run.
     */
    override fun key(): Mode = mViewModel.key()

    /**
     * This maps an adapter position to a timeline index by removing the header offset. For
     * example, 5 gives 4, and both 0 and 1 give 0.
     */
    private fun getContentPosition(adapterPosition: Int) = if (adapterPosition == 0) 0 else adapterPosition - 1

    private val timelineItemList: List<ITimelineItem> get() = mViewModel.timelineHelper.timelineList

    companion object {
        /**
         * These ids pair each dialog with its branch in onDialogResult, so they must stay
         * distinct. Ids already used by the superclass's dialogs are not shown here.
         */
        private const val DIALOG_DELETE_SELECTION_FILES: Int = 1
        private const val DIALOG_REMOVE_PHOTOS_FROM_PERSON: Int = 3
        private const val DIALOG_REMOVE_PHOTOS_FROM_CONCEPT: Int = 4

        /**
         * These builders pack every argument into extras through the view model's helper, which
         * SmartAlbumContentViewModel.init reads back in initViewModel.
         */
        fun getIntent(
            context: Context,
            type: SmartAlbumType,
            categoryId: Long, inTeamLib: Boolean,
            title: String = "",
            enterFromSearch: Boolean = false
        ) = Intent(context, SmartAlbumContentActivity::class.java).apply {
            putExtras(SmartAlbumContentViewModel.getSmartAlbumExtra(type, categoryId, inTeamLib, title, enterFromSearch))
        }

        fun getIntent(
            context: Context,
            type: SmartAlbumType,
            inTeamLib: Boolean? = null,
            enterFromSearch: Boolean = false
        ) = Intent(context, SmartAlbumContentActivity::class.java).apply {
            putExtras(SmartAlbumContentViewModel.getSmartAlbumExtra(type, inTeamLib = inTeamLib, enterFromSearch = enterFromSearch))
        }

        fun getMapContentIntent(context: Context, inTeamLib: Boolean) = Intent(context, SmartAlbumContentActivity::class.java).apply {
            putExtras(SmartAlbumContentViewModel.getSmartAlbumExtra(SmartAlbumType.MAP, inTeamLib = inTeamLib))
        }

        /**
         * The widget extras are added on top of the normal album extras. widget_error is written
         * only when an error is given. The action string is what onCreate checks before it runs
         * the widget dispatcher.
         */
        fun getStartFromWidgetIntent(
            context: Context,
            lightboxSmartAlbumItem: LightboxSmartAlbumItem,
            currentItem: TimelineImage?,
            widgetError: WidgetError?,
            title: String = ""
        ) = getIntent(context, lightboxSmartAlbumItem.type, lightboxSmartAlbumItem.categoryId, lightboxSmartAlbumItem.inTeamLib, title).apply {
            val extras = Bundle().apply {
                putParcelable("smart_album_item", lightboxSmartAlbumItem)
                putParcelable("current_item", currentItem)
                widgetError?.let { putInt("widget_error", it.id) }
            }
            putExtras(extras)
            action = "action_started_from_widget"
        }
    }
}
