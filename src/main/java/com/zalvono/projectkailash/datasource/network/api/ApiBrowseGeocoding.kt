/*
 * Builds the three read requests for place albums: a paged list, a cover list and a lookup by ids.
 * Each is passed to the shared getSmartCategoryListResponse helper with its method name and
 * parameters. Nothing is sent here directly, and the ConnectionManager and the inTeamLib flag are
 * passed through unchanged.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import retrofit2.Response

/**
 * API "SYNO.Foto.Browse.Geocoding"
 *
 * Ver.1
 *
 * Place albums; the server's order is kept.
 */
object ApiBrowseGeocoding : BaseApi() {
    override val API_ID: String = "Browse.Geocoding"
    override val API_VERSION: Int = 1

    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_COVER = "list_cover"
    private const val METHOD_GET = "get"

    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"

    /**
     * offset is sent as text and the page size is always LIST_SMART_ALBUM_LIMIT.
     */
    suspend fun getListGeoResponse(connectionManager: ConnectionManager, offset: Int, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST, inTeamLib,
            mapOf(KEY_OFFSET to offset.toString(), KEY_LIMIT to ConnectionManager.LIST_SMART_ALBUM_LIMIT.toString())
        )

    /**
     * Always asks for the first page of covers, bounded by SMART_CATEGORY_COVER_LIMIT rather than
     * the paging limit.
     */
    suspend fun getListGeoCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST_COVER, inTeamLib,
            mapOf(KEY_OFFSET to "0", KEY_LIMIT to SMART_CATEGORY_COVER_LIMIT.toString())
        )

    /**
     * The ids go as one JSON array, so an empty idList is still sent, as the text [].
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager, idList: List<Long>, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(connectionManager, METHOD_GET, inTeamLib, mapOf(KEY_ID to Gson().toJson(idList)))
}
