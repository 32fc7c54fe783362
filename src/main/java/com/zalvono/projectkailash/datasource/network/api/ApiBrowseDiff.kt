/*
 * Requests change sets from the server: the current diff version, timeline and album diffs since a
 * stored position, and favorite user events. Each diff call reads its starting diff version and
 * time from connectionManager.diffVersionManager, so the result depends on what that manager last
 * holds. getTimelineDiffResponse and getAlbumDiffResponse gather those values plus a JSON
 * additional list, then funnel through getDiffResponse. getDiffResponse picks the method name from
 * the API version the connection reports. getUserEventsResponse uses its own favorites version
 * pair and a separate request shape.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.DiffVerVo
import com.zalvono.projectkailash.datasource.network.vo.DiffVo
import com.zalvono.projectkailash.datasource.network.vo.UserEventVo
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.applog.core.SyLog
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Diff"
 *
 * Ver.7
 *
 */
object ApiBrowseDiff : BaseApi() {
    override val API_ID: String = "Browse.Diff"
    override val API_VERSION: Int = 7

    private const val METHOD_GET = "get"
    private const val METHOD_GET_VERSION = "get_version"
    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_ITEM = "list_item"
    private const val METHOD_USER_EVENT = "list_user_event"

    private const val KEY_DIFF_VERSION = "diff_version"
    private const val KEY_VERSION_TIME = "version_time"
    private const val KEY_ACCEPT_LANG = "geocoding_accept_language"
    private const val KEY_ADDITIONAL = "additional"

    /**
     * These thresholds are compared with the available version. Below 3 only get is used, 3 to 5
     * use list_item, and 6 or above use list. 7 is checked before asking for user events, and the
     * 6 threshold is public so other code can compare against it.
     */
    private const val VER_SUPPORT_PAGING = 3
    const val VER_SUPPORT_SIMILAR = 6
    private const val VER_SUPPORT_FAVORITES = 7

    suspend fun getDiffVerResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
    ): Response<DiffVerVo> {
        return connectionManager.createApiService(BrowseDiffRequests::class.java)
            .getDiffVer(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_GET_VERSION,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    suspend fun getTimelineDiffResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
    ): Response<DiffVo> {
        // The stored version and time are read for the library selected by inTeamLib. The same
        // flag also picks the api name prefix further down.
        val diffVer = connectionManager.diffVersionManager.getDiffVer(inTeamLib)
        val diffTime = connectionManager.diffVersionManager.getDiffTime(inTeamLib)
        val additional = Gson().toJson(ApiBrowseItem.getTimelineFullAdditional(connectionManager))

        return getDiffResponse(connectionManager, inTeamLib, diffVer, diffTime, additional)
    }

    suspend fun getAlbumDiffResponse(
        connectionManager: ConnectionManager,
    ): Response<DiffVo> {
        // Album diffs always use the personal library. They force the get method through forAlbum,
        // whatever version the server reports.
        val diffVer = connectionManager.diffVersionManager.albumDiffVer
        val diffTime = connectionManager.diffVersionManager.albumDiffTime
        val additional = Gson().toJson(ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_LIST)
        return getDiffResponse(connectionManager, false, diffVer, diffTime, additional, forAlbum = true)
    }

    private suspend fun getDiffResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
        diffVer: Long,
        diffTime: Long,
        additional: String,
        forAlbum: Boolean = false,
    ): Response<DiffVo> {
        val service = connectionManager.createApiService(BrowseDiffRequests::class.java)
        val version = connectionManager.getApiAvailableVersion(this)
        // Worked cases: version 2 gives get, version 4 gives list_item, and version 6 or 7 gives
        // list, while forAlbum yields get at any version. The same version value is sent in the
        // version field, so method and version agree.
        val method = when {
            version < VER_SUPPORT_PAGING || forAlbum -> METHOD_GET
            version < VER_SUPPORT_SIMILAR -> METHOD_LIST_ITEM
            else -> METHOD_LIST
        }
        // The language value is read from the connection's context on each call and sent as the
        // geocoding accept-language field.
        return service.getDiff(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            method,
            version,
            diffVer,
            diffTime,
            Utils.getCurrentAcceptLang(connectionManager.context),
            additional,
        )
    }

    suspend fun getUserEventsResponse(
        connectionManager: ConnectionManager,
    ): Response<UserEventVo> {
        val method = METHOD_USER_EVENT
        // Below version 7 this only logs an error and then still sends the request; it does not
        // return early.
        if (connectionManager.getApiAvailableVersion(this) < VER_SUPPORT_FAVORITES) {
            SyLog.e("[Favorite] Unexpected request SYNO.Foto.Browse.Diff list_user_event method.")
        }
        // Favorites keep their own diff version and time, separate from the timeline and album
        // pairs.
        val (diffVer, diffTime) = connectionManager.diffVersionManager.getFavoritesDiffVerAndTime()
        return connectionManager.createApiService(BrowseDiffRequests::class.java)
            .getUserEvent(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
                diffVer,
                diffTime,
            )
    }

    /**
     * getDiff and getUserEvent both send the diff version and version time fields. Only getDiff
     * adds the accept-language and additional fields.
     */
    private interface BrowseDiffRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun getDiffVer(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
        ): Response<DiffVerVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun getDiff(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_DIFF_VERSION) diffVer: Long,
            @Field(KEY_VERSION_TIME) versionTime: Long,
            @Field(KEY_ACCEPT_LANG) acceptLanguage: String,
            @Field(KEY_ADDITIONAL) additional: String,
        ): Response<DiffVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun getUserEvent(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_DIFF_VERSION) diffVer: Long,
            @Field(KEY_VERSION_TIME) versionTime: Long,
        ): Response<UserEventVo>
    }
}
