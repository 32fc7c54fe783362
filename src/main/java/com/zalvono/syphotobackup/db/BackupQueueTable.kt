package com.zalvono.syphotobackup.db

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.zalvono.syphotobackup.item.MediaStoreSource

/**
 * One file waiting for backup: its MediaStore row ([dbId] in [source]), the customized folder
 * path it was found under and its file name. [id] is the row in the stored queue.
 */
data class BackupQueueTable(
    val dbId: Long,
    val source: MediaStoreSource,
    val path: String,
    val fileName: String,
    var id: Long = 0,
) {
    /** Records and skipped files are kept per backup folder. */
    val backupRecordPath: String get() = path

    val uri: Uri get() = ContentUris.withAppendedId(source.uri, dbId)

    /** MediaStore added, taken and modified times, in seconds (taken time converted from ms). */
    class ATMTime(val addedTime: Long, val takenTime: Long, val modifiedTime: Long)

    /** All zero when the row is gone. */
    fun getATMTime(context: Context): ATMTime {
        val projection = arrayOf(
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return ATMTime(
                    cursor.getLong(0),
                    cursor.getLong(1) / 1000,
                    cursor.getLong(2)
                )
            }
        }
        return ATMTime(0, 0, 0)
    }
}
