package com.zalvono.projectkailash.datasource.network.compound

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Entry.Request"
 *
 * Sends several web API requests in one call. Each parameter object carries its own api, method
 * and version and is serialized by Gson, so its SerializedName keys are the sub-request's fields.
 */
object ApiCompound {
    private const val API_NAME = "SYNO.Entry.Request"
    private const val VERSION = 1

    private const val METHOD_REQUEST = "request"
    private const val KEY_COMPOUND = "compound"

    suspend fun getRequestResponse(
        connectionManager: ConnectionManager,
        params: List<Any>,
    ): Response<CompoundVo> {
        return connectionManager.createApiService(CompoundRequests::class.java)
            .request(
                connectionManager.getApiPathWithName(API_NAME),
                API_NAME,
                METHOD_REQUEST,
                VERSION,
                Gson().toJson(params),
            )
    }

    private interface CompoundRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun request(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_COMPOUND) compound: String,
        ): Response<CompoundVo>
    }
}
