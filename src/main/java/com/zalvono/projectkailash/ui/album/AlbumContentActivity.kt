package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetNavigateDispatcher
import com.zalvono.projectkailash.databinding.ActivityAlbumContentBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.photochooser.PhotoChooserActivity
import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.settings.PhotoSortSettingsFragment
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.setEnableStatus
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.event.AddedToAlbumEvent
import com.zalvono.projectkailash.util.event.ItemSharedChangedEvent
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.LostAddToAlbumPermissionEvent
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.util.event.RemoveTempSharingAlbumEvent
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.projectkailash.widget.fastscroll.SpacingDecoration
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AlbumContentActivity :
    ImageSelectionModeActivity(),
    BaseOnFastScrollListenerImpl.IRefreshable,
    SelectionModeScope {
    /**
     * Dialog ids that onDialogResult uses to tell the confirmations apart.
     */
    companion object {
        private const val DIALOG_REMOVE_FROM_ALBUM = 1
        private const val DIALOG_DELETE_ALBUM = 2
        private const val DIALOG_RENAME_ALBUM = 3
        private const val DIALOG_REFRESH_CONDITION = 4
        private const val DIALOG_FREEZE_ALBUM = 5

        fun getNormalAlbumIntent(
            context: Context,
            albumId: Long,
            isSharedWithMe: Boolean = false,
            passphrase: String = ""
        ): Intent {
            return Intent(context, AlbumContentActivity::class.java).apply {
                putExtras(
                    AlbumContentViewModel.getAlbumExtra(
                        albumId,
                        passphrase,
                        isSharedWithMe,
                        isFromSharingTab = false
                    )
                )
            }
        }

        fun getNormalAlbumIntentFromSharingTab(
            context: Context,
            albumId: Long,
            isSharedWithMe: Boolean = false,
            passphrase: String = ""
        ): Intent {
            return Intent(context, AlbumContentActivity::class.java).apply {
                putExtras(
                    AlbumContentViewModel.getAlbumExtra(
                        albumId,
                        passphrase,
                        isSharedWithMe,
                        isFromSharingTab = true
                    )
                )
            }
        }

        /**
         * Builds on the normal album intent and adds the widget's item and state. The error id is
         * only stored when both the error and its id are non-null. The action string is what
         * onCreate checks to hand off to the widget navigation.
         */
        fun getStartFromWidgetIntent(
            context: Context,
            lightboxAlbumItem: LightboxAlbumItem,
            currentItem: TimelineImage?,
            widgetError: WidgetError?,
        ): Intent {
            return getNormalAlbumIntent(
                context,
                lightboxAlbumItem.albumId,
                lightboxAlbumItem.isSharedWithMe,
                lightboxAlbumItem.passphrase
            ).apply {
                val bundle = Bundle()
                bundle.putParcelable("album_item", lightboxAlbumItem)
                bundle.putParcelable("current_item", currentItem)
                widgetError?.id?.let {
                    bundle.putInt("widget_error", it)
                }
                putExtras(bundle)
                action = "action_started_from_widget"
            }
        }
    }

    private val mViewModel: AlbumContentViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var mAdapter: AlbumContentAdapter
    private lateinit var mRecyclerView: FastScrollRecyclerView
    private lateinit var mSwipeRefreshLayout: MySwipeRefreshLayout
    private lateinit var mLoadingPanel: View
    private lateinit var mToolbar: Toolbar
    private var clickDisposable: Disposable? = null
    private var longClickDisposable: Disposable? = null
    private var viewPositionDisposable: Disposable? = null
    private var pendingErrorMessage: String? = null

    private lateinit var binding: ActivityAlbumContentBinding

    /**
     * After a successful tag edit, selection mode is left. Condition albums are also reloaded,
     * since their contents come from conditions rather than a fixed item list.
     */
    private val editTagLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            selectionModeManager.leaveSelectionMode(key())
            if (mViewModel.getAlbumType().isCondition()) {
                mViewModel.refresh(true)
            }
        }
    }

    /**
     * Storage permission is requested first. On the first run, the notification prompt is shown
     * and the download continues after the notification request. On later runs the download starts
     * at once. Denial shows the storage dialog.
     */
    private val downloadPhotosLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grantResult ->
            val permissionGranted = PermissionUtil.areAllGranted(grantResult)
            if (permissionGranted) {
                if (!mViewModel.getHasShownNotificationPermissionRequest()) {
                    NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
                        requestNotificationDownloadPermission()
                    }
                } else {
                    selectionModeManager.downloadSelectionItems(key())
                }
            } else {
                showNoStoragePermissionDialog()
            }
        }

    /**
     * Same flow as downloadPhotosLauncher, but it downloads the whole album rather than the
     * selection.
     */
    private val downloadAllLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grantResult ->
            val permissionGranted = PermissionUtil.areAllGranted(grantResult)
            if (permissionGranted) {
                if (!mViewModel.getHasShownNotificationPermissionRequest()) {
                    NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
                        requestNotificationDownloadAllPermission()
                    }
                } else {
                    mViewModel.downloadAll()
                }
            } else {
                showNoStoragePermissionDialog()
            }
        }

    /**
     * Same permission flow, ending in the upload picker. Albums shared with me need the
     * passphrase, while own albums do not.
     */
    private val openUploadViewLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grantResult ->
            val permissionGranted = PermissionUtil.areAllGranted(grantResult)
            if (permissionGranted) {
                if (!mViewModel.getHasShownNotificationPermissionRequest()) {
                    NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
                        requestNotificationUploadPermission()
                    }
                } else {
                    val intent = if (mViewModel.isSharedWithMe) {
                        UploadPhotoPickerActivity.getAddToSharedWithMeIntent(
                            this@AlbumContentActivity,
                            mViewModel.albumName,
                            mViewModel.albumId,
                            mViewModel.passphrase,
                        )
                    } else {
                        UploadPhotoPickerActivity.getAddToAlbumIntent(
                            this@AlbumContentActivity,
                            mViewModel.albumName,
                            mViewModel.albumId,
                        )
                    }
                    startActivity(intent)
                }
            } else {
                showNoStoragePermissionDialog()
            }
        }

    private fun requestNotificationDownloadPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            requestPermissions(
                PermissionUtil.notificationPermissionList,
                PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value
            )
        } else {
            selectionModeManager.downloadSelectionItems(key())
        }
    }

    private fun requestNotificationDownloadAllPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            requestPermissions(
                PermissionUtil.notificationPermissionList,
                PermissionUtil.RequestCode.NOTIFICATION_PERMISSION_DOWNLOAD_ALL.value
            )
        } else {
            mViewModel.downloadAll()
        }
    }

    private fun requestNotificationUploadPermission() {
        val ctx = this@AlbumContentActivity
        if (!PermissionUtil.hasNotificationPermission(ctx)) {
            requestPermissions(
                PermissionUtil.notificationPermissionList,
                PermissionUtil.RequestCode.NOTIFICATION_PERMISSION_UPLOAD.value
            )
        } else {
            val intent = if (mViewModel.isSharedWithMe) {
                UploadPhotoPickerActivity.getAddToSharedWithMeIntent(
                    ctx,
                    mViewModel.albumName,
                    mViewModel.albumId,
                    mViewModel.passphrase,
                )
            } else {
                UploadPhotoPickerActivity.getAddToAlbumIntent(
                    ctx,
                    mViewModel.albumName,
                    mViewModel.albumId,
                )
            }
            startActivity(intent)
        }
    }

    /**
     * Each request code continues its pending action whether or not notification permission was
     * granted. Other codes go to the base class.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            selectionModeManager.downloadSelectionItems(key())
        } else if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION_DOWNLOAD_ALL.value) {
            mViewModel.downloadAll()
        } else if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION_UPLOAD.value) {
            val intent = if (mViewModel.isSharedWithMe) {
                UploadPhotoPickerActivity.getAddToSharedWithMeIntent(
                    this@AlbumContentActivity,
                    mViewModel.albumName,
                    mViewModel.albumId,
                    mViewModel.passphrase,
                )
            } else {
                UploadPhotoPickerActivity.getAddToAlbumIntent(
                    this@AlbumContentActivity,
                    mViewModel.albumName,
                    mViewModel.albumId,
                )
            }
            startActivity(intent)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * With no result record, for example on cancel, nothing is reported. Otherwise the selection
     * manager learns how many items were deleted.
     */
    private val imageOpLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val resultRecord = DeleteActivity.getResultRecord(activityResult.data)
        resultRecord?.let {
            selectionModeManager.onDeleteCompleted(key(), it.items.size, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        // The view model must be initialised from the extras before setupViews(). key() comes from
        // the view model, and setRecyclerView() asks the selection manager for the data source of
        // that key.
        initViewModel()

        setupViews()

        mViewModel.normalAlbumImageLiveData.observe(this) {
            // The new list may differ in size from the old one, so the whole adapter is refreshed.
            mAdapter.notifyDataSetChanged()
            refreshLoadingPanelVisibility()
        }

        mViewModel.refreshLoadingPanelLiveData.observe(this) {
            refreshLoadingPanelVisibility()
        }

        // A null albumInfo changes nothing. An album opened from the sharing tab that is no longer
        // shared posts a sticky LeaveAlbumEvent, which onLeaveAlbumEvent turns into finish().
        mViewModel.albumInfoLiveData.observe(this) { albumInfo ->
            if (albumInfo != null) {
                if (mViewModel.isFromSharingTab && !albumInfo.isShared) {
                    EventBus.getDefault().postSticky(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_PERMISSION))
                } else {
                    pendingErrorMessage?.let {
                        pendingErrorMessage = null
                        SnackbarHelper.show(it)
                    }
                }

                // Rows 0 and 1 carry the banner and empty-view payloads and are rebound whenever
                // album info changes.
                mAdapter.notifyItemChanged(0, "payload_banner")
                mAdapter.notifyItemChanged(1, "payload_empty_view")
                invalidateOptionsMenu()

                binding.freezeAlbum.visibility = albumInfo.freezeAlbum.toVisibility()
            }
        }
        mViewModel.albumProviderMapLiveData.observe(this) {
            mAdapter.notifyItemRangeChanged(
                1,
                mAdapter.itemCount,
                "payload_item_provider"
            )
        }

        // Scrolls the requested item to half the list height from the top, roughly centring it.
        // For example, a 1200 px list gives an offset of 600. Out-of-range positions are ignored,
        // and stream errors are swallowed by the empty consumer.
        viewPositionDisposable =
            mViewModel.getAlbumContentPositionObservable().subscribe(
                { position ->
                    if (position >= 0 && position < mAdapter.itemCount) {
                        val offset: Int = mRecyclerView.height / 2
                        (mRecyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                            position,
                            offset
                        )
                    }
                },
                Functions.emptyConsumer()
            )

        // Prevent fetch twice when configuration changed
        if (!isActivityRecreatedAfterRotated(savedInstanceState)) {
            mViewModel.listAlbumContent()
        }

        // This action is set only by getStartFromWidgetIntent.
        if (intent.action == "action_started_from_widget") {
            with(WidgetNavigateDispatcher) { tryWidgetNavigate() }
        }
    }

    override fun onResume() {
        super.onResume()

        mViewModel.refreshInfo()
    }

    override fun onSelectedCountUpdated(count: Int) {
        super.onSelectedCountUpdated(count)
        refreshAdapterSelection()
    }

    private fun refreshAdapterSelection() {
        mAdapter.notifyItemRangeChanged(
            1,
            mViewModel.normalAlbumContentList.size,
            "payload_item_checkbox"
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_album_content, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            for (i in 0 until it.size()) {
                it.getItem(i).let { item ->
                    when (item.itemId) {
                        // Hidden for condition albums and when the user lacks upload permission.
                        R.id.action_add_to_album ->
                            item.isVisible = !mViewModel.getAlbumType().isCondition() && mViewModel.accessPermission.upload
                        R.id.action_comment -> {
                            item.isVisible = mViewModel.isShared
                            // A different icon marks unread comments.
                            item.icon = if (mViewModel.hasUnreadComment) {
                                ContextCompat.getDrawable(this, R.drawable.bt_comment_bubble)
                            } else {
                                ContextCompat.getDrawable(this, R.drawable.bt_comment)
                            }
                        }
                    }
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())
        when (item.itemId) {
            R.id.action_add_to_album -> {
                openAddToAlbumDialog()
            }

            // Select-all toggles. If every item is already selected, the menu item clears the
            // selection instead.
            R.id.action_select_all -> {
                val isSelectAll = (dataSource.selectedItemCount == mViewModel.normalAlbumContentList.size)
                dataSource.setSelected(mViewModel.normalAlbumContentList, !isSelectAll)
                // The checkbox rebind skips the banner at position 0.
                mAdapter.notifyItemRangeChanged(
                    1,
                    mAdapter.itemCount - 1,
                    "payload_item_checkbox"
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openAddToAlbumDialog() {
        MainDialogFragment().apply {
            // A MenuBuilder serves as a detached menu that the bottom sheet renders. The upload
            // entry only shows when the home service is enabled.
            val mockMenu = MenuBuilder(this@AlbumContentActivity)
            MenuInflater(this@AlbumContentActivity).inflate(
                R.menu.bottom_sheet_album_content_add_to_album,
                mockMenu
            )
            val homeMenu = mockMenu.findItem(R.id.action_add_by_upload)
            homeMenu?.isVisible = this@AlbumContentActivity.userSettingsManager.enableHomeService
            setMenuItemList(mockMenu)
            show(supportFragmentManager, "")
        }
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_album_content, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        menu?.let {
            for (i in 0 until it.size()) {
                it.getItem(i).let { item ->
                    when (item.itemId) {
                        R.id.action_create_photo_request -> {
                            // Every condition must pass: photo requests supported, sharing
                            // enabled, not a condition album, and upload permitted.
                            item.isVisible = when {
                                !mViewModel.supportPhotoRequest -> false
                                !mViewModel.userSettingsManager.enableSharing -> false
                                mViewModel.getAlbumType().isCondition() -> false
                                !mViewModel.accessPermission.upload -> false
                                else -> true
                            }
                        }
                        R.id.action_delete_album -> item.isVisible = !mViewModel.isSharedWithMe
                        R.id.action_rename_album -> item.isVisible = !mViewModel.isSharedWithMe
                        R.id.action_download_all -> {
                            // The item is shown when the album allows downloading all, but
                            // disabled while the album is empty.
                            item.isEnabled = mViewModel.normalAlbumContentList.isNotEmpty()
                            item.isVisible = mViewModel.isAllCanDownload
                        }
                        // Hidden when the album is empty or download is not permitted.
                        R.id.action_select -> item.isVisible =
                            !(mViewModel.normalAlbumContentList.isEmpty() || !mViewModel.accessPermission.download)
                        R.id.action_share -> {
                            item.isVisible = userSettingsManager.enableSharing && !mViewModel.isSharedWithMe
                            // Stays disabled until albumInfo is loaded and while the album is
                            // frozen.
                            item.isEnabled = mViewModel.albumInfo?.freezeAlbum?.not() ?: false
                        }
                        R.id.action_slideshow -> item.isVisible =
                            mViewModel.normalAlbumContentList.isNotEmpty()
                        R.id.action_view_condition_info -> {
                            // The Elvis operator binds tighter than &&. A null albumInfo therefore
                            // hides this item, and so does a frozen album.
                            item.isVisible = mViewModel.getAlbumType().isCondition() &&
                                mViewModel.albumInfo?.freezeAlbum?.not() ?: false &&
                                !mViewModel.isSharedWithMe
                        }
                    }
                }
            }
        }
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            // The slideshow always starts from the first item.
            R.id.action_slideshow -> startActivity(
                LightboxActivity.getStartAlbumIntent(
                    this,
                    0,
                    mViewModel.lightboxAlbumItem,
                    true
                )
            )
            R.id.action_select -> enterSelectionMode(SelectionModeManager.Mode.ALBUM, mViewModel.getParamBuilder)
            R.id.action_download_all -> {
                downloadAllLauncher.launch(PermissionUtil.writeExternalStoragePermissions)
            }
            R.id.action_delete_album -> DialogHelper.showConfirmDeleteAlbumDialog(
                this,
                DIALOG_DELETE_ALBUM
            )
            R.id.action_rename_album -> openRenameInputDialog()
            R.id.action_add_by_select -> {
                val intent = if (mViewModel.isSharedWithMe) {
                    PhotoChooserActivity.getAddToSharedWithMeIntent(
                        this,
                        mViewModel.albumName,
                        mViewModel.albumId,
                        mViewModel.passphrase,
                    )
                } else {
                    PhotoChooserActivity.getAddToAlbumIntent(
                        this,
                        mViewModel.albumName,
                        mViewModel.albumId
                    )
                }
                startActivity(intent)
            }
            R.id.action_add_by_upload -> {
                checkAndRequestStoragePermission(openUploadViewLauncher)
            }
            R.id.action_create_photo_request -> {
                startActivity(
                    EditPhotoRequestActivity.getCreateFromAlbum(
                        this,
                        mViewModel.albumId,
                        mViewModel.passphrase,
                        mViewModel.albumName
                    )
                )
            }
            R.id.action_share -> {
                mViewModel.albumInfo?.let {
                    startActivity(PublicShareActivity.getAlbumShareIntent(this, it.id, it.name))
                }
            }
            R.id.action_sort -> openSortSettingsDialog()
            R.id.action_view_condition_info -> {
                startActivity(
                    ConditionInfoActivity.getIntent(
                        this,
                        mViewModel.albumId,
                        mViewModel.passphrase,
                        mViewModel.isSharedWithMe
                    )
                )
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    private fun openRenameInputDialog() {
        DialogHelper.showRenameAlbumDialog(this, DIALOG_RENAME_ALBUM, mViewModel.albumName)
    }

    private fun openSortSettingsDialog() {
        PhotoSortSettingsFragment.getInstance(
            mViewModel.getCurrentSortBy(),
            mViewModel.getCurrentSortDirection()
        ) { sortBy, sortDirection ->
            mViewModel.saveSortingPref(sortBy, sortDirection)
            mViewModel.sortAlbumContent(sortBy, sortDirection)
        }.show(supportFragmentManager, "")
    }

    /**
     * Adapter click and scroll-position subscriptions are disposed here, because they hold this
     * activity.
     */
    override fun onDestroy() {
        longClickDisposable?.dispose()
        longClickDisposable = null
        clickDisposable?.dispose()
        clickDisposable = null
        viewPositionDisposable?.dispose()
        super.onDestroy()
    }

    override fun onUserSettingsPermissionChanged() {
        if (!userSettingsManager.enableSharing &&
            mViewModel.isFromSharingTab &&
            !mViewModel.isSharedWithMe
        ) {
            // Unregistering before finish() stops further events from reaching this closing
            // activity. The snackbar is sticky so it can still be seen after the page closes.
            EventBus.getDefault().unregister(this)

            SnackbarHelper.showSticky(getString(R.string.error_need_share_permission))
            finish()
        }
        super.onUserSettingsPermissionChanged()
    }

    /**
     * Private methods
     */
    private fun initView() {
        binding = ActivityAlbumContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        intent?.extras?.let { extras ->
            mViewModel.init(extras)
        }
    }

    private fun setupViews() {
        binding.also { binding ->
            mSwipeRefreshLayout = binding.refreshLayout.also {
                it.setOnRefreshListener {
                    mViewModel.refresh(false)
                }
            }
            mLoadingPanel = binding.loadingPanel
        }

        setRecyclerView()
        setupToolbar()
        setupFreezeInfo()
    }

    private fun setRecyclerView() {
        val dataSource = selectionModeManager.provideDataSource(key())
        val dragSelectListener = MyDragSelectListener()
            .withSelectListener { start, end, isSelected ->
                if (end != 0) {
                    // The end bound is exclusive, so end + 1 is passed. For example, a drag over
                    // adapter positions 3..5 gives subList(2, 5), which is content items 2, 3 and
                    // 4. When end is 0 only the banner was covered, so nothing is selected.
                    val selectItems = mViewModel.normalAlbumContentList.subList(
                        getContentPosition(start),
                        getContentPosition(end + 1)
                    )
                    dataSource.setSelected(selectItems, isSelected)

                    mAdapter.notifyItemRangeChanged(
                        start,
                        end - start + 1,
                        "payload_item_checkbox"
                    )
                }
            }
            .activatedBySelectionMode(selectionModeManager)
        mRecyclerView = binding.contentRecyclerView
        mAdapter.apply {
            clickDisposable = subscribeClick(this@AlbumContentActivity)
            longClickDisposable = subscribeLongClick(this@AlbumContentActivity)
            initProviders(
                mViewModel,
                this@AlbumContentActivity,
                dragSelectListener,
                object : AlbumEmptyViewHolder.OnAddButtonCallback {
                    override fun onAddButtonClicked() {
                        openAddToAlbumDialog()
                    }
                }
            )
        }.also {
            mRecyclerView.adapter = it
        }

        // Column count follows the day view mode of the timeline. The layout manager also gets the
        // adapter so fast scrolling can place view types.
        val viewColumns = Utils.calculateImageColumns(this, TimelineAdapter.ViewMode.DAY)
        mRecyclerView.layoutManager = FastScrollGridLayoutManager(
            this,
            mAdapter,
            viewColumns,
            AlbumContentAdapter.VIEW_TYPE_COUNT,
            false
        )
        mRecyclerView.addOnItemTouchListener(dragSelectListener)
        // Item animations are off, so checkbox and provider payload rebinds update in place.
        mRecyclerView.itemAnimator = null
        setRecyclerViewDecoration(this)
        mRecyclerView.fastScrollDelegate.setOnFastScrollListener(BaseOnFastScrollListenerImpl(this))

        refreshLoadingPanelVisibility()
    }

    private fun setRecyclerViewDecoration(context: Context) {
        // Only the first decoration is removed before one is added, so repeated calls keep a
        // single spacing decoration.
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }

        val spacing = Utils.getGridMinIntervalWidth(context, TimelineAdapter.ViewMode.DAY)
        val spacingDecoration = SpacingDecoration(spacing)
        mRecyclerView.addItemDecoration(spacingDecoration)
        // The list is pulled out by one spacing width on each side. For example, spacing 4 gives
        // margins -4, 0, -4, 0. This offsets the gap the decoration adds at the outer columns.
        val lp = mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(-spacing, 0, -spacing, 0)
    }

    private fun refreshLoadingPanelVisibility() {
        // Whenever the loading state is re-evaluated, the swipe-refresh spinner is stopped. This
        // ends a pull-to-refresh after any data update, not only after the one the user started.
        if (mViewModel.loadingPanelHelper.isViewInited()) {
            mLoadingPanel.visibility = View.GONE
        } else {
            mLoadingPanel.visibility = View.VISIBLE
        }
        mSwipeRefreshLayout.isRefreshing = false
    }

    private fun setupToolbar() {
        mToolbar = binding.toolbar.also {
            setSupportActionBar(it)
        }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        mToolbar.setNavigationIcon(R.drawable.bt_back)
        mToolbar.setNavigationOnClickListener {
            finish()
        }
        // verticalOffset is 0 when the app bar is fully expanded and becomes more negative as it
        // collapses. Toolbar height + offset is how much of the toolbar is still visible. Once
        // that drops below the top inset, status bar contrast is enforced. The same visible height
        // becomes the list's bottom margin; for example, a 56 px toolbar at offset -20 gives 36.
        // In selection mode the margin is left at the action menu height.
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            enforceStatusBarContrast((binding.toolbar.height + verticalOffset) < binding.toolbar.insets.top)
            if (!isSelecting()) {
                setRecyclerViewBottomMargin(mToolbar.height + verticalOffset)
            }
        }
    }

    private fun setupFreezeInfo() {
        binding.freezeAlbum.setOnClickLearnMoreListener {
            // The progress dialog is shown before loading starts on the IO dispatcher, and is
            // passed to the loader.
            val progressDialog = SimpleAlertDialog.createProgressDialog(0, getString(R.string.str_loading), false)
            progressDialog.showIfNotShowing(supportFragmentManager)
            lifecycleScope.launch(Dispatchers.IO) {
                mViewModel.loadFreezeInfo(this@AlbumContentActivity, progressDialog)
            }
        }
    }

    /**
     * Adapter position 0 is the banner row, so content index = adapter position - 1. Position 0
     * maps to 0 rather than -1, so a drag that starts on the banner begins at the first item. For
     * example, adapter 3 maps to content 2.
     */
    private fun getContentPosition(adapterPosition: Int) = when (adapterPosition) {
        0 -> 0
        else -> adapterPosition - 1
    }

    private fun setRecyclerViewBottomMargin(newBottomMargin: Int) {
        val layoutParams = mRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are only reassigned on a real change, because the offset listener fires on
        // every scroll step.
        if (newBottomMargin != layoutParams.bottomMargin) {
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                newBottomMargin
            )
            mRecyclerView.layoutParams = layoutParams
        }
    }

    /**
     * Overrides method from ImageSelectionModeActivity
     */
    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()
        setInterceptBackPressed(true)
        setEnableRefreshing(false)
        setRecyclerViewBottomMargin(getActionMenuHeightDimen())
        refreshAdapterSelection()
    }

    /**
     * The app bar is expanded without animation and the bottom margin reset before the base class
     * runs. The base class is given this activity's toolbar rather than the argument.
     */
    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        setInterceptBackPressed(false)
        setEnableRefreshing(true)

        refreshAdapterSelection()
        binding.appBarLayout.setExpanded(true, false)
        setRecyclerViewBottomMargin(0)
        super.onLeaveSelectionMode(mToolbar)
    }

    /**
     * This can be called before setupViews() has run, hence the initialisation check. Disabling is
     * always applied. Enabling is applied only when refreshing is not forbidden.
     */
    override fun setEnableRefreshing(enable: Boolean) {
        if (::mRecyclerView.isInitialized) {
            if (!enable || !isRefreshDataForbidden) {
                mSwipeRefreshLayout.isEnabled = enable
            }
        }
    }

    override fun onPrepareActionModeMenuItem(menu: Menu) {
        super.onPrepareActionModeMenuItem(menu)
        val imageSelectionModeManager = selectionModeManager
        menu.findItem(R.id.action_share)?.apply {
            setEnableStatus(imageSelectionModeManager.isAllImagesSpaceAvailable(key()))
        }
        menu.findItem(R.id.action_add_to_album)?.apply {
            setEnableStatus(
                imageSelectionModeManager.isAllImagesProvidedByMe(key()) &&
                    imageSelectionModeManager.isAllImagesSpaceAvailable(key())
            )
        }
        // Hidden whenever albumInfo has not loaded yet.
        menu.findItem(R.id.action_add_to_album)?.apply {
            isVisible = mViewModel.albumInfo?.uploadPermission ?: false
        }
        menu.findItem(R.id.action_set_as_cover)?.isVisible =
            imageSelectionModeManager.onlyOneRemoteImageSelected(key()) &&
            imageSelectionModeManager.isAllImagesSpaceAvailable(key())
        menu.findItem(R.id.action_download)?.isVisible =
            (mViewModel.accessPermission.download || imageSelectionModeManager.isAllImagesOwnedByMe(key())) &&
                imageSelectionModeManager.isAllImagesSpaceAvailable(key())
        menu.findItem(R.id.action_edit_tag)?.isVisible =
            imageSelectionModeManager.isAllImagesEditable(key()) &&
                imageSelectionModeManager.isAllImagesInSameSpace(key()) &&
                imageSelectionModeManager.isAllImagesSpaceAvailable(key())
        menu.findItem(R.id.action_edit_rating)?.isVisible =
            imageSelectionModeManager.isAllImagesEditable(key()) &&
                imageSelectionModeManager.isAllImagesSpaceAvailable(key())
        menu.findItem(R.id.action_remove_from_album)?.isVisible = mViewModel.getAlbumType().isNormal()
        menu.findItem(R.id.action_delete)?.isVisible =
            !mViewModel.isSharedWithMe && imageSelectionModeManager.isAllImagesEditable(key())
        // This block runs last and overrides the share, remove and cover states set above for
        // albums shared with me.
        if (mViewModel.isSharedWithMe) {
            menu.findItem(R.id.action_share)?.apply {
                setEnableStatus(
                    imageSelectionModeManager.isEnableShareBtn(
                        key(),
                        mViewModel.accessPermission.download,
                        mViewModel.isSharedWithMe
                    )
                )
            }
            menu.findItem(R.id.action_remove_from_album)?.isVisible =
                imageSelectionModeManager.isAllImagesProvidedByMe(key())
            menu.findItem(R.id.action_set_as_cover)?.isVisible = false
        }
    }

    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        when (menu?.itemId) {
            R.id.action_download -> {
                downloadPhotosLauncher.launch(PermissionUtil.writeExternalStoragePermissions)
            }
            R.id.action_add_to_album -> startActivity(
                AddToAlbumActivity.getIntent(
                    this,
                    key(),
                )
            )
            R.id.action_edit_tag -> {
                // Only images with a remote copy are sent. inTeamLib ends up as the last item's
                // value; the menu item is only visible when all images are in the same space.
                val ids = ArrayList<Long>()
                var inTeamLib = false

                for (item in selectionModeManager.getHasRemoteImageList(key())) {
                    ids.add(item.itemId)
                    inTeamLib = item.inTeamLib
                }

                val intent = EditTagActivity.getIntent(this, ids, inTeamLib)
                editTagLauncher.launch(intent)
            }
            R.id.action_edit_rating -> {
                SetRatingsFragment.getInstance()
                    .show(supportFragmentManager, "")
            }
            R.id.action_share -> {
                // Too many selected items raise ShareTooMuchItemException, which is turned into a
                // dialog instead of a share.
                try {
                    selectionModeManager.shareSelectionItems(
                        this,
                        supportFragmentManager,
                        key(),
                        false,
                        mViewModel.accessPermission.download,
                        true
                    )
                } catch (_: SelectionModeManager.ShareTooMuchItemException) {
                    DialogHelper.showShareTooMuchItemsDialog(this)
                }
            }
            R.id.action_set_as_cover -> mViewModel.setSelectedItemAsCover()
            R.id.action_remove_from_album -> {
                DialogHelper.showRemoveFromAlbumDialog(
                    this,
                    DIALOG_REMOVE_FROM_ALBUM,
                    selectionModeManager.getSelectedItemCount(key())
                )
            }
            R.id.action_delete -> {
                // When no delete action can be created, the delete screen is not opened.
                DeleteOpManager.createDeleteAction(selectionModeManager, key())?.let {
                    val intent = DeleteActivity.getIntent(this, key(), false)
                    imageOpLauncher.launch(intent)
                }
            }
            else -> super.onActionModeMenuItemSelected(menu)
        }
    }

    override fun key(): SelectionModeManager.Mode {
        return mViewModel.key()
    }

    /**
     * EventBus related methods
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onItemSharedChangedEvent(e: ItemSharedChangedEvent) {
        // Close page when the album is no longer shared and was opened from the sharing tab
        if (!e.isSharing && mViewModel.isFromSharingTab) {
            // The pending content listing is cancelled before closing so its result is not
            // delivered to a finished page.
            mViewModel.cancelListAlbumContent()
            finish()
        } else {
            super.onItemSharedChangedEvent(e)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        // The album search list is refreshed before leaving so it no longer shows this album.
        mViewModel.refreshSearchAlbumList()
        finish()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onRemoveTempSharingAlbumEvent(e: RemoveTempSharingAlbumEvent) {
        // The listing is cancelled first, as in onItemSharedChangedEvent.
        mViewModel.cancelListAlbumContent()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAlbumConditionEvent(e: RefreshAlbumConditionEvent) {
        DialogHelper.showRefreshAlbumConditionDialog(
            this,
            mViewModel.isSharedWithMe,
            DIALOG_REFRESH_CONDITION
        )
    }

    /**
     * The sticky event is removed before it is queued, so it is handled once and not redelivered
     * to a later subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUploadEvent(e: StartUploadEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        addToEventQueue(e)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onAddedToAlbumEvent(event: AddedToAlbumEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event.albumId == mViewModel.albumId) {
            addToEventQueue(event)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAlbumPermissionChangedEvent(event: LostAddToAlbumPermissionEvent) {
        // The message is shown by the albumInfo observer after the refreshed info arrives, and is
        // then cleared, so it appears once.
        pendingErrorMessage = getString(R.string.error_album_no_permission)
        mViewModel.refreshInfo()
    }

    /**
     * Implement Dialog callback
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Results other than RESULT_OK are passed on without acting on any dialog.
        if (result == RESULT_OK) {
            when (dialogID) {
                DIALOG_REMOVE_FROM_ALBUM -> mViewModel.removeSelectedItemFromAlbum()
                // The same unregister-then-finish order is used once the album is deleted, and the
                // search album list is refreshed first.
                DIALOG_DELETE_ALBUM -> mViewModel.deleteAlbum(object : AlbumContentViewModel.APICallBackListener {
                    override fun onSuccess() {
                        mViewModel.refreshSearchAlbumList()
                        EventBus.getDefault().unregister(this@AlbumContentActivity)
                        SnackbarHelper.showSticky(getString(R.string.str_delete_album_sucess))
                        finish()
                    }
                })
                // Empty names and names equal to the current one are ignored.
                DIALOG_RENAME_ALBUM -> extra?.getString("extra_input")?.let {
                    if (it.isNotEmpty() && it != mViewModel.albumName) {
                        mViewModel.renameAlbum(it)
                    }
                }
                // For albums shared with me, confirming just closes the page. For own albums, the
                // condition is refreshed.
                DIALOG_REFRESH_CONDITION -> {
                    if (mViewModel.isSharedWithMe) {
                        finish()
                    } else {
                        mViewModel.refreshAlbumCondition()
                    }
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }
}
