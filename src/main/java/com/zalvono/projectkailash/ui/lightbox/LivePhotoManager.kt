/*
 * Loads and plays the moving part of a live or motion photo on the current lightbox page.
 * [setupView] must be called first to hand over the player view, the live button and the pager.
 * [play] stops any earlier playback, builds a media source on the IO dispatcher and starts a new
 * ExoPlayer on the main thread, pushing a progress flag to [observeIsShowProgressBar] subscribers
 * along the way. [stop] does all the teardown, and the end of playback, a player error, a failed
 * load, a page change and view destruction each go through it.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.util.MotionPhotoHelper
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.sylibx.syhttp3.SyHttpClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays the moving part of a live or motion photo over the lightbox page, muted, once through: a
 * live photo's video comes from the server, a motion photo's from its file on the phone when it
 * has one, else from the server.
 */
class LivePhotoManager @Inject constructor(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    private val httpClient: SyHttpClient,
    private val motionPhotoHelper: MotionPhotoHelper,
    private val videoPlayManager: VideoPlayManager,
) {
    /**
     * A new player is built for each playback in [startPlayer] and released in [stop]; it is null
     * while idle and while the source loads.
     */
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var liveButton: LottieAnimationView? = null
    private var viewPager: PagerRecyclerView? = null
    /**
     * [stop] cancels this job, so an old load cannot start a player after playback was stopped or
     * replaced.
     */
    private var loadJob: Job? = null
    /**
     * Id of the item being loaded or played, and null when idle. [play] compares it after the load
     * so a stale source is dropped, and [stop] uses it to decide whether to unlock the pager.
     */
    private var playingItemId: Long? = null
    /**
     * Starts false and replays its latest value, so a new subscriber learns at once whether the
     * progress bar should show.
     */
    private val showProgressBarSubject = BehaviorSubject.createDefault(false)

    /**
     * True while the video plays (not while it loads).
     */
    val playerIsPlaying: Boolean
        get() = player?.isPlaying == true

    /**
     * True from [play] until the video ends or [stop].
     */
    fun isPlaying(): Boolean = playingItemId != null

    fun setupView(liveVideoView: PlayerView, liveButton: LottieAnimationView, viewPager: PagerRecyclerView) {
        this.playerView = liveVideoView
        this.liveButton = liveButton
        this.viewPager = viewPager
        liveVideoView.useController = false
        liveVideoView.visibility = View.GONE
    }

    /**
     * Values reach subscribers on the main thread, whatever thread pushed them.
     */
    fun observeIsShowProgressBar(): Observable<Boolean> =
        showProgressBarSubject.observeOn(AndroidSchedulers.mainThread())

    fun play(item: TimelineImage, paramBuilder: ApiBrowseItem.GetParamBuilder?) {
        // Tearing down first also pushes false, just before the flag is set to true again below.
        stop()
        playingItemId = item.itemId
        showProgressBarSubject.onNext(true)
        loadJob = AppScope.launch(Dispatchers.Main) {
            try {
                // Only building the source runs on IO, because it may ask the server or read a
                // local file; the player itself is started on the main thread.
                val mediaSource = withContext(Dispatchers.IO) { createMediaSource(item, paramBuilder) }
                // A [stop] or a newer [play] during the load has changed playingItemId, so this
                // source is no longer wanted.
                if (playingItemId != item.itemId) return@launch
                startPlayer(mediaSource)
            } catch (e: Throwable) {
                // Cancellation is rethrown instead of calling [stop], because [stop] would tear
                // down the playback that replaced this one.
                if (e is CancellationException) throw e
                e.printStackTrace()
                stop()
            }
        }
    }

    private suspend fun createMediaSource(item: TimelineImage, paramBuilder: ApiBrowseItem.GetParamBuilder?): MediaSource {
        // If reading the local file fails, the method falls through to the server URI below.
        if (!item.isLivePhoto && item.hasLocal) {
            runCatching { return motionPhotoHelper.getLocalMediaSource(item.itemId, item.localUri) }
        }
        // A live photo without a play URL is an error, which ends in [stop] through the catch in
        // [play].
        val uri = if (item.isLivePhoto) {
            videoPlayManager.getVideoPlayInfo(item, paramBuilder).url ?: throw IllegalStateException("no live video")
        } else {
            connectionManager.getMotionPhotoVideoUri(item.itemId, item.inTeamLib, paramBuilder).toString()
        }
        // Network reads go through the app's OkHttp client, with a user agent built from the
        // package name.
        val dataSourceFactory = DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(httpClient.client).setUserAgent(Util.getUserAgent(context, context.packageName))
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    private fun startPlayer(mediaSource: MediaSource) {
        val newPlayer = ExoPlayer.Builder(context).build().apply {
            volume = 0f
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            showProgressBarSubject.onNext(false)
                            playerView?.visibility = View.VISIBLE
                        }
                        // Playback runs once: reaching the end releases the player and hides the
                        // view.
                        Player.STATE_ENDED -> stop()
                        else -> Unit
                    }
                }

                override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
                    stop()
                }
            })
            setMediaSource(mediaSource)
            prepare()
            playWhenReady = true
        }
        player = newPlayer
        playerView?.player = newPlayer
        // While the video plays the pager is locked, so a swipe cannot leave the page; [stop]
        // unlocks it.
        viewPager?.isLocked = true
        liveButton?.playAnimation()
    }

    fun stop() {
        loadJob?.cancel()
        loadJob = null
        player?.release()
        player = null
        playerView?.player = null
        playerView?.visibility = View.GONE
        // Calling stop while idle leaves the pager lock untouched.
        if (playingItemId != null) viewPager?.isLocked = false
        playingItemId = null
        showProgressBarSubject.onNext(false)
        liveButton?.let {
            it.cancelAnimation()
            it.progress = 0f
        }
    }

    /**
     * The lightbox turned to another page: what played belongs to the page left.
     */
    fun notifyCurrentItemChanged() {
        stop()
    }

    /**
     * Drops the views after stopping, so the manager keeps no reference to a destroyed view;
     * [setupView] must run again before the next playback can be seen.
     */
    fun onViewDestroyed() {
        stop()
        playerView = null
        liveButton = null
        viewPager = null
    }
}
