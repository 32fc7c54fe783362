package com.zalvono.syphotobackup.core

import com.zalvono.syphotobackup.db.BackupQueueTable

/**
 * Uploads one queued file for the backup; supplied by the app.
 */
abstract class BackupUploadManager {
    /** Blocks until the upload of [backupTask] ends. */
    abstract fun doPhotoBackup(backupTask: BackupQueueTable): PhotoBackupResult

    abstract fun cancelCurrentTask()

    abstract fun isCurrentTaskVideo(): Boolean

    /**
     * The outcome of one upload; on success also the server's ids of the new item.
     */
    class PhotoBackupResult @JvmOverloads constructor(
        val result: BackupResult,
        val exception: Exception? = null,
        val errorCode: Int = -1,
    ) {
        var imageId: Long = 0
            private set
        var unitId: Long = 0
            private set

        companion object {
            @JvmStatic
            fun success(id: Long, unitId: Long): PhotoBackupResult =
                PhotoBackupResult(BackupResult.SUCCESS).also {
                    it.imageId = id
                    it.unitId = unitId
                }
        }
    }
}
