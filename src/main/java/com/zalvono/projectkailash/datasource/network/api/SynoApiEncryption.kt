/*
 * Fetches the login encryption parameters. getInfoResponse posts the api name, getinfo and version
 * 1 to the path looked up by the full API name, not by a photo API id. The reply parses into
 * EncryptVo.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.EncryptVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.API.Encryption": the key and field names used to encrypt the login fields. Asked for
 * before every login, without a session.
 */
object SynoApiEncryption {
    private const val API_NAME = "SYNO.API.Encryption"
    /**
     * This version is sent as it stands, without going through getApiAvailableVersion.
     */
    private const val VERSION = 1

    private const val METHOD_GET_INFO = "getinfo"

    suspend fun getInfoResponse(connectionManager: ConnectionManager): Response<EncryptVo> {
        return connectionManager.createApiService(EncryptionApiRequests::class.java)
            .getInfo(
                connectionManager.getApiPathWithName(API_NAME),
                API_NAME,
                METHOD_GET_INFO,
                VERSION,
            )
    }

    /**
     * The only request here has no fields beyond api, method and version, because no session is
     * needed.
     */
    private interface EncryptionApiRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun getInfo(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
        ): Response<EncryptVo>
    }
}
