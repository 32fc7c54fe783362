/*
 * Presents a full-screen pager over one list of timeline items: the timeline, an album, a folder,
 * a smart album, search results or the map. It routes the current item's actions to the view
 * model: share, info, favorite, delete, edit, copy, move, backup and cast. Lists arrive through
 * imageLiveData and go into setupAdapter. Each settled page runs onPageSelected, which rebuilds
 * the live-photo, info, 360, video and button state and invalidates the menus that
 * onPrepareOptionsMenu and onPrepareBottomSheetOptionsMenu recompute. Slideshow state lives in the
 * view model's slideshowManager and is mirrored here through LiveData observers and a listener.
 * Child-activity results return through registered launchers, and dialog choices return through
 * onDialogResult.
 */
package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.util.keepScreenOn
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.databinding.ActivityLightboxBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.editor.EditorActivity
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxListener
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import com.zalvono.projectkailash.ui.lightbox.datasource.updateCacheKey
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxFolderItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.lightbox.settings.LightboxSettingsActivity
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.util.AbiUtil
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.capitalizeWords
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.isNullOrDisposed
import com.zalvono.projectkailash.util.setCanOverScroll
import com.zalvono.projectkailash.util.setIsLightNavigationBar
import com.zalvono.projectkailash.util.setIsLightStatusBar
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Lightbox screen that also acts as the LightboxListener for the adapter's pages and as a
 * SelectionModeScope. Because of that scope role, copy, move and delete run through the shared
 * selectionModeManager under key().
 */
class LightboxActivity : VideoPlayableActivity(), LightboxListener, SelectionModeScope {

  /**
   * Obtained from viewModelFactory and scoped to this activity, so the position, subject and
   * slideshow state outlive a configuration change, as ViewModel does.
   */
  override val mViewModel: LightboxViewModel by viewModels { viewModelFactory }
  /**
   * A getter rather than a stored field, so every read reaches the view model's current manager
   * instead of a copy captured at construction.
   */
  private val slideshowManager get() = mViewModel.slideshowManager

  private lateinit var binding: ActivityLightboxBinding
  private lateinit var mViewPager: PagerRecyclerView
  /**
   * The adapter must have initProviders called (in setupViewPager) before it is attached to the
   * pager.
   */
  @Inject lateinit var mAdapter: LightboxAdapter
  @Inject lateinit var mPreferenceManager: PreferenceManager
  @Inject lateinit var ameDefectHelper: AmeDefectHelper
  @Inject lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper
  @Inject lateinit var uploadIconStateMediator: UploadIconStateMediator
  @Inject lateinit var mWatcherSetting: KWatcherSettings

  /**
   * These three views are assigned from the binding in setupView and are updated only by
   * setupInfo.
   */
  lateinit var mInfoDate: TextView
  lateinit var mSeparatorDot: ImageView
  lateinit var mInfoAddress: TextView
  private lateinit var mProgressDialog: SimpleAlertDialog
  private lateinit var mPageChangeListener: LightboxPageChangeListener
  /**
   * Holds the restored bundle from onCreate until the first non-empty image list arrives. While it
   * is set, an empty list scrolls to the saved position instead of closing the screen.
   */
  private var savedInstanceState: Bundle? = null

  /**
   * Disposed in onDestroy. It drives the live-photo progress bar.
   */
  private var liveViewDisposable: Disposable? = null
  /**
   * Created at most once by setupUploadStatus (while null or disposed) and disposed and cleared in
   * onDestroy.
   */
  private var mUploadStatusDisposable: Disposable? = null
  /**
   * The address lookup for the page shown most recently. setupInfo cancels it before starting a
   * new one.
   */
  private var addressJob: Job? = null

