/*
 * Builds every request for normal albums through one private Retrofit interface. The two create
 * calls share getCreateResponse, the four item edits share getItemResponse, and the three filtered
 * album lists share getListResponse, so each public method only picks a method name and a key. The
 * album to edit is passed as one key-value pair: either id with the plain number or passphrase
 * with a JSON-quoted string. That pair is merged into the form through a field map. Unlike the
 * other files in this package, these requests pass no inTeamLib to ApiName.getApiName.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.CreateAlbumVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.NormalAlbum"
 *
 * Ver.1
 *
 * Creates normal albums, adds and removes their items, and lists the albums that hold items of a
 * person, place or tag. An album is addressed by id, a shared-with-me album by its passphrase.
 */
object ApiBrowseNormalAlbum : BaseApi() {
    override val API_ID: String = "Browse.NormalAlbum"
    override val API_VERSION: Int = 1

    private const val METHOD_CREATE = "create"
    private const val METHOD_CREATE_TEMPORARY_SHARED = "create_temporary_shared"
    private const val METHOD_ADD_ITEM = "add_item"
    private const val METHOD_REMOVE_ITEM = "remove_item"
    private const val METHOD_LIST = "list"

    private const val KEY_ID = "id"
    private const val KEY_NAME = "name"
    private const val KEY_ITEM = "item"
    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ADDITIONAL = "additional"
    private const val KEY_PERSON_ID = "person_id"
    private const val KEY_GEOCODING_ID = "geocoding_id"
    private const val KEY_GENERAL_TAG_ID = "general_tag_id"

    /**
     * One Gson instance serves all calls in this object, and only toJson is called on it: it turns
     * names, passphrases and id lists into JSON text.
     */
    private val gson = Gson()

    /**
     * items, when given, go into the new album; the name is sent JSON-quoted.
     */
    suspend fun getCreateNormalAlbumResponse(
        connectionManager: ConnectionManager,
        name: String,
        items: List<Long>?,
    ): Response<CreateAlbumVo> = getCreateResponse(connectionManager, METHOD_CREATE, name, items)

    /**
     * A temporary shared album is made to share items as a link; it comes back with a passphrase.
     */
    suspend fun getCreateTemporarySharedAlbumResponse(
        connectionManager: ConnectionManager,
        name: String,
        items: List<Long>?,
    ): Response<CreateAlbumVo> = getCreateResponse(connectionManager, METHOD_CREATE_TEMPORARY_SHARED, name, items)

    private suspend fun getCreateResponse(
        connectionManager: ConnectionManager,
        method: String,
        name: String,
        items: List<Long>?,
    ): Response<CreateAlbumVo> {
        // name is always sent. For example, name Trip with items listOf(4L, 9L) gives the fields
        // name="Trip" and item=[4,9].
        val params = buildMap {
            put(KEY_NAME, gson.toJson(name))
            // A null items leaves the item field out entirely, while an empty list is sent as [].
            items?.let { put(KEY_ITEM, gson.toJson(it)) }
        }
        // The method argument alone tells a normal create from a temporary shared one; both
        // requests carry the same fields.
        return connectionManager.createApiService(BrowseNormalAlbumRequests::class.java)
            .create(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * Owned albums are addressed by their numeric id, sent as plain text such as 12.
     */
    suspend fun getAddItemResponse(connectionManager: ConnectionManager, albumId: Long, items: List<Long>): Response<BaseVo> =
        getItemResponse(connectionManager, METHOD_ADD_ITEM, KEY_ID to albumId.toString(), items)

    /**
     * Shared-with-me albums are addressed by passphrase, JSON-quoted like names, so abc is sent as
     * "abc".
     */
    suspend fun getAddItemToShareWithMeResponse(connectionManager: ConnectionManager, passphrase: String, items: List<Long>): Response<BaseVo> =
        getItemResponse(connectionManager, METHOD_ADD_ITEM, KEY_PASSPHRASE to gson.toJson(passphrase), items)

    suspend fun getDeleteItemResponse(connectionManager: ConnectionManager, albumId: Long, items: List<Long>): Response<BaseVo> =
        getItemResponse(connectionManager, METHOD_REMOVE_ITEM, KEY_ID to albumId.toString(), items)

    suspend fun getDeleteItemFromShareWithMeResponse(connectionManager: ConnectionManager, passphrase: String, items: List<Long>): Response<BaseVo> =
        getItemResponse(connectionManager, METHOD_REMOVE_ITEM, KEY_PASSPHRASE to gson.toJson(passphrase), items)

    /**
     * album is one pair that becomes a one-entry field map, so exactly one of id or passphrase
     * reaches the server next to the item array.
     */
    private suspend fun getItemResponse(
        connectionManager: ConnectionManager,
        method: String,
        album: Pair<String, String>,
        items: List<Long>,
    ): Response<BaseVo> {
        return connectionManager.createApiService(BrowseNormalAlbumRequests::class.java)
            .itemOperation(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
                gson.toJson(items),
                mapOf(album),
            )
    }

    /**
     * The three list calls differ only in which filter key carries the id, so exactly one of
     * person_id, geocoding_id or general_tag_id is sent.
     */
    suspend fun getListPersonAlbumResponse(connectionManager: ConnectionManager, personId: Long, offset: Int): Response<AlbumListVo> =
        getListResponse(connectionManager, KEY_PERSON_ID, personId, offset)

    suspend fun getListGeocodingAlbumResponse(connectionManager: ConnectionManager, geocodingId: Long, offset: Int): Response<AlbumListVo> =
        getListResponse(connectionManager, KEY_GEOCODING_ID, geocodingId, offset)

    suspend fun getListGeneralTagAlbumResponse(connectionManager: ConnectionManager, generalTagId: Long, offset: Int): Response<AlbumListVo> =
        getListResponse(connectionManager, KEY_GENERAL_TAG_ID, generalTagId, offset)

    private suspend fun getListResponse(
        connectionManager: ConnectionManager,
        filterKey: String,
        id: Long,
        offset: Int,
    ): Response<AlbumListVo> {
        // Pages use LIST_ALBUM_LIMIT, and the extras asked for come from
        // ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_LIST, so these lists request the same extras as
        // that list in ApiBrowseAlbum.
        return connectionManager.createApiService(BrowseNormalAlbumRequests::class.java)
            .list(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_LIST,
                connectionManager.getApiAvailableVersion(this),
                offset,
                ConnectionManager.LIST_ALBUM_LIMIT,
                gson.toJson(ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_LIST),
                mapOf(filterKey to id.toString()),
            )
    }

    private interface BrowseNormalAlbumRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun create(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<CreateAlbumVo>

        /**
         * The item array travels as a plain field while the album key comes through the field map,
         * which lets one method serve both ways of addressing an album.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun itemOperation(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ITEM) items: String,
            @FieldMap album: Map<String, String>,
        ): Response<BaseVo>

        /**
         * offset and limit are sent as numbers, and the filter map adds the one id key chosen by
         * getListResponse.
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
            @FieldMap filter: Map<String, String>,
        ): Response<AlbumListVo>
    }
}
