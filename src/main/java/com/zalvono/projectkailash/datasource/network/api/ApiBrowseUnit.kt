/*
 * Builds one request that fetches the units of a single item through a private Retrofit interface.
 * The item id is wrapped in a one-element JSON array, and the extra fields come from
 * UNIT_ADDITIONAL. When the item is reached through an album, the builder's parameters are merged
 * in as a field map.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.GetUnitsVo
import com.zalvono.projectkailash.util.apiInTeamLib
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Unit"
 *
 * Ver.1
 *
 * The files (units) that make up an item, such as the photo and video of a live photo, with
 * their converted videos.
 */
object ApiBrowseUnit : BaseApi() {
    override val API_ID: String = "Browse.Unit"
    override val API_VERSION: Int = 1

    private const val METHOD_GET = "get"

    private const val KEY_ID = "id"
    private const val KEY_ADDITIONAL = "additional"

    /**
     * Gson turns this array into ["video_convert","video_meta"] for the additional field.
     */
    private val UNIT_ADDITIONAL = arrayOf("video_convert", "video_meta")

    /**
     * getParamBuilder carries the album id or passphrase when the item is seen through an album.
     */
    suspend fun getUnitsResponse(
        connectionManager: ConnectionManager,
        itemId: Long,
        inTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): Response<GetUnitsVo> {
        val gson = Gson()
        // The team-library flag for the API name comes from apiInTeamLib, which takes both the
        // builder and inTeamLib. A null builder sends no extra fields, because an empty map is
        // used in its place. An itemId of 42 is sent as id=[42].
        return connectionManager.createApiService(BrowseUnitRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, apiInTeamLib(getParamBuilder, inTeamLib)),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
                gson.toJson(listOf(itemId)),
                gson.toJson(UNIT_ADDITIONAL),
                getParamBuilder?.build() ?: emptyMap(),
            )
    }

    private interface BrowseUnitRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) id: String,
            @Field(KEY_ADDITIONAL) additional: String,
            @FieldMap optionalParams: Map<String, String>,
        ): Response<GetUnitsVo>
    }
}
