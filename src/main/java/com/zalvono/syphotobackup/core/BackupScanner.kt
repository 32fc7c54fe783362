/*
 * Builds the queue of photo and video upload jobs and decides how it gets uploaded. init registers
 * the status listener and records the start time, and prepareBackup then checks settings and
 * status before calling calculateBackupSourceSet. That method reuses a queue saved in the
 * database, or scans images and then videos folder by folder through loadJobs. It then starts
 * BackupForegroundService or uploads here through BackupExecutor. The flags stopSilently and
 * hasSetForeground are set during scanning and read later by markStop and the upload decision.
 */
package com.zalvono.syphotobackup.core

import android.content.Context
import android.content.Intent
import com.zalvono.syphotobackup.db.BackupQueueDbHelper
import com.zalvono.syphotobackup.item.MediaStoreSource
import com.zalvono.syphotobackup.notification.BackupNotificationHelper
import com.zalvono.syphotobackup.trigger.PBServiceAlarm
import com.zalvono.syphotobackup.util.PBUtils
import com.zalvono.syphotobackup.util.PermissionUtil
import com.zalvono.syphotobackup.util.SdkVerUtils
import com.zalvono.syphotobackup.util.ServiceStatus

/**
 * A non-null switchToForegroundCallback marks this scanner as a background job, and it is invoked
 * if scanning runs too long.
 */
