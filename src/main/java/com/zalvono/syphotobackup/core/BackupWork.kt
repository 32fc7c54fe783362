/*
 * Runs a backup scan as a WorkManager coroutine worker, and offers helpers that enqueue it once or
 * hourly or cancel it. doWork opens the log, reads the ignore-error flag from the input data, and
 * calls init and then prepareBackup on the scanner. markStop always runs at the end. One-time and
 * periodic requests share one unique name and tag, so KEEP leaves already queued work in place,
 * and revokeWork cancels both kinds at once. The scanner can ask to promote the work to the
 * foreground through the lambda it receives.
 */
package com.zalvono.syphotobackup.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zalvono.syphotobackup.notification.BackupNotificationHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class BackupWork(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), BackupCallback {

    /**
     * The scanner calls this lambda when it wants to run in the foreground, and the lambda calls
     * the suspending setForeground with the scanning notification.
     */
    private val backupScanner: BackupScanner = BackupScanner(applicationContext, this) {
        PBServiceManager.writeLogText("switch to foreground")
        setForeground(createForegroundInfo())
    }

    /**
     * Routes the scanner's stop signal into the worker's onStopped.
     */
    override fun onPBStopped() {
        onStopped()
    }

    override suspend fun doWork(): Result {
        var result: Result
        try {
            PBServiceManager.createLogFile()
            PBServiceManager.writeLogText("doWork: " + Thread.currentThread().name)

            val ignoreError = inputData.getBoolean(KEY_IGNORE_ERROR, false)

            backupScanner.init()
            backupScanner.prepareBackup(ignoreError)

            result = Result.success()
        } catch (e: CancellationException) {
            result = Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Result.failure()
        } finally {
            // Runs on success, cancellation and failure alike, so the scanner is always marked
            // stopped.
            backupScanner.markStop()
            PBServiceManager.writeLogText("stop BackupWork")
        }
        return result
    }

    /**
     * WorkManager asks for this when it needs foreground info for the work, and it gets the same
     * notification id as the scanner-triggered path.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return createForegroundInfo()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            10004,
            BackupNotificationHelper.getBackupScanningNotification(applicationContext)
        )
    }

    companion object {
        private const val KEY_IGNORE_ERROR = "ignore_error"
        internal fun scheduleWork(ignoreError: Boolean = false): Operation {
            val inputData = Data.Builder()
                .putBoolean(KEY_IGNORE_ERROR, ignoreError)
                .build()

            val request = OneTimeWorkRequest.Builder(BackupWork::class.java)
                .addTag(TAG)
                .setInputData(inputData)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            return WorkManager
                .getInstance(SyPhotoBackup.getAppContext())
                .enqueueUniqueWork(
                    TAG,
                    ExistingWorkPolicy.KEEP,
                    request
                )
        }

        internal fun schedulePeriodicWork(delayStart: Boolean = false, ignoreError: Boolean = false): Operation {
            val inputData = Data.Builder()
                .putBoolean(KEY_IGNORE_ERROR, ignoreError)
                .build()

            // Runs once per hour, and delayStart pushes the first run back by one full interval.
            val request = PeriodicWorkRequest.Builder(BackupWork::class.java, 1, TimeUnit.HOURS)
                .addTag(TAG)
                .setInputData(inputData)
                .apply {
                    if (delayStart) setInitialDelay(1, TimeUnit.HOURS)
                }
                .build()

            return WorkManager.getInstance(SyPhotoBackup.getAppContext())
                .enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
        }

        /**
         * Clears the scanner-running flag before cancelling. Because both request kinds carry TAG,
         * this stops one-time and periodic work together.
         */
        internal fun revokeWork() {
            PBServiceManager.writeLogText("revokeWork")
            PBServiceManager.setBackupScannerRunning(false)
            WorkManager.getInstance(SyPhotoBackup.getAppContext()).cancelAllWorkByTag(TAG)
        }

        private const val TAG = "BackupWork"
    }
}
