package com.zalvono.projectkailash.datasource

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.api.ApiBrowseRecentlyAdded
import com.zalvono.projectkailash.datasource.api.ApiDownload
import com.zalvono.projectkailash.datasource.api.ApiName
import com.zalvono.projectkailash.datasource.api.ApiSettingWizard
import com.zalvono.projectkailash.datasource.api.ApiStreaming
import com.zalvono.projectkailash.datasource.api.ApiThumbnail
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.items.ThumbSize
import com.zalvono.projectkailash.datasource.vo.QueryVo
import com.zalvono.projectkailash.datasource.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.vo.objects.VideoConvert
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl

/**
 * Builds the URLs for thumbnails, albums, units, streaming and downloads,
 * and fetches timeline covers and the setting wizard.
 */
@Singleton
class ConnectionManager @Inject constructor(
    private val preferenceManager: PreferenceManager,
    private val gson: Gson,
    private val loginInfoManager: LoginInfoManager
) {

    suspend fun listTimelineImageCover(type: SmartAlbumType, inTeamLib: Boolean): List<ImageObjectVo> {
        return when (type) {
            SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumCoverResponse(this@ConnectionManager, inTeamLib)
            }
            SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListCoverResponse(this@ConnectionManager, inTeamLib)
            }
            else -> null
        }?.body()?.data?.list ?: emptyList()
    }

    /**
     * The wizard response is discarded; only the call itself happens.
     */
    suspend fun getWizard() {
        executeCall {
            ApiSettingWizard.getGetResponse(this@ConnectionManager)
        }
    }

    fun composeUnitThumbUrl(
        unitId: Long,
        imageCacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = composeThumbUrl(unitId, "unit", imageCacheKey, size, appendSid, isInTeamLib, getParamBuilder)

    fun composeThumbUrl(
        id: Long,
        type: String,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = StringBuilder().apply {
        // Nothing is appended before "api=", so the entry CGI URL must already end with the query
        // separator.
        append(getEntryCgiUrl())
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(id)
        // gson.toJson wraps string values in JSON quotes, so type "unit" is sent as "unit" with
        // the quotes included. Numeric values such as id are appended raw.
        append("&").append("type=").append(gson.toJson(type))
        append("&").append("size=").append(gson.toJson(size.stringValue))
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(getSessionId()))
        }
        // The builder's composedUrl is appended as is, after every other parameter. No separator
        // is inserted before it.
        getParamBuilder?.composedUrl?.let { append(it) }
    }.toString()

    fun composeUserDefinedFolderThumbUrl(
        folderId: Long,
        cacheKey: String,
        folderCoverSequence: Long,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = StringBuilder().apply {
        append(getEntryCgiUrl())
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(folderId)
        append("&").append("type=").append("folder")
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        append("&").append("folder_cover_seq=").append(folderCoverSequence)
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(getSessionId()))
        }
        getParamBuilder?.composedUrl?.let { append(it) }
    }.toString()

    fun composeAlbumThumbUrl(
        albumId: Long,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isSharedWithMe: Boolean,
        passphrase: String? = null,
    ): String = StringBuilder().apply {
        append(getEntryCgiUrl())
        // Unlike the unit and folder thumbnails, the API name here takes no team-library flag.
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(albumId)
        append("&").append("type=").append(gson.toJson("album"))
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        append("&").append("size=").append(gson.toJson(size.stringValue))
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(getSessionId()))
        }
        // A passphrase is sent only for albums shared with me, and only when it is non-empty.
        if (isSharedWithMe && !passphrase.isNullOrEmpty()) {
            append("&").append("passphrase=").append(gson.toJson(passphrase))
        }
    }.toString()

    fun composeVideoPlayInfo(unitId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?, quality: VideoConvert): VideoPlayManager.VideoPlayInfo {
        // The streaming base URL is converted to the external form before any query is appended.
        // The player port and the HTTP conversion come from preferences.
        val url = RelayUtil.getExternalUrl(
            RelayUtil.getRealURL(loginInfoManager.prefix, isHttps()),
            isHttps(), shouldConvertMediaUrlToHttp(), preferenceManager.playerHttpPort)
        val builder = StringBuilder()
        builder.append(getEntryCgiUrl(url))
        builder.append("api=").append(ApiName.getApiName(ApiStreaming.API_ID, inTeamLib))
        // This uses the fixed API_VERSION rather than getApiAvailableVersion.
        builder.append("&").append("version=").append(ApiStreaming.API_VERSION)
        builder.append("&").append("method=").append("streaming")
        builder.append("&").append("id=").append(unitId)
        builder.append("&").append("quality=").append(gson.toJson(quality.quality))
        // The session ID is always sent here, unlike the thumbnail URLs. The sharing SID is added
        // only when one exists.
        builder.append("&").append("_sid=").append(gson.toJson(getSessionId()))
        builder.append("&").append("type=").append(gson.toJson("unit"))
        getSharingSid()?.let { builder.append("&").append("_sharing_sid=").append(gson.toJson(it)) }
        getParamBuilder?.composedUrl?.let { builder.append(it) }
        return VideoPlayManager.VideoPlayInfo(builder.toString(), quality.metadata.videoCodec)
    }

    fun composeDownloadUnitUrl(unitId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): String {
        val url = RelayUtil.getRealURL(loginInfoManager.prefix, isHttps())
        val gson = Gson()
        val builder = StringBuilder()
        builder.append(getEntryCgiUrl(url))
        builder.append("api=").append(ApiName.getApiName(ApiDownload.API_ID, inTeamLib))
        builder.append("&").append("version=").append(ApiDownload.API_VERSION)
        builder.append("&").append("method=").append("download")
        // The unit ID goes out as a one-element JSON array, so 42 becomes [42].
        builder.append("&").append("unit_id=").append(gson.toJson(listOf(unitId)))
        builder.append("&").append("_sid=").append(gson.toJson(getSessionId()))
        getSharingSid()?.let { builder.append("&").append("_sharing_sid=").append(gson.toJson(it)) }
        getParamBuilder?.composedUrl?.let { builder.append(it) }

        // This builds the whole query on the real URL and only then converts it to the external
        // form. The streaming URL converts the base first and appends the query after.
        return RelayUtil.getExternalUrl(
            builder.toString(), isHttps(),
            shouldConvertMediaUrlToHttp(), preferenceManager.playerHttpPort
        )
    }

    fun getUserInfoAvatar(): String? {
        val photoPath = preferenceManager.userInfoPhoto
        // An empty photo path means there is no avatar. Otherwise exactly one slash joins the host
        // and the path: both "h/" and "h" with "a.jpg" give "h/a.jpg".
        return if (photoPath.isEmpty()) {
            null
        } else {
            val url = RelayUtil.getRealURL(loginInfoManager.prefix, isHttps())
            "$url${if (url.endsWith("/")) "" else "/"}$photoPath"
        }
    }

    /**
     * playerUseHttp takes effect only when the force-HTTP setting is respected; otherwise media
     * URLs keep their scheme.
     */
    fun shouldConvertMediaUrlToHttp() = if (shouldRespectForceHttpSetting()) {
        preferenceManager.playerUseHttp
    } else {
        false
    }

    /**
     * Both fields default to null, so a QueryResult may carry neither.
     */
    class QueryResult(val httpUrl: HttpUrl? = null, val queryVo: QueryVo? = null)

    companion object

}
