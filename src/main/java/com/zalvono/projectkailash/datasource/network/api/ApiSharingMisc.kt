/*
 * Fetches two lists through the Sharing.Misc API: albums shared with the user, one page at a time,
 * and the users and groups the user can share with. Both calls build a Retrofit service from the
 * given ConnectionManager and post the common api, method and version fields. The album call also
 * sends offset, limit and additional. It borrows ApiBrowseAlbum's additional list and parses the
 * reply into AlbumListVo, so shared albums ask for the same extra data as browsed ones.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.ShareRoleListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Sharing.Misc"
 *
 * Ver.1
 *
 * Albums others share with the user, and the users and groups the user can share with.
 */
object ApiSharingMisc : BaseApi() {
    override val API_ID: String = "Sharing.Misc"
    override val API_VERSION: Int = 1

    private const val METHOD_LIST_SHARED_WITH_ME = "list_shared_with_me"
    private const val METHOD_LIST_USER_GROUP = "list_user_group"

    /**
     * Field names used only by the shared-with-me list.
     */
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ADDITIONAL = "additional"

    /**
     * The page size is fixed at ConnectionManager.LIST_ALBUM_LIMIT and is not a parameter.
     * additional carries ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_LIST rendered by Gson.
     */
    suspend fun getListSharedWithMeResponse(connectionManager: ConnectionManager, offset: Int): Response<AlbumListVo> {
        return connectionManager.createApiService(SharingMiscRequests::class.java)
            .listSharedWithMe(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_LIST_SHARED_WITH_ME,
                connectionManager.getApiAvailableVersion(this),
                offset,
                ConnectionManager.LIST_ALBUM_LIMIT,
                Gson().toJson(ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_LIST),
            )
    }

    /**
     * Takes no offset or limit, so the user and group list is asked for in a single request.
     */
    suspend fun getListUserGroupResponse(connectionManager: ConnectionManager): Response<ShareRoleListVo> {
        return connectionManager.createApiService(SharingMiscRequests::class.java)
            .listUserGroup(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_LIST_USER_GROUP,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    /**
     * listSharedWithMe adds three paging and detail fields; listUserGroup sends only the common
     * three.
     */
    private interface SharingMiscRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun listSharedWithMe(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_ADDITIONAL) additional: String,
        ): Response<AlbumListVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun listUserGroup(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
        ): Response<ShareRoleListVo>
    }
}
