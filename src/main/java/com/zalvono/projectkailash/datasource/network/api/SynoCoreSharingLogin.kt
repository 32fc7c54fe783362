/*
 * Opens a password-protected share. getLoginResponse posts the api name, login, version 1, the
 * passphrase and the password as form fields to the path looked up by the full API name. The reply
 * only carries the BaseVo envelope, so the caller sees success or an error code.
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
 * API "SYNO.Core.Sharing.Login": opens a password-protected share. The server answers with the
 * "sharing_sid" cookie that later requests of the share carry.
 */
object SynoCoreSharingLogin {
    private const val API_NAME = "SYNO.Core.Sharing.Login"
    /**
     * This version is fixed, not negotiated through getApiAvailableVersion like the photo APIs.
     */
    private const val VERSION = 1

    private const val METHOD_LOGIN = "login"

    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_PASSWORD = "password"

    /**
     * Both strings are sent unchanged under the passphrase and password field names. Nothing here
     * encrypts them.
     */
    suspend fun getLoginResponse(
        connectionManager: ConnectionManager,
        passphrase: String,
        password: String,
    ): Response<BaseVo> {
        return connectionManager.createApiService(SharingLoginRequests::class.java)
            .login(
                connectionManager.getApiPathWithName(API_NAME),
                API_NAME,
                METHOD_LOGIN,
                VERSION,
                passphrase,
                password,
            )
    }

    private interface SharingLoginRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun login(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_PASSPHRASE) passphrase: String,
            @Field(KEY_PASSWORD) password: String,
        ): Response<BaseVo>
    }
}
