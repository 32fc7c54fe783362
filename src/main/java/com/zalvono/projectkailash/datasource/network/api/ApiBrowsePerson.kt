/*
 * Builds requests for people albums and their faces in three ways. Read calls go through the
 * shared getSmartCategoryListResponse helper, edits go through the shared
 * getSmartCategoryEditResponse helper, and face listing and migration status go through a private
 * Retrofit interface. Two functions send nothing: they only return ShowHideParameters or
 * MergeParameters elements for the caller to send. The SerializedName keys of those elements match
 * the api, method and version fields of a plain request. Ids that stand alone go as plain text,
 * while id lists and names go as JSON text made by the shared Gson instance.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.FaceListVo
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Person"
 *
 * Ver.1
 *
 * People albums and the faces that make them up.
 */
object ApiBrowsePerson : BaseApi() {
    override val API_ID: String = "Browse.Person"
    override val API_VERSION: Int = 1

    private const val METHOD_LIST = "list"
    private const val METHOD_LIST_COVER = "list_cover"
    private const val METHOD_GET = "get"
    private const val METHOD_SET = "set"
    private const val METHOD_SET_COVER = "set_cover"
    private const val METHOD_SET_SHOW = "set_show"
    private const val METHOD_MERGE = "merge"
    private const val METHOD_LIST_FACE = "list_face"
    private const val METHOD_DELETE_FACE = "delete_face"
    private const val METHOD_SEPARATE = "separate"
    private const val METHOD_GET_MIGRATION_STATUS = "get_migration_status"

    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_NAME = "name"
    private const val KEY_ITEM_ID = "item_id"
    private const val KEY_FACE_ID = "face_id"
    private const val KEY_TARGET_ID = "target_id"
    private const val KEY_MERGED_ID = "merged_id"
    private const val KEY_SHOW = "show"
    private const val KEY_ADDITIONAL = "additional"

    /**
     * Shared by every call in this object; only toJson is called on it, to encode id lists and
     * names.
     */
    private val gson = Gson()

    /**
     * A compound element that shows or hides the people with the given ids.
     */
    data class ShowHideParameters(
        @SerializedName(KEY_API) val api: String,
        @SerializedName(KEY_METHOD) val method: String,
        @SerializedName(KEY_VERSION) val version: Int,
        @SerializedName(KEY_ID) val id: List<Long>,
        @SerializedName(KEY_SHOW) val show: Boolean,
    )

    /**
     * A compound element that merges the people mergedId into targetId under the given name.
     */
    data class MergeParameters(
        @SerializedName(KEY_API) val api: String,
        @SerializedName(KEY_METHOD) val method: String,
        @SerializedName(KEY_VERSION) val version: Int,
        @SerializedName(KEY_ID) val id: Long,
        @SerializedName(KEY_MERGED_ID) val mergedId: List<Long>,
        @SerializedName(KEY_NAME) val name: String,
    )

    /**
     * Pages through people. offset is sent as text and the page size is always
     * LIST_SMART_ALBUM_LIMIT.
     */
    suspend fun getListPersonResponse(connectionManager: ConnectionManager, offset: Int, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST, inTeamLib,
            mapOf(KEY_OFFSET to offset.toString(), KEY_LIMIT to ConnectionManager.LIST_SMART_ALBUM_LIMIT.toString())
        )

    /**
     * Covers always start at offset 0 and are bounded by SMART_CATEGORY_COVER_LIMIT, not by the
     * paging limit.
     */
    suspend fun getListPersonCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(
            connectionManager, METHOD_LIST_COVER, inTeamLib,
            mapOf(KEY_OFFSET to "0", KEY_LIMIT to SMART_CATEGORY_COVER_LIMIT.toString())
        )

    /**
     * The ids go as one JSON array, so listOf(2L, 6L) is sent as id=[2,6].
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager, idList: List<Long>, inTeamLib: Boolean): Response<SmartCategoryListVo> =
        getSmartCategoryListResponse(connectionManager, METHOD_GET, inTeamLib, mapOf(KEY_ID to gson.toJson(idList)))

    /**
     * Renames a person. The id goes as plain text and the name JSON-quoted, so id 5 with name Ann
     * gives id=5 and name="Ann".
     */
    suspend fun getSetResponse(connectionManager: ConnectionManager, id: Long, name: String, inTeamLib: Boolean): Response<BaseVo> =
        getSmartCategoryEditResponse(
            connectionManager, METHOD_SET, inTeamLib,
            mapOf(KEY_ID to id.toString(), KEY_NAME to gson.toJson(name))
        )

