/*
 * Runs a one-time migration of backup records, skipped-file records and local URI mappings through
 * PBObjectBoxHelper on a background thread, reporting status and progress through LiveData.
 * doMigrate first calls listMigrationNeededItems, which fills three buffers and decides whether
 * migration is needed. If it is, each buffer goes to its migrate call with migratedItemCount, then
 * the backup rule is migrated and its folders are passed to a job schedule. The persisted
 * isMigratedToGen2 flag gates re-runs: once it is true, listing returns false and doMigrate
 * completes at once.
 */
package com.zalvono.projectkailash.util.gen2

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable
import com.zalvono.projectkailash.util.LogUtils

import javax.inject.Inject

import kotlin.concurrent.thread

class UpgradeGen2Manager @Inject constructor(
    private val pbObjectBoxHelper: PBObjectBoxHelper,
    private val photoBackupConfig: PhotoBackupConfig,
    private val upgradePrefManager: UpgradeGen2PreferenceManager
) {
    /**
     * Starts idle. doMigrate posts busy, then complete or error, from its worker thread with
     * postValue.
     */
    val reqStatLiveData = MutableLiveData<RequestStatus>(RequestStatus.idle)

    /**
     * These buffers are filled by listMigrationNeededItems and emptied in doMigrate's finally
     * block, so getMigrateNeededItemCount is non-zero only between those steps.
     */
    private val backupRecordsToBeMigrated = arrayListOf<BackupRecordTable>()
    private val skippedFilesToBeMigrated = arrayListOf<SkippedFilesTable>()
    private val localMappingToBeMigrated = arrayListOf<LocalImageUriTable>()
    /**
     * Starts at 0 and is handed to each of the three item migrate calls.
     */
    val migratedItemCount = MutableLiveData(0)

    fun getMigrateNeededItemCount(): Int {
        return backupRecordsToBeMigrated.size + skippedFilesToBeMigrated.size + localMappingToBeMigrated.size
    }

    /**
     * Delegates to the preference manager, so every read and write goes to SharedPreferences.
     */
    var isGen2PromotionShown: Boolean by upgradePrefManager::isGen2PromotionShown

    /**
     * Only this class writes the flag, in listMigrationNeededItems and at the end of doMigrate.
     */
    var isMigratedToGen2: Boolean by upgradePrefManager::isMigratedToGen2
        private set

    private fun listMigrationNeededItems(): Boolean {
        // Returns before touching the buffers, so nothing is queued.
        if (isMigratedToGen2) return false

        backupRecordsToBeMigrated.addAll(pbObjectBoxHelper.needMigrateBackupRecords())
        skippedFilesToBeMigrated.addAll(pbObjectBoxHelper.needMigrateSkippedFiles())
        localMappingToBeMigrated.addAll(pbObjectBoxHelper.needMigrateLocalMapping())

        val hasMigratedItem = backupRecordsToBeMigrated.isNotEmpty() || skippedFilesToBeMigrated.isNotEmpty() || localMappingToBeMigrated.isNotEmpty()

        // This runs when backup is activated or any item was found, before migration starts and
        // even if migration later fails.
        if (photoBackupConfig.isBackupActivated() || hasMigratedItem)
            photoBackupConfig.setBackedUpToCurrentSpace()
        // Migration is needed even with no items when the backup rule's isAll is false. Example:
        // no items and isAll true give needMigrate false, so the flag is stored as true.
        val needMigrate = hasMigratedItem || !pbObjectBoxHelper.getBackupRule().isAll
        isMigratedToGen2 = !needMigrate
        return needMigrate
    }

    fun doMigrate(context: Context) {
        // The whole job, including the database reads done during listing, runs off the caller's
        // thread.
        thread {
            reqStatLiveData.postValue(RequestStatus.busy)
            val needMigrate = listMigrationNeededItems()
            if (!needMigrate) {
                reqStatLiveData.postValue(RequestStatus.complete())
                return@thread
            }

            // Stays true unless an exception is caught. It is written to isMigratedToGen2 only
            // after the finally block.
            var isMigrationDone = true
            try {
                val ownerId = pbObjectBoxHelper.getBackupOwnerId()
                pbObjectBoxHelper.migrateOldBackupTable(backupRecordsToBeMigrated, ownerId, migratedItemCount)
                pbObjectBoxHelper.migrateOldSkipFiles(skippedFilesToBeMigrated, ownerId, migratedItemCount)
                pbObjectBoxHelper.migrateOldLocalMapping(localMappingToBeMigrated, migratedItemCount)
                pbObjectBoxHelper.migrateLegacyStandardUpload()
                val folderIds = ArrayList<String>()
                val folderLastSyncedIds = ArrayList<Long>()
                // The rule map of folder id to last synced id is split into parallel arrays with
                // matching indexes for the scheduler.
                val ruleMap = pbObjectBoxHelper.migrateBackupRule()
                for ((folderId, lastSyncedId) in ruleMap) {
                    folderIds.add(folderId)
                    folderLastSyncedIds.add(lastSyncedId)
                }

                ListLocalItemJobService.scheduleIfNotScheduled(context, folderIds.toTypedArray(), folderLastSyncedIds.toTypedArray())
                reqStatLiveData.postValue(RequestStatus.complete())
            } catch (e: Exception) {
                // An IllegalStateException gets an extra log call before the error is posted.
                if (e is IllegalStateException) LogUtils.logIssue1869WhenGen2Migrate()
                reqStatLiveData.postValue(RequestStatus.error(e))
                isMigrationDone = false
            } finally {
                // clean the data after finish migration
                backupRecordsToBeMigrated.clear()
                skippedFilesToBeMigrated.clear()
                localMappingToBeMigrated.clear()
            }

            // A failure leaves the flag false, so the next doMigrate lists the items and migrates
            // again.
            isMigratedToGen2 = isMigrationDone
        }
    }
}
