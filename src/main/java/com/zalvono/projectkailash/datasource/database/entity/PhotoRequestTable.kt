package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

/**
 * A photo request: a link others use to upload into an album or a folder. It is found by its
 * passphrase. expiration is in epoch seconds, 0 for none; fileSizeLimit in bytes, 0 for none.
 * albumId -1 means the request has no album yet.
 */
@Entity
data class PhotoRequestTable(
    @Id
    var pid: Long = 0,
    var passphrase: String = "",
    var subject: String = "",
    var description: String = "",
    var expiration: Long = 0,
    var fileSizeLimit: Long = 0,
    var sharingLink: String = "",
    var inTeamLib: Boolean = false,
    var albumId: Long = -1,
    var albumName: String? = null,
    var albumPassphrase: String? = null,
    var isAlbumValid: Boolean = true,
    var folderId: Long = -1,
    var folderHomePath: String? = null,
    var isFolderValid: Boolean = true,
) : Serializable {
    companion object {
        fun fromPhotoRequestVo(photoRequest: PhotoRequestObjectVo, inTeamLib: Boolean): PhotoRequestTable = PhotoRequestTable(
            passphrase = photoRequest.passphrase ?: "",
            subject = photoRequest.subject ?: "",
            description = photoRequest.description ?: "",
            expiration = photoRequest.expiration ?: 0,
            fileSizeLimit = photoRequest.fileSizeLimit ?: 0,
            sharingLink = photoRequest.sharingLink ?: "",
            inTeamLib = inTeamLib,
            albumId = photoRequest.albumId ?: -1,
            albumName = photoRequest.albumName,
            albumPassphrase = photoRequest.albumPassphrase,
            isAlbumValid = photoRequest.isAlbumValid ?: true,
            folderId = photoRequest.folderId ?: -1,
            folderHomePath = photoRequest.folderHomePath,
            isFolderValid = photoRequest.isFolderValid ?: true,
        )
    }
}
