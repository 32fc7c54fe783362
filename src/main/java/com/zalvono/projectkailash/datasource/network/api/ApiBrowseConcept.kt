/*
 * Sends the concept API calls through getSmartCategoryListResponse and
 * getSmartCategoryEditResponse: each method passes its method name, the inTeamLib flag and its own
 * parameters as a string map. Listing, cover listing and get return a SmartCategoryListVo, while
 * setting a cover and hiding items return a BaseVo. Numbers go as decimal strings and id lists as
 * JSON arrays made by the shared Gson.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import retrofit2.Response

/**
 * API "SYNO.Foto.Browse.Concept"
 *
 * Ver.1
 *
 * Subject albums (concepts) the server recognises in the photos.
 */
object ApiBrowseConcept : BaseApi() {
    /**
     * Id under which the API name, path and available version are looked up.
     */
    override val API_ID: String = "Browse.Concept"
    override val API_VERSION: Int = 1

    /**
     * The method field picks the operation; list_cover fetches the concepts for the cover row.
     */
    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_COVER = "list_cover"
    private const val METHOD_GET = "get"
    private const val METHOD_SET_COVER = "set_cover"
    private const val METHOD_HIDE_ITEM = "hide_item"

    /**
     * Form field names of this API's own parameters.
     */
    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ITEM_ID = "item_id"

    /**
     * Plain Gson, used only to write id lists as JSON arrays.
     */
    private val gson = Gson()

    /**
     * Page size is ConnectionManager.LIST_SMART_ALBUM_LIMIT; offset 40 is sent as the string "40".
     */
    suspend fun getListConceptResponse(connectionManager: ConnectionManager, offset: Int, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST, inTeamLib,
            mapOf(KEY_OFFSET to offset.toString(), KEY_LIMIT to ConnectionManager.LIST_SMART_ALBUM_LIMIT.toString())
        )

    /**
     * Always the first page, capped at SMART_CATEGORY_COVER_LIMIT.
     */
    suspend fun getListConceptCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST_COVER, inTeamLib,
            mapOf(KEY_OFFSET to "0", KEY_LIMIT to SMART_CATEGORY_COVER_LIMIT.toString())
        )

    /**
     * The ids go as one JSON array, e.g. [3, 5] as "[3,5]"; an empty list sends "[]".
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager, idList: List<Long>, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(connectionManager, METHOD_GET, inTeamLib, mapOf(KEY_ID to gson.toJson(idList)))

    /**
     * Both ids go as plain decimal strings, e.g. id "3" and item_id "9".
     */
    suspend fun getSetCoverResponse(connectionManager: ConnectionManager, id: Long, itemId: Long, inTeamLib: Boolean): Response<BaseVo> =
        getSmartCategoryEditResponse(
            connectionManager, METHOD_SET_COVER, inTeamLib,
            mapOf(KEY_ID to id.toString(), KEY_ITEM_ID to itemId.toString())
        )

    /**
     * Takes the items out of the concept.
     */
    suspend fun getHideItemResponse(connectionManager: ConnectionManager, conceptId: Long, itemIds: List<Long>, inTeamLib: Boolean): Response<BaseVo> =
        getSmartCategoryEditResponse(
            connectionManager, METHOD_HIDE_ITEM, inTeamLib,
            mapOf(KEY_ID to conceptId.toString(), KEY_ITEM_ID to gson.toJson(itemIds))
        )
}
