/*
 * Collects the album and folder ids of finished upload tasks. On every third uploaded item, or
 * once no uncompleted tasks remain, it refreshes the image and album databases and posts a
 * folder-change event. notifyTaskCompleted is the entry point and is synchronized, so calls that
 * change the pending lists run one at a time. Database refreshes and the event are skipped while
 * the app is not in the foreground.
 */
package com.zalvono.projectkailash.upload.datasource

import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.event.UploadToFolderEvent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

/**
 * Update DB and response EventBus after upload tasks are completed
 */
@Singleton
class UploadTaskCompletedHelper @Inject constructor(
    private val albumContentRepository: AlbumContentRepository,
    private val imageRepository: ImageRepository,
    private val uploadTaskManager: UploadTaskManager
) {
    /**
     * Pending albums to refresh, one entry per album id; the passphrase kept is the one from the
     * first task seen for that id.
     */
    private val refreshAlbumItemList = mutableListOf<RefreshAlbumItem>()
    /**
     * Pending folder ids, without duplicates, sent with the next folder event.
     */
    private val refreshFolderIdList = mutableListOf<Long>()

    @Synchronized
    fun notifyTaskCompleted(task: UploadQueueTable) {
        // Each call adds its id and then runs the flush check, so the check runs twice per task.
        notifyInAlbumItem(task.albumId, task.passphrase)
        notifyInFolderItem(task.folderId)
    }

    private fun notifyInAlbumItem(albumId: Long, passphrase: String?) {
        // Duplicates are detected by id only, so a later passphrase for the same album is ignored.
        if (albumId != UploadQueueTable.ALBUM_ID_NOT_SET && albumId !in refreshAlbumItemList.map { it.id })
            refreshAlbumItemList.add(RefreshAlbumItem(albumId, passphrase))

        notifyRefresh()
    }

    private fun notifyInFolderItem(folderId: Long) {
        if (folderId != UploadQueueTable.FOLDER_ID_NOT_SET && folderId !in refreshFolderIdList)
            refreshFolderIdList.add(folderId)

        notifyRefresh()
    }

    private fun notifyRefresh() {
        // Example: uploadedCount 6 gives 6 % 3 == 0 and flushes; 7 flushes only if no uncompleted
        // tasks remain.
        if (uploadTaskManager.taskCounter.uploadedCount % UPDATE_IMAGE_REPOSITORY == 0
            || uploadTaskManager.getUnCompleteTaskNum() == 0
        ) {
            updateImageDB()
            updateAlbumDB()
            notifyFolderChanged()
        }
    }

    private fun updateImageDB() {
        // Only refresh the DB when the app is currently in the foreground.
        if (KailashApp.isForeground) {
            imageRepository.updateImageDBAsync()
        }
    }

    private fun updateAlbumDB() {
        // Only refresh the DB when the app is currently in the foreground.
        if (KailashApp.isForeground) {
            // Iterates a copy of the list. A null passphrase becomes empty, so the final flag is
            // false for it.
            refreshAlbumItemList.toList().forEach { item ->
                val passphrase: String = item.passphrase ?: ""
                albumContentRepository.updateNormalAlbumContentDBAsync(item.id, false, null, passphrase, passphrase.isNotBlank())
                albumContentRepository.updateNormalAlbumInfoDBAsync(item.id, false, passphrase, passphrase.isNotBlank())
            }
            // In the background the list is kept, so those albums are refreshed at a later
            // foreground flush.
            refreshAlbumItemList.clear()
        }
    }

    private fun notifyFolderChanged() {
        if (KailashApp.isForeground) {
            EventBus.getDefault().post(
                UploadToFolderEvent(refreshFolderIdList)
            )
        }

        // Unlike the album list, folder ids are dropped even when no event was posted.
        refreshFolderIdList.clear()
    }

    private data class RefreshAlbumItem(val id: Long, val passphrase: String?)

    private fun clearRefreshLists() {
        refreshAlbumItemList.clear()
        refreshFolderIdList.clear()
    }

    companion object {
        // update image database every 3 uploaded image, ex : 3, 6, 9, 12 ... etc
        private const val UPDATE_IMAGE_REPOSITORY = 3
    }
}
