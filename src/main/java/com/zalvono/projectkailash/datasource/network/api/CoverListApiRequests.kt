/*
 * Asks an album API for its cover items. getCoverListResponse is an extension on any BaseApi, so
 * each API sends the list method to its own path and name, with inTeamLib picking the team form of
 * the name. The reply parses into ImageListVo.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The first few items of an album made by the server, with their thumbnails, for its cover.
 */
internal interface CoverListApiRequests {
    /**
     * Offset, limit and additional are sent beside the usual api, method and version fields.
     */
    @POST("{path}")
    @FormUrlEncoded
    suspend fun list(
        @Path("path") path: String,
        @Field(KEY_API) api: String,
        @Field(KEY_METHOD) method: String,
        @Field(KEY_VERSION) version: Int,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("additional") additional: String,
    ): Response<ImageListVo>
}

/**
 * Offset 0 and SMART_CATEGORY_COVER_LIMIT of 4 ask for items 0 to 3. The thumbnail fields are sent
 * as a JSON array.
 */
internal suspend fun BaseApi.getCoverListResponse(
    connectionManager: ConnectionManager,
    inTeamLib: Boolean,
): Response<ImageListVo> {
    return connectionManager.createApiService(CoverListApiRequests::class.java)
        .list(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            "list",
            connectionManager.getApiAvailableVersion(this),
            0,
            SMART_CATEGORY_COVER_LIMIT,
            Gson().toJson(ApiBrowseItem.THUMBNAIL_ADDITIONAL),
        )
}
