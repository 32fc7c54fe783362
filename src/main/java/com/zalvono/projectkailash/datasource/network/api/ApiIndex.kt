/*
 * Asks the server to reindex its photo library: reindex and reindexAll differ only in the method
 * name they hand to getResponse. getResponse builds a Retrofit service from the given
 * ConnectionManager and posts the api, method and version fields to the API's path. The reply is
 * read as BaseVo inside a Retrofit Response, so callers must check success themselves.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Index"
 *
 * Ver.1
 *
 * Asks the server to index the library again: the changed files, or everything.
 */
object ApiIndex : BaseApi() {
    override val API_ID: String = "Index"
    override val API_VERSION: Int = 1

    private const val METHOD_REINDEX = "reindex"
    private const val METHOD_REINDEX_ALL = "reindex_all"

    suspend fun reindex(connectionManager: ConnectionManager): Response<BaseVo> =
        getResponse(connectionManager, METHOD_REINDEX)

    suspend fun reindexAll(connectionManager: ConnectionManager): Response<BaseVo> =
        getResponse(connectionManager, METHOD_REINDEX_ALL)

    /**
     * A new service is created on each call. The version is asked of the manager with this object
     * rather than read from API_VERSION.
     */
    private suspend fun getResponse(connectionManager: ConnectionManager, method: String): Response<BaseVo> {
        return connectionManager.createApiService(IndexRequests::class.java)
            .index(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    /**
     * Retrofit puts path into the relative URL and sends the three fields form-encoded.
     */
    private interface IndexRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun index(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
        ): Response<BaseVo>
    }
}
