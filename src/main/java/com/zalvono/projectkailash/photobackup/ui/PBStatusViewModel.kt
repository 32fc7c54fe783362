/*
 * Backs the photo backup settings screens. Most properties hold no state and read and write
 * straight through to PhotoBackupConfig, KWatcherSettings or UserSettingsManager. The view model
 * also turns backup off and rebuilds the tracked folder set after the backup source changes.
 * refreshCurrentTrackedFolders runs on the IO dispatcher and follows a fixed order: it records the
 * change time, refreshes the folder set and stops the listing and check jobs. It then clears
 * mapping data, chooses the paths to list, schedules listing and finally restarts the upload.
 * isBusyLiveData is true for that whole run, so the UI can reflect the busy state.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.photobackup.BackupPathHelper
import com.zalvono.projectkailash.photobackup.BackupRuleHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.event.PhotoBackupOnOffEvent
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaUtils
import com.zalvono.symediawatcher.core.WatcherSettings
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PBStatusViewModel @Inject constructor(
    private val uploadTaskManager: UploadTaskManager,
    private val userSettingsManager: UserSettingsManager,
    private val backupPathHelper: BackupPathHelper,
    private val watcherSettings: KWatcherSettings,
    private val localMappingManager: LocalMappingManager,
    val photoBackupConfig: PhotoBackupConfig,
    val backupSourceManager: PBChooseSourceManager,
    val preferenceManager: PreferenceManager,
) : ViewModel() {

    val isBackupActivated: Boolean
        get() = watcherSettings.isWatcherEnabled

    val isTeamSpaceAutoBackup: Boolean
        get() = userSettingsManager.teamSpaceAutoBackup

    val isEnableHomeService: Boolean
        get() = userSettingsManager.enableHomeService

    /**
     * Set to true before the refresh coroutine starts and set back to false on both its success
     * and failure paths.
     */
    val isBusyLiveData = MutableLiveData(false)

    fun init() {
        // Does nothing unless backup is enabled and the app is in the foreground.
        if (isBackupActivated && KailashApp.isForeground) {
            uploadTaskManager.loadAllTasksAndStartUpload()
            SyLog.d("[Backup] PB status view model inited")
        }
    }

    fun getBackupDestinationDisplayString(): String {
        // Built from the three stored config properties below, so it always reflects the persisted
        // destination.
        return backupPathHelper.getBackupDestinationDisplayString(backupDestinationSpace, backupDestinationPath, createDateFolders)
    }

    var backupDestinationSpace: PhotoBackupConfig.BackupDestinationSpace
        get() = photoBackupConfig.backupDestinationSpace
        set(space) {
            photoBackupConfig.backupDestinationSpace = space
        }

    var backupDestinationPath: String
        get() = photoBackupConfig.backupDestinationPath
        set(path) {
            photoBackupConfig.backupDestinationPath = path
        }

    var createDateFolders: Boolean
        get() = photoBackupConfig.createDateFolders
        set(createDateFolders) {
            photoBackupConfig.createDateFolders = createDateFolders
        }

    /**
     * The persisted mode, as opposed to selectedBackupSourceMode below.
     */
    var currentBackupSourceMode: WatcherSettings.BackupSourceMode
        get() = watcherSettings.backupSourceMode
        set(mode) {
            watcherSettings.backupSourceMode = mode
        }

    /**
     * A pending choice, read once from the SDK settings when the view model is created. Nothing
     * here writes it back to currentBackupSourceMode.
     */
    var selectedBackupSourceMode: WatcherSettings.BackupSourceMode = SyMediaWatcher.getSettings().backupSourceMode

    /**
     * Derived from the pending selection, not from the persisted mode.
     */
    fun getNextStep(): BackupRuleHelper.OpAfterChange {
        return backupSourceManager.backupRuleHelper.getOpAfterChange(selectedBackupSourceMode)
    }

    /**
     * The watcher is disabled before the jobs are stopped and cleared. The off event is posted
     * sticky, so subscribers that register later still receive it.
     */
    fun disablePhotoBackup(context: Context) {
        // disable watcher by SDK
        SyMediaWatcher.disableMediaWatcher()

        // stop all
        BackupCheckJobService.forceStopAndClear(context.applicationContext)

        EventBus.getDefault().postSticky(PhotoBackupOnOffEvent(false))
    }

    /**
     * This and the two flags below write directly to the watcher settings without further checks.
     */
    var uploadWifiOnly: Boolean
        get() = watcherSettings.isUploadWifiOnly
        set(value) {
            watcherSettings.isUploadWifiOnly = value
        }

    var uploadPhotoOnly: Boolean
        get() = watcherSettings.isUploadPhotoOnly
        set(value) {
            watcherSettings.isUploadPhotoOnly = value
        }

    var uploadChargeOnly: Boolean
        get() = watcherSettings.isUploadChargeOnly
        set(value) {
            watcherSettings.isUploadChargeOnly = value
        }

    fun refreshCurrentTrackedFolders(context: Context) {
        // postValue lets this be called from any thread, and the busy flag is raised before the
        // coroutine is launched.
        isBusyLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Recorded first, so the timestamp is kept even if a later step throws.
                preferenceManager.lastModifyBackupConfigTime = System.currentTimeMillis()
                watcherSettings.refreshCurrentBackupFolderSet()
                // Both jobs are stopped before any mapping data is cleared and before listing is
                // scheduled again at the end.
                ListLocalItemJobService.forceStop(context.applicationContext)
                BackupCheckJobService.forceStopAndClear(context.applicationContext)
                // clear type 1
                localMappingManager.clearAllType1()
                localMappingManager.clearUnfollowedType1()
                val allValidPathSet: Set<String>
                if (backupSourceManager.backupRuleHelper.isDcimToAll()) {
                    // In DCIM-to-all mode, the element at index 1 of the categorized folder list
                    // is used. Otherwise the rule helper's added paths are used.
                    allValidPathSet = MediaUtils.categorizeAllFolders(context)[1]
                } else {
                    allValidPathSet = backupSourceManager.backupRuleHelper.addedPathSet
                }
                var addedPathSet: Set<String> = allValidPathSet
                // The rule decides what is cleared and which paths reach scheduling. FROM_PHOTO,
                // FROM_MOMENTS and NOW clear local data for the valid paths and pass them on.
                // RESUME clears nothing and passes an empty set. ALL clears data for the valid
                // paths and passes an empty set.
                when (backupSourceManager.addedSrcBackupRule) {
                    PBChooseSourceManager.BackupRule.FROM_PHOTO,
                    PBChooseSourceManager.BackupRule.FROM_MOMENTS,
                    PBChooseSourceManager.BackupRule.NOW -> localMappingManager.clearLocalDataWhenUserBackupNew(allValidPathSet)
                    PBChooseSourceManager.BackupRule.RESUME -> {
                        addedPathSet = emptySet()
                    }
                    PBChooseSourceManager.BackupRule.ALL -> {
                        localMappingManager.clearLocalDataWhenUserBackupAll(allValidPathSet)
                        addedPathSet = emptySet()
                    }
                }
                // Receives the empty set under RESUME and ALL.
                ListLocalItemJobService.scheduleIfNotScheduled(context.applicationContext, addedPathSet)
            } catch (e: Throwable) {
                // failures are logged, the busy state is reset and the upload is not restarted
                SyLog.d("[Backup] Refresh current tracked folders failed: $e")
                isBusyLiveData.postValue(false)
                return@launch
            }
            // The busy flag is cleared before the upload restart is requested.
            isBusyLiveData.postValue(false)
            // Upload is restarted with true only when the refresh above succeeded.
            uploadTaskManager.loadAllTasksAndStartUpload(true)
            SyLog.d("[Backup] Refresh current tracked folders")
        }
    }
}
