package com.zalvono.syphotobackup.item

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import com.zalvono.syphotobackup.db.BackupQueueTable

/**
 * One file the backup handled. path is the file's customized path, dbId its MediaStore id and
 * dbType the ordinal of its [MediaStoreSource]; times are those of the MediaStore row, in seconds.
 */
data class BackupRecordItem(
    val path: String,
    val dbId: Long,
    val dataSource: String,
    val modifiedTime: Long,
    val addedTime: Long,
    val takenTime: Long,
    val uploadTime: Long,
    val dbType: Int,
    val hadBeenCleaned: Boolean,
    val uploaded: Boolean,
    val md5: String,
) {
    val mediaStoreUri: Uri
        get() = ContentUris.withAppendedId(MediaStoreSource.values()[dbType].uri, dbId)

    val fileModifiedTimeStamp: Long get() = modifiedTime

    companion object {
        @JvmStatic
        fun getFromTask(context: Context, task: BackupQueueTable, uploaded: Boolean, md5: String): BackupRecordItem {
            val atmTime = task.getATMTime(context)
            return BackupRecordItem(
                path = task.path + task.fileName,
                dbId = task.dbId,
                dataSource = context.packageName,
                modifiedTime = atmTime.modifiedTime,
                addedTime = atmTime.addedTime,
                takenTime = atmTime.takenTime,
                uploadTime = System.currentTimeMillis() / 1000,
                dbType = task.source.ordinal,
                hadBeenCleaned = false,
                uploaded = uploaded,
                md5 = md5,
            )
        }
    }
}
