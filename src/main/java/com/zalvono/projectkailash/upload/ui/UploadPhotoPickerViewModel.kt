/*
 * Turns picked content URIs into upload queue entries and decides where each one goes: a folder,
 * an album (optionally shared) or the timeline, with or without team space. The public destination
 * fields are read only when each URI is converted, so callers must set them before calling
 * startUploadService. createAlbumAndUpload first creates an album off the main thread, stores its
 * id, then queues the URIs into it and reports success on the main thread.
 */
package com.zalvono.projectkailash.upload.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.SnackbarHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadPhotoPickerViewModel @Inject constructor(
    private val uploadTaskManager: UploadTaskManager,
    private val albumRepo: AlbumRepository,
) : com.zalvono.projectkailash.upload.ui.UploadPickerViewModel() {

    var isNeedCreateAlbum = false
    var toTeamSpace = false
    /**
     * Any value above zero selects the album branch in startUploadService; -1 and other
     * non-positive values mean no album.
     */
    var addToAlbumId: Long = -1L
    var uploadToSharedWithMe: String = ""
    var mMediaStoreItemList = arrayListOf<MediaStoreItem>()
    var uploadUriList = listOf<Uri>()
    var uploadToFolderId: Long = -1L

    /**
     * Releases the media list and selection state held by the shared UploadManager before the
     * ViewModel is torn down.
     */
    override fun onCleared() {
        uploadManager.clearData()
        super.onCleared()
    }

    fun createAlbumAndUpload(uriList: List<Uri>, albumName: String, callback: OnAPICallback? = null) {
        // If createAlbum or the queueing throws, the Throwable goes to SnackbarHelper.showError
        // and the callback is never called.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val albumId = albumRepo.createAlbum(albumName)
                setAlbumInfoAndStartUpload(uriList, albumId)
                withContext(Dispatchers.Main) {
                    callback?.onSuccess()
                }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    /**
     * The id is stored in a field because the converter reads addToAlbumId lazily; a positive
     * uploadToFolderId still takes precedence over it.
     */
    private fun setAlbumInfoAndStartUpload(uriList: List<Uri>, albumId: Long) {
        addToAlbumId = albumId
        startUploadService(uriList)
    }

    fun startUploadService(uriList: List<Uri>) {
        uploadTaskManager.addToUploadQueue(
            uriList,
            object : UploadTaskManager.UploadQueueTableConverter {
                override fun getUploadToFolderItem(context: Context, uri: Uri): UploadQueueTable {
                    // Folder wins over album, and album wins over timeline, e.g.
                    // uploadToFolderId=5 and addToAlbumId=9 gives a folder item, while both at -1
                    // gives a timeline item.
                    return when {
                        uploadToFolderId > 0 -> UploadQueueTable.getUploadToFolderItem(uri, toTeamSpace, uploadToFolderId)
                        addToAlbumId > 0 -> UploadQueueTable.getUploadToAlbumItem(uri, addToAlbumId, uploadToSharedWithMe)
                        else -> UploadQueueTable.getUploadToTimelineItem(uri, toTeamSpace)
                    }
                }
            },
        )
    }

    interface OnAPICallback {
        fun onSuccess()
    }
}
