package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * A photo request as the server returns it. space is "team" for a request into the team space,
 * "personal" otherwise. The album fields are set when uploads also go into an album.
 */
data class PhotoRequestObjectVo(
    @SerializedName("passphrase")
    var passphrase: String? = null,

    @SerializedName("subject")
    var subject: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("expiration")
    var expiration: Long? = null,

    @SerializedName("file_size_limit")
    var fileSizeLimit: Long? = null,

    @SerializedName("sharing_link")
    var sharingLink: String? = null,

    @SerializedName("space")
    var space: String? = null,

    @SerializedName("album_id")
    var albumId: Long? = null,

    @SerializedName("album_name")
    var albumName: String? = null,

    @SerializedName("album_passphrase")
    var albumPassphrase: String? = null,

    @SerializedName("is_album_valid")
    var isAlbumValid: Boolean? = null,

    @SerializedName("folder_id")
    var folderId: Long? = null,

    @SerializedName("folder_home_path")
    var folderHomePath: String? = null,

    @SerializedName("is_folder_valid")
    var isFolderValid: Boolean? = null
) {
    fun inTeamLib(): Boolean = space == SPACE_TEAM

    companion object {
        const val SPACE_PERSONAL = "personal"
        const val SPACE_TEAM = "team"
    }
}
