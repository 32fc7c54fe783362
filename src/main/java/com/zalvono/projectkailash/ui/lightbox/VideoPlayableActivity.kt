/*
 * Gives both lightbox screens a timer that enters full-screen mode 3 seconds after it is armed,
 * plus helpers that find a page's holder in the pager and reset pages. The timer only acts if the
 * view model still reports a playing video when it fires. Arming first cancels any pending run, so
 * at most one is queued. onDestroy cancels it so it cannot run after the screen is gone.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.os.Handler
import android.os.Looper
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxProvider
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView

/**
 * What the two lightboxes (the library's and the preview of a list) share: full-screen mode,
 * which a playing video enters on its own after a while, and reaching the pages of the pager.
 */
abstract class VideoPlayableActivity : BaseActivity() {

    /**
     * Its playing state is checked when the timer fires; full-screen mode is stored on it only
     * when it is also a LightboxProvider.
     */
    abstract val mViewModel: VideoPlayableViewModel

    /**
     * Bound to the main looper, so the runnable and the view work it triggers run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The check happens when the runnable fires, not when it is armed: if the video paused or
     * ended during the 3 seconds, nothing changes.
     */
    private val enterFullScreenRunnable = Runnable {
        if (mViewModel.isVideoPlaying()) setupShowMode(true)
    }

    /**
     * Shows the pages alone (full screen) or with the screen's controls.
     */
    open fun setupShowMode(isFullScreen: Boolean) {
        (mViewModel as? LightboxProvider)?.isFullScreen = isFullScreen
    }

    /**
     * Restarts the countdown rather than adding a second one; e.g. armed at 0 s and again at 2 s,
     * full screen comes at 5 s, not 3 s.
     */
    protected fun delayEnterFullScreen() {
        cancelEnterFullScreenDelay()
        handler.postDelayed(enterFullScreenRunnable, ENTER_FULL_SCREEN_DELAY_MS)
    }

    /**
     * Safe to call with nothing queued; removeCallbacks then does nothing.
     */
    protected fun cancelEnterFullScreenDelay() {
        handler.removeCallbacks(enterFullScreenRunnable)
    }

    /**
     * This and the three lookups below return null when the position has no laid-out holder (off
     * screen or not yet bound) or its holder is of another kind.
     */
    protected fun getPhotoViewHolder(pager: PagerRecyclerView, position: Int): LightboxAdapter.LightboxBaseViewHolder? =
        pager.findViewHolderForAdapterPosition(position) as? LightboxAdapter.LightboxBaseViewHolder

    protected fun get360ViewHolder(pager: PagerRecyclerView, position: Int): LightboxAdapter.Lightbox360ViewHolder? =
        pager.findViewHolderForAdapterPosition(position) as? LightboxAdapter.Lightbox360ViewHolder

    protected fun getSimilarViewHolder(pager: PagerRecyclerView, position: Int): LightboxAdapter.LightboxSimilarViewHolder? =
        pager.findViewHolderForAdapterPosition(position) as? LightboxAdapter.LightboxSimilarViewHolder

    protected fun getVideoContentHolder(pager: PagerRecyclerView, position: Int): LightboxAdapter.VideoContentHolder? =
        pager.findViewHolderForAdapterPosition(position) as? LightboxAdapter.VideoContentHolder

    /**
     * Takes the 360 view off every page but the one shown.
     */
    protected fun resetVRView(pager: PagerRecyclerView) {
        // The page shown keeps its 360 view; every other child is matched against it by identity
        // below.
        val current = pager.currentView
        for (i in 0 until pager.childCount) {
            val child = pager.getChildAt(i)
            // Children that are not 360 pages fail the cast and are skipped.
            if (child === current) continue
            (pager.getChildViewHolder(child) as? LightboxAdapter.Lightbox360ViewHolder)?.detachVRView()
        }
    }

    /**
     * Zooms every page back out.
     */
    protected fun resetScales(pager: PagerRecyclerView) {
        for (i in 0 until pager.childCount) {
            val child = pager.getChildAt(i)
            // Each lookup may be null because a page holds only the views of its own kind; the
            // photo view goes back to its minimum scale.
            child.findViewById<LightboxPhotoView>(R.id.photo_view_glide)?.let { it.scale = it.minimumScale }
            child.findViewById<SubsamplingScaleImageView>(R.id.ssiv)?.resetScaleAndCenter()
            child.findViewById<ZoomablePlayerView>(R.id.player_view)?.resetScale()
        }
    }

    override fun onDestroy() {
        // Cancelled before super so a queued full-screen run cannot reach a destroyed screen.
        cancelEnterFullScreenDelay()
        super.onDestroy()
    }

    companion object {
        /**
         * 3000 ms of playback before the controls hide.
         */
        private const val ENTER_FULL_SCREEN_DELAY_MS = 3000L
    }
}
