/*
 * Builds the SYNO.Foto.UserInfo get request. getGetResponse makes a Retrofit service from the
 * private UserInfoRequests interface and posts the api name, the method, the version that
 * ConnectionManager settles on and the JSON id list as form fields. The reply parses into
 * UserInfoListVo.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.UserInfoListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.UserInfo"
 *
 * Ver.1
 *
 */
object ApiUserInfo : BaseApi() {
    override val API_ID: String = "UserInfo"
    /**
     * The highest version this client speaks; the value actually sent comes from
     * getApiAvailableVersion.
     */
    override val API_VERSION: Int = 1

    const val METHOD_GET = "get"
    const val METHOD_ME = "me"

    private const val KEY_ID = "id"

    /**
     * Ids go as a JSON array, for example "[3,7]".
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager, idList: List<Long>): Response<UserInfoListVo> {
        // The CGI path is looked up by API_ID, while the api field gets the full name built from
        // it.
        return connectionManager.createApiService(UserInfoRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
                Gson().toJson(idList),
            )
    }

    /**
     * Each field goes into the form-encoded POST body, and {path} is replaced by the looked-up CGI
     * path.
     */
    private interface UserInfoRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) idList: String,
        ): Response<UserInfoListVo>
    }
}
