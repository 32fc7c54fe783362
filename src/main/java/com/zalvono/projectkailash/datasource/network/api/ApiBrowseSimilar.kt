/*
 * Builds the requests for stacks of similar photos through one private Retrofit interface. Listing
 * goes through listAll. The four edits (adding, removing, choosing the top pick and ungrouping)
 * each pass a method name and a parameter map to getEditResponse. Every call needs a
 * ConnectionManager for the service, path and version, and an inTeamLib flag for the API name.
 * Single ids go as plain text, and id lists go as JSON arrays made by the shared Gson instance.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.SimilarListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Similar"
 *
 * Ver.1
 *
 * Stacks of similar photos: each group has its items and a top pick that stands for it.
 */
object ApiBrowseSimilar : BaseApi() {
    override val API_ID: String = "Browse.Similar"
    override val API_VERSION: Int = 1

    private const val METHOD_LIST_ALL = "list_all"
    private const val METHOD_ADD_ITEM = "add_item"
    private const val METHOD_REMOVE_ITEM = "remove_item"
    private const val METHOD_SET_TOP_PICK = "set_top_pick"
    private const val METHOD_UNGROUP = "ungroup"

    private const val KEY_ID = "id"
    private const val KEY_ID_BEFORE = "id_before"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ITEM_ID = "item_id"
    private const val KEY_TOP_PICK = "top_pick"

    private val gson = Gson()

    /**
     * One page of up to 1000 groups after the group idBefore; a null idBefore is not sent.
     */
    suspend fun getListAllResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean,
        idBefore: Long?,
    ): Response<SimilarListVo> {
        // Paging here is by id, not by offset: each page is asked for with idBefore and the fixed
        // LIST_IMAGE_LIMIT.
        return connectionManager.createApiService(BrowseSimilarRequests::class.java)
            .listAll(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_LIST_ALL,
                connectionManager.getApiAvailableVersion(this),
                idBefore,
                ConnectionManager.LIST_IMAGE_LIMIT,
            )
    }

    /**
     * Adding items also sets the top pick in the same call. For example, group 3 with items
     * [10,11] and top pick 10 gives id=3, item_id=[10,11] and top_pick=10.
     */
    suspend fun addItem(
        connectionManager: ConnectionManager,
        groupId: Long,
        itemIds: List<Long>,
        topPickId: Long,
        inTeamLib: Boolean,
    ): Response<BaseVo> = getEditResponse(
        connectionManager, METHOD_ADD_ITEM, inTeamLib,
        mapOf(KEY_ID to groupId.toString(), KEY_ITEM_ID to gson.toJson(itemIds), KEY_TOP_PICK to topPickId.toString())
    )

    /**
     * Only the group and the JSON array of items to take out are sent; no top pick is named.
     */
    suspend fun removeItem(
        connectionManager: ConnectionManager,
        groupId: Long,
        itemIds: List<Long>,
        inTeamLib: Boolean,
    ): Response<BaseVo> = getEditResponse(
        connectionManager, METHOD_REMOVE_ITEM, inTeamLib,
        mapOf(KEY_ID to groupId.toString(), KEY_ITEM_ID to gson.toJson(itemIds))
    )

    /**
     * item_id here is a single id sent as plain text, not an array as in addItem and removeItem.
     */
    suspend fun setTopPick(
        connectionManager: ConnectionManager,
        groupId: Long,
        itemId: Long,
        inTeamLib: Boolean,
    ): Response<BaseVo> = getEditResponse(
        connectionManager, METHOD_SET_TOP_PICK, inTeamLib,
        mapOf(KEY_ID to groupId.toString(), KEY_ITEM_ID to itemId.toString())
    )

    /**
     * The id field takes a JSON array of groups, so [3,7] ungroups two stacks in one call, unlike
     * the other edits, where id is one group.
     */
    suspend fun ungroup(
        connectionManager: ConnectionManager,
        groupIds: List<Long>,
        inTeamLib: Boolean,
    ): Response<BaseVo> = getEditResponse(
        connectionManager, METHOD_UNGROUP, inTeamLib, mapOf(KEY_ID to gson.toJson(groupIds))
    )

    /**
     * Every edit reply is read as BaseVo. The method name alone tells the server which edit the
     * params belong to.
     */
    private suspend fun getEditResponse(
        connectionManager: ConnectionManager,
        method: String,
        inTeamLib: Boolean,
        params: Map<String, String>,
    ): Response<BaseVo> {
        return connectionManager.createApiService(BrowseSimilarRequests::class.java)
            .edit(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                method,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    private interface BrowseSimilarRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun listAll(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID_BEFORE) idBefore: Long?,
            @Field(KEY_LIMIT) limit: Int,
        ): Response<SimilarListVo>

        /**
         * All four edits share this one request shape, because their differing keys travel in the
         * field map.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun edit(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<BaseVo>
    }
}
