package com.zalvono.projectkailash.photobackup

import android.content.ContentUris
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable_
import com.zalvono.projectkailash.datasource.device.type1Condition
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable_
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable_
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.UploadFailReason

import javax.inject.Inject
import javax.inject.Named

class PBObjectBoxHelper @Inject constructor(
    @Named("Photo_Backup.db") private val pbBoxStoreHelper: BoxStoreHelper,
    private val objectBoxHelper: ObjectBoxHelper,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
    private val mediaDatabaseHelper: MediaDatabaseHelper,
    private val preferenceManager: PreferenceManager,
    private val photoBackupConfig: PhotoBackupConfig
) {
    val backupRecordTableBox
        get() = pbBoxStoreHelper.getBoxStore().boxFor(BackupRecordTable::class.java)
    private val skippedFilesTableBox
        get() = pbBoxStoreHelper.getBoxStore().boxFor(SkippedFilesTable::class.java)
    private val localImageUriTableBox
        get() = objectBoxHelper.localImageUriTableBox

    private val isBackupToTeamSpace: Boolean
        get() = photoBackupConfig.backupDestinationSpace.isTeamSpace

    fun insertBackupRecord(record: BackupRecordTable) {
        backupRecordTableBox.put(record)
    }

    fun getBackupOwnerId(): Long? {
        return if (isBackupToTeamSpace) {
            0L
        } else if (preferenceManager.userInfoId > 0) {
            preferenceManager.userInfoId
        } else {
            null
        }
    }

    fun getBackupRule(): PBChooseSourceManager.BackupRule = photoBackupConfig.lastBackupRule

    fun needMigrateBackupRecords(): List<BackupRecordTable> {
            return backupRecordTableBox.query(
                BackupRecordTable_.migratedToGen2.equal(false)
                    .or(BackupRecordTable_.migratedToGen2.isNull())
            ).build().find()
    }

    fun needMigrateSkippedFiles(): List<SkippedFilesTable> {
            return skippedFilesTableBox.query(
                SkippedFilesTable_.migratedToGen2.equal(false)
                    .or(SkippedFilesTable_.migratedToGen2.isNull())
            ).build().find()
    }

    fun needMigrateLocalMapping(): List<LocalImageUriTable> {
            return localImageUriTableBox.query(
                LocalImageUriTable_.migratedToGen2.equal(false)
                    .or(LocalImageUriTable_.migratedToGen2.isNull())
            ).build().find()
    }

    fun migrateOldBackupTable(
        needMigrateItems: List<BackupRecordTable>, ownerUserId: Long?, callback: UpgradeGen2Manager.OnOneItemMigratedCallback
    ) {
        SyLog.d("Migrating backup record: ${needMigrateItems.size}")
            needMigrateItems.forEach { item ->
                var doMigrate = false
                try {
                    if (item.uploaded && !item.hadBeenCleaned) {
                        val dbItem = objectBoxHelper.imageTableBox
                            .query(ImageTable_.mediaStoreId.equal(item.dbId))
                            .build().findFirst()
                        val actualOwnerId = dbItem?.ownerUserId ?: ownerUserId
                        if (dbItem?.notSyncReason != ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED) {
                            objectBoxHelper.imageTableBox.put(
                                ImageTable.fromMigrateItem(item, isBackupToTeamSpace, actualOwnerId)
                            )
                            doMigrate = true
                        }
                        SyLog.d("Migrating ${item.dbId}, uploaded = ${item.uploaded}, dbItem = ${dbItem?.notSyncReason?.name}, doMigrate = $doMigrate")
                    }
                    if (!doMigrate) {
                        SyLog.d("Migrating ${item.dbId}, uploaded = false")
                    }
                } catch (e: Exception) {
                } finally {
                    item.migratedToGen2 = true
                    backupRecordTableBox.put(item)
                    callback.onOneItemMigrated()
                }
            }
    }

    fun migrateBackupRule(): Map<String, Long> {
        val photoFolderMap = mutableMapOf<String, Long>()
        val needMigrateRule = getBackupRule().isAll == false
        SyLog.d("Backup rule is ${getBackupRule().name}, continue = ${needMigrateRule}")
            if (needMigrateRule) {
                backupRecordTableBox.query().build().find().forEach {
                    try {
                        val parentPath =
                            it.path.substringBeforeLast("/") + "/"
                        if (it.modifiedTime > (photoFolderMap[parentPath]
                                ?: -1L)
                        ) {
                            photoFolderMap[parentPath] = it.modifiedTime
                            SyLog.d("Update mtime = ${it.modifiedTime} for $parentPath which full path = ${it.path}")
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        return photoFolderMap
    }

    fun migrateOldSkipFiles(
        needMigrateItems: List<SkippedFilesTable>, ownerUserId: Long?, callback: UpgradeGen2Manager.OnOneItemMigratedCallback
    ) {
        //Migrate for new skip files table
            needMigrateItems.forEach {
                try {
                    val dbItem = objectBoxHelper.imageTableBox
                        .query(ImageTable_.localUri.equal(it.uri))
                        .build().findFirst()
                    val actualOwnerId = dbItem?.ownerUserId ?: ownerUserId
                    if (dbItem?.notSyncReason != ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED) {
                        Uri.parse(it.uri)?.let { uri ->
                            mediaDatabaseHelper.getMediaStoreItem(uri).let { mediaStoreItem ->
                                ImageTable.fromMediaStoreItem(
                                    mediaStoreItem, isBackupToTeamSpace, actualOwnerId, false
                                )
                            }?.let { imageTable ->
                                imageTable.notSyncReason =
                                    ImageTable.NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0
                                objectBoxHelper.imageTableBox.put(imageTable)
                                insertGen2SkipFile(
                                    imageTable,
                                    if (it.type == 0) {
                                        UploadFailReason.FILE_FORMAT_UNSUPPORTED
                                    } else {
                                        UploadFailReason.FILE_CORRUPTED
                                    }
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    it.migratedToGen2 = true
                    skippedFilesTableBox.put(it)
                    callback.onOneItemMigrated()
                }
            }
    }

    fun migrateOldLocalMapping(
        needMigrateItems: List<LocalImageUriTable>, callback: UpgradeGen2Manager.OnOneItemMigratedCallback
    ) {
        //Migrate for local mapping
        SyLog.d("Migrating local mapping: ${needMigrateItems.size}")
        needMigrateItems.forEach {
            try {
                val dbItem = objectBoxHelper.imageTableBox
                    .query(ImageTable_.itemId.equal(it.itemId))
                    .build().findFirst()
                SyLog.d(
                    "Migrating ${it.itemId}, ${it.localUri} to ${dbItem?.itemId}, ${dbItem?.localUri}"
                )
                if (dbItem != null) {
                    // Compare the thumb mtime to see if the local image is the same or not
                    // Gen1 has millis, Gen2 has second in lastModified time
                    if (dbItem.thumbMtime != it.thumbMtime/1000) {
                        // Turning the item to upload check type so it will check with server for both server and local hash and determine upload or not
                        dbItem.mediaStoreId = ContentUris.parseId(Uri.parse(it.localUri))
                        dbItem.localUri = it.localUri
                        dbItem.thumbMtime = it.thumbMtime
                        // file size is unknown, so let it upload and check with server
                        dbItem.fileSize = -1L
                        // media store and mtime is also unknown yet
                        dbItem.mediaStoreFileSize = -1L
                        dbItem.mTime = -1L
                        dbItem.notSyncReason =
                            ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED
                        SyLog.d("Mark ${it.itemId} as type 2 and do backup check")
                        objectBoxHelper.imageTableBox.put(dbItem)
                    } else {
                        dbItem.mediaStoreId = ContentUris.parseId(Uri.parse(it.localUri))
                        dbItem.localUri = it.localUri
                        dbItem.thumbMtime = it.thumbMtime
                        dbItem.notSyncReason = ImageTable.NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0
                        // will not go through gen2 thumb version, so fill the fields manually
                        dbItem.thumbVersion = 1
                        SyLog.d("Mark ${it.itemId} as type 2 and skip re-upload next time")
                        objectBoxHelper.imageTableBox.put(dbItem)
                    }
                    // remove type 1 items with the same mediaStoreId and same team
                    objectBoxHelper.imageTableBox.query(
                        ImageTable_.mediaStoreId.equal(dbItem.mediaStoreId)
                            .and(ImageTable_.inTeamLib.equal(dbItem.inTeamLib))
                            .and(type1Condition)
                    ).build().remove()
                }
            } catch (e: Exception) {
            } finally {
                it.migratedToGen2 = true
                localImageUriTableBox.put(it)
                callback.onOneItemMigrated()
            }
        }
    }

    fun migrateLegacyStandardUpload() {
        uploadObjectBoxHelper.migrateLegacyStandardUpload()
    }

    private fun insertGen2SkipFile(image: ImageTable, failReason: UploadFailReason) {
        val uri = Uri.parse(image.localUri)
        val path = image.localPath
        if (uri == null || path == null) {
            return
        }
        val skipItem = UploadQueueTable.Builder
            .backupBuilder()
            .setBackupSource(uri, path)
            .toTeamLib(photoBackupConfig.backupDestinationSpace.isTeamSpace)
            .isVideo(image.type.isVideo)
            .fileSize(image.displayFileSize).buildBasicItem().apply {
                fileName = image.fileName
                takenTime = image.time
                status = UploadStatus.ERROR
                this.failReason = failReason
            }
        uploadObjectBoxHelper.addAll(listOf(skipItem))
    }

    private fun MutableLiveData<Int>.increase() {
        postValue(this.value?.plus(1))
    }
}
