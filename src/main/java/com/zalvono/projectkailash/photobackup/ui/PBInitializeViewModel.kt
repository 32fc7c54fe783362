package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.photobackup.BackupPathHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager.BackupRule
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import javax.inject.Inject

/**
 * The photo backup setup: the choices start from the saved settings and are stored only when the
 * user starts the backup.
 */
class PBInitializeViewModel @Inject constructor(
    private val photoBackupConfig: PhotoBackupConfig,
    val backupSourceManager: PBChooseSourceManager,
    private val preferenceManager: PreferenceManager,
    private val localMappingManager: LocalMappingManager,
    private val userSettingsManager: UserSettingsManager,
    private val backupPathHelper: BackupPathHelper,
) : ViewModel() {

    var backupDestinationSpace: PhotoBackupConfig.BackupDestinationSpace = photoBackupConfig.backupDestinationSpace
    var backupDestinationPath: String = photoBackupConfig.backupDestinationPath
    var createDateFolders: Boolean = photoBackupConfig.createDateFolders
    var backupSourceMode: BackupSourceMode = BackupSourceMode.fromId(photoBackupConfig.backupSourceMode)
    var uploadWifiOnly: Boolean = photoBackupConfig.uploadWifiOnly
    var uploadPhotoOnly: Boolean = photoBackupConfig.uploadPhotoOnly
    var uploadChargeOnly: Boolean = photoBackupConfig.uploadChargeOnly

    /** Resuming is offered once something was backed up from this device before. */
    val canShowResume: Boolean = photoBackupConfig.isBackupRecordExisted()

    var backupRule: BackupRule = if (canShowResume) BackupRule.RESUME else BackupRule.NOW

    val isTeamSpaceAutoBackup: Boolean
        get() = userSettingsManager.teamSpaceAutoBackup

    val isEnableHomeService: Boolean
        get() = userSettingsManager.enableHomeService

    val backupDestinationDisplayString: String
        get() = backupPathHelper.getBackupDestinationDisplayString(backupDestinationSpace, backupDestinationPath, createDateFolders)

    init {
        backupSourceManager.resetDataFromConfig()
    }

    /**
     * Stores the choices, works out the folders to back up, and applies the rule to the photos
     * already in them: from now on skips them, all backs them all up again, resume goes on where
     * the last backup stopped. Blocks; run off the main thread.
     */
    fun saveConfigInBackground(context: Context) {
        preferenceManager.lastModifyBackupConfigTime = System.currentTimeMillis()
        photoBackupConfig.backupDestinationSpace = backupDestinationSpace
        photoBackupConfig.backupDestinationPath = backupDestinationPath
        photoBackupConfig.createDateFolders = createDateFolders
        photoBackupConfig.uploadWifiOnly = uploadWifiOnly
        photoBackupConfig.uploadPhotoOnly = uploadPhotoOnly
        photoBackupConfig.uploadChargeOnly = uploadChargeOnly
        photoBackupConfig.lastBackupRule = backupRule
        photoBackupConfig.backupSourceMode = backupSourceMode.id
        if (backupSourceMode.isCustom) {
            backupSourceManager.saveData()
        }

        val settings = SyMediaWatcher.getSettings()
        settings.refreshCurrentBackupFolderSet()
        val paths: Set<String> = settings.watchingFolderSet
        localMappingManager.clearAllType1()
        val skippedPaths = when (backupRule) {
            BackupRule.RESUME -> emptySet()
            BackupRule.ALL -> {
                localMappingManager.clearLocalDataWhenUserBackupAll(paths)
                emptySet()
            }
            else -> {
                localMappingManager.clearLocalDataWhenUserBackupNew(paths)
                paths
            }
        }
        ListLocalItemJobService.scheduleIfNotScheduled(context.applicationContext, skippedPaths)
    }
}
