/*
 * Declares the video contract that lightbox view models expose to their views, plus an extension
 * that finds the current video item by checking the concrete view model type. LightboxViewModel
 * yields its sub item, PreviewLightboxViewModel its current item, and any other implementation
 * gets null, which the view model code treats as nothing to play.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import android.widget.ImageView
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxViewModel
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView

interface VideoPlaybackProvider {

	fun attachPlayerView(
		glidePhotoView: LightboxPhotoView,
		playerView: ZoomablePlayerView,
		playButton: ImageView,
		progress: View,
		callBack: LightboxVideoPlayer.PlayerEventCallback
	)

	fun isVideoReady(timelineImage: TimelineImage): Boolean
	fun isVideoHasError(): Boolean

	fun isVideoWillPassToOtherPlayer(): Boolean
}

fun VideoPlaybackProvider.getCurrentVideoItem(): TimelineImage? {
	return when (this) {
		is LightboxViewModel -> {
			this.getSubItem()
		}

		is PreviewLightboxViewModel -> {
			this.getCurrentItem()
		}

		else -> null
	}
}