  /**
   * setupCopyToFolder puts the sub-item into the selection before launching. The selection is
   * therefore cleared on every result, whether the copy succeeded or was cancelled.
   */
  private val copyTargetLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      selectionModeManager.clear(key())
    }

  /**
   * On success the chooser reports how many items were processed. Nothing changes when that count
   * is zero or when the chooser is cancelled, but the selection is cleared in every case.
   */
  private val moveTargetLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == RESULT_OK) {
        val itemCount = FolderChooserActivity.getProcessedItemCountFromIntent(result.data)
        val isFolderOwnedByTeamLibrary =
          FolderChooserActivity.getIsTeamLibChosenFromIntent(result.data)
        if (itemCount > 0) {
          // A sub-item move only changes the similar-group gallery on the current page. Any other
          // move goes to afterItemMoved, which also receives whether the target folder belongs to
          // the team library.
          if (mViewModel.isOpOnlyAppliedToSubitem()) {
            notifySimilarGroupChanged()
          } else {
            mViewModel.afterItemMoved(isFolderOwnedByTeamLibrary)
          }
        }
      }
      selectionModeManager.clear(key())
    }

  /**
   * Runs after the storage permission request. A denial shows a dialog and stops. Granted storage
   * downloads at once if the notification prompt was shown before. Otherwise the notification
   * prompt is shown first, and its callback leads to the download.
   */
  private val downloadPhotosLauncher =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
      if (!PermissionUtil.areAllGranted(permissions)) {
        showNoStoragePermissionDialog()
        return@registerForActivityResult
      } else if (!mPreferenceManager.hasShownNotificationPermissionRequest) {
        NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager) {
          requestNotificationPermission()
        }
        return@registerForActivityResult
      }
      mViewModel.downloadCurrentFile()
    }

  /**
   * Editor result. Only RESULT_OK changes anything. The returned orientation and cache key are
   * applied to the current sub-item before the page is redrawn, and the live button is
   * re-evaluated because showLivePhotoIcon depends on rotation.
   */
  private val editPhotoLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == RESULT_OK) {
        result.data?.let { data ->
          val newOrientation = EditorActivity.parseNewOrientation(data)
          getSubItem(mViewModel)?.orientation = newOrientation
          setLivePhotoIcon()

          EditorActivity.parseNewCacheKey(data)?.let { mViewModel.updateCacheKey(it) }
          // When the editor did not rotate the local copy, the sub-item's local references are
          // cleared: mediaStoreId becomes 0 and localUri and localPath become null. The item then
          // no longer refers to its local file.
          if (!EditorActivity.parseLocalRotationPerformed(data)) {
            getSubItem(mViewModel)?.apply {
              this.mediaStoreId = 0
              this.localUri = null
              this.localPath = null
            }
          }
        }

        // afterItemRotated runs before notifyItemChanged on currentPosition, so the rebinding page
        // sees the updated item. The sticky event asks smart-album covers elsewhere to refresh.
        mViewModel.afterItemRotated()
        mAdapter.notifyItemChanged(mViewModel.currentPosition)
        getString(R.string.str_edit_photo_complete).let(SnackbarHelper::showSticky)
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
      }
    }

  /**
   * A missing result record is ignored, with neither callback run. Success requires both the
   * success flag and at least one processed item; anything else counts as a failure.
   */
  private val deleteLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      it.getResultRecord()?.let { result ->
        if (result.success && result.items.isNotEmpty()) {
          mViewModel.onDeleteDone(result.hasDuplicated)
        } else {
          mViewModel.onDeleteFailed()
        }
      }
    }

  /**
   * Same result handling as deleteLauncher, but a success is also logged as a
   * keep-this-delete-rest action triggered from the lightbox.
   */
  private val keepThisDeleteRestLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      it.getResultRecord()?.let { result ->
        if (result.success && result.items.isNotEmpty()) {
          firebaseAnalyticsHelper.logKeepThisDelRest(FirebaseAnalyticsHelper.StackOpTriggerPoint.LIGHTBOX)
          mViewModel.onDeleteDone(result.hasDuplicated)
        } else {
          mViewModel.onDeleteFailed()
        }
      }
    }

  /**
   * Both delete launchers read their result through this helper, from the returned intent data.
   */
  private fun ActivityResult.getResultRecord() =
    DeleteActivity.getResultRecord(data)

  /**
   * Downloads immediately when notification permission is already held. Otherwise it requests the
   * permission, and the download continues in onRequestPermissionsResult.
   */
  private fun requestNotificationPermission() {
    if (PermissionUtil.hasNotificationPermission(this)) {
      mViewModel.downloadCurrentFile()
    } else {
      requestPermissions(
        PermissionUtil.getNotificationPermissionList(),
        PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value
      )
    }
  }

  /**
   * The notification request code always leads to the download, whatever grantResults contains, so
   * a denial only means no notification. Other request codes go to the superclass.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
      mViewModel.downloadCurrentFile()
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  /**
   * The order matters. The binding must exist before the view model is initialised from the
   * extras. setupView needs both. setupShowMode, setupLiveView and setupSlideshow all read views
   * and the view model's state.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.savedInstanceState = savedInstanceState
    initView()
    initViewModel()
    setupInset()
    setupView()
    setupShowMode(mViewModel.isFullScreen)
    setupLiveView()
    setupSlideshow()
    setupChromecast()
  }

  /**
   * onPause pauses the slideshow, so a running, unpaused slideshow needs its timer started again
   * here.
   */
  override fun onResume() {
    super.onResume()
    if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
      mViewModel.startSlideshowTimer()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.activity_lightbox, menu)
    // The cast button is created here. onPrepareOptionsMenu finds it again and hides it for type-1
    // items.
    ChromecastHelper.initCastButton(menu, applicationContext)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Runs on every invalidateOptionsMenu and recomputes each toolbar item from the current item,
   * full-screen state and slideshow state.
   */
  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val currentImage = getCurrentItem(mViewModel)
    val isType1 = currentImage?.isType1 == true

    val ameDefectItem = menu?.findItem(R.id.action_ame_defect)
    ameDefectItem?.apply {
      // Elvis binds tighter than &&, so a missing item counts as false. The help item shows only
      // outside full screen and slideshow.
      isVisible = currentImage?.isAmeDefect ?: false &&
        !mViewModel.isFullScreen &&
        !slideshowManager.isSlideShowMode
      setIcon(
        if (ameDefectHelper.showBubble) R.drawable.ic_help_bubble else R.drawable.ic_help
      )
    }

    menu?.findItem(R.id.action_more)?.apply {
      isVisible = !slideshowManager.isSlideShowMode
    }

    // The backup item is built from an action view. Its click listener is set again on every
    // prepare, and setupUploadStatus refreshes its icon.
    menu?.findItem(R.id.action_backup_now)?.apply {
      actionView?.setOnClickListener { onBackupNowClicked() }
      setupUploadStatus(this)
    }

    menu?.findItem(R.id.action_slideshow_setting)?.apply {
      isVisible = slideshowManager.isSlideShowMode
    }

    // The cast button is hidden for type-1 items.
    ChromecastHelper.findCastButton(menu)?.apply {
      isVisible = !isType1
    }

    return super.onPrepareOptionsMenu(menu)
  }

  /**
   * The help dialog receives the codec and flags for the current item. The menu is then
   * invalidated so the icon can switch between the bubble and the plain variant.
   */
  override fun onOptionsItemSelected(item: MenuItem) =
    when (item.itemId) {
      R.id.action_ame_defect -> {
        getCurrentItem(mViewModel)?.let { image ->
          ameDefectHelper.showAmeInfoDialog(
            this,
            image,
            mViewModel.getCurrentVideoCodec(),
            (mViewModel.subject.isFolder && mViewModel.downloadPermission),
            mViewModel.isUnsupportedVideo()
          )
          invalidateOptionsMenu()
        }
        true
      }

      R.id.action_slideshow_setting -> {
        startActivity(Intent(this, LightboxSettingsActivity::class.java))
        true
      }

      else -> super.onOptionsItemSelected(item)
    }

  override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
    bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_lightbox, menu)
    super.onCreateBottomSheetOptionsMenu(menu)
  }

  /**
   * Recomputes every bottom-sheet action for the current item. The final pass hides every action
   * except the slideshow when the item's space is unavailable.
   */
  override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
    val hasRemote = getCurrentItem(mViewModel)?.hasRemote == true

    menu?.findItem(R.id.action_remove_from_album)?.apply {
      isVisible =
        when (mViewModel.subject) {
          Subject.ALBUM -> mViewModel.isCurrentNormalAlbumCanRemove()
          Subject.SMART_ALBUM -> mViewModel.isCurrentSmartAlbumCanRemove()
          else -> false
        }

      // Person smart albums label this action "remove selected photos"; every other case uses
      // "remove from album".
      title = if (mViewModel.subject.isSmartAlbum && mViewModel.smartAlbumType?.isPerson() == true) {
        getString(R.string.str_remove_selected_photos)
      } else {
        getString(R.string.str_remove_from_album)
      }
    }

    menu?.findItem(R.id.action_set_as_cover)?.apply {
      isVisible = when (mViewModel.subject) {
        Subject.ALBUM ->
          !mViewModel.albumItem.isSharedWithMe && mViewModel.isCurrentItemSpaceAvailable()

        Subject.SMART_ALBUM -> mViewModel.isCurrentSmartAlbumCanSetCover()
        else -> false
      }
    }

    menu?.findItem(R.id.action_add_to_album)?.apply {
      // Adding to an album requires an item whose notSyncReason allows it. Folders then need
      // download permission. Albums need an item provided by me with space available. Smart albums
      // need no favourite-permission limit. Any other subject is allowed.
      isVisible = getCurrentItem(mViewModel)?.let { image ->
        image.notSyncReason?.canAddToAlbum == true &&
          when {
            mViewModel.subject.isFolder -> mViewModel.downloadPermission
            mViewModel.subject.isAlbum ->
              mViewModel.isCurrentItemProvidedByMe() && mViewModel.isCurrentItemSpaceAvailable()

            else ->
              !mViewModel.subject.isSmartAlbum || !mViewModel.isLimitedByPermissionInFavSmartAlbum()
          }
      } ?: false
    }

    menu?.findItem(R.id.action_edit)?.apply {
      isVisible = if (mViewModel.isLimitedByPermissionInFavSmartAlbum()) {
        false
      } else {
        mViewModel.isCurrentItemEditable() && mViewModel.isCurrentItemSpaceAvailable()
      }
    }

    menu?.findItem(R.id.action_set_folder_cover)?.apply {
      isVisible = hasRemote && mViewModel.isCurrentFolderCanSetCover()
    }

    menu?.findItem(R.id.action_download)?.apply {
      // Downloading always needs a remote copy. Albums allow it with download permission or an
      // item provided by me, plus available space. Smart albums allow it unless limited by
      // favourite permission. Folders follow download permission. Other subjects always allow it.
      isVisible = hasRemote && when (mViewModel.subject) {
        Subject.ALBUM ->
          (mViewModel.downloadPermission || mViewModel.isCurrentItemProvidedByMe()) && mViewModel.isCurrentItemSpaceAvailable()

        Subject.SMART_ALBUM -> !mViewModel.isLimitedByPermissionInFavSmartAlbum()
        Subject.FOLDER -> mViewModel.downloadPermission
        else -> true
      }
    }

    menu?.findItem(R.id.action_copy_to_folder)?.apply {
      // Copying needs download permission, while moving (below) needs manage permission. Both need
      // a remote copy and a subject that supports copy and move.
      isVisible = (hasRemote && mViewModel.subjectSupportsCopyMove && mViewModel.downloadPermission)
    }

    menu?.findItem(R.id.action_move_to_folder)?.apply {
      isVisible = (hasRemote && mViewModel.subjectSupportsCopyMove && mViewModel.managePermission)
    }

    menu?.findItem(R.id.action_set_as_stack_cover)?.apply {
      isVisible = mViewModel.canSubItemSetTopPick
    }

    menu?.findItem(R.id.action_remove_from_stack)?.apply {
      isVisible = mViewModel.isCurrentItemSimilar()
    }

    menu?.findItem(R.id.action_keep_this_delete_rest)?.apply {
      isVisible = mViewModel.isCurrentItemSimilar()
    }

    // In albums, delete is offered only for albums not shared with me, and only for my own items
    // or team-library items when the user manages the team space. In smart albums, devices without
    // media-URI operations need a remote copy. Other subjects hide it here; onPageSelected
    // controls their delete button instead.
    menu?.findItem(R.id.action_delete)?.apply {
      isVisible = when (mViewModel.subject) {
        Subject.ALBUM -> {
          val isOwnedByMe = mViewModel.isCurrentItemOwnedByMe()

          val isFromTeamLibAndCurrentUserIsManager =
            getCurrentItem(mViewModel)?.inTeamLib == true &&
              userSettingsManager.teamSpacePermission.isManagement

          !mViewModel.albumItem.isSharedWithMe &&
            (isOwnedByMe || isFromTeamLibAndCurrentUserIsManager)
        }

        Subject.SMART_ALBUM -> {
          when {
            mViewModel.isLimitedByPermissionInFavSmartAlbum() -> false
            !SdkChecker.isSupportMediaUriOp -> {
              getCurrentItem(mViewModel)?.hasRemote == true
            }

            else -> true
          }
        }

        else -> false
      }
    }

    // Must run after every item above has been set, because it only narrows visibility. An item
    // already hidden stays hidden, and the slideshow entry is exempt from the space check.
    menu?.forEach { menuItem ->
      if (menuItem.itemId != R.id.action_slideshow) {
        menuItem.isVisible = menuItem.isVisible && mViewModel.isCurrentItemSpaceAvailable()
      }
    }
  }

  /**
   * Maps each bottom-sheet choice to its flow. Choices with no branch fall through to Unit, and
   * the superclass is always called afterwards.
   */
  override fun onBottomSheetItemSelected(item: MenuItem?) {
    item?.let { menuItem ->
      when (menuItem.itemId) {
        // Uses the sub-item (getSubItem), not the current item, so a picked member of a similar
        // group is the one added.
        R.id.action_add_to_album -> getSubItem(mViewModel)?.let { image ->
          startActivity(
            AddToAlbumActivity.getIntent(this, key(), image.itemId, image.isType1)
          )
        }

        R.id.action_set_as_cover,
        R.id.action_set_folder_cover -> mViewModel.setCurrentItemAsCover()

        // Starts the storage permission request. downloadPhotosLauncher decides whether to
        // download, prompt or refuse.
        R.id.action_download ->
          downloadPhotosLauncher.launch(PermissionUtil.getWriteExternalStoragePermissions())

        R.id.action_copy_to_folder -> setupCopyToFolder()

        R.id.action_move_to_folder -> setupMoveToFolder()

        R.id.action_remove_from_album -> handleRemoveFromAlbum()

        R.id.action_set_as_stack_cover -> mViewModel.setSimilarTopPick()

        R.id.action_remove_from_stack -> mViewModel.removeFromSimilar()

        R.id.action_slideshow -> enterSlideshowMode()

        R.id.action_delete -> checkItemsToDelete()

        R.id.action_keep_this_delete_rest -> keepThisDeleteRest()

        R.id.action_edit -> onEditClicked()

        R.id.action_remove_selected_from_person -> showRemoveSelectedFromPersonDialog()

        R.id.action_remove_selected_rename -> mViewModel.getFaceListAndStartConfirmFace(this)

        else -> Unit
      }
    }

    super.onBottomSheetItemSelected(item)
  }

  /**
   * Only the position is saved. The list itself comes back through the view model's imageLiveData.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.savePosition(mViewModel.position)
    super.onSaveInstanceState(outState)
  }

  /**
   * Back is intercepted only while in slideshow mode (setInterceptBackPressed is driven by the
   * slideshow observer), so here it leaves the slideshow instead of closing the screen.
   */
  override fun handleOnBackPressed() {
    if (slideshowManager.isSlideShowMode) {
      slideshowManager.stop()
    }
  }

  override fun onPause() {
    // Remember whether the video was playing before pausing it, since pausing
    // changes isVideoPlaying.
    mViewModel.setAllowAutoPlay(mViewModel.isVideoPlaying())
    mViewModel.pauseVideo()
    slideshowManager.pause()
    super.onPause()
  }

  /**
   * Releases the view-holder set, live-photo manager and upload subscription, and detaches the
   * slideshow listener so the manager no longer calls into this activity.
   */
  override fun onDestroy() {
    liveViewDisposable?.dispose()
    mAdapter.releaseViewHolderSet()
    mViewModel.livePhotoManager.onViewDestroyed()
    mUploadStatusDisposable?.dispose()
    mUploadStatusDisposable = null
    slideshowManager.slideshowEventListener = null
    CacheUtils.clearSsivCache(this)
    super.onDestroy()
  }

  /**
   * A timeline lightbox closes when timeline permission is lost. Other subjects stay open.
   */
  override fun onUserSettingsPermissionChanged() {
    if (mViewModel.noTimelinePermission() && mViewModel.subject.isTimeline) {
      finish()
    }

    super.onUserSettingsPermissionChanged()
  }

  /**
   * Pauses a running slideshow on a playable video before asking the user to trust or reject the
   * certificate. Trusting rebuilds the player or replays the live photo. Rejecting restarts the
   * slideshow timer.
   */
  override fun onHandleCertificateError() {
    if (LightboxVideoPlayer.canPlayInLightbox(getSubItem(mViewModel)) && slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
      slideshowManager.pause()
    }

    certificateManager.handleCertificateError(
      this,
      callback = object : AbstractCertificateUtil.CallBack {
        override fun trust() {
          // The old player is released first, so setupVideoView always builds a fresh one and
          // autoplays.
          mViewModel.releaseVideoPlayer()

          getSubItem(mViewModel)?.let {

            if (LightboxVideoPlayer.canPlayInLightbox(it)) {
              setupVideoView(it, true)
            } else if (getSubItem(mViewModel)?.isLiveOrMotion == true) {
              playLivePhoto()
            }
          }
        }

        override fun unTrust() {
          slideshowManager.startTimer(mViewModel)
        }
      }
    )
  }

  private fun initView() {
    binding = ActivityLightboxBinding.inflate(layoutInflater)
    setContentView(binding.root)
  }

  /**
   * Without extras the activity finishes, but onCreate still runs the remaining setup steps on the
   * uninitialised view model.
   */
  private fun initViewModel() {
    intent.extras?.let {
      mViewModel.init(it)
    } ?: finish()
  }

  /**
   * The bottom block and snackbar parent take bottom and horizontal insets with the helper's
   * default mode. The slideshow controller takes them as margins.
   */
  private fun setupInset() {
    val viewList = listOf(
      binding.bottomBlock,
      binding.snackbarParent
    )
    val dir =
      InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL
    viewList.forEach { view -> view.applyWindowInsets(dir) }

    binding.slideshowController.apply {
      applyWindowInsets(dir, mode = InsetsHelper.Mode.MARGIN)
    }
  }

  private fun setupView() {
    setSupportActionBar(binding.toolbar)

    setupToolbar()

    // Sharing acts on the sub-item and receives the fragment manager, which it can use to show a
    // dialog.
    binding.btnShare.apply {
      setOnClickListener { mViewModel.shareSubItem(this@LightboxActivity, supportFragmentManager) }
    }

    binding.btnInfo.apply {
      setOnClickListener {
        getSubItem(mViewModel)?.let { image ->
          startActivity(
            if (mViewModel.subject.isAlbum) {
              PhotoInfoActivity.getStartAlbumIntent(
                this@LightboxActivity,
                image.itemId,
                image.type.stringValue,
                image.inTeamLib,
                mViewModel.albumItem,
                mViewModel.isCurrentItemProvidedByMe(),
                mViewModel.managePermission
              )
            } else {
              PhotoInfoActivity.getStartIntent(
                this@LightboxActivity,
                image.itemId,
                image.type.stringValue,
                image.inTeamLib,
                mViewModel.managePermission
              )
            }
          )
        }
      }
    }

    binding.btnDelete.apply {
      setOnClickListener {
        checkItemsToDelete()
      }
    }

    binding.btnFavorite.apply {
      setOnClickListener {
        mViewModel.toggleCurrentPhotoFavorite()
      }
    }

    // While in slideshow mode, a swipe-back gesture pauses the slideshow. Releasing it restarts
    // the timer only if the slideshow was not paused by the user.
    binding.rootLayout.setIsSwipingBackListener { isSwiping ->
      if (slideshowManager.isSlideShowMode) {
        if (isSwiping) {
          slideshowManager.pause()
        } else if (!slideshowManager.isPaused) {
          mViewModel.startSlideshowTimer()
        }
      }
    }

    mInfoDate = binding.infoDate
    mSeparatorDot = binding.separatorDot
    mInfoAddress = binding.infoAddress

    setupViewPager()

    mProgressDialog = SimpleAlertDialog.createProgressDialog(
      DIALOG_BUSY_PROGRESS_DIALOG,
      getString(R.string.processing)
    )

    // A status of 1 shows the progress dialog; 2 or 3 dismiss it. Posting idle replaces the stored
    // value, so a LiveData redelivery does not repeat this branch. In snapshot mode the current
    // page is also redrawn.
    mViewModel.reqStatLiveData.observe(this) {
      when (it.stat) {
        1 -> mProgressDialog.showIfNotShowing(supportFragmentManager)

        2, 3 -> {
          mProgressDialog.dismissIfShowing(supportFragmentManager)
          mViewModel.reqStatLiveData.postValue(RequestStatus.idle)
          if (mViewModel.isSnapshotMode()) {
            mAdapter.notifyItemChanged(mViewModel.position)
          }
        }
      }
    }

    // The central data path. Each non-empty list rebinds the pager, menus, video and info, and may
    // start a slideshow that was requested through the intent.
    mViewModel.imageLiveData.observe(this) {
      if (it.isEmpty()) {
        // An empty list during restore scrolls back to the saved position instead of closing. The
        // saved state is dropped once a list arrives, so a later empty list finishes the activity.
        savedInstanceState?.retrievePosition()?.let { position ->
          mViewPager.scrollToPosition(position)
        } ?: run {
          mAdapter.notifyDataSetChanged()
          finish()
        }
      } else {
        // Dropped here so that only lists before the first non-empty one are treated as
        // restore-time lists.
        savedInstanceState = null
        setupAdapter(it)
        invalidateOptionsMenu()

        getSubItem(mViewModel)?.let { image ->
          setupVideoView(image, mViewModel.canAutoPlay())
          setupInfo(image)
        }
        // A one-shot flag from the intent. It is cleared before entering, so later lists do not
        // restart the slideshow.
        if (mViewModel.startingSlideshow) {
          mViewModel.startingSlideshow = false
          enterSlideshowMode()
        }
      }

      // Auto-play is allowed only for the first list after onPause stored a playing state. Any
      // later list does not auto-play.
      mViewModel.setAllowAutoPlay(false)
    }
  }

  /**
   * Called again whenever slideshow mode changes: a close icon in slideshow and a back arrow
   * otherwise. Both go through the back dispatcher, so handleOnBackPressed applies.
   */
  private fun setupToolbar() {
    binding.toolbar.apply {
      setNavigationIcon(
        if (slideshowManager.isSlideShowMode) R.drawable.bt_close_dark else R.drawable.bt_back_dark
      )
      setNavigationOnClickListener {
        onBackPressedDispatcher.onBackPressed()
      }
    }
  }

  /**
   * Providers are initialised before the adapter is attached, so the first bind already has the
   * view model and lifecycle scope.
   */
  private fun setupViewPager() {
    mViewPager = binding.photoPager
    mAdapter.initProviders(mViewModel, this, lifecycleScope)
    mViewPager.adapter = mAdapter

    mPageChangeListener = LightboxPageChangeListener()
    mViewPager.setOnPageChangeListener(mPageChangeListener)
  }

  /**
   * Applies full-screen state to the chrome, video controller, similar gallery, menu and system
   * bars. It also cancels any pending delayed switch to full screen, because the mode has just
   * been chosen.
   */
  override fun setupShowMode(isFullScreen: Boolean) {
    super.setupShowMode(isFullScreen)

    binding.controlShadow.visibility = if (mViewModel.isFullScreen) View.GONE else View.VISIBLE
    binding.toolbar.visibility = if (mViewModel.isFullScreen) View.GONE else View.VISIBLE
    binding.bottomBlock.visibility = if (mViewModel.isFullScreen) View.GONE else View.VISIBLE
    binding.dateAddressContainer.visibility =
      if (mViewModel.isFullScreen) View.GONE else View.VISIBLE

    mViewModel.setupVideoController()
    setupSimilar()
    invalidateOptionsMenu()
    initSystemBars()
    cancelEnterFullScreenDelay()
  }

  /**
   * On API 30 and above it uses WindowInsetsController when the decor view provides one, and falls
   * back to the flag-based path otherwise. Bars are hidden only in full screen outside
   * multi-window, and can be revealed temporarily by a swipe.
   */
  private fun initSystemBars() {
    if (SdkChecker.isSdk30) {
      val insetsController = window.decorView.windowInsetsController
      if (insetsController == null) {
        initSystemBarsLegacy()
      } else {
        window.setDecorFitsSystemWindows(false)

        if (mViewModel.isFullScreen && !isInMultiWindowMode) {
          insetsController.hide(WindowInsets.Type.systemBars())
          insetsController.systemBarsBehavior =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
          insetsController.show(WindowInsets.Type.systemBars())
        }
      }
    } else {
      initSystemBarsLegacy()
    }
  }

  /**
   * The legacy path uses system UI flags. Full screen hides the navigation and status bars in
   * immersive mode. Otherwise content is only laid out behind the bars. Both modes lay out into
   * the short-edge display cutout.
   */
  private fun initSystemBarsLegacy() {
    val uiVisibility = if (mViewModel.isFullScreen && !isInMultiWindowMode) {
      (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_IMMERSIVE
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    } else {
      (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    window.attributes
      .apply { layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
      .let { window.attributes = it }

    binding.rootLayout.systemUiVisibility = uiVisibility
  }

  /**
   * The live-photo view is bound to the pager, and its progress bar follows the manager's
   * observable until onDestroy disposes the subscription.
   */
  private fun setupLiveView() {
    mViewModel.initLivePhotoView(binding.liveView, binding.liveButtonIcon, mViewPager)

    liveViewDisposable = mViewModel.livePhotoManager.observeIsShowProgressBar()
      .subscribe { isShow ->
        binding.liveViewProgressBar.visibility = if (isShow) View.VISIBLE else View.GONE
      }

    binding.liveButtonContainer.setOnClickListener { playLivePhoto() }
  }

  /**
   * The cover starts transparent and hidden, because playSlideshowAnimation fades it in from alpha
   * 0.
   */
  private fun setupSlideshow() {
    binding.slideshowCover.apply {
      alpha = 0f
      visibility = View.GONE
    }
    setupSlideshowController()

    binding.apply {
      bottomController.visibility = if (slideshowManager.isSlideShowMode) View.GONE else View.VISIBLE
      bgBottom.visibility = if (slideshowManager.isSlideShowMode) View.GONE else View.VISIBLE
    }

    // The guard skips a value that already matches the manager, for example the value LiveData
    // delivers on first observe. This keeps the mode setup idempotent.
    slideshowManager.isSlideShowModeLiveData.observe(this) { isSlideShowMode ->
      if (slideshowManager.isSlideShowMode == isSlideShowMode) {
        return@observe
      }

      slideshowManager.isSlideShowMode = isSlideShowMode
      setInterceptBackPressed(isSlideShowMode)
      invalidateOptionsMenu()
      setupToolbar()

      binding.apply {
        bottomController.visibility = if (isSlideShowMode) View.GONE else View.VISIBLE
        bgBottom.visibility = if (isSlideShowMode) View.GONE else View.VISIBLE
      }

      // Leaving a slideshow resets the controller and forces the normal view. It also re-allows
      // the favourite promotion that was suppressed while starting.
      if (!isSlideShowMode) {
        setupSlideshowController()
        setupShowMode(false)
        mViewModel.startingSlideshowDontShowPromote = false
      }

      // Slideshow mode changes live-icon, info, 360 and video behaviour. The sub-item is re-set up
      // with auto-play equal to the new mode.
      getSubItem(mViewModel)?.let { subItem ->
        setLivePhotoIcon()
        setupInfo(subItem)
        setup360(subItem)
        setupVideoView(subItem, slideshowManager.isSlideShowMode)
        setupSimilar()
      }

      if (isSlideShowMode) {
        resetScales(mViewPager)
      }

      // The screen stays on throughout a slideshow. notifyViewHolderSetChanged lets bound pages
      // react to the mode.
      keepScreenOn(isSlideShowMode)
      mAdapter.notifyViewHolderSetChanged()
    }

    // Swaps the play/pause icon, and pins the controller visible whenever a running slideshow is
    // paused.
    slideshowManager.isPausedLiveData.observe(this) { isPaused ->
      binding.slideshowPlayPause.setImageDrawable(
        ContextCompat.getDrawable(
          this,
          if (isPaused) R.drawable.bt_slideshow_play else R.drawable.bt_slideshow_pause
        )
      )

      if (isPaused && slideshowManager.isSlideShowMode) {
        setupSlideshowController(true)
      }
    }

    slideshowManager.slideshowEventListener = (object : SlideshowManager.SlideshowEventListener {
      override fun onSlideTo(newPos: Int) {
        // Manager callbacks act only while resumed, so a slide or a video start does not happen
        // behind another activity.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
          playSlideshowAnimation(newPos)
        }
      }

      override fun onPlayVideo() {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
          getSubItem(mViewModel)?.let {
            if (it.isVideo) {
              // A video that would go to another player is blocked, and the slideshow paused with
              // the certificate dialog shown, when all of these hold: the certificate has not been
              // verified, HTTP playback is off, and illegal certificates are not ignored.
              if (!connectionManager.isPassCertVerification &&
                !mPreferenceManager.playerUseHttp &&
                !mPreferenceManager.ignoreIllegalCertWhenPlayVideo &&
                mViewModel.isVideoWillPassToOtherPlayer()
              ) {
                slideshowManager.pause(true)
                showIllegalCertDialog()
              } else if (!mViewModel.isVideoPlaying()) {
                mViewModel.playVideo()
              }
            }
          }
        }
      }
    })

    // Ignored while the pager is locked, which happens during the slide animation or while zoomed.
    // In full screen the controller fades out again after the jump.
    binding.slideshowPrev.setOnClickListener {
      if (!mViewPager.isLocked) {
        slideshowManager.slideToPrev()
        if (mViewModel.isFullScreen) {
          hideSlideshowControllerSmoothly()
        }
      }
    }

    binding.slideshowNext.setOnClickListener {
      if (!mViewPager.isLocked) {
        slideshowManager.slideToNext()
        if (mViewModel.isFullScreen) {
          hideSlideshowControllerSmoothly()
        }
      }
    }

    // Resuming plays a playable video, enters full screen, restarts the timer and fades the
    // controls. Pausing pauses the video and the slideshow and pins the controls visible.
    binding.slideshowPlayPause.setOnClickListener {
      if (slideshowManager.isPaused) {
        if (LightboxVideoPlayer.canPlayInLightbox(getSubItem(mViewModel))) {
          mViewModel.playVideo()
        }
        setupShowMode(true)
        mViewModel.startSlideshowTimer()
        hideSlideshowControllerSmoothly()
      } else {
        if (LightboxVideoPlayer.canPlayInLightbox(getSubItem(mViewModel))) {
          mViewModel.pauseVideo()
        }
        slideshowManager.pause(true)
        setupSlideshowController(true)
      }
    }
  }

  private fun enterSlideshowMode() {
    setupShowMode(true)
    hideSlideshowControllerSmoothly()
    mViewModel.startSlideshowTimer()
    firebaseAnalyticsHelper.logPlaySlideshow()
  }

  /**
   * With no explicit value, the controller shows only in a non-full-screen slideshow and the
   * toolbar shows outside full screen. Any running fade is cancelled first.
   */
  private fun setupSlideshowController(forceShow: Boolean? = null) {
    binding.slideshowController.clearViewAnimation(
      forceShow = forceShow ?: (!mViewModel.isFullScreen && slideshowManager.isSlideShowMode)
    )
    binding.toolbar.clearViewAnimation(
      forceShow = forceShow ?: !mViewModel.isFullScreen
    )
  }

  /**
   * Both views are forced visible at full alpha before the delayed fade starts, so the fade always
   * starts from a shown state.
   */
  private fun hideSlideshowControllerSmoothly() {
    setupSlideshowController(true)
    binding.slideshowController.hideSmoothly()
    binding.toolbar.hideSmoothly()
  }

  /**
   * The pager stays locked and the slideshow paused for the whole 600 ms: a 300 ms fade to cover,
   * the jump, then a 300 ms fade back. Only then are the photo position posted and the timer
   * restarted, provided the slideshow is still running.
   */
  private fun playSlideshowAnimation(newPos: Int) {
    mViewPager.isLocked = true
    slideshowManager.pause()
    binding.slideshowCover.apply {
      alpha = 0f
      visibility = View.VISIBLE
      animate()
        .alpha(1f).setDuration(300)
        .withEndAction {
          mViewPager.scrollToPosition(newPos)
          binding.slideshowCover.animate()
            .alpha(0f).setDuration(300)
            .withEndAction {
              binding.slideshowCover.visibility = View.GONE
              mViewPager.isLocked = false
              mViewModel.postPhotoViewPosition()
              if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
                slideshowManager.isCurrentVideoPlayedOnAnotherActivity = false
                mViewModel.startSlideshowTimer()
              }
            }
        }
    }
  }

  private fun setupChromecast() {
    mViewModel.setupChromecast(this)
  }

  /**
   * Updates the icon for the current item now. It subscribes to refresh events only once, and
   * afterwards invalidates the menu only when the event's id matches the current item. Errors are
   * swallowed by the empty consumer.
   */
  private fun setupUploadStatus(menuItem: MenuItem) {
    getCurrentItem(mViewModel)?.let { updateStatusIconInternal(it, menuItem) }

    if (mUploadStatusDisposable.isNullOrDisposed()) {
      mUploadStatusDisposable =
        uploadIconStateMediator.refreshUploadStateIconObservable
          .subscribeOn(SchedulerProvider.io())
          .observeOn(SchedulerProvider.ui())
          .subscribe({ id ->
            val currentItem = getCurrentItem(mViewModel)
            if (currentItem?.itemId == id) {
              invalidateOptionsMenu()
            }
          }, Functions.emptyConsumer())
    }
  }

  /**
   * A null status hides the backup icon and returns before any view lookup. Otherwise the status
   * chooses between the static image and the Lottie animation inside the item's action view.
   */
  private fun updateStatusIconInternal(currentImage: TimelineImage, backupMenuItem: MenuItem) {
    val status = uploadIconStateMediator.getUploadIconStatus(currentImage)

    // Regardless of watcher state, if the status is null, we should hide the backup icon
    backupMenuItem.isVisible =
      !slideshowManager.isSlideShowMode && mWatcherSetting.isWatcherEnabled && status != null

    if (status == null) {
      return
    }

    // Use actionView of MenuItem will get the corresponding View.
    val backupImageView = backupMenuItem.actionView?.findViewById<ImageView>(R.id.still_backup_icon)
    val backupLottieView =
      backupMenuItem.actionView?.findViewById<LottieAnimationView>(R.id.backup_status_icon)

    when (status) {
      UploadIconStatus.NOT_BACKUP,
      UploadIconStatus.NOT_ANALYZED,
      UploadIconStatus.GENERAL_WAITING -> {
        backupImageView?.visibility = View.VISIBLE
        backupImageView?.setImageResource(R.drawable.ic_backup_now)
        backupLottieView?.visibility = View.GONE
      }

      UploadIconStatus.FASTLANE_WAITING -> {
        backupImageView?.visibility = View.VISIBLE
        backupImageView?.setImageResource(R.drawable.ic_waiting_for_backup_now)
        backupLottieView?.visibility = View.GONE
      }

      UploadIconStatus.PROCESSING -> {
        backupImageView?.visibility = View.GONE
        backupLottieView?.visibility = View.VISIBLE
        // Starts the animation only when it is not already running, so repeated menu prepares do
        // not restart it.
        if (backupLottieView?.isAnimating == false) {
          backupLottieView.playAnimation()
        }
      }

      UploadIconStatus.FINISHED -> {
        backupImageView?.visibility = View.VISIBLE
        backupImageView?.apply {
          setImageResource(R.drawable.ic_backup_done)
          setColorFilter(ContextCompat.getColor(context, R.color.LC4))
        }
        backupLottieView?.visibility = View.GONE
      }

      UploadIconStatus.ERROR -> {
        backupImageView?.apply {
          visibility = View.VISIBLE
          setImageResource(R.drawable.ic_backing_error)
        }
        backupLottieView?.visibility = View.GONE
      }
    }
  }

  /**
   * Type-1 items duplicated during backup get the duplicate dialog for one item. Otherwise the
   * action depends on the status at the moment of the tap.
   */
  private fun onBackupNowClicked() {
    val currentImage = getCurrentItem(mViewModel) ?: return

    if (currentImage.isType1 &&
      currentImage.notSyncReason == ImageTable.NotSyncReason.BACKING_UP_DUPLICATE
    ) {
      val dialog =
        DialogHelper.getAllBackupNowItemsDuplicatedDialog(this, DIALOG_BACKUP_DUPLICATE, 1)
      dialog.showIfNotShowing(supportFragmentManager)

      return
    }

    when (uploadIconStateMediator.getUploadIconStatus(currentImage, true)) {
      // Only these two statuses queue the item. A fast-lane item already waits and gets the same
      // message without queueing again. A processing item only shows the disabled alert.
      UploadIconStatus.NOT_ANALYZED, UploadIconStatus.GENERAL_WAITING -> {
        mViewModel.backupCurrentItemNow(this)
        val desc = getString(R.string.add_item_to_backup_now_desc)
        SnackbarHelper.show(desc)
      }

      UploadIconStatus.FASTLANE_WAITING -> {
        val desc = getString(R.string.add_item_to_backup_now_desc)
        SnackbarHelper.show(desc)
      }

      UploadIconStatus.PROCESSING -> {
        val desc = getString(R.string.str_backup_now_disable_alert_title)
        SnackbarHelper.show(desc)
      }

      UploadIconStatus.ERROR -> {
        SimpleAlertDialog.createPositiveNegativeDialog(
          DIALOG_BACKUP_ERROR,
          0, null,
          getString(R.string.str_backup_fail_alert_desc),
          getString(R.string.str_close), null,
          true
        ).showIfNotShowing(supportFragmentManager)
      }

      else -> {}
    }
  }

  /**
   * Person smart albums use a bottom sheet with reassign or remove choices. Concept smart albums
   * use a dialog that knows the display threshold. Everything else uses the plain remove dialog
   * for one item.
   */
  private fun handleRemoveFromAlbum() {
    if (mViewModel.subject.isSmartAlbum && mViewModel.smartAlbumType?.isPerson() == true) {
      showRemoveSelectedFromPersonActionBottomSheet()
    } else if (mViewModel.subject.isSmartAlbum && mViewModel.smartAlbumType?.isConcept() == true) {
      showRemoveFromConceptDialog()
    } else {
      DialogHelper.showRemoveFromAlbumDialog(this, DIALOG_REMOVE_FROM_ALBUM, 1)
    }
  }

  private fun showRemoveSelectedFromPersonActionBottomSheet() {
    // An empty title chooses the remove-from-person wording and a named person chooses the
    // reassign wording. Either string is formatted with the title.
    val photoInput =
      if (mViewModel.title.isEmpty()) {
        R.string.str_remove_selected_photos_from_person
      } else {
        R.string.str_reassign_remove_face
      }

    val bottomSheetTitle = getString(photoInput).format(mViewModel.title)

    MainDialogFragment().apply {
      val menu = MenuBuilder(this@LightboxActivity).also { menu ->
        MenuInflater(this@LightboxActivity)
          .inflate(R.menu.bottom_sheet_person_content_remove_selected, menu)

        menu.findItem(R.id.action_remove_selected_from_person)?.let {
          it.title = bottomSheetTitle
        }
      }

      setMenuItemList(menu)

      show(supportFragmentManager, "")
    }
  }

  /**
   * photoCount is the number left after removing this item. For example, itemCount 1 gives 0 and
   * the "less than two" text, and itemCount 2 with an empty title gives 1 and the same text.
   * itemCount 2 with a title gives the standard text.
   */
  private fun showRemoveSelectedFromPersonDialog() {
    val photoCount = mViewModel.itemCount - 1
    val bodyInput =
      if (photoCount == 0 || (photoCount <= 1 && mViewModel.title.isEmpty())) {
        R.string.str_remove_selected_photos_from_person_desc_less_than_two
      } else {
        R.string.str_remove_selected_photos_from_person_desc
      }

    val body = getString(bodyInput)

    val titleInput = R.string.str_remove_selected_photos
    val title = getString(titleInput)

    SimpleAlertDialog.createPositiveNegativeDialog(
      DIALOG_REMOVE_PHOTOS_FROM_PERSON,
      0,
      title.capitalizeWords(),
      body,
      getString(R.string.str_remove),
      getString(R.string.str_cancel),
      false
    ).showIfNotShowing(supportFragmentManager)
  }

  private fun showRemoveFromConceptDialog() {
    // True when removing one item drops the album below its display threshold. For example,
    // itemCount 5 and threshold 5 give 4 < 5, which is true.
    val reachMinimum = mViewModel.itemCount - 1 < mViewModel.displayThreshold

    DialogHelper.showRemoveFromConceptDialog(
      this,
      DIALOG_REMOVE_PHOTOS_FROM_CONCEPT,
      mViewModel.title,
      reachMinimum
    )
  }

  /**
   * The sub-item becomes the only selection under key() before the chooser opens.
   * copyTargetLauncher clears it again.
   */
  private fun setupCopyToFolder() {
    getSubItem(mViewModel)?.let {
      selectionModeManager.setSelected(key(), listOf(it), true)
      selectionModeManager.setupCopyMove(key())
      copyTargetLauncher.launch(FolderChooserActivity.getCopyIntent(this, key()))
    }
  }

  /**
   * Like copy, but the chooser is told whether the item is in the team library.
   */
  private fun setupMoveToFolder() {
    getSubItem(mViewModel)?.let {
      selectionModeManager.setSelected(key(), listOf(it), true)
      selectionModeManager.setupCopyMove(key())
      moveTargetLauncher.launch(
        FolderChooserActivity.getMoveIntent(this, it.inTeamLib, key())
      )
    }
  }

  /**
   * A null action means nothing to delete. An unconfirmed delete that would hide the album first
   * asks for confirmation, and a positive answer calls this method again through onDialogResult.
   */
  private fun checkItemsToDelete() {
    mViewModel.createDeleteAction()?.let {
      if (!it.userConfirmed && mViewModel.checkAlbumHideAfterDelete()) {
        DialogHelper.showConfirmDeleteConceptDialog(this, DIALOG_DELETE_SELECTION_FILES, 1)
      } else {
        if (mViewModel.subject.isTimeline) {
          // Stop timeline updates while the deletion is in progress.
          mViewModel.imageRepo.unsubscribeTimeline()
        }
        deleteLauncher.launch(DeleteActivity.getIntent(this, key(), false))
      }
    }
  }

  /**
   * Launches the delete screen with its own confirmation text. keepThisDeleteRestLauncher handles
   * the result.
   */
  private fun keepThisDeleteRest() {
    mViewModel.createKeepThisDeleteRestAction()?.let {
      keepThisDeleteRestLauncher.launch(
        DeleteActivity.getIntent(
          this,
          key(),
          needFlatten = false,
          deleteConfirmMsgId = R.string.keep_selected_delete_rest_desc
        )
      )
    }
  }

  /**
   * Live or motion items may need the warning in checkToEditLivePhoto. Other items go straight to
   * the editor.
   */
  private fun onEditClicked() {
    getCurrentItem(mViewModel)?.let { item ->
      if (item.isLiveOrMotion) checkToEditLivePhoto()
      else startEditPhoto()
    }
  }

  private fun checkToEditLivePhoto() {
    // 1. If it is edited, can edit directly.
    // 2. Except for situation 1, if the user has confirmed the warning, can edit directly.
    // 3. When 2 are false, should pop up warning dialog.
    if (!mPreferenceManager.hasShownEditLiveWarning &&
      ((getCurrentItem(mViewModel)?.isRotated) != true)
    ) {
      // The dialog has only a positive button. onDialogResult records the warning as shown and
      // opens the editor whatever the result.
      SimpleAlertDialog.createPositiveNegativeDialog(
        DIALOG_EDIT_LIVE,
        0,
        getString(R.string.str_edit_motion_alert_title),
        getString(R.string.str_edit_motion_alert_content),
        getString(R.string.str_got_it),
        null,
        false
      ).showIfNotShowing(supportFragmentManager)
    } else {
      startEditPhoto()
    }
  }

  /**
   * Album items pass the album to the editor. Every other subject passes null.
   */
  private fun startEditPhoto() {
    getSubItem(mViewModel)?.let {
      editPhotoLauncher.launch(
        EditorActivity.getStartIntent(
          this,
          it,
          if (mViewModel.subject.isAlbum) mViewModel.albumItem else null
        )
      )
    }
  }

  /**
   * Only ever called with a non-empty list, because the observer handles empty lists itself. The
   * clamp below therefore never yields a negative index.
   */
  private fun setupAdapter(imageItems: List<TimelineImage>) {
    mViewModel.originalImageList = imageItems

    mAdapter.notifyDataSetChanged()

    // adjust the index if the list has fewer images than the stored position
    if (mViewModel.position >= imageItems.size) {
      // For example, a stored position of 7 with 5 images becomes 4, the last page.
      mViewModel.position = imageItems.size - 1
    }

    mViewPager.scrollToPosition(mViewModel.position)
    mViewModel.postPhotoViewPosition()
    mViewModel.notifyCastingImageChanged()

    // Each new list restarts the slideshow timer while it runs, so the interval counts from the
    // refreshed page.
    if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
      mViewModel.startSlideshowTimer()
    }
  }

  /**
   * Routes dialog results by the DIALOG_ ids and the helper's ids. If two ids were equal, `when`
   * would run only the first matching branch; unmatched ids go to the superclass.
   */
  override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
    when (dialogID) {
      DIALOG_REMOVE_FROM_ALBUM -> if (result == DialogInterface.BUTTON_POSITIVE) {
        mViewModel.removeCurrentItemFromAlbum()
      }

      DIALOG_REMOVE_PHOTOS_FROM_PERSON -> if (result == DialogInterface.BUTTON_POSITIVE) {
        mViewModel.removePhotosFromPersonAlbum()
      }

      DIALOG_REMOVE_PHOTOS_FROM_CONCEPT -> if (result == DialogInterface.BUTTON_POSITIVE) {
        mViewModel.removePhotosFromConceptAlbum()
      }

      DIALOG_ILLEGAL_CERT -> when (result) {
        SimpleAlertDialog.RESULT_NEUTRAL -> startActivity(PrefSettingsActivity.getGeneralSettingsIntent(this))

        // The dialog's extra bundle may ask to stop showing the warning. The video plays in either
        // case.
        DialogInterface.BUTTON_POSITIVE -> {
          extra?.let {
            if (it.getBoolean("dont_show_again", false)) {
              mPreferenceManager.ignoreIllegalCertWhenPlayVideo = true
            }
          }
          mViewModel.playVideo()
        }
      }

      DIALOG_EDIT_LIVE -> {
        mPreferenceManager.hasShownEditLiveWarning = true
        startEditPhoto()
      }

      DIALOG_DELETE_SELECTION_FILES -> if (result == DialogInterface.BUTTON_POSITIVE) {
        checkItemsToDelete()
      }

      // AME learn-more dialog
      AmeDefectHelper.DIALOG_INSTALL_AME -> if (result == DialogInterface.BUTTON_NEGATIVE) {
        startActivity(AmeDefectHelper.getInstallAmeLearnMoreIntent())
      }

      // AME reindex dialog
      AmeDefectHelper.DIALOG_REINDEX -> if (result == DialogInterface.BUTTON_POSITIVE) {
        ameDefectHelper.doReindex()
        getString(R.string.str_indexing).let(SnackbarHelper::showSticky)
      }

      // Thumbnail generation settings dialog
      AmeDefectHelper.DIALOG_ENABLE_CONVERSION -> if (result == DialogInterface.BUTTON_POSITIVE) {
        startActivity(PrefSettingsActivity.getGenerateThumbnailSettingsIntent(this))
      }

      else -> super.onDialogResult(dialogID, result, extra)
    }
  }

  /**
   * A tap toggles full screen, then recomputes the slideshow controller visibility for the new
   * mode.
   */
  override fun onViewTap() {
    setupShowMode(!mViewModel.isFullScreen)
    setupSlideshowController()
  }

  /**
   * A long press plays the live photo only when its button would be shown. onTouchUp stops it.
   */
  override fun onLongClick() {
    if (showLivePhotoIcon()) {
      playLivePhoto()
    }
  }

  override fun onTouchUp() {
    mViewModel.stopLivePhoto()
  }

  /**
   * Applies the same certificate check as the slideshow's onPlayVideo. If that passes, the button
   * toggles between play and pause.
   */
  override fun onVideoBtnClick() {
    if (!connectionManager.isPassCertVerification &&
      !mPreferenceManager.playerUseHttp &&
      !mPreferenceManager.ignoreIllegalCertWhenPlayVideo &&
      mViewModel.isVideoWillPassToOtherPlayer()
    ) {
      slideshowManager.pause(true)
      showIllegalCertDialog()
    } else if (mViewModel.isVideoPlaying()) {
      mViewModel.pauseVideo()
    } else {
      mViewModel.playVideo()
    }
  }

  /**
   * A finished video advances the slideshow only while the slideshow is running and not paused.
   */
  override fun onPlayerCompleted() {
    if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
      slideshowManager.slideToNext()
    }
  }

  /**
   * During a running slideshow, a player error marks the video as played elsewhere and restarts
   * the timer so the show moves on. Outside a slideshow it is handled as a pause.
   */
  override fun onPlayerError() {
    if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
      slideshowManager.pause()
      slideshowManager.isCurrentVideoPlayedOnAnotherActivity = true
      slideshowManager.startTimer(mViewModel)
    } else {
      onPlayPauseUpdated(false)
    }
  }

  /**
   * The screen stays on while playing or in a slideshow. Playback schedules the delayed switch to
   * full screen, and a pause cancels it.
   */
  override fun onPlayPauseUpdated(isPlaying: Boolean) {
    keepScreenOn(isPlaying || slideshowManager.isSlideShowMode)
    if (isPlaying) {
      delayEnterFullScreen()
    } else {
      cancelEnterFullScreenDelay()
    }
  }

  private fun showIllegalCertDialog() {
    DialogHelper.showCertIllegalDialog(this, DIALOG_ILLEGAL_CERT)
  }

  /**
   * In full screen the superclass chooses the snackbar parent. Otherwise the parent is the
   * inset-adjusted container above the bottom block.
   */
  override fun getSnackbarParent(): View {
    return if (mViewModel.isFullScreen) {
      super.getSnackbarParent()
    } else {
      binding.snackbarParent
    }
  }

  /**
   * Cancels any running fade and restores alpha to 1, so a view hidden midway through hideSmoothly
   * reappears fully opaque.
   */
  private fun View.clearViewAnimation(forceShow: Boolean) {
    clearAnimation()
    animate().cancel()
    alpha = 1f
    visibility = if (forceShow) View.VISIBLE else View.GONE
  }

  /**
   * Fades out after 1.5 s over 0.5 s. Alpha is reset to 1 once the view is gone, so the next show
   * is opaque.
   */
  private fun View.hideSmoothly() {
    animate()
      .setStartDelay(1500)
      .alpha(0f).setDuration(500)
      .withEndAction {
        visibility = View.GONE
        alpha = 1f
      }
  }

  private fun disableGesturesByScale(currentScale: Float, minScale: Float, fromTouch: Boolean = false) {
    // The margin keeps tiny scale drift from counting as zoom. For example, 1.05 against a minimum
    // of 1.0 gives 0.05, which is not zoomed, while 1.2 gives 0.2, which is zoomed.
    val isZoomedIn = currentScale - minScale > 0.1f

    // Disable swipe back while zoomed in or while scaling by touch.
    binding.rootLayout.isEnableSwipeBack = !isZoomedIn && !fromTouch

    // Lock paging while zoomed in or while scaling by touch.
    mViewPager.isLocked = isZoomedIn || fromTouch
  }

  /**
   * The zoom is reset and swipe-back re-enabled first, because zooming may have disabled it
   * through disableGesturesByScale.
   */
  private fun playLivePhoto() {
    if (getSubItem(mViewModel)?.isLiveOrMotion == true) {
      resetScales(mViewPager)
      binding.rootLayout.isEnableSwipeBack = true
      mViewModel.playLivePhoto()
    }
  }

  /**
   * The live button shows only for unrotated live or motion items with space available, outside a
   * slideshow.
   */
  private fun showLivePhotoIcon(): Boolean {
    return getSubItem(mViewModel)?.run {
      isLiveOrMotion && mViewModel.isCurrentItemSpaceAvailable()
          && !slideshowManager.isSlideShowMode && !isRotated
    } == true
  }

  private fun setLivePhotoIcon() {
    val visibility = if (showLivePhotoIcon()) View.VISIBLE else View.GONE
    binding.liveButtonContainer.visibility = visibility
  }

  /**
   * The earlier lookup is cancelled first, so a slow lookup for a previous page cannot overwrite
   * this page's address. Everything is hidden when the setting is off, space is unavailable, a
   * slideshow runs or the item is a playable video.
   */
  private fun setupInfo(currentImage: TimelineImage) {
    addressJob?.cancel()
    if (mPreferenceManager.isDisplayDateAndLocationInfo &&
      mViewModel.isCurrentItemSpaceAvailable() &&
      !slideshowManager.isSlideShowMode &&
      !LightboxVideoPlayer.canPlayInLightbox(getSubItem(mViewModel))
    ) {
      // time holds epoch seconds, and 0 means no date. The date is taken in UTC, so 86400 gives
      // 1970-01-02.
      if (currentImage.time != 0L) {
        val localDate = Instant.ofEpochSecond(currentImage.time).atZone(ZoneOffset.UTC).toLocalDate()
        mInfoDate.text = DateUtil.getDateString(localDate, true)
        mInfoDate.visibility = View.VISIBLE
      } else {
        mInfoDate.visibility = View.GONE
      }

      // The address query runs on IO and the views are updated on Main. The separator dot shows
      // only when both an address and the date are visible.
      addressJob = lifecycleScope.launch(Dispatchers.IO) {
        try {
          val address = mViewModel.queryImageAddressString(currentImage.itemId)
          withContext(Dispatchers.Main) {
            val hasAddress = !address.isNullOrEmpty()
            mInfoAddress.text = address
            mInfoAddress.visibility = if (hasAddress) View.VISIBLE else View.GONE
            mSeparatorDot.visibility =
              if (hasAddress && mInfoDate.visibility == View.VISIBLE) View.VISIBLE else View.GONE
          }
        } catch (e: Throwable) {
          withContext(Dispatchers.Main) {
            mInfoAddress.visibility = View.GONE
            mSeparatorDot.visibility = View.GONE
          }
        }
      }
    } else {
      mInfoDate.visibility = View.GONE
      mInfoAddress.visibility = View.GONE
      mSeparatorDot.visibility = View.GONE
    }
  }

  /**
   * Only for 360 items on devices that support the VR view. The work is posted so that the pager's
   * current view exists. In a slideshow the VR view is detached; otherwise it is set up for the
   * current position.
   */
  private fun setup360(currentImage: TimelineImage) {
    if (currentImage.type.is360 && AbiUtil.supportsGoogleVR() && mViewModel.isCurrentItemSpaceAvailable()) {
      mViewPager.post {
        mViewPager.currentView?.let { rootView ->
          val playButtonLottie = rootView.findViewById<LottieAnimationView>(R.id.play_360_btn)
          playButtonLottie?.playAnimation()

          if (slideshowManager.isSlideShowMode) {
            val position = mViewPager.getChildAdapterPosition(rootView)
            get360ViewHolder(mViewPager, position)?.detachVRView()
            return@post
          } else {
            val currentPosition = mViewModel.position
            get360ViewHolder(mViewPager, currentPosition)?.setupVRView(currentImage)
          }
        }
      }
    }
  }

  /**
   * Playable videos stop local playback during a cast session. Otherwise a player holding another
   * item is released, and playback starts if auto-play is allowed. Non-videos stop any video.
   */
  private fun setupVideoView(timelineImage: TimelineImage, autoPlay: Boolean) {
    val isVideo = LightboxVideoPlayer.canPlayInLightbox(timelineImage)
    if (isVideo) {
      if (mViewModel.isCastSessionConnected()) {
        mViewModel.stopVideo()
      } else {
        if (!mViewModel.isItemHeldByPlayer(timelineImage.itemId)) {
          mViewModel.releaseVideoPlayer()
        }
        if (autoPlay) {
          mViewModel.playVideo()
        }
      }
      mViewPager.currentView?.apply {
        // The player view's zoom feeds disableGesturesByScale, so a zoomed video locks paging just
        // as photos do.
        findViewById<ZoomablePlayerView>(R.id.player_view)?.setOnScaleChangeListener(object : ZoomablePlayerView.OnScaleChangeListener {
          override fun onScaleChange(newScale: Float, minimumScale: Float, isFromTouch: Boolean) {
            disableGesturesByScale(newScale, minimumScale, isFromTouch)
          }
        })
      }
      // Posted so the adapter position is read after layout, and the video holder then binds the
      // player.
      mViewPager.post {
        mViewPager.currentView?.let {
          val position = mViewPager.getChildAdapterPosition(it)
          getVideoContentHolder(mViewPager, position)?.bindVideoPlayerView()
        }
      }
    } else {
      mViewModel.stopVideo()
    }

    // The bottom backdrop shows for non-videos unless the item is a similar group that is
    // displayed as a gallery.
    val showBlockBg = !isVideo &&
      (!mViewModel.displaySimilar() || !timelineImage.isSimilarGroup)
    binding.bgBottom.visibility = if (showBlockBg) View.VISIBLE else View.GONE

    // Overscroll is turned off on video pages.
    setCanOverScroll(mViewPager, !isVideo)
  }

  /**
   * Received through EventBus. Leaving the album closes the lightbox.
   */
  @Subscribe
  fun onLeaveAlbumEvent(@Suppress("UNUSED_PARAMETER") e: LeaveAlbumEvent) {
    finish()
  }

  /**
   * Runs on each new page. It stops the live photo, stores the position and similar group, and
   * rebuilds every piece of per-item UI. The scale listeners are attached even when no sub-item
   * exists.
   */
  override fun onPageSelected(position: Int) {
    mViewModel.stopLivePhoto()

    mViewModel.position = position
    mViewModel.similarGroupId = getCurrentItem(mViewModel)?.similarGroup?.groupId

    getSubItem(mViewModel)?.let { currentImage ->
      setLivePhotoIcon()
      setupInfo(currentImage)
      setup360(currentImage)
      setupVideoView(currentImage, mViewModel.canAutoPlay())
      setupSimilar()
      resetVRView(mViewPager)
      mViewModel.notifyCastingImageChanged()

      // Albums and smart albums never show the bottom delete button. Other subjects need manage
      // permission, plus either media-URI support or a remote copy.
      val showDelete = when (mViewModel.subject) {
        Subject.ALBUM, Subject.SMART_ALBUM -> false
        else -> mViewModel.managePermission &&
          (SdkChecker.isSupportMediaUriOp || getCurrentItem(mViewModel)?.hasRemote == true)
      }
      binding.btnDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
      // Share is hidden when limited by favourite permission, when the item is neither mine nor
      // downloadable, or when space is unavailable.
      binding.btnShare.visibility =
        if (mViewModel.isLimitedByPermissionInFavSmartAlbum() ||
          (!mViewModel.isCurrentItemProvidedByMe() &&
            !mViewModel.isCurrentItemCanDownload()) ||
          !mViewModel.isCurrentItemSpaceAvailable()
        ) {
          View.GONE
        } else View.VISIBLE
      binding.btnInfo.visibility =
        if (mViewModel.isCurrentItemSpaceAvailable()) View.VISIBLE
        else View.GONE
      binding.btnFavorite.visibility =
        if (connectionManager.apiCapabilities.isSupportFavorite && mViewModel.subject != Subject.ALBUM) {
          View.VISIBLE
        } else {
          View.GONE
        }

      binding.btnFavorite.setImageResource(
        if (getSubItem(mViewModel)?.isFavorite == true) R.drawable.ic_favorite else R.drawable.ic_unfavorite
      )

      // Must come after the individual buttons are set. It only hides buttons, and hides all of
      // them when space is unavailable.
      binding.bottomController.children.forEach {
        it.visibility = if (it.isVisible && mViewModel.isCurrentItemSpaceAvailable()) View.VISIBLE else View.GONE
      }

      // Posted so the promotion checks visibility after layout. It is skipped while a slideshow is
      // starting.
      binding.bottomController.post {
        if (binding.btnFavorite.isVisible &&
          binding.bottomController.isVisible &&
          !mViewModel.startingSlideshowDontShowPromote
        ) {
          showFavoritePromotion()
        }
      }

      invalidateOptionsMenu()
    }

    // Listen to scale changes of the current photo view to lock gestures while zoomed in
    mViewPager.currentView?.findViewById<LightboxPhotoView>(R.id.photo_view_glide)?.let { photoView ->
      photoView.attacher?.setOnScaleChangeListener { _, _, _ ->
        disableGesturesByScale(photoView.attacher.scale, photoView.attacher.minimumScale)
      }
    }

    // Large images use the subsampling view. Its scale changes feed the same gesture lock as the
    // photo view.
    mViewPager.currentView?.findViewById<SubsamplingScaleImageView>(R.id.ssiv)?.apply {
      setOnStateChangedListener(object : SubsamplingScaleImageView.DefaultOnStateChangedListener() {
        override fun onScaleChanged(newScale: Float, origin: Int) {
          disableGesturesByScale(newScale, this@apply.minScale)
        }
      })
    }
  }

  /**
   * Does nothing unless the current page's holder is a similar-group holder.
   * notifySimilarGroupChanged below uses the same lookup.
   */
  private fun setupSimilar() {
    val vh = mViewPager
      .findViewHolderForAdapterPosition(mViewModel.position) as? LightboxAdapter.LightboxSimilarViewHolder
    vh?.updateGalleryView()
  }

  private fun notifySimilarGroupChanged() {
    val vh = mViewPager
      .findViewHolderForAdapterPosition(mViewModel.position) as? LightboxAdapter.LightboxSimilarViewHolder
    vh?.notifyGalleryChanged()
  }

  /**
   * The lightbox background is dark, so both system bars use light icons.
   */
  override fun configEdgeToEdge() {
    super.configEdgeToEdge()
    setIsLightStatusBar(false)
    setIsLightNavigationBar(false)
  }

  /**
   * The selection and delete flows use this key to share state with the chooser and delete
   * screens.
   */
  override fun key() = mViewModel.key()

  /**
   * Bridges pager events. It hides the date and address during user scrolls, restores them and the
   * slideshow timer when scrolling settles, and forwards page selection to the activity.
   */
  inner class LightboxPageChangeListener : PagerRecyclerView.OnPageChangeListener() {
    // Starting idle, scrolls made before any drag do not hide the date and address.
    private var lastState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      // Hide the date/address as soon as the pager is scrolled by the user.
      if (lastState != RecyclerView.SCROLL_STATE_IDLE && dx != 0) {
        binding.dateAddressContainer.visibility = View.GONE
      }
    }

    // An idle state restarts a running slideshow's timer and reshows the info outside full screen.
    // Any other state during a slideshow pauses it, so a manual swipe does not race the timer.
    override fun onPageStateChanged(state: Int) {
      lastState = state
      if (state == RecyclerView.SCROLL_STATE_IDLE) {
        mViewModel.postPhotoViewPosition()
        if (slideshowManager.isSlideShowMode && !slideshowManager.isPaused) {
          slideshowManager.isCurrentVideoPlayedOnAnotherActivity = false
          mViewModel.startSlideshowTimer()
        }
        if (!mViewModel.isFullScreen) {
          binding.dateAddressContainer.visibility = View.VISIBLE
        }
      } else if (slideshowManager.isSlideShowMode) {
        slideshowManager.pause()
      }
    }

    override fun onPageSelected(position: Int) {
      this@LightboxActivity.onPageSelected(position)
    }
  }

  private fun showFavoritePromotion() {
    FavoritePromotionDialogFragment.showOrUpdate(this, binding.btnFavorite)
  }

  /**
   * The public keys are the intent extras read by the view model's init. The dialog ids only need
   * to differ from one another and from the helper's ids handled in onDialogResult.
   */
  companion object {

    const val IN_TEAM_LIB = "in_team_lib"
    const val LIST_SUBJECT = "subject"
    const val STARTING_POSITION = "starting_position"
    const val STARTING_SLIDESHOW = "starting_slideshow"
    const val FOLDER_ITEM = "folder_item"
    const val SMART_ALBUM_TITLE = "smart_album_title"
    const val SMART_ALBUM_ITEM = "smart_album_item"
    const val DISPLAY_THRESHOLD = "display_threshold"
    const val ALBUM_ITEM = "album_item"
    const val ENTER_SMART_ALBUM_FROM_SEARCH = "enter_smart_album_from_search"

    private const val KEY_POSITION = "position"
    private const val DIALOG_DELETE_SELECTION_FILES = 1
    private const val DIALOG_REMOVE_FROM_ALBUM = 2
    private const val DIALOG_ILLEGAL_CERT = 6
    private const val DIALOG_EDIT_LIVE = 7
    private const val DIALOG_BUSY_PROGRESS_DIALOG = 5
    private const val DIALOG_BACKUP_ERROR = 8
    private const val DIALOG_BACKUP_DUPLICATE = 9
    private const val DIALOG_REMOVE_PHOTOS_FROM_PERSON = 10
    private const val DIALOG_REMOVE_PHOTOS_FROM_CONCEPT = 11

    /**
     * Each builder stores the Subject ordinal, so reordering that enum changes how intents already
     * built are read. The position is an index into the subject's list.
     */
    fun getStartTimelineIntent(context: Context, adapterPosition: Int, startingSlideshow: Boolean = false): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.TIMELINE.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
        }
      )
    }

    fun getStartAlbumIntent(
      context: Context,
      adapterPosition: Int,
      lightboxAlbumItem: LightboxAlbumItem,
      startingSlideshow: Boolean = false
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.ALBUM.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putParcelable(ALBUM_ITEM, lightboxAlbumItem)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
        }
      )
    }

    fun getStartFolderIntent(
      context: Context,
      adapterPosition: Int,
      folderItem: LightboxFolderItem,
      startingSlideshow: Boolean = false
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.FOLDER.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putParcelable(FOLDER_ITEM, folderItem)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
        }
      )
    }

    fun getStartSmartAlbumIntent(
      context: Context,
      adapterPosition: Int,
      smartAlbumItem: LightboxSmartAlbumItem,
      startingSlideshow: Boolean = false
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.SMART_ALBUM.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putParcelable(SMART_ALBUM_ITEM, smartAlbumItem)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
        }
      )
    }

    /**
     * The same subject as a smart album, but it also carries the person's name, which can be
     * empty. The remove dialogs choose their wording based on that title.
     */
    fun getStartPeopleIntent(
      context: Context,
      adapterPosition: Int,
      smartAlbumItem: LightboxSmartAlbumItem,
      startingSlideshow: Boolean = false,
      personName: String = ""
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.SMART_ALBUM.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putParcelable(SMART_ALBUM_ITEM, smartAlbumItem)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
          putString(SMART_ALBUM_TITLE, personName)
        }
      )
    }

    /**
     * Adds the concept title, the display threshold used by showRemoveFromConceptDialog, and
     * whether the album was entered from search.
     */
    fun getStartConceptIntent(
      context: Context,
      adapterPosition: Int,
      smartAlbumItem: LightboxSmartAlbumItem,
      startingSlideshow: Boolean = false,
      title: String,
      displayThreshold: Int = 0,
      enterFromSearch: Boolean = false
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.SMART_ALBUM.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putParcelable(SMART_ALBUM_ITEM, smartAlbumItem)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
          putString(SMART_ALBUM_TITLE, title)
          putInt(DISPLAY_THRESHOLD, displayThreshold)
          putBoolean(ENTER_SMART_ALBUM_FROM_SEARCH, enterFromSearch)
        }
      )
    }

    fun getSearchIntent(context: Context, adapterPosition: Int): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.SEARCH.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
        }
      )
    }

    fun getMapContentIntent(
      context: Context,
      adapterPosition: Int,
      inTeamLib: Boolean,
      startingSlideshow: Boolean = false
    ): Intent {
      return getStartingIntent(
        context,
        Bundle().apply {
          putInt(LIST_SUBJECT, Subject.MAP.ordinal)
          putInt(STARTING_POSITION, adapterPosition)
          putBoolean(IN_TEAM_LIB, inTeamLib)
          putBoolean(STARTING_SLIDESHOW, startingSlideshow)
        }
      )
    }

    /**
     * Every builder passes its bundle here as the extras. initViewModel finishes the activity when
     * no extras exist.
     */
    private fun getStartingIntent(context: Context, bundle: Bundle): Intent {
      return Intent(context, LightboxActivity::class.java).apply { putExtras(bundle) }
    }

    private fun Bundle.savePosition(position: Int) {
      putInt(KEY_POSITION, position)
    }

    /**
     * Returns 0 when no position was saved, never null.
     */
    private fun Bundle.retrievePosition() = getInt(KEY_POSITION, 0)
  }
}
