/*
 * Builds and sends the form-encoded POST calls of the album API: listing, fetching, renaming,
 * re-covering, deleting and sharing albums. Each public method asks ConnectionManager for a
 * Retrofit service over the private BrowseAlbumRequests interface and fills the common fields —
 * request path, API name, method and version — before adding its own parameters. get and the three
 * edit calls go through getGetResponse and getEditResponse, which take the differing parameters as
 * a string map sent with @FieldMap. Lists and text go as JSON made by the shared Gson, single
 * numbers as plain decimal strings. Every call returns the raw Retrofit Response and leaves status
 * and error checks to the caller.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Album"
 *
 * Ver.2
 *
 * The user's own albums. Albums always use the personal-library API name.
 */
object ApiBrowseAlbum : BaseApi() {
    /**
     * The id ApiName and ConnectionManager use to find this API's name and path.
     */
    override val API_ID: String = "Browse.Album"
    override val API_VERSION: Int = 2

    /**
     * One API name serves all these operations; the method field picks which one runs.
     */
    private const val METHOD_LIST = "list"
    private const val METHOD_GET = "get"
    private const val METHOD_SET_NAME = "set_name"
    private const val METHOD_SET_COVER = "set_cover"
    private const val METHOD_DELETE = "delete"
    private const val METHOD_SET_SHARED = "set_shared"

    /**
     * Form field names of this API's own parameters.
     */
    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ADDITIONAL = "additional"
    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_NAME = "name"
    private const val KEY_ITEM_ID = "item_id"
    private const val KEY_ENABLED = "enabled"

    /**
     * Sent with album lists and album diffs: what an album row in the database needs.
     */
    val ALBUM_LIST_ADDITIONAL_LIST = arrayOf(
        "thumbnail",
        "sharing_info",
        "access_permission",
        "provider_count",
    )

    /**
     * The list set plus the condition of condition albums.
     */
    val ALBUM_LIST_ADDITIONAL_FULL = arrayOf(
        "thumbnail",
        "sharing_info",
        "access_permission",
        "provider_count",
        "condition",
    )

    /**
     * Plain Gson, used only to turn arrays, lists and strings into JSON text for form fields.
     */
    private val gson = Gson()

    /**
     * One page starting at offset, sized by ConnectionManager.LIST_ALBUM_LIMIT; additional goes as
     * the JSON array ["thumbnail","sharing_info","access_permission","provider_count"].
     */
    suspend fun getListAlbumResponse(connectionManager: ConnectionManager, offset: Int): Response<AlbumListVo> {
        return connectionManager.createApiService(BrowseAlbumRequests::class.java)
            .list(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_LIST,
                connectionManager.getApiAvailableVersion(this),
                offset,
                ConnectionManager.LIST_ALBUM_LIMIT,
                gson.toJson(ALBUM_LIST_ADDITIONAL_LIST),
            )
    }

    /**
     * The single id is wrapped in a list, so album 42 is sent as id "[42]".
     */
    suspend fun getNormalAlbumByIdResponse(connectionManager: ConnectionManager, albumId: Long): Response<AlbumListVo> =
        getGetResponse(connectionManager, mapOf(KEY_ID to gson.toJson(listOf(albumId))))

    /**
     * A shared-with-me album is found by its passphrase, sent JSON-quoted.
     */
    suspend fun getNormalAlbumByPassphraseResponse(connectionManager: ConnectionManager, passphrase: String): Response<AlbumListVo> =
        getGetResponse(connectionManager, mapOf(KEY_PASSPHRASE to gson.toJson(passphrase)))

    /**
     * get always asks for the full additional set, so a condition album comes back with its
     * condition; params are added as extra form fields after the fixed ones.
     */
    private suspend fun getGetResponse(connectionManager: ConnectionManager, params: Map<String, String>): Response<AlbumListVo> {
        return connectionManager.createApiService(BrowseAlbumRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
                gson.toJson(ALBUM_LIST_ADDITIONAL_FULL),
                params,
            )
    }

    /**
     * The id goes as a plain number but the name as JSON, so a name Trip is sent with its quotes,
     * as "Trip".
     */
    suspend fun getSetNameResponse(connectionManager: ConnectionManager, albumId: Long, name: String): Response<BaseVo> =
        getEditResponse(connectionManager, METHOD_SET_NAME, mapOf(KEY_ID to albumId.toString(), KEY_NAME to gson.toJson(name)))

    /**
     * Both ids go as plain decimal strings, e.g. id "42" and item_id "7".
     */
    suspend fun getSetCoverResponse(connectionManager: ConnectionManager, albumId: Long, itemId: Long): Response<BaseVo> =
        getEditResponse(connectionManager, METHOD_SET_COVER, mapOf(KEY_ID to albumId.toString(), KEY_ITEM_ID to itemId.toString()))

    /**
     * All ids go in one JSON array, e.g. [1, 2] as "[1,2]"; an empty list sends "[]".
     */
    suspend fun getDeleteResponse(connectionManager: ConnectionManager, albumIds: List<Long>): Response<BaseVo> =
        getEditResponse(connectionManager, METHOD_DELETE, mapOf(KEY_ID to gson.toJson(albumIds)))

    /**
     * Shared by rename, cover and delete; only the method name and the params map differ, and each
     * reply is read as a BaseVo.
     */
    private suspend fun getEditResponse(connectionManager: ConnectionManager, method: String, params: Map<String, String>): Response<BaseVo> {
        return connectionManager.createApiService(BrowseAlbumRequests::class.java)
            .edit(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * Turning sharing on returns the album's passphrase and link.
     */
    suspend fun getSetSharedResponse(connectionManager: ConnectionManager, albumId: Long, enabled: Boolean): Response<SetSharedVo> {
        // enabled false turns sharing off; Retrofit sends the Boolean as "true" or "false".
        return connectionManager.createApiService(BrowseAlbumRequests::class.java)
            .setShared(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_SET_SHARED,
                connectionManager.getApiAvailableVersion(this),
                albumId,
                enabled,
            )
    }

    /**
     * Retrofit implements this interface; each call POSTs to the path from ConnectionManager, put
     * in for {path}, with form-encoded fields.
     */
    private interface BrowseAlbumRequests {
        /**
         * additional is JSON text the caller has already built.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun list(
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
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ADDITIONAL) additional: String,
            @FieldMap params: Map<String, String>,
        ): Response<AlbumListVo>

        /**
         * Only the method and the map change between the edit calls that use this.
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

        /**
         * id and enabled are typed fields here rather than a map, since set_shared always sends
         * both.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun setShared(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) id: Long,
            @Field(KEY_ENABLED) enabled: Boolean,
        ): Response<SetSharedVo>
    }
}
