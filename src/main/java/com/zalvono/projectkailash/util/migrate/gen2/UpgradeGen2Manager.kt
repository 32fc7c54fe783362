/*
 * Moves legacy photo-backup data through PBObjectBoxHelper: backup records, skipped files and
 * local URI mappings, then standard-upload and backup-rule config, after which it schedules
 * ListLocalItemJobService for the migrated folders. doMigrate returns at once when the gen2 flag
 * is set; otherwise listMigrationNeededItems fills three lists and sets the flag itself when
 * nothing needs copying. The three item copies share migratedCallback, which turns a running count
 * into a percentage message. The flag becomes true only when every step returns without exception.
 */
package com.zalvono.projectkailash.util.migrate.gen2

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.migrate.AbsMigrateManager
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable
import com.zalvono.projectkailash.util.LogUtils
import javax.inject.Inject

class UpgradeGen2Manager @Inject constructor(
    private val context: Context,
    private val pbObjectBoxHelper: PBObjectBoxHelper,
    private val photoBackupConfig: PhotoBackupConfig,
    private val upgradePrefManager: UpgradeGen2PreferenceManager,
) : AbsMigrateManager(context) {

    /**
     * Filled by listMigrationNeededItems and passed to the copy calls in doMigrate; their combined
     * size is the progress denominator, so they are cleared only in the finally block after the
     * copy calls.
     */
    private val backupRecordsToBeMigrated = ArrayList<BackupRecordTable>()
    private val skippedFilesToBeMigrated = ArrayList<SkippedFilesTable>()
    private val localMappingToBeMigrated = ArrayList<LocalImageUriTable>()

    private var migratedItemCount = 0
    private val migratedCallback = object : OnOneItemMigratedCallback {
        override fun onOneItemMigrated() {
            migratedItemCount++
            val progress = (migratedItemCount / getMigrateNeededItemCount().toDouble() * 100).toInt()
            mMessageLiveData.postValue(context.getString(R.string.str_db_upgrading) + " ($progress%)")
        }
    }

    private fun getMigrateNeededItemCount() =
        backupRecordsToBeMigrated.size + skippedFilesToBeMigrated.size + localMappingToBeMigrated.size

    fun isGen2PromotionShown(): Boolean {
        return upgradePrefManager.isGen2PromotionShown()
    }

    fun setGen2PromotionShown(isShown: Boolean) {
        upgradePrefManager.setGen2PromotionShown(isShown)
    }

    private fun setMigratedToGen2(isMigrated: Boolean) {
        upgradePrefManager.setMigratedToGen2(isMigrated)
    }

    fun isMigratedToGen2(): Boolean {
        return upgradePrefManager.isMigratedToGen2()
    }

    /**
     * Returns whether doMigrate must copy anything and writes the flag as the opposite: no listed
     * items and a backup rule with isAll true store true and return false, while any listed item
     * or a rule without isAll stores false and returns true.
     */
    private fun listMigrationNeededItems(): Boolean {
        if (isMigratedToGen2()) return false
        backupRecordsToBeMigrated.addAll(pbObjectBoxHelper.needMigrateBackupRecords())
        skippedFilesToBeMigrated.addAll(pbObjectBoxHelper.needMigrateSkippedFiles())
        localMappingToBeMigrated.addAll(pbObjectBoxHelper.needMigrateLocalMapping())

        val hasRecordToMigrate = backupRecordsToBeMigrated.isNotEmpty() || skippedFilesToBeMigrated.isNotEmpty() || localMappingToBeMigrated.isNotEmpty()
        // Runs before the flag decision, so it also happens when there turns out to be nothing to
        // copy.
        if (photoBackupConfig.isBackupActivated || hasRecordToMigrate) {
            photoBackupConfig.setBackedUpToCurrentSpace()
        }
        val needMigrationRecord = hasRecordToMigrate || !pbObjectBoxHelper.getBackupRule().isAll
        setMigratedToGen2(!(needMigrationRecord))
        return needMigrationRecord
    }

    override suspend fun doMigrate() {
        if (isMigratedToGen2()) return

        if (!listMigrationNeededItems()) return
        var isMigrated = false
        try {
            val backupOwnerId = pbObjectBoxHelper.getBackupOwnerId()
            // Migrate finished records
            pbObjectBoxHelper.migrateOldBackupTable(
                backupRecordsToBeMigrated,
                backupOwnerId, migratedCallback
            )

            // Migrate skip items
            pbObjectBoxHelper.migrateOldSkipFiles(
                skippedFilesToBeMigrated,
                backupOwnerId, migratedCallback
            )

            // Migrate backup mapping
            pbObjectBoxHelper.migrateOldLocalMapping(
                localMappingToBeMigrated,
                migratedCallback
            )

            // migrate standard upload ui config
            pbObjectBoxHelper.migrateLegacyStandardUpload()
            // migrate media config
            val migratedConfig = pbObjectBoxHelper.migrateBackupRule()
            // Folders and ids are filled in the same loop, so index i of one array pairs with
            // index i of the other when they reach ListLocalItemJobService.
            val folders = arrayListOf<String>()
            val ids = arrayListOf<Long>()
            migratedConfig.forEach { entry ->
                val folder = entry.key
                val id = entry.value
                folders.add(folder)
                ids.add(id)
            }
            ListLocalItemJobService.scheduleIfNotScheduled(context, folders.toTypedArray(), ids.toTypedArray())
            isMigrated = true
        } catch (exception: Exception) {
            // Any Exception ends the copy with isMigrated false; only IllegalStateException is
            // also logged, and the false flag makes the next doMigrate list and copy again.
            if (exception is IllegalStateException) {
                LogUtils.logIssue1869WhenGen2Migrate()
            }
        } finally {
            backupRecordsToBeMigrated.clear()
            skippedFilesToBeMigrated.clear()
            localMappingToBeMigrated.clear()
        }
        setMigratedToGen2(isMigrated)
    }

    interface OnOneItemMigratedCallback {
        fun onOneItemMigrated()
    }
}
