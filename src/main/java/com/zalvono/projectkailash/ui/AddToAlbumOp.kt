package com.zalvono.projectkailash.ui

/**
 * The album operation a screen keeps while it asks the user whether local items should be
 * uploaded too: nothing yet, creating the album [albumName], or adding to an existing album.
 */
class AddToAlbumOp private constructor(
    val albumName: String,
    val albumId: Long,
    val passphrase: String?,
    private val isCreate: Boolean,
) {
    val isCreatingAlbum: Boolean
        get() = isCreate

    companion object {
        fun noOp(): AddToAlbumOp = AddToAlbumOp("", 0, null, false)

        fun createAlbum(albumName: String): AddToAlbumOp = AddToAlbumOp(albumName, 0, null, true)

        fun addToAlbum(albumName: String, albumId: Long, passphrase: String?): AddToAlbumOp =
            AddToAlbumOp(albumName, albumId, passphrase, false)
    }
}
