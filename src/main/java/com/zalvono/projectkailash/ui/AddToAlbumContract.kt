package com.zalvono.projectkailash.ui

import androidx.lifecycle.LiveData

/**
 * What a screen that creates an album or adds photos to one offers its activity.
 */
interface AddToAlbumContract {
    val addToAlbumLiveState: LiveData<AddToAlbumResult>
    val createAlbumLiveState: LiveData<CreateAlbumResult>
    val copyToLocalLiveState: LiveData<CopyToLocalResult>
    val isCreatingAlbum: Boolean

    fun saveCreateAlbumInfo(albumName: String)

    fun createAlbum(albumName: String, doUpload: Boolean)

    fun saveAddToAlbumInfo(albumName: String, albumId: Long, passphrase: String?)

    fun addToAlbum(albumName: String, albumId: Long, passphrase: String?, remoteIds: List<Long>, type1Ids: List<Long>)

    /**
     * True when some selected items are only on the phone, so the user is asked whether to upload
     * them.
     */
    fun needAskUserForUpload(): Boolean
}
