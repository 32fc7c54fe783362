/*
 * Shows a full-screen, swipeable pager of preview items in one of four modes: upload picker,
 * out-of-sync page, free-up-space or similar. The mode comes from intent extras that the companion
 * builders set through the view model. onCreate inflates the layout, hands the intent to the view
 * model, wires the toolbar, count label and pager, and subscribes to the live-photo progress
 * stream. onResume observes combinedLiveData and diffs each emitted list into the adapter against
 * the view model's originalList. Page changes go through onPageSelected, which moves the view
 * model's position and prepares the live-photo icon, 360 view and video for that page. Deletion
 * runs through selectionModeManager and DeleteActivity.
 */
package com.zalvono.projectkailash.ui.lightbox.preview.ui

import com.zalvono.projectkailash.util.keepScreenOn
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadLargeViewBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.lightbox.LightboxAdapter
import com.zalvono.projectkailash.ui.lightbox.LightboxVideoPlayer
import com.zalvono.projectkailash.ui.lightbox.PhotoInfoActivity
import com.zalvono.projectkailash.ui.lightbox.VideoPlayableActivity
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxListener
import com.zalvono.projectkailash.ui.lightbox.datasource.currentItem
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.util.AbiUtil
import com.zalvono.projectkailash.util.setIsLightNavigationBar
import com.zalvono.projectkailash.util.setIsLightStatusBar
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.setCanOverScroll
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Most state (position, selection, fullscreen flag, video player, live photo manager) lives in
 * mViewModel, so this activity mainly routes UI events to it and pushes its results back into
 * views and view holders.
 */
class PreviewLightboxActivity : VideoPlayableActivity(), LightboxListener {

    private lateinit var binding: ActivityUploadLargeViewBinding
    private lateinit var viewPager: PagerRecyclerView
    private lateinit var tvItemCount: TextView
    private lateinit var toolbar: Toolbar

    // RecyclerView
    @Inject
    lateinit var mPreferenceManager: PreferenceManager
    @Inject
    lateinit var mLightboxAdapter: LightboxAdapter
    private lateinit var mPreviewAdapter: PreviewLightboxAdapter
    /**
     * Chooses between the two adapters by mode. In upload-picker mode mPreviewAdapter is lateinit
     * and is only assigned in setupViewPager, so reading mAdapter in that mode before
     * setupViewPager runs throws UninitializedPropertyAccessException.
     */
    private val mAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
        get() = if (mViewModel.uiMode().isUploadPicker) {
            mPreviewAdapter
        } else {
            mLightboxAdapter
        }

    /**
     * Holds the live-photo progress subscription made in setupLiveView until onDestroy disposes
     * it.
     */
    private var liveViewDisposable: Disposable? = null

    override val mViewModel by viewModels<PreviewLightboxViewModel> { viewModelFactory }

