/*
 * Builds search requests for one API id: two form-encoded POST calls that list matching items or
 * albums, and a builder for suggestion parameter objects. Both list methods make a Retrofit
 * service from the ConnectionManager and take the request path and version from it. The api name
 * comes from ApiName with the caller's team-library flag, and each string field is JSON-encoded
 * with Gson before sending. The suggestion builder makes one entry per library flag value and
 * sends nothing itself.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import com.zalvono.projectkailash.util.Utils
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object ApiSearch : BaseApi() {

    override val API_ID: String = "Search.Search"
    /**
     * This is only the default version of SuggestParameters; every request and object built here
     * passes the version that ConnectionManager reports instead.
     */
    override val API_VERSION: Int = 7

    private const val METHOD_LIST_ITEM = "list_item"
    private const val METHOD_LIST_ALBUM = "list_album"
    private const val METHOD_SUGGEST = "suggest"

    private const val KEY_KEYWORD = "keyword"
    private const val KEY_GEOCODING_ACCEPT_LANGUAGE = "geocoding_accept_language"
    private const val KEY_ACCEPT_LANGUAGE = "accept_language"

    private const val KEY_LIMIT = "limit"
    private const val KEY_OFFSET = "offset"
    private const val KEY_ADDITIONAL = "additional"

    /**
     * Gson serializes this with the keys api, version, method, keyword and accept_language. Unlike
     * the list calls, keyword and acceptLanguage are stored as raw strings, not pre-encoded JSON.
     */
    data class SuggestParameters(
        @SerializedName("api") val api: String,
        @SerializedName("version") val version: Int = API_VERSION,
        @SerializedName("method") val method: String,
        @SerializedName(KEY_KEYWORD) val keyword: String,
        @SerializedName(KEY_ACCEPT_LANGUAGE) val acceptLanguage: String,
    )

    /**
     * Retrofit interface: the path argument fills the relative POST URL, and each annotated
     * argument becomes one form field.
     */
    private interface SearchRequests {

        @FormUrlEncoded
        @POST("{path}")
        suspend fun listItem(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_KEYWORD) keyword: String,
            @Field(KEY_GEOCODING_ACCEPT_LANGUAGE) acceptLanguage: String,
            @Field(KEY_ADDITIONAL) additional: String
        ): Response<ImageListVo>

        @FormUrlEncoded
        @POST("{path}")
        suspend fun listAlbum(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_KEYWORD) keyword: String,
            @Field(KEY_ADDITIONAL) additional: String
        ): Response<AlbumListVo>
    }

    /**
     * Item search for one page. The caller sets only the offset, and the limit is fixed at 1000
     * per request.
     */
    suspend fun getListItemResponse(connectionManager: ConnectionManager, keyword: String, offset: Int, inTeamLib: Boolean): Response<ImageListVo> {
        // Gson encodes strings as JSON literals, so the keyword cat is sent as "cat" with the
        // quotes included.
        val gson = Gson()
        val searchRequests = connectionManager.createApiService(SearchRequests::class.java)
        val acceptLang = Utils.getCurrentAcceptLang(connectionManager.context)
        // Unlike the album call, this one also sends the current accept language as
        // geocoding_accept_language, plus the additional fields that ApiBrowseItem builds for this
        // connection.
        return searchRequests.listItem(
            path = connectionManager.getApiPathWithId(API_ID),
            api = ApiName.getApiName(API_ID, inTeamLib),
            method = METHOD_LIST_ITEM,
            version = connectionManager.getApiAvailableVersion(this@ApiSearch),
            offset = offset,
            limit = 1000,
            keyword = gson.toJson(keyword),
            acceptLanguage = gson.toJson(acceptLang),
            additional = gson.toJson(ApiBrowseItem.getSearchAdditional(connectionManager))
        )
    }

    /**
     * Album search with the same path, api name, version, limit and keyword encoding as the item
     * search. It sends no language field, and its additional value is the fixed ApiBrowseAlbum
     * list.
     */
    suspend fun getListAlbumResponse(connectionManager: ConnectionManager, keyword: String, offset: Int, inTeamLib: Boolean): Response<AlbumListVo> {
        val gson = Gson()
        val searchRequests = connectionManager.createApiService(SearchRequests::class.java)
        return searchRequests.listAlbum(
            path = connectionManager.getApiPathWithId(API_ID),
            api = ApiName.getApiName(API_ID, inTeamLib),
            method = METHOD_LIST_ALBUM,
            version = connectionManager.getApiAvailableVersion(this@ApiSearch),
            offset = offset,
            limit = 1000,
            keyword = gson.toJson(keyword),
            additional = gson.toJson(ApiBrowseAlbum.ALBUM_LIST_ADDITIONAL_FULL)
        )
    }

    /**
     * Always returns two entries with the same keyword, version and language; only the
     * team-library flag for the api name differs.
     */
    fun generateSuggestParameters(connectionManager: ConnectionManager, keyword: String): List<SuggestParameters> {
        val keywordApiList = mutableListOf<SuggestParameters>()
        // The first entry uses the api name with the team-library flag false.
        keywordApiList.add(
            SuggestParameters(
                ApiName.getApiName(API_ID, false),
                connectionManager.getApiAvailableVersion(this@ApiSearch),
                METHOD_SUGGEST,
                keyword,
                Utils.getCurrentAcceptLang(connectionManager.context)
            )
        )
        // The second entry uses the api name with the team-library flag true.
        keywordApiList.add(
            SuggestParameters(
                ApiName.getApiName(API_ID, true),
                connectionManager.getApiAvailableVersion(this@ApiSearch),
                METHOD_SUGGEST,
                keyword,
                Utils.getCurrentAcceptLang(connectionManager.context)
            )
        )
        return keywordApiList
    }

}
