/*
 * Sends one form-encoded POST that asks the server to copy or move items and folders into a target
 * folder, and returns the response parsed as TaskInfoVo. getCopyMoveResponse builds a Retrofit
 * service from the ConnectionManager and picks the method string from the requested action. It
 * serializes the id lists and the target id to JSON text and passes them to the private request
 * interface. The api field gets the team or personal library prefix through ApiName.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.BackgroundTask.File"
 *
 * Ver.1
 *
 */
object ApiBackgroundTaskFile : BaseApi() {
    /**
     * ApiName joins this with a library prefix, so it becomes "SYNO.FotoTeam.BackgroundTask.File"
     * when inTeamLib is true.
     */
    override val API_ID: String = "BackgroundTask.File"
    override val API_VERSION: Int = 1

    private const val METHOD_MOVE = "move"
    private const val METHOD_COPY = "copy"

    private const val KEY_ITEM_ID = "item_id"
    private const val KEY_FOLDER_ID = "folder_id"
    private const val KEY_TARGET_FOLDER_ID = "target_folder_id"
    private const val KEY_ACTION = "action"

    /**
     * Copies or moves the given items and folders into the target folder.
     * @param collisionAction how to handle name collisions in the target folder
     */
    suspend fun getCopyMoveResponse(
        cm: ConnectionManager,
        action: ApiBrowseFolder.FolderAction,
        itemIdList: List<Long>,
        folderIdList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
        collisionAction: PreferenceManager.CopyMoveAction
    ): Response<TaskInfoVo> {
        // Lists go out as JSON arrays: ids [3, 8] become "[3,8]" and an empty list becomes "[]".
        // The single target id goes out as plain "12".
        return cm.createApiService(BackgroundTaskFileApiRequests::class.java)
            .fileOp(
                cm.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                when (action) {
                    // The when has no else branch, so it must cover every FolderAction value; a
                    // new value needs a method mapping here before this compiles.
                    ApiBrowseFolder.FolderAction.COPY -> METHOD_COPY
                    ApiBrowseFolder.FolderAction.MOVE -> METHOD_MOVE
                },
                cm.getApiAvailableVersion(this),
                Gson().toJson(itemIdList),
                Gson().toJson(folderIdList),
                collisionAction.value,
                Gson().toJson(targetId),
            )
    }

    /**
     * Arguments are passed by position, so the parameter order here must match the call above. The
     * action field carries the collision setting, while the copy or move choice goes in method.
     */
    private interface BackgroundTaskFileApiRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun fileOp(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ITEM_ID) arrayOfItemIds: String,
            @Field(KEY_FOLDER_ID) arrayOfFolderIds: String,
            @Field(KEY_ACTION) collisionAction: String,
            @Field(KEY_TARGET_FOLDER_ID) targetFolderId: String,
        ): Response<TaskInfoVo>
    }
}
