package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Requests shared by the person, concept, place and tag APIs. params holds the method's own
 * fields, already encoded (numbers plain, strings and arrays as JSON).
 */
internal interface SmartCategoryApiRequests {
    @POST("{path}")
    @FormUrlEncoded
    suspend fun list(
        @Path("path") path: String,
        @Field(KEY_API) api: String,
        @Field(KEY_METHOD) method: String,
        @Field(KEY_VERSION) version: Int,
        @FieldMap params: Map<String, String>,
    ): Response<SmartCategoryListVo>

    @POST("{path}")
    @FormUrlEncoded
    suspend fun edit(
        @Path("path") path: String,
        @Field(KEY_API) api: String,
        @Field(KEY_METHOD) method: String,
        @Field(KEY_VERSION) version: Int,
        @FieldMap params: Map<String, String>,
    ): Response<BaseVo>
}

internal const val SMART_CATEGORY_COVER_LIMIT = 4
internal val SMART_CATEGORY_ADDITIONAL = arrayOf("thumbnail")

/**
 * A smart album list request: one page, the cover list (a few albums from the start), or the
 * albums with the given ids.
 */
internal suspend fun BaseApi.getSmartCategoryListResponse(
    connectionManager: ConnectionManager,
    method: String,
    inTeamLib: Boolean,
    params: Map<String, String>,
): Response<SmartCategoryListVo> {
    return connectionManager.createApiService(SmartCategoryApiRequests::class.java)
        .list(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            method,
            connectionManager.getApiAvailableVersion(this),
            params + ("additional" to Gson().toJson(SMART_CATEGORY_ADDITIONAL)),
        )
}

internal suspend fun BaseApi.getSmartCategoryEditResponse(
    connectionManager: ConnectionManager,
    method: String,
    inTeamLib: Boolean,
    params: Map<String, String>,
): Response<BaseVo> {
    return connectionManager.createApiService(SmartCategoryApiRequests::class.java)
        .edit(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            method,
            connectionManager.getApiAvailableVersion(this),
            params,
        )
}
