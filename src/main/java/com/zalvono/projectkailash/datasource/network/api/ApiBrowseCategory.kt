/*
 * Fetches album category data with one form-encoded POST that carries only the api, method and
 * version fields. The api name uses ApiName's default, so this request always targets the personal
 * library, and the reply is parsed into AlbumCategoryVo.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumCategoryVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Category"
 *
 * Ver.4
 *
 */
object ApiBrowseCategory : BaseApi() {
    override val API_ID: String = "Browse.Category"
    override val API_VERSION: Int = 4

    private const val METHOD_GET = "get"
    /**
     * Only the connection is passed in, so every call sends the same four fields. The version
     * field comes from the connection rather than from API_VERSION directly.
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager): Response<AlbumCategoryVo> {
        return connectionManager.createApiService(BrowseCategoryRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    private interface BrowseCategoryRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
        ): Response<AlbumCategoryVo>
    }
}
