/*
 * Lets lightbox view models drive one lightbox video player and a live-photo manager through the
 * VideoPlaybackProvider contract. Subclasses supply the settings, cast helper, preferences, player
 * and managers, and most methods here forward straight to them. playVideo picks where playback
 * goes: a connected cast session first, then the in-lightbox player, then the 360 player. Autoplay
 * depends on whether the player holds the current item and on a flag that starts false until
 * setAllowAutoPlay changes it. onCleared releases the player before the ViewModel is torn down.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModel
import androidx.media3.ui.PlayerView

import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView

/**
 * We defined two apis for supporting video playback from different providers(timeline, preview)
 * 1. UI providing:
 *      a. attachPlayerView(...)
 * 2. Presentation
 *      a. video status: isVideoReady, isVideoWillPassToOtherPlayer, isVideoPlaying, play, stop, pause
 *      b. utility: isItemHeldByPlayer, canAutoPlay
 * */
abstract class VideoPlayableViewModel: ViewModel(), VideoPlaybackProvider {

	protected abstract val userSettingsManager: UserSettingsManager

	protected abstract val chromecastHelper: ChromecastHelper

	protected abstract val preferenceManager: PreferenceManager

	abstract val paramBuilder: ApiBrowseItem.GetParamBuilder?

	abstract val livePhotoManager: LivePhotoManager

	protected abstract val lightboxVideoPlayer: LightboxVideoPlayer

	protected abstract val videoPlayManager: com.zalvono.projectkailash.ui.lightbox.VideoPlayManager

	open fun isCastSessionConnected(): Boolean {
		return chromecastHelper.isCastSessionConnected()
	}

/*-----------------------------------Video-------------------------------*/

	/**
	 * @param glidePhotoView source component for showing thumb to be transitioned to transparent during playing the video
	 * */
	override fun attachPlayerView(
		glidePhotoView: LightboxPhotoView,
		playerView: ZoomablePlayerView,
		playButton: ImageView,
		progress: View,
		callBack: LightboxVideoPlayer.PlayerEventCallback
	) {
		lightboxVideoPlayer.attachView(glidePhotoView, playButton, playerView, progress, callBack)
	}

	override fun isVideoReady(timelineImage: TimelineImage): Boolean {
		// Readiness counts only for the item the player currently holds, so a different item reads
		// as not ready even when the player itself is ready.
		return if (isItemHeldByPlayer(timelineImage.itemId)) lightboxVideoPlayer.isReady() else false
	}

	override fun isVideoHasError(): Boolean {
		return lightboxVideoPlayer.hasError()
	}

	override fun isVideoWillPassToOtherPlayer(): Boolean {
		// With no current item, for example from a provider that is neither known view model, the
		// video is treated as handled elsewhere.
		val currentItem = this.getCurrentVideoItem() ?: return true
		val isTraditionalItem = currentItem.type.isTraditionalPhoto() || currentItem.type.isTraditionalVideo()
		val playerHasError = lightboxVideoPlayer.hasError()
		// Only traditional photo or video items stay in this player, and even those are passed on
		// while casting or after a player error.
		return !isTraditionalItem || isCastSessionConnected() || playerHasError
	}

	fun isUnsupportedVideo(): Boolean {
		return lightboxVideoPlayer.isUnsupportedFormat()
	}

	fun isItemHeldByPlayer(itemId: Long?): Boolean {
		val good = lightboxVideoPlayer.getItemId()

		// A null id never matches, even when the player's own id is null.
		return itemId != null && itemId == good
	}

	fun isVideoPlaying(): Boolean {
		return lightboxVideoPlayer.isPlaying()
	}

	fun getCurrentVideoCodec(): String {
		return lightboxVideoPlayer.getVideoCodec().orEmpty()
	}

	fun stopVideo() {
		lightboxVideoPlayer.stop()
	}

	fun canAutoPlay(): Boolean {
		// Autoplay is allowed whenever the player holds some other item; for the held item it also
		// needs local playback, an unfinished video and the allowAutoPlay flag.
		return !isItemHeldByPlayer(this.getCurrentVideoItem()?.itemId) || (!isVideoWillPassToOtherPlayer() && !lightboxVideoPlayer.isEnded() && allowAutoPlay)
	}

	fun pauseVideo() {
		lightboxVideoPlayer.pause()
	}

	fun updateMute(newMute: Boolean) {
		lightboxVideoPlayer.updateMute(newMute)
	}

	/**
	 * Starts false, so a held item does not autoplay until setAllowAutoPlay(true) is called.
	 */
	private var allowAutoPlay = false

	fun setAllowAutoPlay(value: Boolean) {
		allowAutoPlay = value
	}

	fun playVideo() {
		val currentItem = this.getCurrentVideoItem() ?: return
		if (isCastSessionConnected()) {
			// Casting resumes from the local position, then the local player is stopped so the
			// video does not play in two places.
			videoPlayManager.playVideoOnChromeCast(currentItem, this.paramBuilder, lightboxVideoPlayer.currentPosition())
			stopVideo()
			return
		}
		if (LightboxVideoPlayer.canPlayInLightbox(currentItem)) {
			with(lightboxVideoPlayer) {
				// A released player, or one idle without an error, is prepared with autoplay; an
				// idle player that has an error goes to play() instead of being prepared again.
				if (isReleased() || (isIdle() && !hasError())) {
					prepare(currentItem, this@VideoPlayableViewModel.paramBuilder, true)
				} else {
					play()
				}
			}
		} else if (currentItem.is360) {
			// Items that are neither playable here nor 360 are ignored.
			videoPlayManager.play360Video(currentItem, this.paramBuilder)
		}
	}

	fun noTimelinePermission(): Boolean {
		// Without team space permission and with home service off, there is never permission;
		// otherwise the management role decides when home is in the team library, and the home
		// service setting decides when it is not.
		return if (userSettingsManager.teamSpacePermission.noTeamSpacePermission && !userSettingsManager.enableHomeService) {
			true
		} else {
			if (preferenceManager.isHomeInTeamLib) {
				!userSettingsManager.teamSpacePermission.isManagement
			} else {
				!userSettingsManager.enableHomeService
			}
		}
	}

	fun releaseVideoPlayer() {
		lightboxVideoPlayer.release()
	}

	/*-----------------------------------Live Photo-------------------------------*/

	fun initLivePhotoView(liveVideoView: PlayerView, liveButton: LottieAnimationView, viewPager: PagerRecyclerView) {
		livePhotoManager.setupView(liveVideoView, liveButton, viewPager)
	}

	fun playLivePhoto() {
		// Returns early while already playing so a running clip is not restarted; only live or
		// motion items start.
		if (livePhotoManager.isPlaying()) return
		val item = getCurrentVideoItem() ?: return
		if (item.isLiveOrMotion) {
			livePhotoManager.play(item, paramBuilder)
		}
	}

	fun stopLivePhoto() {
		if (livePhotoManager.playerIsPlaying) livePhotoManager.stop()
	}

	override fun onCleared() {
		// The player is released before the base class clears the ViewModel.
		releaseVideoPlayer()
		super.onCleared()
	}

}
