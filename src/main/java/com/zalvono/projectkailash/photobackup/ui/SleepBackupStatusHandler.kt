package com.zalvono.projectkailash.photobackup.ui

import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.util.keepScreenOn
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Works out the sleep screen's progress state from the backup status and what is left: items to
 * check while preparing, backups to upload after that. Runs off the main thread.
 */
internal suspend fun onPbStatusChanged(activity: SleepBackupActivity) {
    val status = activity.pbStatusLiveData.curStatus
    val queueSize = if (status == ServiceStatus.PREPARING) {
        BackupCheckJobService.backupCheckTaskCount.value ?: 0
    } else {
        activity.uploadTaskManager.getUnCompleteBackupNum()
    }
    val state = PBProgressDisplayUtil.getDisplayProgressState(status, queueSize)
    withContext(Dispatchers.Main) {
        activity.backupProgressState = state
        activity.updateViewOnStateChange()
        activity.handleScreenAwake()
    }
}

/**
 * Backup has ended a while ago: the screen may turn off again.
 */
internal fun unlockScreenTimeout(activity: SleepBackupActivity) {
    activity.keepScreenOn(false)
    activity.toggleBrightness(true)
}

/**
 * No tap for a few seconds while backing up: the screen goes dark to save power.
 */
internal fun onDimmingTimeout(activity: SleepBackupActivity) {
    activity.toggleBrightness(false)
}
