package com.zalvono.projectkailash.upload.picker

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadManager
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The picker's device media and selection live in the shared [UploadManager], which the large
 * preview also reads; this model adds where the picked files go.
 */
class UploadPhotoPickerViewModel @Inject constructor(
    private val uploadManager: UploadManager,
    private val uploadTaskManager: UploadTaskManager,
    private val albumRepo: AlbumRepository,
) : ViewModel() {

    var isNeedCreateAlbum = false
        private set
    private var toTeamSpace = false
    private var addToAlbumName: String? = null
    private var addToAlbumId: Long = -1L
    private var uploadToSharedWithMe: String = ""
    private var uploadToFolderId: Long = -1L

    /** The list the adapter shows; replaced by the activity after each diff. */
    var mMediaStoreItemList: List<MediaStoreItem> = emptyList()

    /** Uris waiting for the name of the album to create. */
    var uploadUriList: List<Uri> = emptyList()
        private set

    fun setNeedCreateAlbum(needCreateAlbum: Boolean) {
        isNeedCreateAlbum = needCreateAlbum
    }

    fun setAddToAlbumName(albumName: String?) {
        addToAlbumName = albumName
    }

    fun setAddToAlbumId(albumId: Long) {
        addToAlbumId = albumId
    }

    /** The passphrase of the shared album; empty for an own album. */
    fun setUploadToSharedWithMe(passphrase: String) {
        uploadToSharedWithMe = passphrase
    }

    fun setUploadToFolderId(folderId: Long) {
        uploadToFolderId = folderId
    }

    fun setToTeamSpace(teamSpace: Boolean) {
        toTeamSpace = teamSpace
    }

    fun setUploadUriList(uriList: List<Uri>) {
        uploadUriList = uriList
    }

    val mediaStoreItemLiveData: LiveData<List<MediaStoreItem>>
        get() = uploadManager.mediaStoreItemLiveData

    val mediaStoreItems: List<MediaStoreItem>
        get() = uploadManager.getMediaStoreItems()

    val selectedItems: Set<MediaStoreItem>
        get() = uploadManager.getSelectedItems()

    /** Picked in list order. */
    val selectedUriList: List<Uri>
        get() = mediaStoreItems.filter { selectedItems.contains(it) }.map { Uri.parse(it.uri) }

    /**
     * New subscribers get the current selection count first; results arrive on the UI thread.
     */
    val selectedItemCountObservable: Observable<Int>
        get() = uploadManager.selectedItemCountSubject
            .startWith(uploadManager.getSelectedItemCount())
            .observeOn(SchedulerProvider.ui())

    /** The position the large preview was left at, to scroll the grid there. */
    val largePhotoViewPositionObservable: Observable<Int>
        get() = uploadManager.largePhotoViewPositionSubject
            .observeOn(SchedulerProvider.ui())

    val toggleItemObservable: Observable<Int>
        get() = uploadManager.toggleItemSubject
            .observeOn(SchedulerProvider.ui())

    fun listMediaStoreItems() {
        uploadManager.listMediaStoreItems()
    }

    fun isItemSelected(position: Int): Boolean = uploadManager.isItemSelected(position)

    fun toggleSelectedItem(position: Int) {
        uploadManager.toggleSelectedItem(position)
    }

    fun setSelectedItem(items: List<MediaStoreItem>, isSelect: Boolean) {
        uploadManager.setSelectedItem(items, isSelect)
    }

    /**
     * The selection is shared with the preview, so it is dropped when the picker goes away.
     */
    override fun onCleared() {
        uploadManager.clearData()
        super.onCleared()
    }

    /**
     * The album is created on the server first; the files then go to it.
     */
    fun createAlbumAndUpload(uriList: List<Uri>, albumName: String, callback: OnAPICallback? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val albumId = albumRepo.createAlbum(albumName)
                addToAlbumName = albumName
                addToAlbumId = albumId
                addToUploadQueue(uriList)
                withContext(Dispatchers.Main) { callback?.onSuccess() }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) { callback?.onError(e) }
            } finally {
                withContext(Dispatchers.Main) { callback?.onAllFinished() }
            }
        }
    }

    fun startUploadService(uriList: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            addToUploadQueue(uriList)
        }
    }

    /**
     * A folder wins over an album; without either the files go to the chosen space's timeline.
     */
    private suspend fun addToUploadQueue(uriList: List<Uri>) {
        uploadTaskManager.addToUploadQueue(
            uriList,
            toTeamSpace,
            uploadToFolderId,
            addToAlbumName,
            addToAlbumId,
            uploadToSharedWithMe.ifEmpty { null }
        )
    }

    interface OnAPICallback {
        fun onSuccess()
        fun onError(throwable: Throwable)
        fun onAllFinished()
    }
}
