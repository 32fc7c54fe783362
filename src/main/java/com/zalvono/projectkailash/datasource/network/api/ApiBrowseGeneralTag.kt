/*
 * Builds the requests for user tag albums. Three read calls differ only in method name and
 * parameters, and all are passed to the shared getSmartCategoryListResponse helper. The create
 * call goes through its own Retrofit interface. Every call takes a ConnectionManager, which
 * supplies the service, the request path and the version, and an inTeamLib flag that
 * ApiName.getApiName uses to pick the API name.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.CreateTagVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.GeneralTag"
 *
 * Ver.1
 *
 * Tags the user puts on items, shown as tag albums.
 */
object ApiBrowseGeneralTag : BaseApi() {
    override val API_ID: String = "Browse.GeneralTag"
    override val API_VERSION: Int = 1

    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_COVER = "list_cover"
    private const val METHOD_GET = "get"
    private const val METHOD_CREATE = "create"

    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_NAME = "name"

    /**
     * Pages through tags. offset is sent as text and the page size is always
     * LIST_SMART_ALBUM_LIMIT, so the caller moves offset forward itself.
     */
    suspend fun getListTagResponse(connectionManager: ConnectionManager, offset: Int, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST, inTeamLib,
            mapOf(KEY_OFFSET to offset.toString(), KEY_LIMIT to ConnectionManager.LIST_SMART_ALBUM_LIMIT.toString())
        )

    /**
     * Cover lists always start at offset 0 and use SMART_CATEGORY_COVER_LIMIT instead of the
     * paging limit, so only one page of covers is asked for.
     */
    suspend fun getListTagCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST_COVER, inTeamLib,
            mapOf(KEY_OFFSET to "0", KEY_LIMIT to SMART_CATEGORY_COVER_LIMIT.toString())
        )

    /**
     * The ids go as one JSON array in the id field; for example listOf(3L, 8L) is sent as [3,8].
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager, idList: List<Long>, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(connectionManager, METHOD_GET, inTeamLib, mapOf(KEY_ID to Gson().toJson(idList)))

    /**
     * Creates the tag, or returns the existing one of that name.
     */
    suspend fun getCreateResponse(connectionManager: ConnectionManager, name: String, inTeamLib: Boolean): Response<CreateTagVo> {
        // The name is JSON-encoded before it is sent, so Beach goes on the wire as "Beach" with
        // its quotes, while offsets and limits elsewhere are plain text.
        return connectionManager.createApiService(BrowseGeneralTagRequests::class.java)
            .create(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_CREATE,
                connectionManager.getApiAvailableVersion(this),
                Gson().toJson(name),
            )
    }

    /**
     * Only create needs its own request shape here, since it carries a name field; the read calls
     * reuse the shared helper.
     */
    private interface BrowseGeneralTagRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun create(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_NAME) name: String,
        ): Response<CreateTagVo>
    }
}
