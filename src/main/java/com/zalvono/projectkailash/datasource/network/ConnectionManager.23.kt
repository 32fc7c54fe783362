package com.zalvono.projectkailash.datasource.network

import android.net.Uri
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiDownload
import com.zalvono.projectkailash.datasource.network.api.ApiName
import com.zalvono.projectkailash.datasource.network.api.ApiSettingWizard
import com.zalvono.projectkailash.datasource.network.api.ApiStreaming
import com.zalvono.projectkailash.datasource.network.api.ApiThumbnail
import com.zalvono.projectkailash.datasource.network.vo.objects.VideoConvert
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.util.apiInTeamLib
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import javax.inject.Singleton

@Singleton
class ConnectionManager(
    private val preferenceManager: PreferenceManager,
    private val gson: Gson,
    private val loginInfoManager: LoginInfoManager,
) {

    /**
     * Each constant carries the query key that the download URL uses for the id list, for example
     * "unit_id".
     */
    enum class DownloadType(val parameter: String) {
        ITEM("item_id"),
        UNIT("unit_id"),
        FOLDER("folder_id"),
    }

    suspend fun setTipsShown(tipName: WizardItem.TipName) {
        executeCall {
            ApiSettingWizard.getSetTipShownResponse(
                this,
                tipName,
            )
        }
    }

    fun composeUnitThumbUrl(
        unitId: Long,
        imageCacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        return composeThumbUrl(unitId, "unit", imageCacheKey, size, appendSid, isInTeamLib, getParamBuilder)
    }

    fun composeThumbUrl(
        id: Long,
        type: String,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        val sb = StringBuilder()
        // String values go through gson.toJson so they are sent as JSON literals. "unit" becomes
        // "\"unit\"" with the quotes, while numeric ids are appended bare.
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(id)
            .append("&type=").append(gson.toJson(type))
            .append("&size=").append(gson.toJson(size.stringValue))
            .append("&cache_key=").append(gson.toJson(cacheKey))
        // The session id is only added when the caller asks for it. Without it, the request
        // depends on whatever session the client already carries.
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        // The builder's extra parameters always come last. A null builder, or one that composes to
        // null, adds nothing.
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    fun composeUserDefinedFolderThumbUrl(
        folderId: Long,
        cacheKey: String,
        folderCoverSequence: Long,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(folderId)
            .append("&type=folder")
            .append("&cache_key=").append(gson.toJson(cacheKey))
            .append("&folder_cover_seq=").append(folderCoverSequence)
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    fun composeExternalItemThumbUrl(
        imageId: Long,
        imageCacheKey: String,
        isInTeamLib: Boolean,
        thumbSize: ThumbSize,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        // The host is the external host, or the login prefix when the external host is empty.
        val useHttp = shouldConvertMediaUrlToHttp()
        return RelayUtil.getExternalUrl(
            if (loginInfoManager.externalHost.isEmpty()) loginInfoManager.prefix else loginInfoManager.externalHost,
            isHttps,
            useHttp,
            preferenceManager.playerHttpPort,
        ).let {
            val sb = StringBuilder()
            // Unlike the other thumbnail URLs, these values are appended as they are, without JSON
            // quoting.
            sb.append(getEntryCgiUrl(it))
                .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
                .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
                .append("&method=get")
                .append("&id=").append(imageId)
                .append("&type=item")
                .append("&size=").append(thumbSize.stringValue)
                .append("&cache_key=").append(imageCacheKey)
                .append("&_sid=").append(sessionId)
                .append("&_sharing_sid=").append(sharingSid)
            if (getParamBuilder != null) {
                getParamBuilder.getComposedUrl()?.let {
                    sb.append(it)
                }
            }
            return sb.toString()
        }
    }

    /**
     * Compose album thumbnail url,
     * @param size thumbnail size
     * @param appendSid whether the session id is appended to the url
     * @param isSharedWithMe if the album is a shared with me album
     */
    fun composeAlbumThumbUrl(
        albumId: Long,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isSharedWithMe: Boolean,
        passphrase: String? = null,
    ): String {
        val sb = StringBuilder()
        // The API name is resolved without the team-library flag, so album thumbnails always use
        // the default API.
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(albumId)
            .append("&type=").append(gson.toJson("album"))
            .append("&cache_key=").append(gson.toJson(cacheKey))
            .append("&size=").append(gson.toJson(size.stringValue))
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        // A passphrase is sent only for shared-with-me albums and only when it is non-empty.
        if (isSharedWithMe && !passphrase.isNullOrEmpty()) {
            sb.append("&passphrase=").append(gson.toJson(passphrase))
        }
        return sb.toString()
    }

    private fun composeDownloadOriginalUrl(
        id: Long,
        type: DownloadType,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): String {
        val gson = Gson()
        // download
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiDownload.API_ID, itemInTeamLib))
            .append(String.format("&version=%d", ApiDownload.API_VERSION))
            .append("&method=download")
            .append("&${type.parameter}=").append(gson.toJson(listOf(id)).toString())
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    suspend fun getMotionPhotoVideoUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): Uri {
        val imageInfo = getImageFullInfo(itemId, inTeamLib, getParamBuilder)
        val motionPhoto = imageInfo.imageTableAdditional?.motionPhoto

        // A missing motion-photo record or a null stream URL both give Uri.EMPTY rather than null.
        return if (motionPhoto != null) {
            composeVideoPlayInfo(
                isRemote = false,
                unitId = itemId,
                itemInTeamLib = inTeamLib,
                getParamBuilder = getParamBuilder,
                quality = VideoConvert(imageInfo.type, motionPhoto),
            ).url?.let { Uri.parse(it) }
                ?: Uri.EMPTY
        } else {
            Uri.EMPTY
        }
    }

    fun composeVideoPlayInfo(
        isRemote: Boolean,
        unitId: Long,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
        quality: VideoConvert,
    ): VideoInfoHelper.VideoPlayInfo {
        val useTeamApi = apiInTeamLib(getParamBuilder, itemInTeamLib)
        // Remote playback keeps the login prefix as it is. Local playback first resolves it
        // through RelayUtil.getRealURL.
        val prefix = if (isRemote) loginInfoManager.prefix else RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)

        val videoUri: String =
            RelayUtil.getExternalUrl(
                prefix,
                isHttps,
                shouldConvertMediaUrlToHttp(),
                preferenceManager.playerHttpPort,
            ).let {
                StringBuilder().apply {
                    append(getEntryCgiUrl(it))
                        .append("api=").append(ApiName.getApiName(ApiStreaming.API_ID, useTeamApi))
                        .append("&version=").append(getApiAvailableVersion(ApiStreaming))
                        .append("&method=streaming")
                        .append("&id=").append(unitId)
                        .append("&quality=").append(gson.toJson(quality.quality))
                        .append("&_sid=").append(gson.toJson(sessionId))
                        .apply {
                            // Motion-photo streams are addressed by item, and every other quality
                            // is addressed by unit.
                            if (quality.quality == "motion_photo") {
                                append("&type=").append(gson.toJson("item"))
                            } else {
                                append("&type=").append(gson.toJson("unit"))
                            }
                        }

                    // The sharing sid is added only when one exists.
                    sharingSid?.let {
                        append("&_sharing_sid=").append(gson.toJson(it))
                    }
                    if (getParamBuilder != null) {
                        getParamBuilder.getComposedUrl()?.let { url ->
                            append(url)
                        }
                    }
                }.toString()
            }
        return VideoInfoHelper.VideoPlayInfo(videoUri, quality.metadata.videoCodec)
    }

    fun composeDownloadUnitUrl(
        isRemote: Boolean,
        unitId: Long,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): String {
        val useTeamApi = apiInTeamLib(getParamBuilder, itemInTeamLib)
        val prefix = loginInfoManager.prefix.let { if (isRemote) it else RelayUtil.getRealURL(it, isHttps) }
        val gson = Gson()
        // download
        val sb = StringBuilder()
        // The URL is built on the raw or resolved prefix, and the whole string is passed through
        // getExternalUrl at the end.
        sb.append(getEntryCgiUrl(prefix))
            .append("api=").append(ApiName.getApiName(ApiDownload.API_ID, useTeamApi))
            .append("&version=").append(ApiDownload.API_VERSION)
            .append("&method=download")
            .append("&unit_id=").append(gson.toJson(listOf(unitId)))
            .append("&_sid=").append(gson.toJson(sessionId))

        sharingSid?.let {
            sb.append("&_sharing_sid=").append(gson.toJson(it))
        }

        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }

        // Downgrading to HTTP is only considered for remote downloads. Local download URLs keep
        // their scheme.
        val shouldConvertToHttp = isRemote && shouldConvertMediaUrlToHttp()

        val externalUrl = RelayUtil.getExternalUrl(
            sb.toString(), isHttps, shouldConvertToHttp, preferenceManager.playerHttpPort,
        )

        return externalUrl
    }

    fun getUserInfoAvatar(): String? {
        preferenceManager.userInfoPhoto.let { avatar ->
            return if (avatar.isNotEmpty()) {
                RelayUtil.getRealURL(loginInfoManager.prefix, isHttps).let {
                    val slash = if (it.endsWith("/")) "" else "/"
                    "$it$slash$avatar"
                }
            } else {
                // Null means no avatar is stored, so callers do not get a bare host URL.
                null
            }
        }
    }

    fun shouldConvertMediaUrlToHttp(): Boolean {
        // The player's force-HTTP preference only applies when shouldRespectForceHttpSetting
        // allows it. Otherwise the media URL is never downgraded.
        return if (shouldRespectForceHttpSetting()) {
            preferenceManager.playerUseHttp
        } else {
            false
        }
    }

    fun shouldRespectForceHttpSetting(): Boolean {
        // The force-HTTP setting is honoured only for a direct HTTPS login, meaning neither a
        // tunnel nor a hole-punch connection.
        return loginInfoManager.isHttps && !loginInfoManager.isTunnel && !loginInfoManager.isHolePunch
    }
}
