package com.zalvono.syphotobackup.core

import android.util.Log
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalvono.syphotobackup.trigger.PBServiceAlarm
import com.zalvono.syphotobackup.util.ServiceStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * State shared by the backup's services and workers: status, pause, running flags, auto retry and
 * the run log.
 */
object PBServiceManager {
    private const val LOG_TAG = "PBServiceManager"
    private const val AUTO_RETRY_WORK = "BackupAutoRetry"

    /** Waits before each automatic retry; none after the last. */
    private val AUTO_RETRY_DELAYS_SECONDS = longArrayOf(10, 60, 300)

    @Volatile
    private var currentStatus: ServiceStatus = ServiceStatus.STOP

    @Volatile
    private var paused = false

    @Volatile
    private var pbServiceRunning = false

    @Volatile
    private var backupScannerRunning = false

    @Volatile
    var isForegroundServiceRunning = false

    /** The API error code of the last error status, -1 when none. */
    @Volatile
    var errorCode: Int = -1
        private set

    @get:JvmName("statusProperty")
    val status: ServiceStatus get() = currentStatus

    @JvmStatic
    fun getStatus(): ServiceStatus = currentStatus

    @JvmStatic
    @JvmOverloads
    fun updateStatus(status: ServiceStatus, errorCode: Int = -1) {
        currentStatus = status
        this.errorCode = errorCode
        writeLogText("status: ${status.name}, errorCode: $errorCode")
    }

    /** A paused backup stops at its next check and waits for a retry. */
    @get:JvmName("isPausedProperty")
    @set:JvmName("setPausedProperty")
    var isPaused: Boolean
        get() = paused
        set(value) {
            paused = value
        }

    @JvmStatic
    fun isPaused(): Boolean = paused

    @JvmStatic
    fun setPaused(isPaused: Boolean) {
        paused = isPaused
    }

    fun isPBServiceRunning(): Boolean = pbServiceRunning

    fun setPBServiceRunning(running: Boolean) {
        pbServiceRunning = running
    }

    fun isBackupScannerRunning(): Boolean = backupScannerRunning

    fun setBackupScannerRunning(running: Boolean) {
        backupScannerRunning = running
    }

    /** A service, rather than a background worker, owns the backup now. */
    fun isServiceRunning(): Boolean = isForegroundServiceRunning || pbServiceRunning

    /**
     * Schedules the next automatic retry, a little later each time; after the last one the backup
     * waits for the next trigger.
     */
    fun setAutoRetry() {
        val settings = SyPhotoBackup.backupSettings
        val count = settings.autoRetryCount
        if (count >= AUTO_RETRY_DELAYS_SECONDS.size) return
        settings.autoRetryCount = count + 1
        val request = OneTimeWorkRequest.Builder(BackupWork::class.java)
            .setInitialDelay(AUTO_RETRY_DELAYS_SECONDS[count], TimeUnit.SECONDS)
            .setInputData(Data.Builder().putBoolean("ignore_error", true).build())
            .build()
        WorkManager.getInstance(SyPhotoBackup.appContext)
            .enqueueUniqueWork(AUTO_RETRY_WORK, ExistingWorkPolicy.REPLACE, request)
        writeLogText("auto retry ${count + 1} in ${AUTO_RETRY_DELAYS_SECONDS[count]}s")
    }

    fun resetAutoRetry() {
        SyPhotoBackup.backupSettings.autoRetryCount = 0
        WorkManager.getInstance(SyPhotoBackup.appContext).cancelUniqueWork(AUTO_RETRY_WORK)
    }

    /** Backup was turned off: stop every part of it. */
    fun cancelService() {
        val context = SyPhotoBackup.appContext
        writeLogText("cancelService")
        paused = false
        updateStatus(ServiceStatus.STOP)
        SyPhotoBackup.uploadManager.cancelCurrentTask()
        context.stopService(BackupForegroundService.getIntent(context))
        context.stopService(PBService.getIntent(context))
        BackupWork.revokeWork()
        PBServiceAlarm.cancelCheckServiceAliveAlarm()
        resetAutoRetry()
    }

    /** Starts a new run log, replacing the previous one. */
    fun createLogFile() {
        val context = SyPhotoBackup.appContext
        val file = File(context.filesDir, "photo_backup_log.txt")
        file.writeText("")
        SyPhotoBackup.backupSettings.setLogFilePath(context, file.path)
    }

    fun writeLogText(text: String) {
        Log.d(LOG_TAG, text)
        val path = SyPhotoBackup.backupSettings.getLogFilePath(SyPhotoBackup.appContext)
        if (path.isEmpty()) return
        try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            File(path).appendText("$time $text\n")
        } catch (e: Exception) {
            Log.w(LOG_TAG, "write log failed: ${e.message}")
        }
    }
}
