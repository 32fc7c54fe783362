/*
 * Performs one photo backup upload per queued task for the backup library by delegating to the
 * app's PBUploadManager. A queue entry becomes an upload item, is uploaded synchronously, and on
 * success the media's content URI is recorded in the image repository. A connection failure
 * instead clears the stored quick-connect record. Cancelling and checking whether the current task
 * is a video go straight to the upload manager.
 */
package com.zalvono.projectkailash.photobackup.impl

import android.content.ContentUris
import android.content.Context

import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.photobackup.PBUploadManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.syphotobackup.core.BackupResult
import com.zalvono.syphotobackup.core.BackupUploadManager
import com.zalvono.syphotobackup.db.BackupQueueTable

import java.net.ConnectException

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class MyBackupUploadManager @Inject constructor(
    private val context: Context,
    private val imageRepo: ImageRepository,
    private val backupManager: PBUploadManager,
    private val photoBackupConfig: PhotoBackupConfig,
    private val connectionManager: ConnectionManager,
) : BackupUploadManager() {

    override fun doPhotoBackup(backupTask: BackupQueueTable): PhotoBackupResult {
        val backupItem = UploadQueueTable.getPhotoBackupItem(
            context = context,
            backupTask,
            isTeamUpload = photoBackupConfig.backupDestinationSpace.isTeamSpace,
        )

        // A file that cannot be read is reported as missing without attempting any upload.
        if (backupItem.isAccessFileError)
            return PhotoBackupResult(result = BackupResult.PHOTOBACKUP_FILE_NOT_EXIST)

        // runBlocking holds the calling thread until the suspending upload finishes, giving the
        // library a plain synchronous result.
        val result = runBlocking {
            backupManager.doPhotoBackup(photoWgs = backupItem, isVideo = backupTask.source.isVideo)
        }

        if (result.result == BackupResult.SUCCESS) {
            // Update local uri of the uploaded item.
            val atmTime = backupTask.getATMTime(context)
            // Appending the MediaStore row id to the source collection URI builds the item's own
            // URI; for example, id 42 yields that collection URI ending in /42.
            val uri = ContentUris.withAppendedId(backupTask.source.uri, backupTask.dbId)
            // The modified time is multiplied by 1000 before storage, so 1700000000 is stored as
            // 1700000000000.
            imageRepo.addLocalUri(result.unitId, result.imageId, uri.toString(), atmTime.modifiedTime * 1000)
        } else if (result.exception is ConnectException) {
            connectionManager.clearQuickConnectRecord()
        }

        return result
    }

    override fun cancelCurrentTask() =
        backupManager.cancelCurrentTask()

    override fun isCurrentTaskVideo() =
        backupManager.isCurrentTaskVideo()
}
