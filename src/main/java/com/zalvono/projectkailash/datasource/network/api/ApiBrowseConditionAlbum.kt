/*
 * Reads condition albums by id and sets the condition on a single album. getByIdResponse posts the
 * JSON id array together with a request for the condition_object extra. getSetConditionResponse
 * posts one album id and a serialized AlbumConditionRequestItem. Both build a Retrofit service
 * from the ConnectionManager, encode their structured values with Gson, and use the
 * personal-library api name.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.item.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.ConditionAlbum"
 *
 * Ver.4
 *
 */
object ApiBrowseConditionAlbum : BaseApi() {
    override val API_ID: String = "Browse.ConditionAlbum"
    override val API_VERSION: Int = 4

    private const val KEY_ADDITIONAL = "additional"
    /**
     * Gson serializes this to the JSON array ["condition_object"], which is sent as the additional
     * field of each get request.
     */
    private val ADDITIONAL_CONDITION_OBJECT = arrayOf(
        "condition_object",
    )

    private const val METHOD_GET = "get"
    private const val METHOD_SET_CONDITION = "set_condition"

    private const val KEY_ID = "id"
    private const val KEY_CONDITION = "condition"

    /**
     * The whole id array is sent as JSON, so arrayOf(5L, 9L) goes out as "[5,9]" and an empty
     * array sends "[]".
     */
    suspend fun getByIdResponse(
        connectionManager: ConnectionManager,
        albumId: Array<Long>,
    ): Response<AlbumListVo> {
        val gson = Gson()
        return connectionManager.createApiService(BrowseConditionAlbumRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
                gson.toJson(albumId),
                gson.toJson(ADDITIONAL_CONDITION_OBJECT),
            )
    }

    /**
     * Only one album id is accepted here, sent as a plain number. The condition item is serialized
     * to a JSON object string whose shape follows AlbumConditionRequestItem's fields.
     */
    suspend fun getSetConditionResponse(
        connectionManager: ConnectionManager,
        albumId: Long,
        condition: AlbumConditionRequestItem,
    ): Response<BaseVo> {
        val gson = Gson()
        return connectionManager.createApiService(BrowseConditionAlbumRequests::class.java)
            .setCondition(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_SET_CONDITION,
                connectionManager.getApiAvailableVersion(this),
                albumId,
                gson.toJson(condition),
            )
    }

    /**
     * get and setCondition share the id field name but fill it differently: a JSON array string
     * for get and a bare Long for setCondition.
     */
    private interface BrowseConditionAlbumRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ID) id: String,
            @Field(KEY_ADDITIONAL) additional: String,
        ): Response<AlbumListVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun setCondition(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ID) id: Long,
            @Field(KEY_CONDITION) condition: String,
        ): Response<BaseVo>
    }
}
