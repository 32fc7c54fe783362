/*
 * Sends the folder API calls of the personal or team library, choosing the API name from the
 * inTeamLib flag on every call except set_shared, which always names the team API. Listing and get
 * use fixed-field requests, while rename and create share getFolderResponse, which sends their
 * differing parameters as a string map. Copying and moving photos is handed to ApiBrowseItem with
 * the user's collision choice, and generateFolderActionParameters only builds the compound element
 * for folder copy or move, without sending it. Lists and names go as JSON text from the shared
 * Gson, numbers as decimal strings, and each call returns the raw Retrofit Response for the caller
 * to check.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.FolderListVo
import com.zalvono.projectkailash.datasource.network.vo.FolderVo
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Browse.Folder"
 *
 * Ver.2
 *
 * Folders of the personal or team library. A null folder id means the root folder.
 */
object ApiBrowseFolder : BaseApi() {
    /**
     * Id under which the API name, path and available version are looked up.
     */
    override val API_ID: String = "Browse.Folder"
    override val API_VERSION: Int = 2

    /**
     * copy and move are not sent by any request here; they only end up in the compound elements
     * built below.
     */
    private const val METHOD_LIST = "list"
    private const val METHOD_GET = "get"
    private const val METHOD_RENAME = "rename"
    private const val METHOD_CREATE = "create"
    private const val METHOD_COPY = "copy"
    private const val METHOD_MOVE = "move"
    private const val METHOD_SET_COVER = "set_cover"
    private const val METHOD_SET_SHARED = "set_shared"

    /**
     * Form field names; create sends its parent under target_id, not id.
     */
    private const val KEY_ID = "id"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_ADDITIONAL = "additional"
    private const val KEY_NAME = "name"
    private const val KEY_TARGET_ID = "target_id"
    private const val KEY_ITEM_ID = "item_id"
    private const val KEY_ACTION = "action"
    private const val KEY_ENABLED = "enabled"

    /**
     * The extra data asked for on folder lists and gets, without provider_count or condition.
     */
    private val FOLDER_ADDITIONAL = arrayOf(
        "thumbnail",
        "sharing_info",
        "access_permission",
    )

    /**
     * Plain Gson, used to write the additional set, names and id arrays as JSON text.
     */
    private val gson = Gson()

    /**
     * Picks both the folder method name and which ApiBrowseItem call copies or moves photos.
     */
    enum class FolderAction {
        COPY, MOVE;

        // True only for MOVE.
        fun isMove() = this == MOVE
    }

    /**
     * A compound element that copies or moves folders into the target folder.
     */
    data class FolderActionParameters(
        @SerializedName(KEY_API) val api: String,
        @SerializedName(KEY_METHOD) val method: String,
        @SerializedName(KEY_VERSION) val version: Int,
        @SerializedName(KEY_ID) val id: List<Long>,
        @SerializedName(KEY_TARGET_ID) val targetId: Long,
        @SerializedName(KEY_ACTION) val action: String,
    )

    /**
     * Sub-folders of parentId, one page of up to 1000 starting at offset.
     */
    suspend fun getListResponse(
        connectionManager: ConnectionManager,
        parentId: Long?,
        offset: Int,
        inTeamLib: Boolean,
    ): Response<FolderListVo> {
        return connectionManager.createApiService(BrowseFolderRequests::class.java)
            .list(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_LIST,
                connectionManager.getApiAvailableVersion(this),
                parentId,
                offset,
                ConnectionManager.LIST_FOLDER_LIMIT,
                gson.toJson(FOLDER_ADDITIONAL),
            )
    }

    /**
     * As in list, a null folderId sends no id field.
     */
    suspend fun getGetResponse(
        connectionManager: ConnectionManager,
        folderId: Long?,
        inTeamLib: Boolean,
    ): Response<FolderVo> {
        return connectionManager.createApiService(BrowseFolderRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
                folderId,
                gson.toJson(FOLDER_ADDITIONAL),
            )
    }

    /**
     * The id goes as a plain number and the name as JSON, so Photos is sent with its quotes, as
     * "Photos".
     */
    suspend fun getRenameResponse(
        connectionManager: ConnectionManager,
        id: Long,
        name: String,
        inTeamLib: Boolean,
    ): Response<FolderVo> = getFolderResponse(
        connectionManager, METHOD_RENAME, inTeamLib, mapOf(KEY_ID to id.toString(), KEY_NAME to gson.toJson(name))
    )

    /**
     * The parent goes under target_id; parent 10 and name New send target_id "10" and name "New"
     * with its quotes.
     */
    suspend fun getCreateResponse(
        connectionManager: ConnectionManager,
        parentId: Long,
        name: String,
        inTeamLib: Boolean,
    ): Response<FolderVo> = getFolderResponse(
        connectionManager, METHOD_CREATE, inTeamLib, mapOf(KEY_TARGET_ID to parentId.toString(), KEY_NAME to gson.toJson(name))
    )

