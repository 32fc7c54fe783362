/*
 * Changes shares named by a passphrase, and switches sharing on or off for an album or a folder.
 * getUpdatePermissionResponse builds a field map from its nullable arguments and posts
 * update_permission, with the API name chosen by inTeamLib. The two set-shared calls each pass an
 * id and an enabled flag to one private helper, which posts set_shared and parses the reply as
 * SetSharedVo. All calls get their Retrofit service, path and version from the ConnectionManager
 * passed in.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Sharing.Passphrase"
 *
 * Ver.1
 *
 * A share is named by its passphrase: who may do what with it, its password and expiry.
 */
object ApiSharingPassphrase : BaseApi() {
    override val API_ID: String = "Sharing.Passphrase"
    override val API_VERSION: Int = 1

    private const val METHOD_UPDATE_PERMISSION = "update_permission"
    private const val METHOD_SET_SHARED = "set_shared"

    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_PERMISSION = "permission"
    private const val KEY_PASSWORD = "password"
    private const val KEY_EXPIRATION = "expiration"
    private const val KEY_ALBUM_ID = "album_id"
    private const val KEY_FOLDER_ID = "folder_id"
    private const val KEY_ENABLED = "enabled"

    /**
     * One Gson for every call: strings become quoted JSON strings and lists become JSON arrays.
     */
    private val gson = Gson()

    /**
     * The permission list goes as JSON. A null password or expiration is not sent, which keeps
     * the current one.
     */
    suspend fun getUpdatePermissionResponse(
        connectionManager: ConnectionManager,
        passphrase: String?,
        permission: List<UpdatePermissionItem>,
        password: String?,
        expiration: Long?,
        inTeamLib: Boolean,
    ): Response<BaseVo> {
        // passphrase is nullable too. When it is null, no passphrase field is sent, and only
        // permission plus any password or expiration goes.
        val params = buildMap {
            passphrase?.let { put(KEY_PASSPHRASE, gson.toJson(it)) }
            // Always sent, even when the list is empty, in which case it goes as [].
            put(KEY_PERMISSION, gson.toJson(permission))
            password?.let { put(KEY_PASSWORD, gson.toJson(it)) }
            // Expiration goes as plain digits, not as JSON, like the ids below.
            expiration?.let { put(KEY_EXPIRATION, it.toString()) }
        }
        // Only the API name takes inTeamLib; the path comes from getApiPathWithId(API_ID) with no
        // flag. ApiSharingFolderPermission, by contrast, passes a flag to both.
        return connectionManager.createApiService(SharingPassphraseRequests::class.java)
            .request(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, inTeamLib),
                METHOD_UPDATE_PERMISSION,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * Values go as their toString forms: album 42 with enabled true gives album_id=42 and
     * enabled=true.
     */
    suspend fun getSetAlbumSharedResponse(connectionManager: ConnectionManager, albumId: Long, enabled: Boolean): Response<SetSharedVo> =
        getSetSharedResponse(connectionManager, mapOf(KEY_ALBUM_ID to albumId.toString(), KEY_ENABLED to enabled.toString()))

    /**
     * folderId is an Int here, while the album id is a Long. The map holds folder_id and enabled.
     */
    suspend fun getSetFolderSharedResponse(connectionManager: ConnectionManager, folderId: Int, enabled: Boolean): Response<SetSharedVo> =
        getSetSharedResponse(connectionManager, mapOf(KEY_FOLDER_ID to folderId.toString(), KEY_ENABLED to enabled.toString()))

    /**
     * getApiName is called with the id alone here, so inTeamLib plays no part in set_shared.
     */
    private suspend fun getSetSharedResponse(connectionManager: ConnectionManager, params: Map<String, String>): Response<SetSharedVo> {
        return connectionManager.createApiService(SharingPassphraseRequests::class.java)
            .setShared(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_SET_SHARED,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * request and setShared take the same fields; they differ only in the reply type Retrofit
     * parses.
     */
    private interface SharingPassphraseRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun request(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<BaseVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun setShared(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<SetSharedVo>
    }
}
