/*
 * Picks the stream a lightbox video plays and hands videos to an external player. The public
 * getVideoPlayInfo starts a cast-session check on the main thread, fetches the item's units, and
 * passes the first unit to the private overload. That overload keeps the converted renditions
 * whose metadata suits the stored QualityBias, then chooses the original download URL, the
 * highest-bitrate rendition or the lowest-bitrate one. The choice depends on the preference, Wi-Fi
 * state, casting, and the original's container, codec, resolution and frame rate. playExternal
 * sends a URI to another app and shows an alert when no app can open it.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.exception.ItemNotExistedException
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableResolution
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableVideoMeta
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylib.utilities.util.NetworkUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class VideoInfoHelper @Inject constructor(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    private val chromecastHelper: ChromecastHelper
) {

    companion object {
        /**
         * Learn-more link for the alert that playExternal shows when no external player is found.
         */
        private const val URL_NO_3RD_PLAYER = "https://sy.to/sp3rdplayer"
        /**
         * Converted renditions whose quality starts with this prefix never become candidates; the
         * original is reached only through the download URL.
         */
        private const val QUALITY_ORIGIN_PREFIX = "orig"
        /**
         * In AUTO mode on Wi-Fi, an original at or above this frame rate gives HIGHEST instead of
         * ORIGINAL.
         */
        private const val FRAME_RATE_THRESHOLD = 50.0

        @JvmStatic
        private val CODEC_WHITELIST = arrayOf("h264", "hevc")
        /**
         * Replaces CODEC_WHITELIST while casting for every bias except QUALITY, so HEVC renditions
         * are rejected then.
         */
        @JvmStatic
        private val NO_HEVC_VIDEO_CODEC_WHITELIST = arrayOf("h264")
        @JvmStatic
        private val CONTAINER_WHITELIST = arrayOf("mp4")
    }

    data class VideoPlayInfo(val url: String?, val videoCodec: String?)

    enum class PlayConvertQuality {
        ORIGINAL,
        HIGHEST,
        LOWEST
    }

    enum class QualityBias(private val stringName: String) {
        QUALITY("quality"),
        SPEED("speed"),
        AUTO("auto");

        fun getStringName() = stringName

        companion object {

            /**
             * Unknown strings, including an empty one, map to AUTO.
             */
            fun fromString(str: String): QualityBias {
                return when(str) {
                    "quality" -> QUALITY
                    "speed" -> SPEED
                    else -> AUTO
                }
            }
        }
    }

    suspend fun getVideoPlayInfo(
        timelineImage: TimelineImage,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null
    ): VideoPlayInfo {
        // The check starts before the units request and is awaited only afterwards, so the
        // main-thread cast query overlaps the network call.
        val isCasting = AppScope.async(Dispatchers.Main) {
            // Get cast session state
            chromecastHelper.isCastSessionConnected()
        }
        val unitItem = connectionManager.getUnits(
            timelineImage.itemId,
            timelineImage.inTeamLib,
            getParamBuilder
        )
        // Only the first unit is used; an empty list is reported as a missing item.
        if (unitItem.isEmpty()) {
            throw ItemNotExistedException()
        }
        return getVideoPlayInfo(isCasting.await(), unitItem[0], timelineImage.inTeamLib, getParamBuilder)
    }

    private fun getVideoPlayInfo(
        isCasting: Boolean,
        unitItem: UnitItem,
        isInTeamLib: Boolean,
        shareSpaceOption: ApiBrowseItem.GetParamBuilder?
    ): VideoPlayInfo {
        val unitAdditional = unitItem.unitAdditional
        // The list is null when the unit has no additional data or no converted list; the filter
        // reads the stored preference for each rendition.
        val playConvertUnits = unitAdditional?.videoConvert?.filter {
            !it.quality.startsWith(QUALITY_ORIGIN_PREFIX) &&
                    isVideoAvailableByMeta(isCasting, it.metadata, preferenceManager.playQuality)
        }
        val originMeta = unitAdditional?.videoMeta
        if (!playConvertUnits.isNullOrEmpty()) {
            // Two linear scans with strict comparisons, so ties keep the earlier rendition:
            // bitrates 2000, 5000, 800 give highest 5000 and lowest 800.
            var highest = playConvertUnits[0]
            var lowest = playConvertUnits[0]
            playConvertUnits.forEach { if (it.metadata.videoBitrate > highest.metadata.videoBitrate) highest = it }
            playConvertUnits.forEach { if (it.metadata.videoBitrate < lowest.metadata.videoBitrate) lowest = it }
            // ORIGINAL ignores both chosen renditions and plays through the download URL instead.
            val (url, videoCodec) =
                when (determinePlayConvertQuality(originMeta, isCasting)) {
                    PlayConvertQuality.ORIGINAL -> composeOriginalVideoPlayInfo(unitItem.id, isInTeamLib, shareSpaceOption, originMeta)
                    PlayConvertQuality.HIGHEST -> connectionManager.composeVideoPlayInfo(isCasting, unitItem.id, isInTeamLib, shareSpaceOption, highest)
                    else -> connectionManager.composeVideoPlayInfo(isCasting, unitItem.id, isInTeamLib, shareSpaceOption, lowest)
                }
            return VideoPlayInfo(url, videoCodec)
        } else {
            // With no suitable converted rendition the original is used, even when the preference
            // is SPEED.
            return composeOriginalVideoPlayInfo(unitItem.id, isInTeamLib, shareSpaceOption, originMeta)
        }
    }

    private fun composeOriginalVideoPlayInfo(
        itemId: Long,
        isInTeamLib: Boolean,
        shareSpaceOption: ApiBrowseItem.GetParamBuilder?,
        originMeta: ImageTableVideoMeta?
    ): VideoPlayInfo {
        // The codec comes from the original's metadata and is null when that metadata is missing.
        return VideoPlayInfo(
            connectionManager.composeDownloadUnitUrl(true, itemId, isInTeamLib, shareSpaceOption),
            originMeta?.videoCodec
        )
    }

    private fun determinePlayConvertQuality(
        originMeta: ImageTableVideoMeta?,
        isCasting: Boolean
    ): PlayConvertQuality {
        // QUALITY gives ORIGINAL when the original passes the container and codec check, otherwise
        // HIGHEST. AUTO on Wi-Fi gives ORIGINAL only when the original passes the AUTO check and
        // runs below the frame-rate threshold, otherwise HIGHEST. AUTO off Wi-Fi and SPEED both
        // give LOWEST.
        return when (preferenceManager.playQuality) {
            QualityBias.QUALITY -> {
                if (isVideoAvailableByMeta(
                        isCasting,
                        originMeta,
                        QualityBias.QUALITY
                    )) {
                    PlayConvertQuality.ORIGINAL
                } else {
                    PlayConvertQuality.HIGHEST
                }
            }
            QualityBias.AUTO -> {
                if (NetworkUtil.isWifiConnected(context.applicationContext)) {
                    // A missing frame rate counts as 0.0 and passes the threshold: 30 fps can
                    // still give ORIGINAL, while 59.94 fps gives HIGHEST.
                    val frameRate = originMeta?.framerate ?: 0.0
                    if (isVideoAvailableByMeta(isCasting, originMeta, QualityBias.AUTO) && frameRate < FRAME_RATE_THRESHOLD) {
                        PlayConvertQuality.ORIGINAL
                    } else {
                        PlayConvertQuality.HIGHEST
                    }
                } else {
                    PlayConvertQuality.LOWEST
                }
            }
            QualityBias.SPEED -> {
                PlayConvertQuality.LOWEST
            }
        }
    }

    private fun isVideoAvailableByMeta(
        isCasting: Boolean,
        videoMeta: ImageTableVideoMeta?,
        playQuality: QualityBias
    ) =
        when (playQuality) {
            // QUALITY checks only container and codec, so casting and resolution do not matter
            // here.
            QualityBias.QUALITY -> {
                (CONTAINER_WHITELIST.contains(videoMeta?.containerType) &&
                        CODEC_WHITELIST.contains(videoMeta?.videoCodec))
            }
            else -> {
                // Null metadata always fails, because the whitelists hold no null entry.
                val codecWhitelist = if (isCasting) NO_HEVC_VIDEO_CODEC_WHITELIST else CODEC_WHITELIST
                (CONTAINER_WHITELIST.contains(videoMeta?.containerType) &&
                        codecWhitelist.contains(videoMeta?.videoCodec) &&
                        isUnderFHD(videoMeta?.resolution))
            }
        }

    private fun isUnderFHD(resolution: ImageTableResolution?): Boolean {
        // Passes when either side is at most 1080, so 1920x1080 and 1080x1920 pass but 3840x2160
        // fails. A missing side counts as Long.MAX_VALUE, so a null resolution fails.
        return (resolution?.width ?: Long.MAX_VALUE) <= 1080L ||
                (resolution?.height ?: Long.MAX_VALUE) <= 1080L
    }

    fun playExternal(uiContext: Context?, uri: Uri) {
        try {
            // The intent is started with the injected context rather than uiContext, and that
            // context need not be an activity, which is why FLAG_ACTIVITY_NEW_TASK is set.
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                setDataAndType(uri, "video/*")
            }
            startActivityAndSkipPassCode(context, intent)
        } catch (e: ActivityNotFoundException) {
            // Activity required to handle the uri not found
            if (uiContext is AppCompatActivity) {
                // The alert needs supportFragmentManager, so when uiContext is not an
                // AppCompatActivity the failure passes without any message.
                val title = uiContext.getString(R.string.error_no_external_player_found_title)
                val contentText = uiContext.getString(R.string.error_no_external_player_found)
                val learnMore = uiContext.getString(R.string.str_content_learn_more)
                SimpleAlertDialog.createPositiveNegativeDialogWithLearnMore(
                    0, 0,
                    title, contentText,
                    URL_NO_3RD_PLAYER,
                    learnMore,
                    uiContext.getString(R.string.str_ok),
                    null,
                    true
                ).showIfNotShowing(uiContext.supportFragmentManager)
            }
        }
    }
}
