package com.zalvono.projectkailash.thumbcontributor

import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.util.event.UploadToFolderEvent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

/**
 * Reloads what shows the new thumbnails once they are sent: the timelines of the spaces, the
 * albums and the folders the tasks came from. Done every few tasks and when the work stops.
 */
@Singleton
class ThumbContributionTaskCompletedHelper @Inject constructor(
    private val albumContentRepository: AlbumContentRepository,
    private val imageRepository: ImageRepository,
) {
    private val refreshSpaceList = mutableSetOf<Boolean>()
    private val refreshAlbumItemList = mutableMapOf<Long, String?>()
    private val refreshFolderIdList = mutableSetOf<Long>()
    private var doneCount = 0

    @Synchronized
    fun onTaskDone(task: ThumbContributionTask) {
        refreshSpaceList.add(task.inTeamLib)
        if (task.albumId != -1L && task.albumId !in refreshAlbumItemList) {
            refreshAlbumItemList[task.albumId] = task.passphrase
        }
        if (task.folderId != -1L) {
            refreshFolderIdList.add(task.folderId)
        }
        doneCount++
        if (doneCount % REFRESH_EVERY_TASKS == 0) {
            refresh()
        }
    }

    @Synchronized
    fun onWorkStopped() {
        refresh()
    }

    @Synchronized
    fun clearRefreshLists() {
        refreshSpaceList.clear()
        refreshAlbumItemList.clear()
        refreshFolderIdList.clear()
        doneCount = 0
    }

    /**
     * Only while the app is in the foreground; what is left waits for the next refresh.
     */
    private fun refresh() {
        if (!KailashApp.isForeground) return
        refreshSpaceList.forEach { imageRepository.updateImageDBAsync(inTeamLib = it, silentWhenFail = true) }
        refreshAlbumItemList.forEach { (albumId, passphrase) ->
            val albumPassphrase = passphrase ?: ""
            albumContentRepository.updateNormalAlbumContentDBAsync(albumId, true, null, albumPassphrase, albumPassphrase.isNotBlank())
        }
        if (refreshFolderIdList.isNotEmpty()) {
            EventBus.getDefault().post(UploadToFolderEvent(refreshFolderIdList.toList()))
        }
        clearRefreshLists()
    }

    companion object {
        private const val REFRESH_EVERY_TASKS = 10
    }
}
