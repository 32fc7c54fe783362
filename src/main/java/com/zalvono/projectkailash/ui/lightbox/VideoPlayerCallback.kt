/*
 * Mirrors the lightbox player's events onto one video page's spinner and play button, then
 * forwards play/pause, completion and error to the adapter's lightbox listener. Play/pause events
 * for an item other than the photo shown are dropped, so a player event for another item cannot
 * change the visible page's button. In slide-show mode the play button stays hidden in every case.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem

/**
 * Shows the lightbox player's state on a video page (progress, play button) and passes it on to
 * the screen.
 */
class VideoPlayerCallback(
    private val holder: LightboxAdapter.LightboxVideoViewHolder,
) : LightboxVideoPlayer.PlayerEventCallback {

    /**
     * Read through the holder on each call rather than stored here.
     */
    private val adapter: LightboxAdapter
        get() = holder.adapter

    override fun onWorkingChanged(isBusy: Boolean) {
        holder.progressBar.visibility = if (isBusy) View.VISIBLE else View.GONE
    }

    override fun onPlayPauseUpdated(itemId: Long, isPlaying: Boolean) {
        // Compared with the sub item, so on a similar stack the member shown counts, not the stack
        // as a whole.
        if (!isCurrentItem(itemId)) return
        holder.videoBtn.visibility = if (isPlaying || holder.isSlideShowMode()) View.GONE else View.VISIBLE
        adapter.lightboxListener.onPlayPauseUpdated(isPlaying)
    }

    override fun onPlayerCompleted() {
        holder.videoBtn.visibility = if (holder.isSlideShowMode()) View.GONE else View.VISIBLE
        adapter.lightboxListener.onPlayerCompleted()
    }

    override fun onPlayerError() {
        // Clears the spinner here too, so it does not stay up when playback fails.
        holder.progressBar.visibility = View.GONE
        holder.videoBtn.visibility = if (holder.isSlideShowMode()) View.GONE else View.VISIBLE
        adapter.lightboxListener.onPlayerError()
    }

    override fun onRenderedFirstFrame() {
        holder.progressBar.visibility = View.GONE
    }

    override fun hasContributionPermission(): Boolean = adapter.lightboxProvider.hasContributionPermission()

    override fun isCurrentItem(itemId: Long): Boolean = adapter.lightboxProvider.getSubItem()?.itemId == itemId
}
