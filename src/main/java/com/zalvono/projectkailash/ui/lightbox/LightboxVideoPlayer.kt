/*
 * Plays one lightbox video item with a single ExoPlayer and keeps the host's views and callback in
 * step with it. `prepare` resolves either the item's local URI or a remote URL on an IO coroutine,
 * then sets a progressive media source on the main thread. A player listener turns playback states
 * into busy, play/pause and completion callbacks, and retries a failed local playback once through
 * the remote path. Views are bound with `attachView` and dropped in `release`. The mute flag lives
 * in the companion object, so every instance shares it. On the first rendered frame of a flagged
 * item, it may capture a snapshot and queue a thumbnail task on a background thread.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.exception.ItemNotExistedException
import com.zalvono.projectkailash.datasource.network.exception.PlayVideoOverHttpException
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider
import com.zalvono.projectkailash.thumbcontributor.ThumbContributorCacheUtils
import com.zalvono.projectkailash.util.extractHandleablePlayerError
import com.zalvono.projectkailash.util.isFalse
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView
import com.zalvono.sylibx.syhttp3.SyHttpClient

import java.net.ConnectException
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LightboxVideoPlayer @Inject constructor(
    private val context: Context,
    private val httpClient: SyHttpClient,
    private val imageRepo: ImageRepository,
    private val imageOwnerHelper: ImageOwnerHelper,
    private val userSettingsManager: UserSettingsManager,
    private val slideshowManager: SlideshowManager,
    private val thumbContributionTaskProvider: ThumbContributionTaskProvider,
    val videoInfoHelper: VideoInfoHelper,
) {
    /**
     * Implemented by the host. `isCurrentItem` decides whether errors may show a snackbar, and
     * `hasContributionPermission` is consulted only when a first frame is rendered.
     */
    interface PlayerEventCallback {
        fun onWorkingChanged(isBusy: Boolean)
        fun onPlayPauseUpdated(itemId: Long, isPlaying: Boolean)
        fun onPlayerCompleted()
        fun onPlayerError()
        fun onRenderedFirstFrame()
        fun hasContributionPermission(): Boolean
        fun isCurrentItem(itemId: Long): Boolean
    }

    private var mCurrentItem: TimelineImage? = null
    /**
     * Kept so that retries from `play` and from the player's error listener can call `prepare`
     * again with the same request parameters.
     */
    private var mGetParamBuilder: ApiBrowseItem.GetParamBuilder? = null

    /**
     * only have value if it is local
     *
     * mUseLocalMapping will decide to use it or not
     */
    var mCurrentItemLocalUri: Uri? = null
    /**
     * The URI actually given to the player; it equals `mCurrentItemLocalUri` when the local file
     * is in use and holds the fetched remote URL otherwise.
     */
    var mCurrentItemUri: Uri? = null
    /**
     * Set only when a remote URL was fetched; local playback sets it to null, so `getVideoCodec`
     * then returns null.
     */
    var mVideoPlayInfo: VideoInfoHelper.VideoPlayInfo? = null
    /**
     * Assigning a non-null error notifies the callback's `onPlayerError`; assigning null, as
     * `STATE_READY` does, notifies nothing.
     */
    var mError: Throwable? = null
        set(value) {
            field = value
            value?.let { mCallback?.onPlayerError() }
        }
    /**
     * While true, a player error without a handleable reason triggers one silent retry with local
     * mapping turned off.
     */
    private var mUseLocalMapping = true
    /**
     * Limits the snapshot attempt to one per item; it is reset only when `prepare` receives a
     * different item id.
     */
    private var mCurrentItemProcessed = false

    var mVideoPlayer: ExoPlayer? = null
    private var mPlayerView: ZoomablePlayerView? = null
    var mCallback: PlayerEventCallback? = null
    private var mGlidePhotoView: LightboxPhotoView? = null
    private var mVideoBtn: ImageView? = null
    private var mMuteBtn: ImageView? = null
    private var mProgressBar: View? = null

    /**
     * Cancelled before each new load and in `stop`, so a stale load cannot set a media source
     * after the player has moved on.
     */
    private var mLoadVideoJob: Job? = null

    /**
     * The player is created eagerly; after `release` nulls it, the next `prepare` creates a new
     * one.
     */
    init {
        mVideoPlayer = createPlayer()
    }

    fun getVideoCodec() = mVideoPlayInfo?.videoCodec

    fun getItemId() = mCurrentItem?.itemId ?: 0L

    private fun getUnitId() = mCurrentItem?.unitId ?: 0L

    private fun getFileName() = mCurrentItem?.fileName

    private fun getInTeamLib() = mCurrentItem?.inTeamLib ?: false

    private fun isAmeDefect() = isTrue(mCurrentItem?.isAmeDefect) || isTrue(mCurrentItem?.isSmAmeDefect)

    fun hasError(): Boolean = mError != null

    fun isPlaying() = mVideoPlayer?.isPlaying == true

    fun isEnded() = mVideoPlayer?.playbackState == ExoPlayer.STATE_ENDED

    fun isBuffering() = mVideoPlayer?.playbackState == ExoPlayer.STATE_BUFFERING

    fun isIdle() = mVideoPlayer?.playbackState == ExoPlayer.STATE_IDLE

    fun isReady() = mVideoPlayer?.playbackState == ExoPlayer.STATE_READY

    fun isReleased() = mVideoPlayer == null

    /**
     * Binds views to this player. The player is unbound from any previously attached player view
     * before it is bound to the new one.
     */
    fun attachView(
        glidePhotoView: LightboxPhotoView,
        videoBtn: ImageView,
        playerView: ZoomablePlayerView,
        progress: View,
        callback: PlayerEventCallback,
    ) {
        Log.d(LOG_TAG, "${getItemId()} attachView")
        mCallback = callback
        mGlidePhotoView = glidePhotoView
        mVideoBtn = videoBtn
        mProgressBar = progress

        // The mute button lives inside the player view and flips the shared companion flag, so it
        // affects every instance's next volume sync.
        mMuteBtn = playerView.findViewById<ImageView>(R.id.btn_mute)?.apply {
            setOnClickListener {
                updateMute(!isMuted)
            }
        }

        mPlayerView?.setPlayer(null)
        mPlayerView = playerView
        mPlayerView?.setPlayer(mVideoPlayer)

        // Reports busy while buffering, or while idle with no error. For example, a fresh idle
        // player that is still loading shows the progress indicator.
        callback.onWorkingChanged((isBuffering() || isIdle()) && !hasError())
        toggleMuteButton()

        updateControllerUi()
    }

    /**
     * Makes the photo view visible again, so the still image shows once no player view is
     * attached.
     */
    private fun detachView() {
        Log.d(LOG_TAG, "${getItemId()} detachView")
        mCallback = null
        mGlidePhotoView?.setVisibility(View.VISIBLE)
        mGlidePhotoView = null
        mVideoBtn = null
        mMuteBtn = null
        mPlayerView?.setPlayer(null)
        mPlayerView = null
        mProgressBar = null
    }

    /**
     * Calling again for the same item id keeps the cached URIs and play info, so no remote fetch
     * is repeated. A different id clears them and re-arms the snapshot attempt.
     */
    fun prepare(timelineImage: TimelineImage, getParamBuilder: ApiBrowseItem.GetParamBuilder?, playWhenReady: Boolean, useLocalMapping: Boolean = true) {
        Log.d(LOG_TAG, "prepare ${timelineImage.itemId}, playWhenReady = $playWhenReady")

        if (timelineImage.itemId != getItemId()) {
            // discard old video resource
            mCurrentItemLocalUri = null
            mCurrentItemUri = null
            mVideoPlayInfo = null
            mCurrentItemProcessed = false
        }

        mCurrentItem = timelineImage
        mGetParamBuilder = getParamBuilder
        mUseLocalMapping = useLocalMapping

        if (mVideoPlayer == null) {
            mVideoPlayer = createPlayer()
        }

        // Media is loaded only while the player has nothing prepared. In buffering, ready or ended
        // states, only `playWhenReady` below changes.
        if (isIdle() || isReleased()) {
            mCallback?.onWorkingChanged(true)

            mLoadVideoJob?.cancel()
            mLoadVideoJob = AppScope.launch(Dispatchers.IO) {
                try {
                    // On the remote retry after a local failure, `mCurrentItemUri` still equals
                    // the local URI, so the else-branch clears it and forces a fetch.
                    // `mCurrentItemLocalUri` itself is kept.
                    if (useLocalMapping && timelineImage.localUri != null) {
                        // prepare the local uri
                        mCurrentItemLocalUri = Uri.parse(timelineImage.localUri)
                        mCurrentItemUri = mCurrentItemLocalUri
                        mVideoPlayInfo = null
                    } else if (mCurrentItemUri == mCurrentItemLocalUri) {
                        // the local file is not used, fetch the remote url
                        mCurrentItemUri = null
                    }

                    // A remote URI left over from an earlier prepare of the same item is reused as
                    // is; only a null URI triggers `getVideoPlayInfo`.
                    if (mCurrentItemUri == null) {
                        // prepare the remote url
                        val info = videoInfoHelper.getVideoPlayInfo(timelineImage, getParamBuilder)
                        Log.d(LOG_TAG, info.url ?: "url null")

                        mCurrentItemUri = Uri.parse(info.url)
                        mVideoPlayInfo = info
                    }

                    mCurrentItemUri?.let { uri ->
                        withContext(Dispatchers.Main) {
                            mVideoPlayer?.setMediaSource(createDataSource(uri))
                            mVideoPlayer?.prepare()
                        }
                    }
                } catch (cancel: CancellationException) {
                    // loading was cancelled, nothing to report
                } catch (error: Throwable) {
                    withContext(Dispatchers.Main) {
                        mCallback?.onWorkingChanged(false)
                        mError = error
                    }
                    showError(error)
                }
            }
        }

        // Applied whether or not a load started, so playback begins by itself once the player
        // reaches ready.
        mVideoPlayer?.playWhenReady = playWhenReady
    }

    fun pause() {
        if (isPlaying()) {
            Log.d(LOG_TAG, "pause")
            mVideoPlayer?.pause()
        }
    }

    fun currentPosition() = mVideoPlayer?.currentPosition

    /**
     * Picks an action by error. No error plays. A connection error re-prepares with autoplay.
     * Another handleable error or a missing item shows the error. Otherwise, with a known URI, the
     * video is handed to an external app unless a slideshow is running.
     */
    fun play() {
        mCurrentItem?.let { image ->
            val videoUri = mCurrentItemLocalUri ?: mCurrentItemUri
            val error = mError?.extractHandleablePlayerError()

            when {
                mError == null -> {
                    playInternal()
                }
                error is ConnectException -> {
                    // retry, it may reset mError and no need to show any UI
                    prepare(image, mGetParamBuilder, true)
                }
                error != null -> {
                    showError(error)
                }
                mError is ItemNotExistedException -> {
                    showError(mError as ItemNotExistedException)
                }
                videoUri != null -> {
                    when {
                        slideshowManager.isSlideShowMode -> {
                            // do nothing
                        }
                        else -> {
                            // use external application to play
                            Log.d(LOG_TAG, "external play")
                            videoInfoHelper.playExternal(mPlayerView?.context, videoUri)
                        }
                    }
                }
            }
        }
    }

    /**
     * An ended player is rewound first, so pressing play restarts the video instead of doing
     * nothing.
     */
    private fun playInternal() {
        if (!hasError()) {
            if (isEnded()) {
                Log.d(LOG_TAG, "seekToDefaultPosition")
                mVideoPlayer?.seekToDefaultPosition()
            }

            Log.d(LOG_TAG, "play")
            mVideoPlayer?.play()
        }
    }

    fun stop() = stop(true)

    /**
     * A user stop rewinds to the default position. The automatic stop at the end keeps the
     * position, so `isEnded` stays true and `playInternal` rewinds on the next play.
     */
    private fun stop(fromUser: Boolean) {
        Log.d(LOG_TAG, "stop fromUser = $fromUser")
        mLoadVideoJob?.cancel()
        mVideoPlayer?.playWhenReady = false
        if (fromUser) {
            mVideoPlayer?.seekToDefaultPosition()
        }
        mCallback?.onWorkingChanged(false)
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        mVideoPlayer?.playWhenReady = playWhenReady
    }

    /**
     * The shared flag changes for every instance, but only this player is synced now. Others pick
     * it up when created or when their own `updateMute` runs.
     */
    fun updateMute(newMute: Boolean) {
        isMuted = newMute
        mVideoPlayer?.let {
            syncVolumeWithConfig(it)
        }
    }

    /**
     * The controller appears only when requested, not casting and ready. The video button shows on
     * an error or a controller request outside slideshow mode, and only while no progress bar is
     * visible.
     */
    fun setupVideoController(showController: Boolean, slideshowMode: Boolean, isCast: Boolean) {
        mPlayerView?.apply {
            if (showController && !isCast && isReady()) {
                showController()
            } else {
                hideController()
            }
        }
        mVideoBtn?.apply {
            val visible = when {
                (hasError() || showController) && !slideshowMode -> mProgressBar == null || mProgressBar!!.visibility != View.VISIBLE
                else -> false
            }
            this.setVisibility(visible.toVisibility())
        }
    }

    /**
     * Stopping first cancels the load job, so no coroutine touches the player after it is
     * released. Nulling the player makes `isReleased` true and lets `prepare` rebuild it.
     */
    fun release() {
        stop()
        mVideoPlayInfo = null

        mCallback = null
        detachView()
        mVideoPlayer?.release()
        mVideoPlayer = null
        Log.d(LOG_TAG, "${getItemId()} released")
    }

    /**
     * True only when the recorded error is a `PlaybackException` whose direct cause is the
     * extractor failing to recognise the container.
     */
    fun isUnsupportedFormat(): Boolean {
        return (mError as? PlaybackException)?.cause is UnrecognizedInputFormatException
    }

    /**
     * `DefaultDataSource` serves local schemes itself and hands http(s) to OkHttp, which uses the
     * injected client and an app user agent. Only progressive playback is built here, with no
     * adaptive streaming.
     */
    private fun createDataSource(videoUri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(httpClient.client)
                .setUserAgent(Util.getUserAgent(context, context.packageName))
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))
    }

    /**
     * Decoder fallback lets the renderer try another decoder when one fails to initialise. Audio
     * focus is requested only if unmuted at creation, and `syncVolumeWithConfig` re-applies it
     * later.
     */
    private fun createPlayer() =
        ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
            .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build(), !isMuted) // handle audio focus only when not muted
            .build().apply {
                syncVolumeWithConfig(this)
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        setPlayerState(playbackState)
                        updateControllerUi()
                    }

                    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                        updateControllerUi()
                    }

                    // With local mapping on and no handleable reason, the error is retried through
                    // `prepare` with mapping off, so this branch can run only once per prepare
                    // chain. Otherwise the error is recorded and shown (a connection failure under
                    // forced HTTP becomes `PlayVideoOverHttpException`), and the player is stopped
                    // and rewound.
                    override fun onPlayerError(error: PlaybackException) {
                        val errorReason = error.extractHandleablePlayerError()

                        mCurrentItem?.also {
                            if (mUseLocalMapping && errorReason == null) {
                                // retry, it may reset mError and no need to show any UI
                                this@LightboxVideoPlayer.prepare(it, mGetParamBuilder, true, useLocalMapping = false)
                            } else {
                                mCallback?.onWorkingChanged(false)
                                mError = error
                                when {
                                    errorReason is ConnectException && isVideoForcedPlayOverHttp() -> {
                                        showError(PlayVideoOverHttpException())
                                    }
                                    errorReason != null -> {
                                        showError(errorReason)
                                    }
                                }
                                this@LightboxVideoPlayer.stop()
                            }
                        }
                    }

                    // Captures at most one snapshot per item, and only for flagged items. The item
                    // must be personal and owned by the user, or in the team library with
                    // permission from the callback or management rights.
                    override fun onRenderedFirstFrame() {
                        mCallback?.onRenderedFirstFrame()
                        // try to capture a snapshot for contribution
                        if (isAmeDefect() && !mCurrentItemProcessed) {
                            val hasPermission = isTrue(mCallback?.hasContributionPermission()) ||
                                userSettingsManager.teamSpacePermission.isManagement
                            if ((isFalse(getInTeamLib()) && imageOwnerHelper.isOwnedByMe(mCurrentItem)) ||
                                (isTrue(getInTeamLib()) && hasPermission)
                            ) {
                                captureSnapshot(getUnitId(), inTeamLib = getInTeamLib())
                            }
                            mCurrentItemProcessed = true
                        }
                    }
                })
            }

    /**
     * The still photo is hidden once the player is playing or ready, so the first video frame
     * replaces it.
     */
    private fun updateControllerUi() {
        Log.d(LOG_TAG, "updateControllerUi")
        if (isPlaying()) {
            mVideoBtn?.setImageResource(R.drawable.bt_360_video_pause)
        } else {
            mVideoBtn?.setImageResource(R.drawable.bt_video)
        }

        if (isPlaying() || mVideoPlayer?.playbackState == Player.STATE_READY) {
            mGlidePhotoView?.setVisibility(View.GONE)
        }

        mCallback?.onPlayPauseUpdated(getItemId(), isPlaying())
    }

    /**
     * Only buffering, ready and ended are handled; idle changes nothing here. Ready clears any
     * previous error without a callback and ends the busy state.
     */
    private fun setPlayerState(playbackState: Int) {
        when (playbackState) {
            ExoPlayer.STATE_BUFFERING -> {
                mCallback?.onWorkingChanged(true)
            }

            ExoPlayer.STATE_READY -> {
                Log.d(LOG_TAG, "${getItemId()} prepared")

                mError = null

                mCallback?.onWorkingChanged(false)
                mGlidePhotoView?.setVisibility(View.GONE)
            }

            ExoPlayer.STATE_ENDED -> {
                Log.d(LOG_TAG, "${getItemId()} ended")

                // video stop playing
                stop(fromUser = false)

                mCallback?.onPlayerCompleted()
            }
        }
    }

    /**
     * Volume is 1 when unmuted and 0 when muted. Audio attributes are re-set with focus handling
     * only when unmuted, so muted playback does not interrupt other audio.
     */
    private fun syncVolumeWithConfig(exoPlayer: ExoPlayer) {
        exoPlayer.volume = (!isMuted).toInt().toFloat()
        exoPlayer.setAudioAttributes(exoPlayer.audioAttributes, !isMuted)
        toggleMuteButton()
    }

    private fun toggleMuteButton() {
        val resId = when {
            isMuted -> R.drawable.bt_volume_off_dark
            else -> R.drawable.bt_volume_dark
        }
        mMuteBtn?.setImageResource(resId)
    }

    /**
     * False while no callback is attached, which suppresses errors for detached players.
     */
    private fun isCurrentVideo() = mCallback?.isCurrentItem(getItemId()) ?: false

    /**
     * Only the visible item reports errors, so players preloaded for neighbouring items stay
     * silent.
     */
    internal fun showError(throwable: Throwable) {
        when {
            isCurrentVideo() -> SnackbarHelper.showError(throwable)
        }
    }

    /**
     * True when the connection manager rewrites media URLs to HTTP while the connection itself is
     * HTTPS.
     */
    private fun isVideoForcedPlayOverHttp(): Boolean {
        val connectionManager = imageRepo.connectionManager
        return connectionManager.shouldConvertMediaUrlToHttp() && connectionManager.isHttps
    }

    /**
     * Writes the frame as a quality-100 JPEG on a new thread, only if the original file does not
     * exist yet. A write failure skips the thumbnail task, and a task failure is ignored.
     */
    private fun captureSnapshot(unitId: Long, inTeamLib: Boolean) {
        val mPlayerView = this.mPlayerView ?: return
        mPlayerView.captureSnapshot { bitmap ->
            if (bitmap != null) {
                Thread {
                    try {
                        val origFile = ThumbContributorCacheUtils.getOrigFile(context, unitId, inTeamLib)
                        if (!origFile.exists()) {
                            origFile.outputStream().use {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                            }
                        }
                    } catch (e: Exception) {
                        return@Thread
                    }

                    try {
                        thumbContributionTaskProvider.addThumbTask(unitId, getFileName(), true, inTeamLib)
                    } catch (e: Exception) {}
                }.start()
            }
        }
    }

    companion object {
        private const val LOG_TAG = "LightboxVideoPlayer"
        /**
         * Process-wide and muted by default. `muteOnForeground` resets only the flag; existing
         * players keep their volume until their next sync.
         */
        private var isMuted = true
        fun muteOnForeground() = run { isMuted = true }
        /**
         * A null item or null type gives false.
         */
        fun canPlayInLightbox(timelineImage: TimelineImage?) = timelineImage?.type?.isTraditionalVideo() ?: false
    }
}
