/*
 * Builds the login and logout requests for the auth API at fixed version 6. The login request
 * collects its fields as name/value pairs and adds the OTP and device-token fields only when they
 * have a value. It passes that list to connectionManager.getEncryptMap and posts the resulting map
 * along with the client time in seconds as a separate field. The logout request returns a Call
 * only when the connection manager yields an API path; otherwise it returns null.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.LoginVo
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SynoApiAuth {
    private const val API_NAME = "SYNO.API.Auth"
    private const val VERSION = 6

    private const val METHOD_LOGIN = "login"
    private const val METHOD_LOGOUT = "logout"
    private const val VALUE_SESSION = "synofoto"
    private const val KEY_SESSION = "session"
    private const val KEY_SESSION_ID = "_sid"
    private const val KEY_ACCOUNT = "account"
    private const val KEY_PASSWD = "passwd"
    private const val KEY_OTP_CODE = "otp_code"

    private const val KEY_ENABLE_DEVICE_TOKEN = "enable_device_token"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_DEVICE_NAME = "device_name"
    const val KEY_CLIENT_TIME = "client_time"

    suspend fun getLoginResponse(
        connectionManager: ConnectionManager,
        account: String?,
        password: String?,
        otpCode: String?,
        isTrustDevice: Boolean?
    ): Response<LoginVo> {
        val apiService = connectionManager.createApiService(AuthApiRequests::class.java)

        /**
         * Device token parameters:
         *
         * [KEY_ENABLE_DEVICE_TOKEN] is "yes" if trusting the current device after login, otherwise null
         * [KEY_DEVICE_ID] is the stored OTP device id, otherwise null
         * [KEY_DEVICE_NAME] is only sent along with [KEY_DEVICE_ID], otherwise null
         */
        val enableDeviceToken = if (isTrustDevice == true)
            "yes"
        else
            null

        val deviceId = connectionManager.getOtpDeviceId()
        // A device name is sent only when a stored OTP device id exists. For example, a device
        // name "Tablet" is sent as "Tablet - Android-Photos".
        val deviceName = if (deviceId == null)
            null
        else  // Append a suffix to the device name
            "${connectionManager.getDeviceName()} - Android-Photos"

        // account and password may be null and are still put in the list; how nulls are handled is
        // left to getEncryptMap.
        val params = mutableListOf<Pair<String, String?>>(
            "api" to API_NAME,
            "method" to METHOD_LOGIN,
            "version" to VERSION.toString(),
            KEY_ACCOUNT to account,
            KEY_PASSWD to password,
            KEY_SESSION to VALUE_SESSION,
        )
        // Each optional key is added only when it is non-empty, so an OTP code of "" is left out
        // instead of being sent as an empty field.
        if (!otpCode.isNullOrEmpty()) {
            params.add(KEY_OTP_CODE to otpCode)
        }
        if (!enableDeviceToken.isNullOrEmpty()) {
            params.add(KEY_ENABLE_DEVICE_TOKEN to enableDeviceToken)
        }
        if (!deviceId.isNullOrEmpty()) {
            params.add(KEY_DEVICE_ID to deviceId)
        }
        if (!deviceName.isNullOrEmpty()) {
            params.add(KEY_DEVICE_NAME to deviceName)
        }

        // Every field collected above goes through getEncryptMap. client_time is kept outside this
        // map and sent as its own plain field.
        val encryptMap = connectionManager.getEncryptMap(params)

        // The milliseconds are divided by 1000 with integer division, which truncates, so
        // 1234567890123 ms becomes "1234567890".
        return apiService.login(
            connectionManager.getApiPathWithName(API_NAME),
            encryptMap,
            (System.currentTimeMillis() / 1000L).toString()
        )
    }

    /**
     * The service is created even when getApiPathWithName returns null; in that case no call is
     * built and null is returned. The session id is sent in the _sid field.
     */
    fun getLogoutCall(connectionManager: ConnectionManager, sessionId: String): Call<BaseVo>? {
        val apiService = connectionManager.createApiService(AuthApiRequests::class.java)

        return connectionManager.getApiPathWithName(API_NAME)?.let {
            apiService.logout(
                            it,
                            API_NAME,
                            METHOD_LOGOUT,
                            VERSION,
                            sessionId
            )
        }
    }

    /**
     * The login path is nullable and is passed straight from getApiPathWithName. The logout path
     * is non-null because getLogoutCall checks it first.
     */
    private interface AuthApiRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun login(
            @Path("path") path: String?,
            @FieldMap encryptedParams: Map<String, String>,
            @Field(KEY_CLIENT_TIME) clientTime: String,
       ): Response<LoginVo>

        @FormUrlEncoded
        @POST("{path}")
        fun logout(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_SESSION_ID) sessionId: String,

        ): Call<BaseVo>
    }
}
