/*
 * Resolves a playback URL for a timeline video by fetching the item's units from ConnectionManager
 * and choosing between the original file and a server-converted rendition of the first unit.
 * getVideoUrl drives the flow: the unit's conversions are filtered, then the play-quality
 * preference (and, in auto mode, whether Wi-Fi is connected) selects the original, the
 * highest-bitrate or the lowest-bitrate rendition. Any failure other than coroutine cancellation
 * becomes an empty URL.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import android.util.Log
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.datasource.vo.objects.ImageTableResolution
import com.zalvono.projectkailash.datasource.vo.objects.ImageTableVideoMeta
import com.zalvono.sylib.utilities.util.NetworkUtil
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VideoPlayManager @Inject constructor(
    private val context: Context,
    private val preferenceManager: PreferenceManager,
    private val connectionManager: ConnectionManager,
) {

    /**
     * This function is for getting video url.
     */
    suspend fun getVideoUrl(timelineImage: TimelineImage, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder? = null): String {
        // Cancellation is rethrown so coroutine cancellation still propagates; every other
        // failure, including an item with no units, yields an empty string instead.
        return try {
            val info = getVideoPlayInfo(timelineImage.getItemId(), inTeamLib, getParamBuilder)

            Log.d(LOG_TAG, info.url.toString())

            info.url ?: ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(LOG_TAG, e.toString())
            ""
        }
    }

    private suspend fun getVideoPlayInfo(itemId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder? = null): VideoPlayInfo {
        val units = connectionManager.getUnits(itemId, inTeamLib, getParamBuilder)
        // Only the first unit is used; an empty list fails here and getVideoUrl turns that into
        // "".
        if (units.isEmpty()) throw Exception()
        val unit = units[0]
        return getVideoPlayInfo(unit, inTeamLib, getParamBuilder)
    }

    private fun getVideoPlayInfo(unit: UnitItem, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): VideoPlayInfo {
        // Drops conversions whose quality starts with QUALITY_ORIGIN_PREFIX, then keeps those
        // playable under the preference: QUALITY checks container and codec only, other modes also
        // require isUnderFHD.
        val videoConvertsFilteredByServer = unit.getUnitAdditional()?.videoConvert?.filter {
            // Filter the converted from original source
            !it.quality.startsWith(QUALITY_ORIGIN_PREFIX)
        }?.filter { videoConvert ->
            isVideoAvailableByMeta(videoConvert.metadata, preferenceManager.playQuality)
        }
        val originVideoMeta = unit.getUnitAdditional()?.videoMeta
        val filterResult = videoConvertsFilteredByServer
        // A missing additional section, no conversion list, or every conversion filtered out all
        // fall back to the original download URL, whatever the preference.
        if (filterResult.isNullOrEmpty()) {
            return composeOriginalVideoPlayInfo(unit.id, inTeamLib, getParamBuilder, originVideoMeta)
        } else {
            var maxVideoConvert = filterResult[0]
            var minVideoConvert = filterResult[0]
            // One pass tracks both bitrate extremes; ties keep the earliest entry, so bitrates
            // 800, 2000, 800 give max 2000 and min the first 800.
            for (videoConvert in filterResult) {
                if (videoConvert.metadata.videoBitrate > maxVideoConvert.metadata.videoBitrate) maxVideoConvert = videoConvert
                if (videoConvert.metadata.videoBitrate < minVideoConvert.metadata.videoBitrate) minVideoConvert = videoConvert
            }

            val playConvertQuality = determinePlayConvertQuality(originVideoMeta)
            return when (playConvertQuality) {
                PlayConvertQuality.ORIGINAL -> {
                    composeOriginalVideoPlayInfo(unit.id, inTeamLib, getParamBuilder, originVideoMeta)
                }
                PlayConvertQuality.HIGHEST -> {
                    connectionManager.composeVideoPlayInfo(unit.id, inTeamLib, getParamBuilder, maxVideoConvert)
                }
                else -> {
                    connectionManager.composeVideoPlayInfo(unit.id, inTeamLib, getParamBuilder, minVideoConvert)
                }
            }
        }
    }

    private fun determinePlayConvertQuality(originalVideoMeta: ImageTableVideoMeta?): PlayConvertQuality {
        // QUALITY plays the original if its own metadata is mp4 with h264 or hevc, else the
        // highest conversion. AUTO on Wi-Fi also requires the original to pass isUnderFHD and to
        // run below FRAME_RATE_THRESHOLD (30 fps qualifies, 60 does not; a missing framerate
        // counts as 0). AUTO off Wi-Fi and SPEED play the lowest.
        return when (preferenceManager.getPlayQuality()) {
            QualityBias.QUALITY -> {
                return if (isVideoAvailableByMeta(originalVideoMeta, QualityBias.QUALITY)) PlayConvertQuality.ORIGINAL else PlayConvertQuality.HIGHEST
            }
            QualityBias.AUTO -> {
                if (NetworkUtil.isWifiConnected(context.applicationContext)
                ) {
                    return if (isVideoAvailableByMeta(originalVideoMeta, QualityBias.AUTO) && (originalVideoMeta?.getFramerate() ?: 0.0) < FRAME_RATE_THRESHOLD) PlayConvertQuality.ORIGINAL else PlayConvertQuality.HIGHEST
                }
                return PlayConvertQuality.LOWEST
            }
            else -> {
                return PlayConvertQuality.LOWEST
            }
        }
    }

    private fun isVideoAvailableByMeta(videoMeta: ImageTableVideoMeta?, playQuality: QualityBias): Boolean {
        return if (playQuality == QualityBias.QUALITY) {
            CONTAINER_WHITELIST.contains(videoMeta?.getContainerType()) && CODEC_WHITELIST.contains(videoMeta?.getVideoCodec())
        } else {
            CONTAINER_WHITELIST.contains(videoMeta?.getContainerType()) && CODEC_WHITELIST.contains(videoMeta?.getVideoCodec()) && isUnderFHD(videoMeta?.getResolution())
        }
    }

    private fun isUnderFHD(resolution: ImageTableResolution?): Boolean {
        // Passes when either side is at most 1080, so 1920x1080 and 1080x1920 pass while 3840x2160
        // fails; a missing resolution or dimension counts as Int.MAX_VALUE and fails that side.
        return (resolution?.width ?: Int.MAX_VALUE) <= 1080 || (resolution?.height ?: Int.MAX_VALUE) <= 1080
    }

    /**
     * The original is played through the unit's download URL, paired with the codec from the
     * original's metadata.
     */
    private fun composeOriginalVideoPlayInfo(unitItemId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?, videoMeta: ImageTableVideoMeta?): VideoPlayInfo {
        return VideoPlayInfo(
            connectionManager.composeDownloadUnitUrl(unitItemId, inTeamLib, getParamBuilder),
            videoMeta?.getVideoCodec()
        )
    }

    enum class QualityBias(val stringName: String) {
        QUALITY("quality"), SPEED("speed"), AUTO("auto");

        companion object {
            /**
             * Any unrecognized string falls through to AUTO, as does "auto" itself.
             */
            fun fromString(str: String): QualityBias {
                return when (str) {
                    "quality" -> QUALITY
                    "speed" -> SPEED
                    else -> AUTO
                }
            }
        }
    }

    data class VideoPlayInfo(
        val url: String?,
        val videoCodec: String?
    )

    enum class PlayConvertQuality {
        ORIGINAL,
        HIGHEST,
        LOWEST
    }

    companion object {
        private const val LOG_TAG = "VideoPlayManager"

        /**
         * Matched with exact, case-sensitive equality against the metadata strings; a null codec
         * or container never matches.
         */
        private val CODEC_WHITELIST = arrayOf(
            "h264",
            "hevc"
        )
        private val CONTAINER_WHITELIST = arrayOf(
            "mp4"
        )

        private const val QUALITY_ORIGIN_PREFIX = "orig"

        /**
         * Compared with a strict less-than, so exactly 50 fps does not qualify for original
         * playback in auto mode.
         */
        private const val FRAME_RATE_THRESHOLD = 50.0
    }
}