    /**
     * Rename and create both get the changed folder back as a FolderVo.
     */
    private suspend fun getFolderResponse(
        connectionManager: ConnectionManager,
        method: String,
        inTeamLib: Boolean,
        params: Map<String, String>,
    ): Response<FolderVo> {
        // The map is added beside the fixed api, method and version fields.
        return connectionManager.createApiService(BrowseFolderRequests::class.java)
            .folderOperation(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                method,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * Copies or moves photos (by item id) into the target folder, handling name collisions with
     * the user's default copy/move action.
     */
    suspend fun getCopyMoveResponse(
        action: FolderAction,
        connectionManager: ConnectionManager,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
    ): Response<BaseVo> {
        // Read on every call, so a changed preference applies to the next copy or move.
        val collisionAction = connectionManager.preferenceManager.copyMoveDefaultAction
        // The when covers every FolderAction without an else, so a new value will not compile
        // until it gets a branch.
        return when (action) {
            FolderAction.COPY -> ApiBrowseItem.getCopyResponse(connectionManager, idList, targetId, inTeamLib, collisionAction)
            FolderAction.MOVE -> ApiBrowseItem.getMoveResponse(connectionManager, idList, targetId, inTeamLib, collisionAction)
        }
    }

    /**
     * One compound element for all the folders; collisionAction goes raw ("overwrite" or
     * "skip").
     */
    fun generateFolderActionParameters(
        connectionManager: ConnectionManager,
        action: FolderAction,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
        collisionAction: PreferenceManager.CopyMoveAction,
    ): List<FolderActionParameters> {
        // A single element carries all the ids; MOVE of folders [3, 4] into 10 gives one element
        // with method move, id [3,4], target_id 10 and action set from collisionAction. Gson
        // writes its fields under the @SerializedName keys.
        return listOf(
            FolderActionParameters(
                ApiName.getApiName(API_ID, inTeamLib),
                when (action) {
                    FolderAction.COPY -> METHOD_COPY
                    FolderAction.MOVE -> METHOD_MOVE
                },
                connectionManager.getApiAvailableVersion(this),
                idList,
                targetId,
                collisionAction.value,
            )
        )
    }

    /**
     * ids are the items to show on the folder cover, sent as a JSON array.
     */
    suspend fun setFolderCover(
        connectionManager: ConnectionManager,
        folderId: Long,
        ids: Array<Long?>,
        inTeamLib: Boolean,
    ): Response<BaseVo> {
        // The ids go as one JSON array, e.g. [5, 9] as "[5,9]".
        return connectionManager.createApiService(BrowseFolderRequests::class.java)
            .setCover(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_SET_COVER,
                connectionManager.getApiAvailableVersion(this),
                folderId,
                gson.toJson(ids),
            )
    }

    /**
     * Turning sharing on returns the folder's passphrase and link. Only the shared space's folders
     * are shared (FolderRepository reads them as team folders), so the team API is named.
     */
    suspend fun getSetSharedResponse(
        connectionManager: ConnectionManager,
        folderId: Long,
        enabled: Boolean,
    ): Response<SetSharedVo> {
        // The team API name is sent whatever library the caller is in.
        return connectionManager.createApiService(BrowseFolderRequests::class.java)
            .setShared(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, true),
                METHOD_SET_SHARED,
                connectionManager.getApiAvailableVersion(this),
                folderId,
                enabled,
            )
    }

    /**
     * Retrofit implements this interface; every call is a form-encoded POST to the path from
     * ConnectionManager, put in for {path}.
     */
    private interface BrowseFolderRequests {
        /**
         * parentId is nullable so the root folder can be listed without an id field.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun list(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) parentId: Long?,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
            @Field(KEY_ADDITIONAL) additional: String,
        ): Response<FolderListVo>

        /**
         * folderId is nullable for the same reason as in list.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) folderId: Long?,
            @Field(KEY_ADDITIONAL) additional: String,
        ): Response<FolderVo>

        /**
         * Rename and create differ only in method and map, so they share this request.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun folderOperation(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<FolderVo>

        /**
         * itemIds is JSON text the caller has already built, not a typed list.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun setCover(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) folderId: Long,
            @Field(KEY_ITEM_ID) itemIds: String,
        ): Response<BaseVo>

        /**
         * Both id and enabled are always sent as typed fields.
         */
        @POST("{path}")
        @FormUrlEncoded
        suspend fun setShared(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_ID) folderId: Long,
            @Field(KEY_ENABLED) enabled: Boolean,
        ): Response<SetSharedVo>
    }
}
