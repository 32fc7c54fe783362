/*
 * Lists the ids of favorites through one form-encoded POST on the personal-library api name,
 * asking for 1000 per page. The caller passes idBefore to continue from an earlier page, and the
 * reply is parsed into FavoriteIdsVo.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.FavoriteIdsVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Favorite"
 *
 * Ver.2
 *
 */
object ApiFavorite : BaseApi() {
    override val API_ID: String = "Favorite"
    override val API_VERSION: Int = 2

    private const val METHOD_LIST_ALL = "list_all"

    private const val KEY_LIMIT = "limit"
    private const val KEY_ID_BEFORE = "id_before"

    /**
     * With the default null idBefore, Retrofit leaves the id_before field out of the form body, so
     * only the api fields and limit are sent. A non-null value is sent as a plain number.
     */
    suspend fun getFavoriteIdsResponse(
        connectionManager: ConnectionManager,
        idBefore: Long? = null,
    ): Response<FavoriteIdsVo> {
        return connectionManager.createApiService(BrowseFavoriteRequests::class.java)
            .getFavoriteIds(
                connectionManager.getApiPathWithId(API_ID, false),
                ApiName.getApiName(API_ID, false),
                METHOD_LIST_ALL,
                connectionManager.getApiAvailableVersion(this),
                idBefore,
                // page size
                1000,
            )
    }

    private interface BrowseFavoriteRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun getFavoriteIds(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ID_BEFORE) idBefore: Long?,
            @Field(KEY_LIMIT) limit: Int,
        ): Response<FavoriteIdsVo>
    }
}
