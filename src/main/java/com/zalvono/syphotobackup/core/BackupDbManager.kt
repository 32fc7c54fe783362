package com.zalvono.syphotobackup.core

import android.net.Uri
import com.zalvono.syphotobackup.item.BackupRecordItem
import com.zalvono.syphotobackup.item.MediaStoreSource
import com.zalvono.syphotobackup.item.SkippedFilesItem

/**
 * The app's store of backup records (one per handled file) and skipped files. Times are
 * MediaStore times in seconds; paths are customized folder paths unless named otherwise.
 */
abstract class BackupDbManager {
    abstract fun markPhotoDeleted(uri: Uri, isDeleted: Boolean)

    /** Latest MediaStore added time among the folder's records, 0 when none. */
    abstract fun queryMaxAddedTime(source: MediaStoreSource, path: String): Long

    abstract fun queryMaxTakenTime(source: MediaStoreSource, path: String): Long

    abstract fun queryMaxModifiedTime(source: MediaStoreSource, path: String): Long

    abstract fun queryMaxUploadedTime(path: String): Long

    /** True when a file with this MD5 is already recorded under the folder. */
    abstract fun queryMD5Exist(md5: String, backupRecordPath: String): Boolean

    abstract fun insertBackupRecord(record: BackupRecordItem)

    /** Records "now" for the folder without a file, so files already there are not backed up. */
    abstract fun insertCurrentFakeBackupRecord(source: MediaStoreSource, path: String)

    abstract fun queryBackupRecordByPath(backupRecordPath: String): BackupRecordItem?

    abstract fun clearBackupRecord(path: String)

    /** Records of uploaded files not yet removed from the device. */
    abstract fun listAllUploadedFilePath(): List<BackupRecordItem>

    abstract fun listSkippedFilesList(): List<SkippedFilesItem>

    abstract fun insertSkippedFile(uri: String, filePath: String, type: SkippedFilesItem.SkippedType)

    abstract fun clearSkippedFilesRecord()
}
