/*
 * Posts one update of a team space folder's permissions. Folder id, privacy type and the subfolder
 * flag go in fixed form fields. The optional permission list and password go in a field map that
 * leaves out nulls. It passes true as the second argument of both getApiPathWithId and getApiName,
 * the slot ApiSharingPassphrase fills with inTeamLib.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.FotoTeam.Sharing.FolderPermission"
 *
 * Ver.1
 *
 * Permissions of a team space folder; only the team library has this API.
 */
object ApiSharingFolderPermission : BaseApi() {
    override val API_ID: String = "Sharing.FolderPermission"
    override val API_VERSION: Int = 1

    private const val METHOD_UPDATE = "update"

    private const val KEY_FOLDER_ID = "folder_id"
    private const val KEY_PRIVACY_TYPE = "privacy_type"
    private const val KEY_APPLY_TO_SUBFOLDER = "apply_to_subfolder"
    private const val KEY_PERMISSION = "permission"
    private const val KEY_PASSWORD = "password"

    /**
     * isApply also applies the permission to the folder's subfolders. A null permission list or
     * password is not sent.
     */
    suspend fun getUpdateResponse(
        connectionManager: ConnectionManager,
        folderId: Long,
        privacyType: SharingManager.PrivacyType,
        isApply: Boolean,
        permission: List<UpdatePermissionItem>?,
        password: String?,
    ): Response<BaseVo> {
        val gson = Gson()
        // When a value is null, buildMap adds no key, so no permission or password field is sent
        // at all, not even an empty one. The list goes as one JSON array and the password as a
        // JSON string.
        val params = buildMap {
            permission?.let { put(KEY_PERMISSION, gson.toJson(it)) }
            password?.let { put(KEY_PASSWORD, gson.toJson(it)) }
        }
        // privacyType is sent as the Gson JSON of its value. Retrofit turns isApply into true or
        // false.
        return connectionManager.createApiService(SharingFolderPermissionRequests::class.java)
            .update(
                connectionManager.getApiPathWithId(API_ID, true),
                ApiName.getApiName(API_ID, true),
                METHOD_UPDATE,
                connectionManager.getApiAvailableVersion(this),
                folderId,
                gson.toJson(privacyType.value),
                isApply,
                params,
            )
    }

    /**
     * folderId is a Long field and goes as plain digits.
     */
    private interface SharingFolderPermissionRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun update(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_FOLDER_ID) folderId: Long,
            @Field(KEY_PRIVACY_TYPE) privacyType: String,
            @Field(KEY_APPLY_TO_SUBFOLDER) isApply: Boolean,
            @FieldMap params: Map<String, String>,
        ): Response<BaseVo>
    }
}