    /**
     * Runs only when DeleteActivity hands back a result record. Every page is rebound because any
     * of them may have changed, then the selection manager is told how many items were deleted.
     */
    private val imageOpLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            DeleteActivity.getResultRecord(result.data)?.let { record ->
                mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
                selectionModeManager.onDeleteCompleted(mViewModel.key(), record.items.size, null)
            }
        }


    companion object {
        /**
         * Result extra set to true when the user submits from the upload picker, so the caller can
         * tell a submit apart from a plain close.
         */
        const val KEY_SUBMIT_IMAGES = "submit_images"
        /**
         * Used as the RecyclerView item view cache size, which keeps a few pages around the
         * current one bound.
         */
        private const val OFFSCREEN_PAGE_LIMIT = 2

        /**
         * The same id is used to show the certificate dialog and to route its answer in
         * onDialogResult.
         */
        private const val DIALOG_ILLEGAL_CERT = 1

        /**
         * The four builders differ only in which argument bundle the view model makes from the
         * starting position, and that bundle decides the mode.
         */
        fun getUploadPickerIntent(context: Context, position: Int): Intent {
            return Intent(
                context,
                PreviewLightboxActivity::class.java,
            ).apply {
                putExtras(PreviewLightboxViewModel.getPickerArguments(position))
            }
        }

        fun getOutOfSyncPageIntent(context: Context, position: Int): Intent {
            return Intent(
                context,
                PreviewLightboxActivity::class.java,
            ).apply {
                putExtras(PreviewLightboxViewModel.getOutOfSyncArguments(position))
            }
        }

        fun getFreeUpSpaceIntent(context: Context, position: Int): Intent {
            return Intent(
                context,
                PreviewLightboxActivity::class.java,
            ).apply {
                putExtras(PreviewLightboxViewModel.getFreeUpSpaceArguments(position))
            }
        }

        fun getSimilarIntent(context: Context, position: Int): Intent {
            return Intent(
                context,
                PreviewLightboxActivity::class.java,
            ).apply {
                putExtras(PreviewLightboxViewModel.getSimilarArguments(position))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the binding must exist before setupViews reads views, and initValues must
        // parse the intent before anything calls uiMode().
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        setupLiveView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the upload picker inflates a menu. The other modes show none from here, but true is
        // still returned so the menu stays enabled.
        when (mViewModel.uiMode()) {
            PreviewLightboxViewModel.Mode.UPLOAD_PICKER -> {
                menuInflater.inflate(R.menu.activity_upload_large, menu)
                menu.findItem(R.id.upload_settings)?.actionView?.setOnClickListener {
                    // If nothing is selected, the page being viewed is selected, so a submit never
                    // returns an empty selection.
                    if (0 == mViewModel.selectedItemCount) {
                        mViewModel.toggleSelectedItem(mViewModel.position)
                    }
                    val intent = Intent().apply {
                        putExtra(KEY_SUBMIT_IMAGES, true)
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }

            PreviewLightboxViewModel.Mode.OUT_OF_SYNC_PAGE,
            PreviewLightboxViewModel.Mode.FREE_UP_SPACE,
            PreviewLightboxViewModel.Mode.SIMILAR,
            -> {
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // In out-of-sync mode the ignore and delete items follow outOfSyncMenuEnableState. The
        // selected-count observer calls invalidateOptionsMenu, which re-runs this check whenever
        // the count changes.
        when (mViewModel.uiMode()) {
            PreviewLightboxViewModel.Mode.OUT_OF_SYNC_PAGE -> {
                menu?.findItem(R.id.action_ignore)?.actionView?.run {
                    isEnabled = outOfSyncMenuEnableState
                }
                menu?.findItem(R.id.action_delete)?.run {
                    isEnabled = outOfSyncMenuEnableState
                }
            }

            PreviewLightboxViewModel.Mode.FREE_UP_SPACE,
            PreviewLightboxViewModel.Mode.SIMILAR,
            PreviewLightboxViewModel.Mode.UPLOAD_PICKER,
            -> { }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Outside selection mode, delete enters it and selects just the visible page, so the
            // action applies to that one item. Inside selection mode, leaveAfterSuccess is set so
            // the combinedLiveData observer finishes the activity after the next emission in
            // out-of-sync mode.
            R.id.action_delete -> {
                if (!selectionModeManager.isSelecting(mViewModel.key())) {
                    selectionModeManager.enterSelectionMode(
                        this,
                        mViewModel.key(),
                    )
                    mViewModel.toggleSelectedItem(mViewModel.position)
                } else {
                    mViewModel.leaveAfterSuccess = true
                }

                // DeleteActivity is launched only when a delete action can be built for this
                // selection key. Otherwise nothing is opened.
                if (DeleteOpManager.createDeleteAction(
                        selectionModeManager,
                        mViewModel.key(),
                    ) != null
                ) {
                    val intent = DeleteActivity.getIntent(this, mViewModel.key(), false)
                    imageOpLauncher.launch(intent)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        binding = ActivityUploadLargeViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel.initValues(intent)
    }

    /**
     * While selecting, the items are enabled only if at least one item is selected, and a null
     * count counts as 0. For example, selecting with 0 selected disables them. When not selecting
     * they are always enabled.
     */
    private val outOfSyncMenuEnableState
        get() = if (mViewModel.isSelecting()) {
            (mViewModel.selectedCountLiveData.value ?: 0) > 0
        } else {
            true
        }

    @Suppress("MagicNumber")
    private fun setupViews() {
        toolbar = binding.uploadToolbar
        toolbar.applyWindowInsets(
            InsetsHelper.Direction.TOP or InsetsHelper.Direction.HORIZONTAL,
        )
        viewPager = binding.gallery
        tvItemCount = binding.tvItemCount

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // The bottom toolbar with the info button is shown only in similar mode.
        binding.bottomToolBar.isVisible = mViewModel.uiMode().isSimilar
        binding.bottomToolBar.applyWindowInsets(
            InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL,
        )
        binding.btnInfo.setOnClickListener {
            // Only TimelineImage items carry the id, type and team-library flag that
            // PhotoInfoActivity needs. Other items make the button do nothing.
            val item = mViewModel.getItem(mViewModel.position) as? TimelineImage
                ?: return@setOnClickListener

            startActivity(
                PhotoInfoActivity.getStartIntent(
                    this,
                    item.itemId,
                    item.type.stringValue,
                    item.inTeamLib,
                    true,
                ),
            )
        }

        mViewModel.selectedCountLiveData.observe(this) { count ->
            tvItemCount.text = String.format(
                getString(
                    if (count > 1) {
                        R.string.str_selected_items_plurals
                    } else {
                        R.string.str_selected_items
                    },
                ),
                count,
            )
            // Refreshes the menu so onPrepareOptionsMenu re-checks the out-of-sync enable state
            // for the new count.
            invalidateOptionsMenu()
        }

        when (mViewModel.uiMode()) {
            PreviewLightboxViewModel.Mode.UPLOAD_PICKER -> {
                toolbar.setNavigationIcon(R.drawable.bt_close_dark)
            }

            PreviewLightboxViewModel.Mode.OUT_OF_SYNC_PAGE -> {
                toolbar.setNavigationIcon(R.drawable.bt_back_dark)
                // The count label is shown in out-of-sync and similar modes only while selecting,
                // and always shown in free-up-space mode.
                tvItemCount.visibility = mViewModel.isSelecting().toVisibility()
            }

            PreviewLightboxViewModel.Mode.SIMILAR -> {
                toolbar.setNavigationIcon(R.drawable.bt_back_dark)
                tvItemCount.visibility = mViewModel.isSelecting().toVisibility()
            }

            PreviewLightboxViewModel.Mode.FREE_UP_SPACE -> {
                toolbar.setNavigationIcon(R.drawable.bt_back_dark)
                tvItemCount.isVisible = true
            }
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        // The adapter must be created here before setAdapter reads mAdapter. The lightbox adapter
        // gets the view model, this activity as listener and the lifecycle scope.
        if (mViewModel.uiMode().isUploadPicker) {
            mPreviewAdapter = PreviewLightboxAdapter(mViewModel)
        } else {
            mLightboxAdapter.initProviders(mViewModel, this, lifecycleScope)

            mLightboxAdapter.initPreviewProvider(mViewModel)
        }
        viewPager.setAdapter(mAdapter)

        // Scroll to the current position
        if (mViewModel.itemCount > mViewModel.position) {
            viewPager.scrollToPosition(mViewModel.position)
            viewPager.setItemViewCacheSize(OFFSCREEN_PAGE_LIMIT)
        }

        // Page selection is forwarded to this activity's onPageSelected, and scroll-state changes
        // are ignored.
        viewPager.setOnPageChangeListener(object : PagerRecyclerView.OnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@PreviewLightboxActivity.onPageSelected(position)
            }

            override fun onPageStateChanged(state: Int) {
                // do nothing
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // In out-of-sync mode an empty list, or a finished delete in selection mode, closes the
        // page before the adapter is touched.
        mViewModel.combinedLiveData.observe(this) {
            if (mViewModel.uiMode().isOutOfSyncPage) {
                if (it.isEmpty() || mViewModel.leaveAfterSuccess) {
                    finish()
                    return@observe
                }
            }
            // After the adapter is diffed, video is set up for the current item, and auto-play is
            // then turned off. Only the first emission can auto-play, if canAutoPlay allowed it.
            // Later list updates never start playback on their own.
            setupAdapter(it)
            mViewModel.currentItem?.let { currentImage ->
                setupVideoView(currentImage, mViewModel.canAutoPlay())
            }
            mViewModel.setAllowAutoPlay(false)
        }
    }

    override fun onUserSettingsPermissionChanged() {
        // When timeline permission is lost, the similar page finishes itself before the base class
        // handles the change.
        if (mViewModel.noTimelinePermission() && mViewModel.uiMode().isSimilar) {
            // finish Similar Page activity
            finish()
        }
        super.onUserSettingsPermissionChanged()
    }

    override fun onHandleCertificateError() {
        certificateManager.handleCertificateError(
            activity = this,
            callback = object : AbstractCertificateUtil.CallBack {
                // Trusting the certificate releases the current player and retries. A video that
                // can play in the lightbox is set up again with auto-play, otherwise a live or
                // motion item replays its live photo. Untrusting does nothing here.
                override fun trust() {

                    // retry play
                    mViewModel.releaseVideoPlayer()
                    val currentItem = mViewModel.currentItem ?: return

                    if (LightboxVideoPlayer.canPlayInLightbox(currentItem)) {
                        setupVideoView(currentItem, true)
                        return
                    }
                    if (mViewModel.currentItem?.isLiveOrMotion == true) {
                        playLivePhoto()
                    }
                }

                override fun unTrust() { }
            },
        )
    }

    // ================
    // FullScreen Mode
    // ================
    override fun setupShowMode(isFullScreen: Boolean) {
        super.setupShowMode(isFullScreen)

        // After the base class switches mode, the video controller is updated to match. For a
        // similar group, the gallery holder at the current position is redrawn, and any pending
        // delayed switch into fullscreen is cancelled.
        mViewModel.setupVideoController()

        val currentItem = mViewModel.currentItem
        if (currentItem?.isSimilarGroup.isTrue()) {
            val holder = getSimilarViewHolder(viewPager, mViewModel.position)
            holder?.updateGalleryView()
        }

        cancelEnterFullScreenDelay()
    }

    private fun setupLiveView() {
        // The live-photo manager's stream drives the progress bar's visibility for as long as the
        // subscription lives.
        liveViewDisposable = mViewModel.livePhotoManager.observeIsShowProgressBar()
            .subscribe {
                binding.liveViewProgressBar.isVisible = it
            }
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so the subscription stops touching binding views once
        // the activity is torn down.
        liveViewDisposable?.dispose()
        liveViewDisposable = null
        super.onDestroy()
    }

    private fun setupAdapter(newList: List<PreviewImage>) {
        // Compares the previous snapshot with the new list, with move detection on, so only
        // changed pages are rebound.
        val diffResult = DiffUtil.calculateDiff(
            PreviewDiffCallback(mViewModel.originalList, newList),
            true,
        )

        diffResult.dispatchUpdatesTo(mAdapter)

        // A copy is stored, so later changes to newList cannot affect the baseline of the next
        // diff.
        mViewModel.originalList = newList.toList()

        // currentPosition is over the deleted items
        if (mViewModel.position >= newList.size) {
            mViewModel.postCurrentPosition(newList.size - 1)
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            DIALOG_ILLEGAL_CERT -> {
                when (result) {
                    // Positive: saves the do-not-show-again choice, if it was ticked, to the
                    // preferences, then starts playback anyway. Neutral opens general settings,
                    // and other results do nothing.
                    DialogInterface.BUTTON_POSITIVE -> {
                        extra?.run {
                            if (getBoolean("dont_show_again", false)) {
                                mPreferenceManager.ignoreIllegalCertWhenPlayVideo = true
                            }
                        }
                        mViewModel.playVideo()
                    }

                    // opens the general settings
                    SimpleAlertDialog.RESULT_NEUTRAL -> {
                        startActivity(PrefSettingsActivity.getGeneralSettingsIntent(this))
                    }
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * ==== LightboxListener Start ====.
     */
    override fun onViewTap() {
        // A tap switches between fullscreen and normal mode.
        setupShowMode(!mViewModel.isFullScreen)
    }

    override fun onLongClick() {
        // A long press plays the live photo only when its icon would be shown.
        if (showLivePhotoIcon()) {
            playLivePhoto()
        }
    }

    private fun showLivePhotoIcon(): Boolean {
        // The icon shows only for a live or motion item whose space is available and that is not
        // rotated. With no current item it is hidden.
        val currentItem = mViewModel.currentItem ?: return false
        return currentItem.isLiveOrMotion &&
            mViewModel.isCurrentItemSpaceAvailable() &&
            !currentItem.isRotated
    }

    private fun setLivePhotoIcon(position: Int) {
        // The holder is looked up as a photo holder at that position and may be null, for example
        // for a video page. In that case nothing is bound.
        val isShowIcon = showLivePhotoIcon()
        val holder = getPhotoViewHolder(viewPager, position)
        holder?.selectionBinding?.run {
            val liveIcon = liveButtonIcon
            val liveView = binding.liveView
            mViewModel.initLivePhotoView(liveView, liveIcon, viewPager)
            liveButtonContainer.isVisible = isShowIcon
            liveButtonContainer.setOnClickListener {
                playLivePhoto()
            }
        }
    }

    override fun onTouchUp() {
        // Lifting the finger ends the live photo playback started by a long press.
        mViewModel.stopLivePhoto()
    }

    override fun onVideoBtnClick() {
        // Do not handle video playing if the connection does not pass certificate verification,
        // the player does not use HTTP and illegal certificates are not ignored.
        // Show dialog with settings entry to allow to play.
        if (!connectionManager.isPassCertVerification &&
            !mPreferenceManager.playerUseHttp &&
            !mPreferenceManager.ignoreIllegalCertWhenPlayVideo &&
            mViewModel.isVideoWillPassToOtherPlayer()
        ) {
            showIllegalCertDialog()
            return
        }
        // Otherwise the button toggles between pause and play.
        if (mViewModel.isVideoPlaying()) mViewModel.pauseVideo() else mViewModel.playVideo()
    }

    override fun onPlayerError() {
        // NOTE: setup Show Mode without video playing
        onPlayPauseUpdated(false)
    }

    override fun onPlayPauseUpdated(isPlaying: Boolean) {
        // The screen stays on while video plays. Playing schedules the automatic switch into
        // fullscreen and pausing cancels it.
        keepScreenOn(isPlaying)

        if (isPlaying) {
            delayEnterFullScreen()
        } else {
            cancelEnterFullScreenDelay()
        }
    }

    override fun onPlayerCompleted() {
        // do Nothing
    }

    private fun showIllegalCertDialog() {
        DialogHelper.showCertIllegalDialog(this, DIALOG_ILLEGAL_CERT)
    }

    private fun disableGesturesByScale(currentScale: Float, minScale: Float, isTouching: Boolean = false) {
        // Gestures turn off once zoom passes the minimum by more than 0.1. For example, 1.25
        // against 1.0 disables swipe-back and locks the pager, while 1.05 leaves them on unless a
        // finger is down.
        val isDisableGesture = (currentScale - minScale) > 0.1f
        binding.rootLayout.isEnableSwipeBack = !isDisableGesture && !isTouching
        viewPager.isLocked = isDisableGesture || isTouching
    }

    private fun playLivePhoto() {
        val currentItem = mViewModel.currentItem ?: return
        if (!currentItem.isLiveOrMotion) return

        // Zoom is reset before playback, so swipe-back can be turned back on to match the unzoomed
        // page.
        resetScales(viewPager)
        binding.rootLayout.isEnableSwipeBack = true
        mViewModel.playLivePhoto()
    }
    // ==== LightboxListener End ====

    private fun setup360(currentImage: PreviewImage) {
        // The 360 view is set up only for 360-type TimelineImages on devices with VR support whose
        // space is available.
        if (currentImage is TimelineImage && currentImage.type.is360 &&
            AbiUtil.supportsGoogleVR() && mViewModel.isCurrentItemSpaceAvailable()
        ) {
            // Posted so the pager has laid out the current page before its view and holder are
            // looked up.
            viewPager.post {
                val currentView = viewPager.currentView
                if (currentView != null) {
                    val play360Btn = currentView.findViewById<LottieAnimationView>(R.id.play_360_btn)
                    play360Btn?.playAnimation()
                    val holder360 = get360ViewHolder(viewPager, mViewModel.position)
                    holder360?.setupVRView(currentImage)
                }
            }
        }
    }

    private fun setupVideoView(currentImage: PreviewImage, autoPlay: Boolean) {
        // Only TimelineImage items can hold video, so other items leave the player and overscroll
        // as they are.
        if (currentImage !is TimelineImage) {
            return
        }
        val canPlayInLightbox = LightboxVideoPlayer.canPlayInLightbox(currentImage)
        if (canPlayInLightbox) {
            // A player holding a different item is released first, so a new page never shows the
            // previous video.
            if (!mViewModel.isItemHeldByPlayer(currentImage.itemId)) {
                mViewModel.releaseVideoPlayer()
            }
            if (autoPlay) {
                mViewModel.playVideo()
            }

            // Observe onScaleChanges of current itemView for disabling swiping (swipe back / swipe change) while zoomed in
            val currentView = viewPager.currentView
            currentView?.findViewById<ZoomablePlayerView>(R.id.player_view)
                ?.setOnScaleChangeListener(object : ZoomablePlayerView.OnScaleChangeListener {
                  override fun onScaleChange(currentScale: Float, minScale: Float, isTouching: Boolean) {
                    disableGesturesByScale(currentScale, minScale, isTouching)
                  }
                })
            // Posted so the holder is looked up from the pager's current child after layout, and
            // then binds its player view.
            viewPager.post {
                val currentView = viewPager.currentView
                if (currentView != null) {
                    val position = viewPager.getChildAdapterPosition(currentView)
                    val holder = getVideoContentHolder(viewPager, position)
                    holder?.bindVideoPlayerView()
                }
            }
        } else {
            mViewModel.stopVideo()
        }

        // Overscroll is turned off while a lightbox-playable video is shown and turned on
        // otherwise.
        viewPager.setCanOverScroll(!canPlayInLightbox)
    }

    override fun onPageSelected(position: Int) {
        mViewModel.stopLivePhoto()

        // Computed before the position is posted, so reselecting the same page does not restart
        // its video.
        val positionChanged = mViewModel.position != position

        mViewModel.postCurrentPosition(position)
        mViewModel.currentItem?.let { currentImage ->
            setLivePhotoIcon(position)

            setup360(currentImage)

            if (positionChanged) setupVideoView(currentImage, true)

            // reset VR view if exists
            resetVRView(viewPager)
        }
        // Zoom is reset on every page change, even when there is no current item.
        resetScales(viewPager)
    }

    override fun configEdgeToEdge() {
        // After the base edge-to-edge setup, the status and navigation bars are set to non-light.
        super.configEdgeToEdge()
        setIsLightStatusBar(false)
        setIsLightNavigationBar(false)
    }
}