    /**
     * itemId names the item whose picture becomes the person's cover; both ids go as plain text.
     */
    suspend fun getSetCoverResponse(connectionManager: ConnectionManager, id: Long, itemId: Long, inTeamLib: Boolean): Response<BaseVo> =
        getSmartCategoryEditResponse(
            connectionManager, METHOD_SET_COVER, inTeamLib,
            mapOf(KEY_ID to id.toString(), KEY_ITEM_ID to itemId.toString())
        )

    /**
     * The faces of the person found in the given items.
     */
    suspend fun getListFaceResponse(
        connectionManager: ConnectionManager,
        personId: Long,
        itemIds: List<Long>,
        inTeamLib: Boolean,
    ): Response<FaceListVo> {
        // Three parameters go through one field map: the person id as text, the item ids as a JSON
        // array, and SMART_CATEGORY_ADDITIONAL as JSON, which selects the extra fields in the
        // reply.
        return connectionManager.createApiService(BrowsePersonRequests::class.java)
            .listFace(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_LIST_FACE,
                connectionManager.getApiAvailableVersion(this),
                mapOf(
                    KEY_ID to personId.toString(),
                    KEY_ITEM_ID to gson.toJson(itemIds),
                    KEY_ADDITIONAL to gson.toJson(SMART_CATEGORY_ADDITIONAL),
                ),
            )
    }

    /**
     * face_id takes a JSON array, so several faces of one person can be removed in a single call.
     */
    suspend fun getDeleteFaceResponse(connectionManager: ConnectionManager, personId: Long, faceIds: List<Long>, inTeamLib: Boolean): Response<BaseVo> =
        getSmartCategoryEditResponse(
            connectionManager, METHOD_DELETE_FACE, inTeamLib,
            mapOf(KEY_ID to personId.toString(), KEY_FACE_ID to gson.toJson(faceIds))
        )

    /**
     * Moves the faces out of their person into targetId, which is named name.
     */
    suspend fun getSeparateResponse(
        connectionManager: ConnectionManager,
        faceIds: List<Long>,
        name: String,
        targetId: Long,
        inTeamLib: Boolean,
    ): Response<BaseVo> = getSmartCategoryEditResponse(
        connectionManager, METHOD_SEPARATE, inTeamLib,
        mapOf(KEY_FACE_ID to gson.toJson(faceIds), KEY_NAME to gson.toJson(name), KEY_TARGET_ID to targetId.toString())
    )

    /**
     * Sends only the api, method and version fields; the call has no other input.
     */
    suspend fun getGetMigrationStatusResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<PeopleMigrationStatusVo> {
        return connectionManager.createApiService(BrowsePersonRequests::class.java)
            .getMigrationStatus(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_GET_MIGRATION_STATUS,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    /**
     * Makes no request. It returns a one-element list with the merge method and the current
     * version, which the caller must send itself. targetId is stored in the id field, and
     * mergedIds becomes the merged_id list.
     */
    fun generateMergeParameters(
        connectionManager: ConnectionManager,
        targetId: Long,
        mergedIds: List<Long>,
        name: String,
        inTeamLib: Boolean,
    ): List<MergeParameters> = listOf(
        MergeParameters(
            ApiName.getApiName(API_ID, inTeamLib),
            METHOD_MERGE,
            connectionManager.getApiAvailableVersion(this),
            targetId,
            mergedIds,
            name,
        )
    )

    /**
     * One element for the people to show and one for those to hide; an empty list adds none.
     */
    fun generateShowHideParameters(
        connectionManager: ConnectionManager,
        showIds: List<Long>,
        hideIds: List<Long>,
        inTeamLib: Boolean,
    ): List<ShowHideParameters> {
        // The version and API name are fetched once and shared by both elements, so the two
        // elements always carry the same values.
        val version = connectionManager.getApiAvailableVersion(this)
        val apiName = ApiName.getApiName(API_ID, inTeamLib)
        // The show element comes first when both exist. For example, showIds [1,2] with hideIds []
        // gives one element with show set to true, and two empty lists give an empty result.
        return listOfNotNull(
            showIds.takeIf { it.isNotEmpty() }?.let { ShowHideParameters(apiName, METHOD_SET_SHOW, version, it, true) },
            hideIds.takeIf { it.isNotEmpty() }?.let { ShowHideParameters(apiName, METHOD_SET_SHOW, version, it, false) },
        )
    }

    /**
     * Only the two calls with their own reply types need this interface; edits and plain reads
     * return through the shared helpers.
     */
    private interface BrowsePersonRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun listFace(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<FaceListVo>

        /**
         * There is no field map here, since the call carries nothing beyond the common fields.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun getMigrationStatus(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
        ): Response<PeopleMigrationStatusVo>
    }
}
