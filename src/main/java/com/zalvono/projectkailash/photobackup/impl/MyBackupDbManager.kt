/*
 * Implements the backup library's database interface on top of the app's ObjectBox helper. Nearly
 * every call forwards straight to the helper. Backup records are converted between the app's
 * BackupRecordTable entity and the library's BackupRecordItem on the way in and out, and
 * skipped-file entries are converted to library items on the way out. The one query built here
 * reads the backup record box directly instead of going through a helper method.
 */
package com.zalvono.projectkailash.photobackup.impl

import android.net.Uri

import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable_
import com.zalvono.syphotobackup.core.BackupDbManager
import com.zalvono.syphotobackup.item.BackupRecordItem
import com.zalvono.syphotobackup.item.MediaStoreSource
import com.zalvono.syphotobackup.item.SkippedFilesItem

import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MyBackupDbManager @Inject constructor(
    private val objectBoxHelper: PBObjectBoxHelper,
) : BackupDbManager() {

    override fun markPhotoDeleted(uri: Uri, isDeleted: Boolean) =
        objectBoxHelper.markPhotoDeleted(uri, isDeleted)

    override fun queryMaxAddedTime(source: MediaStoreSource, path: String) =
        objectBoxHelper.queryMaxAddedTime(source, path)

    override fun queryMaxTakenTime(source: MediaStoreSource, path: String) =
        objectBoxHelper.queryMaxTakenTime(source, path)

    override fun queryMaxModifiedTime(source: MediaStoreSource, path: String) =
        objectBoxHelper.queryMaxModifiedTime(source, path)

    override fun queryMaxUploadedTime(path: String) =
        objectBoxHelper.queryMaxUploadTime(path)

    override fun queryMD5Exist(md5: String, backupRecordPath: String) =
        objectBoxHelper.queryMD5Exist(md5, backupRecordPath)

    /**
     * The library item is turned into an ObjectBox entity first, so the helper receives a
     * BackupRecordTable rather than the library type.
     */
    override fun insertBackupRecord(record: BackupRecordItem) {
        val recordEntity = BackupRecordTable.getFromLibItem(record)
        objectBoxHelper.insertBackupRecord(recordEntity)
    }

    override fun insertCurrentFakeBackupRecord(source: MediaStoreSource, path: String) =
        objectBoxHelper.insertCurrentFakeBackupRecord(source, path)

    /**
     * Returns null when the helper finds no record for the path; otherwise the stored entity is
     * converted back to the library item.
     */
    override fun queryBackupRecordByPath(backupRecordPath: String): BackupRecordItem? {
        val recordItem = objectBoxHelper.queryBackupRecordByPath(backupRecordPath)
        return recordItem?.toLibItem()
    }

    override fun clearBackupRecord(path: String) =
        objectBoxHelper.clearBackupRecord(path)

    /**
     * Returns whole converted records rather than bare paths: every row that is uploaded, not yet
     * cleaned and carries a real checksum.
     */
    override fun listAllUploadedFilePath() =
        objectBoxHelper.backupRecordTableBox.query {
            equal(BackupRecordTable_.hadBeenCleaned, false)
            equal(BackupRecordTable_.uploaded, true)
            // Rows whose md5 equals the FAKE_MD5 marker in any letter case, such as fake_md5, are
            // left out of the result.
            notEqual(BackupRecordTable_.md5, "FAKE_MD5", QueryBuilder.StringOrder.CASE_INSENSITIVE)
        }.find().map { it.toLibItem() }

    override fun listSkippedFilesList(): List<SkippedFilesItem> =
        objectBoxHelper.listSkippedFiles().map { it.toLibItem() }

    override fun insertSkippedFile(uri: String, filePath: String, type: SkippedFilesItem.SkippedType) =
        objectBoxHelper.insertSkippedFile(uri, filePath, type)

    override fun clearSkippedFilesRecord() =
        objectBoxHelper.clearSkippedFilesRecord()
}