class BackupScanner constructor(
    private val context: Context,
    private val callback: BackupCallback,
    private var switchToForegroundCallback: (suspend () -> Unit)? = null
) {

    private val backupSettings = SyPhotoBackup.backupSettings
    private val pbUploadExecutor = BackupExecutor(callback)
    private val statusChangeListener = PBServiceStatusChangeListener(pbUploadExecutor)

    /**
     * Set only by loadJobs when a background scan finds the foreground service already running;
     * markStop then leaves the scanner-running flag alone.
     */
    private var stopSilently = false
    private var startTime: Long = 0
    /**
     * Starts false only for a background job on a device that can use periodic work, so only that
     * case can ever switch to foreground in loadJobs.
     */
    private var hasSetForeground: Boolean = !isBackgroundJob || !PBUtils.canUsePeriodicWork(context)

    private val isBackgroundJob: Boolean
        get() = switchToForegroundCallback != null

    fun init() {
        PBServiceManager.writeLogText("BackupScanner init")
        statusChangeListener.register(context)
        // loadJobs measures elapsed time from this value, so init must run before prepareBackup.
        startTime = System.currentTimeMillis()
    }

    suspend fun prepareBackup(ignoreError: Boolean) {
        // Backup is deactivated.
        if (!SyPhotoBackup.backupSettings.isBackupActivated) {
            stopPhotoBackup()
            return
        }

        // With periodic work available the alive-check alarm is redundant; otherwise the alarm
        // keeps the service checked.
        if (PBUtils.canUsePeriodicWork(context)) {
            PBServiceManager.writeLogText("is periodic work, cancel alarm.")
            PBServiceAlarm.cancelCheckServiceAliveAlarm()
        } else {
            PBServiceManager.writeLogText("is not periodic work, set alarm.")
            PBServiceAlarm.setCheckServiceAliveAlarm()
        }

        // No need to scan more, upload manager is working.
        if (PBServiceManager.getStatus() == ServiceStatus.UPLOADING
            || isBackgroundJob && PBServiceManager.isServiceRunning()
        ) {
            // This exit skips callback.onPBStopped, while the deactivated exit and the end of the
            // method both call it.
            return
        }

        // Update service status.
        PBServiceManager.setBackupScannerRunning(true)
        PBServiceManager.writeLogText("Ignore error: $ignoreError")
        // ignoreError clears the pause and scans even after an unrecoverable error; otherwise both
        // that error and an unmet charge condition block the scan.
        if (ignoreError) {
            PBServiceManager.setPaused(false)
            PBServiceManager.updateStatus(ServiceStatus.PREPARING)
            calculateBackupSourceSet()
        } else if (
            !PBServiceManager.getStatus().isUnrecoverableError &&
            statusChangeListener.validateChargeCondition()
        ) {
            calculateBackupSourceSet()
        }

        callback.onPBStopped()
    }

    fun markStop() {
        statusChangeListener.unregister()
        if (!stopSilently) {
            PBServiceManager.setBackupScannerRunning(false)
            PBServiceManager.writeLogText("BackupScanner stopSelf")
        } else {
            PBServiceManager.writeLogText("BackupScanner stopSilently")
        }
    }

    private suspend fun calculateBackupSourceSet() {
        // Clear convert files.
        SyPhotoBackup.callbackHandler.clearConvertFiles()

        // Collect backup sources from scratch or previous backup queue.
        val dbBackupQueue = BackupQueueDbHelper.getBackupQueue()
        PBServiceManager.writeLogText("dbBackupQueue size:${dbBackupQueue.size}")
        // A non-empty saved queue is reused as is, which skips the MediaStore scan and the
        // new-folder notifications.
        PBTaskManager.clear()
        if (dbBackupQueue.isNotEmpty()) {
            PBTaskManager.addJob(dbBackupQueue)
        } else {
            try {
                // Images are scanned before videos. A missing read permission pauses with
                // ERROR_NO_STORAGE_PERMISSION, and a ServiceStatusException returns without saving
                // the queue or changing status.
                prepareBackupSourceSet(MediaStoreSource.EXTERNAL_IMAGE)
                prepareBackupSourceSet(MediaStoreSource.EXTERNAL_VIDEO)
                // Persist backup sources for next time usage.
                BackupQueueDbHelper.insertBackupQueue(PBTaskManager.getRemainJobQueue())
            } catch (e: SecurityException) {
                pbUploadExecutor.pausePhotoBackup(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
                return
            } catch (e: ServiceStatusException) {
                return
            }
        }
        PBServiceManager.writeLogText("PBTaskManager.getQueueSize: ${PBTaskManager.getQueueSize()}")
        // The scanner may have been stopped while scanning; in that case, or when nothing was
        // found, the saved queue is dropped.
        if (PBTaskManager.getQueueSize() == 0 || !PBServiceManager.isBackupScannerRunning()) {
            // Nothing to upload or scanner stopped.
            BackupQueueDbHelper.clearBackupQueueTable()
            PBServiceManager.updateStatus(ServiceStatus.STOP)
        } else {
            // Returning here keeps the saved queue in the database for a later run.
            if (stopSilently
                || !statusChangeListener.checkCharge()
                || PBServiceManager.isPaused()
            ) {
                return
            } else {
                // For example, with a threshold of 100, 150 jobs go to the foreground service and
                // 50 jobs are uploaded in this process. A background job without periodic work
                // also uploads here.
                if (PBTaskManager.getQueueSize() > SyPhotoBackup.foregroundBackupThreshold) {
                    if (!isBackgroundJob || PBUtils.canUsePeriodicWork(context)) {
                        PBServiceManager.writeLogText("Ready to start BackupForegroundService")

                        try {
                            val startServiceIntent: Intent = BackupForegroundService.getIntent(context)
                            if (SdkVerUtils.isSdk26) {
                                context.startForegroundService(startServiceIntent)
                            } else {
                                context.startService(startServiceIntent)
                            }
                            // The service now owns the upload, so this scanner stops listening for
                            // status changes.
                            statusChangeListener.unregister()

                        } catch (e: Exception) {
                            // If starting the service throws, the upload falls back to this
                            // process.
                            pbUploadExecutor.proceedUpload(statusChangeListener)
                        }
                    } else {
                        pbUploadExecutor.proceedUpload(statusChangeListener)
                    }
                } else {
                    pbUploadExecutor.proceedUpload(statusChangeListener)
                }
            }
        }
    }

    private suspend fun prepareBackupSourceSet(source: MediaStoreSource) {
        if (!PermissionUtil.hasPermission(
                SyPhotoBackup.appContext,
                PermissionUtil.readExternalStoragePermissions
            )
        ) {
            throw SecurityException()
        }
        updateNewFolderSet(source)
        loadJobs(source)
    }

    /**
     * In custom mode, new folders that hold files to back up raise a notification, except DCIM
     * paths when custom DCIM is checked. The folder set is updated in every mode.
     */
    private fun updateNewFolderSet(source: MediaStoreSource) {
        // Notify new folders in custom mode.
        val newFolderSet = backupSettings.getUntrackedFolderSet(source)
        if (backupSettings.backupSourceMode.isCustom()) {
            for (folderPath in newFolderSet) {
                if (backupSettings.isBackupCustomDCIMChecked && PBUtils.isDCIMPath(
                        folderPath
                    )
                ) {
                    continue
                }

                // If there are file to be backed up, notify the user with the path.
                if (PBTaskManager.getUploadJobPreviewSize(folderPath, source) > 0) {
                    BackupNotificationHelper.notifyNewSrcFound(context, folderPath)
                }
            }
        }
        backupSettings.updateBackupFolderSet(newFolderSet)
    }

    private suspend fun loadJobs(source: MediaStoreSource) {
        for (folderPath in backupSettings.backupFolderSetExternal) {
            // These checks run before each folder, so turning backup off, losing the charge
            // condition or stopping the scanner aborts the scan partway through.
            if (!backupSettings.isBackupActivated) {
                PBServiceManager.cancelService()
                throw ServiceStatusException()
            }
            // A background scan gives way to an already running service and stops silently.
            if (PBServiceManager.isPBServiceRunning() && isBackgroundJob) {
                stopSilently = true
                throw ServiceStatusException()
            } else if (!statusChangeListener.checkCharge() || !PBServiceManager.isBackupScannerRunning()) {
                throw ServiceStatusException()
            }

            // Set to foreground when scanner takes too long to finish.
            if ((System.currentTimeMillis() - startTime) > SyPhotoBackup.scannerSetForegroundThresholdMilli && !hasSetForeground) {
                hasSetForeground = true
                switchToForegroundCallback?.invoke()
            }

            PBServiceManager.writeLogText("Source: ${source.uri}, Folder: $folderPath")
            val jobList = PBTaskManager.getUploadJobListForFolder(folderPath, source)
            if (jobList.isNotEmpty()) {
                // Status becomes PREPARING only once some folder yields jobs.
                PBServiceManager.updateStatus(ServiceStatus.PREPARING)
                PBTaskManager.mergeJob(jobList)
            }
        }
    }

    /**
     * Used when backup is deactivated: it cancels the service and reports the stop.
     */
    private fun stopPhotoBackup() {
        PBServiceManager.cancelService()
        callback.onPBStopped()
    }

}
