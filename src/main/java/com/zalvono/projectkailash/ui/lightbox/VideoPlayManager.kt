package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.util.SnackbarHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays a video elsewhere than in the lightbox's own player: on the connected cast device, or a
 * 360° video in its own screen.
 */
class VideoPlayManager @Inject constructor(
    private val context: Context,
    private val videoInfoHelper: VideoInfoHelper,
    private val chromecastHelper: ChromecastHelper,
) {
    /**
     * The stream of [item] the server offers for playing.
     */
    suspend fun getVideoPlayInfo(item: TimelineImage, paramBuilder: ApiBrowseItem.GetParamBuilder?): VideoInfoHelper.VideoPlayInfo =
        videoInfoHelper.getVideoPlayInfo(item, paramBuilder)

    /**
     * @param positionMs Where the video starts; null or less than 0 for the beginning.
     */
    fun playVideoOnChromeCast(item: TimelineImage, paramBuilder: ApiBrowseItem.GetParamBuilder?, positionMs: Long?) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val playInfo = videoInfoHelper.getVideoPlayInfo(item, paramBuilder)
                withContext(Dispatchers.Main) {
                    chromecastHelper.loadVideo(item, playInfo, (positionMs ?: 0L).coerceAtLeast(0L))
                }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    fun play360Video(item: TimelineImage, paramBuilder: ApiBrowseItem.GetParamBuilder?) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val url = videoInfoHelper.getVideoPlayInfo(item, paramBuilder).url ?: return@launch
                withContext(Dispatchers.Main) {
                    context.startActivity(
                        Video360Activity.getIntent(context, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }
}
