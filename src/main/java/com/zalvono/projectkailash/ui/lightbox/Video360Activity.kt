/*
 * Plays the video named by the intent's URI in a VrVideoView, overlaid with a seek bar, play/pause
 * and close buttons, and progress and duration text. Player callbacks, seek bar drags and button
 * taps only post values into five LiveData fields. Observers registered in setupLiveData turn
 * those values into player calls and view updates, so the LiveData values are the shared state.
 * onCreate must run its four setup steps in order, because later steps use the binding and
 * lateinit views made earlier. Lifecycle callbacks pause and resume rendering and the orientation
 * listener, and onDestroy shuts the player down.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData

import com.google.vr.sdk.widgets.common.VrWidgetRenderer
import com.google.vr.sdk.widgets.video.VrVideoEventListener
import com.google.vr.sdk.widgets.video.VrVideoView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityVideo360Binding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.keepScreenOn
import com.zalvono.projectkailash.util.toMinSec
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction
import com.zalvono.sylibx.ui.style.InsetsHelper.Mode

import org.greenrobot.eventbus.EventBus

class Video360Activity : BaseActivity() {

    companion object {
        /**
         * Puts the video URI in the intent's data; setupVideo reads it back and finishes the
         * activity when it is missing.
         */
        fun getIntent(context: Context, uri: Uri) = Intent(context, Video360Activity::class.java).apply {
            data = uri
        }

        /**
         * Name passed to VRUtil.getPrivateField in setupView; the as? cast there leaves renderer
         * null when the result is not a VrWidgetRenderer, and panning then does nothing.
         */
        private const val RENDERER_FIELD_NAME = "renderer"
    }

    private lateinit var binding: ActivityVideo360Binding

    private lateinit var mVrVideoView: VrVideoView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mCloseButton: ImageButton
    private lateinit var mPlayButton: ImageButton
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressText: TextView
    private lateinit var mDurationText: TextView
    private lateinit var mControlPanel: View
    private lateinit var mTouchSurface: View
    private lateinit var mBackgroundBottom: View
    private lateinit var mUiContainer: ViewGroup
    private lateinit var mOrientationEventListener: OrientationEventListener

    /**
     * All writes use postValue, which applies the value later on the main thread, so reading
     * .value right after posting can still return the old value.
     */
    private val mIsLoadedLiveData = MutableLiveData<Boolean>()
    private val mIsSeekingLiveData = MutableLiveData<Boolean>()
    private val mIsPausedLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the player position in the same unit as VrVideoView.currentPosition and duration; the
     * seek bar max is set from the duration, so seek bar progress uses that unit too.
     */
    private val mProgressLiveData = MutableLiveData<Long>()
    private val mDurationLiveData = MutableLiveData<Long>()

    /**
     * Requested state of the overlay; it starts true, a tap on the touch surface flips it, and
     * setUiContainerHidden also writes it.
     */
    private var mIsUiHidden = true
    /**
     * Lets a load error close the activity at most once; a successful load clears it, so later
     * load errors are ignored.
     */
    private var mIsAvailableToShowError = true

    inner class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        /**
         * fromUser is not checked, so changes made by the progress observer come back here too;
         * that observer calls seekTo only while mIsSeekingLiveData is true.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            mProgressLiveData.postValue(progress.toLong())
        }

        /**
         * Start and stop of a drag toggle the seeking flag; its observer pauses the player during
         * the drag and resumes it afterwards.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            mIsSeekingLiveData.postValue(true)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            mIsSeekingLiveData.postValue(false)
        }
    }

    inner class VideoEventListener : VrVideoEventListener() {
        override fun onNewFrame() {
            super.onNewFrame()
            // Posting the position on each frame drives the progress text and, when not dragging,
            // the seek bar.
            mProgressLiveData.postValue(mVrVideoView.currentPosition)
        }

        override fun onLoadSuccess() {
            super.onLoadSuccess()
            mIsAvailableToShowError = false
            mIsLoadedLiveData.postValue(true)
            mDurationLiveData.postValue(mVrVideoView.duration)
        }

        override fun onLoadError(errorMessage: String?) {
            super.onLoadError(errorMessage)
            // Handled only while the flag is still set and
            // connectionManager.shouldConvertMediaUrlToHttp() returns true; otherwise the error is
            // ignored and the activity stays open.
            if (mIsAvailableToShowError && connectionManager.shouldConvertMediaUrlToHttp()) {
                mIsAvailableToShowError = false

                EventBus.getDefault().unregister(this@Video360Activity)

                // Show an error message and finish this activity
                val message = getString(R.string.error_http_port_incorrect)
                SnackbarHelper.showSticky(message)
                finish()
            }
        }

        /**
         * Playback ends by closing the activity; there is no replay.
         */
        override fun onCompletion() {
            super.onCompletion()
            finish()
        }
    }

    inner class VideoTouchSurfaceListener : TouchSurfaceListener() {
        override fun touchMoves(pointF: PointF) {
            // The null check skips panning when the renderer could not be read in setupView.
            renderer?.onPanningEvent(pointF.x, pointF.y)
        }

        override fun onClick() {
            mIsUiHidden = !mIsUiHidden
            setUiContainerHidden(mIsUiHidden)
        }
    }

    private var renderer: VrWidgetRenderer? = null

    /**
     * Order matters: setupView needs the binding from initView, and setupVideo and setupLiveData
     * use the views it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        setupView()
        setupVideo()
        setupLiveData()
    }

    private fun initView() {
        binding = ActivityVideo360Binding.inflate(layoutInflater)
        setContentView(binding.root)

        keepScreenOn(true)
    }

    private fun setupView() {
        mVrVideoView = binding.vrVideoView
        mSeekBar = binding.seekBar
        mCloseButton = binding.closeButton
        mPlayButton = binding.playButton
        mProgressBar = binding.progressBar
        mProgressText = binding.progress
        mDurationText = binding.duration
        mControlPanel = binding.controlPanel
        mTouchSurface = binding.touchSurface
        mBackgroundBottom = binding.bgBottom
        mUiContainer = binding.uiContainer

        // The widget's own info, stereo and fullscreen buttons are turned off; the overlay
        // supplies the controls.
        mVrVideoView.apply {
            setInfoButtonEnabled(false)
            setStereoModeButtonEnabled(false)
            setFullscreenButtonEnabled(false)
            setEventListener(VideoEventListener())
        }

        // The widget's renderer is private, read it reflectively to forward panning events
        renderer = (VRUtil.getPrivateField(mVrVideoView, RENDERER_FIELD_NAME) as? VrWidgetRenderer)

        mPlayButton.setOnClickListener {
            // A null value counts as false, so a tap before the initial value arrives posts true
            // and pauses.
            mIsPausedLiveData.postValue(!(mIsPausedLiveData.value ?: false))
        }

        with(InsetsHelper) {
            mCloseButton.applyWindowInsets(Direction.ALL, Mode.MARGIN)
        }
        mCloseButton.setOnClickListener {
            // Rendering is paused before the activity finishes.
            mVrVideoView.pauseRendering()
            finish()
        }
        mSeekBar.setOnSeekBarChangeListener(SeekBarListener())
        mTouchSurface.setOnTouchListener(VideoTouchSurfaceListener())

        // Created here but enabled only in onResume and disabled in onPause.
        mOrientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                rotateViews(orientation)
            }
        }
    }

    /**
     * vrWidth is always the shorter side of the video view and vrHeight the longer, whatever the
     * current orientation; a 1080x2220 view gives Size(1080, 2220) in both portrait and landscape.
     * For angle 90 or -90 the panel and background take the long side as width, so after rotating
     * by the same angle they run along the screen's long edge. Angle 180 leaves the views
     * unchanged.
     */
    internal fun rotateViews(rotation: Int) {
        val vrWidth = binding.vrVideoView.width.coerceAtMost(binding.vrVideoView.height)
        val vrHeight = binding.vrVideoView.width.coerceAtLeast(binding.vrVideoView.height)
        val vrSize = Size(vrWidth, vrHeight)
        val angle = VRUtil.getRotation(rotation)

        if (angle == 180) {
            // DO NOTHING, WE DON'T NEED TO HANDLE THIS ORIENTATION
        } else {
            when (angle) {
                // portrait
                0 -> {
                    mBackgroundBottom.layoutParams.width = vrWidth
                    mBackgroundBottom.translationBottom(vrSize)

                    mControlPanel.layoutParams.width = vrWidth
                    mControlPanel.translationBottom(vrSize)

                    mCloseButton.translationTopLeft(vrSize)
                }
                // left landscape
                90 -> {
                    mBackgroundBottom.layoutParams.width = vrHeight
                    mBackgroundBottom.translationLeft(vrSize)

                    mControlPanel.layoutParams.width = vrHeight
                    mControlPanel.translationLeft(vrSize)

                    mCloseButton.translationTopRight(vrSize)
                }
                // right landscape
                -90 -> {
                    mBackgroundBottom.layoutParams.width = vrHeight
                    mBackgroundBottom.translationRight(vrSize)

                    mControlPanel.layoutParams.width = vrHeight
                    mControlPanel.translationRight(vrSize)

                    mCloseButton.translationBottomLeft(vrSize)
                }
            }

            // The widths were changed directly on the existing layoutParams, so a new layout pass
            // is needed for them to apply.
            mControlPanel.requestLayout()
            mBackgroundBottom.requestLayout()

            mControlPanel.rotation = angle.toFloat()
            mBackgroundBottom.rotation = angle.toFloat()
            mCloseButton.rotation = angle.toFloat()

            mBackgroundBottom.animateShowUp()
        }
    }

    private fun setupVideo() {
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }

        mVrVideoView.loadVideo(uri, null)
    }

    private fun setupLiveData() {
        // Starting values: not loaded, so the progress bar shows, and not seeking. The hide checks
        // below compare with == false, so a null value never counts as playing or not seeking.
        mIsLoadedLiveData.postValue(false)
        mIsSeekingLiveData.postValue(false)
        mIsLoadedLiveData.observe(this) { isLoaded ->
            mProgressBar.visibility = (!isLoaded).toVisibility()
            // Once loaded, the overlay hides itself if the video is playing and no drag is in
            // progress.
            if (isLoaded && mIsPausedLiveData.value == false && mIsSeekingLiveData.value == false) {
                setUiContainerHidden(true)
            }
        }

        mDurationLiveData.observe(this) {
            mSeekBar.max = it.toInt()
            mDurationText.text = it.toMinSec()
        }

        mProgressLiveData.observe(this) {
            // During a drag the seek bar leads and the video follows; otherwise the video position
            // moves the seek bar.
            if (mIsSeekingLiveData.value == true) {
                // SeekBar is dragging, seek video to the dragged position
                mVrVideoView.seekTo(it)
            } else {
                // Sync video progress to SeekBar
                mSeekBar.progress = it.toInt()
            }
            mProgressText.text = it.toMinSec()
        }

        // Starts unpaused; the observer below still gets this posted value because the post is
        // delivered after registration.
        mIsPausedLiveData.postValue(false)
        mIsPausedLiveData.observe(this) { isPaused ->
            // Play/Pause the loaded video
            if (mIsLoadedLiveData.value == true) {
                if (isPaused) {
                    mVrVideoView.pauseVideo()
                } else {
                    mVrVideoView.playVideo()
                }
            }
            mPlayButton.setImageResource(if (isPaused) R.drawable.bt_video else R.drawable.video_360_pause)

            // Hide UI if video is playing and is not seeking
            if (!isPaused && mIsLoadedLiveData.value == true && mIsSeekingLiveData.value == false) {
                setUiContainerHidden(true)
            }
        }

        // A drag pauses only a playing video, so a video already paused stays paused after
        // release.
        mIsSeekingLiveData.observe(this) { isSeeking ->
            if (isSeeking) {
                // SeekBar is dragging, pause video
                if (mIsPausedLiveData.value == false) {
                    mVrVideoView.pauseVideo()
                }
            } else {
                // SeekBar isn't dragging, play video
                mIsLoadedLiveData.postValue(mIsLoadedLiveData.value == true)
                if (mIsPausedLiveData.value == false) {
                    mVrVideoView.playVideo()
                }
            }
        }
    }

    /**
     * Acts only when the container's visibility differs from the request, so repeated calls with
     * the same value do nothing.
     */
    fun setUiContainerHidden(hidden: Boolean) {
        mIsUiHidden = hidden
        if (hidden && mUiContainer.isVisible) {
            // Visibility is dropped only when the fade ends, so the fade-out stays visible.
            mUiContainer.animate().alpha(0f).withEndAction { mUiContainer.isVisible = false }
        } else if (!mIsUiHidden && !mUiContainer.isVisible) {
            // The container must be visible before fading in, or the alpha animation would not be
            // seen.
            mUiContainer.isVisible = true
            mUiContainer.animate().alpha(1f)
        }
    }

    override fun onResume() {
        super.onResume()
        with(mVrVideoView) {
            resumeRendering()
        }
        VRUtil.hideSystemUi(window)
        // Some devices cannot report orientation; the listener stays disabled there and
        // rotateViews is never called.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable()
        }
    }

    override fun onPause() {
        super.onPause()
        mVrVideoView.pauseRendering()

        // Stop listening to orientation changes while paused
        mOrientationEventListener.disable()
    }

    override fun onDestroy() {
        // The player is shut down before the activity's own teardown.
        mVrVideoView.shutdown()
        super.onDestroy()
    }
}
