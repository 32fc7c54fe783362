/*
 * Works through the backup queue on a background thread and uploads each queued media file.
 * proceedUpload waits six seconds, marks the service STARTED, then loops over the head of
 * PBTaskManager. On each pass it re-checks pause, the status listener, storage permission, an
 * empty queue and the backup setting, and it uses the content resolver to confirm the file still
 * exists. Each outcome either writes a backup record and dequeues the task through
 * updateLastUploadTimeStamp, or pauses the service with a status through pausePhotoBackup.
 * uploadTaskCounter counts successes between image-DB refreshes, which happen periodically and
 * whenever the run stops or pauses.
 */
package com.zalvono.syphotobackup.core

import android.content.ContentUris
import android.database.Cursor
import android.provider.BaseColumns
import android.util.Log
import com.zalvono.sylib.util.IOUtils
import com.zalvono.syphotobackup.db.BackupQueueDbHelper
import com.zalvono.syphotobackup.db.BackupQueueTable
import com.zalvono.syphotobackup.item.BackupRecordItem
import com.zalvono.syphotobackup.item.SkippedFilesItem
import com.zalvono.syphotobackup.util.PBUtils
import com.zalvono.syphotobackup.util.PermissionUtil
import com.zalvono.syphotobackup.util.ServiceStatus

/**
 * Stopping, pausing and the empty-queue path all call mCallback.onPBStopped(), which the hosting
 * service uses to stop itself; the loop ending because status became STOP elsewhere does not.
 */
class BackupExecutor(private val mCallback: BackupCallback) {
    /**
     * Counts successful uploads since the last image-DB refresh and is reset only by
     * updateImageDb.
     */
    private var uploadTaskCounter = 0

    internal fun proceedUpload(statusChangeListener: PBServiceStatusChangeListener) {
        try {
            // If the sleep is interrupted, the interruption is only logged and the run continues
            // as normal.
            Thread.sleep(DELAY_LOAD_JOBS_DURATION)
        } catch (e: InterruptedException) {
            Log.e(LOG_TAG, "Load jobs delay has been interrupted")
        }

        PBServiceManager.updateStatus(ServiceStatus.STARTED)

        // Every exit from inside the loop is a return; the while condition ends the loop only when
        // another path has set status STOP.
        while (PBServiceManager.status !== ServiceStatus.STOP) {
            if (PBServiceManager.isPaused) {
                mCallback.onPBStopped()
                return
            }
            if (!statusChangeListener.checkAll()) {
                mCallback.onPBStopped()
                return
            }
            if (!PermissionUtil.hasPermission(SyPhotoBackup.appContext, PermissionUtil.getReadExternalStoragePermissions())) {
                pausePhotoBackup(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
                return
            }
            // The task is peeked, not polled, so it stays at the queue head until
            // updateLastUploadTimeStamp polls it; a pause leaves it queued for the next run.
            val currentTask = PBTaskManager.peek()
            if (currentTask == null) {
                // An empty queue ends the run and flushes any pending image-DB refresh before the
                // service stops.
                PBServiceManager.updateStatus(ServiceStatus.STOP)
                updateImageDb()
                mCallback.onPBStopped()
                return
            }
            if (!SyPhotoBackup.getBackupSettings().isBackupActivated) {
                stopPhotoBackup()
                return
            }
            // Only _ID is queried to test whether the media row still exists; a null cursor counts
            // as zero rows, and the task is then recorded as not uploaded with "FILE_DELETED" in
            // place of an MD5.
            val cursor: Cursor? = SyPhotoBackup.appContext.getContentResolver()
                    .query(currentTask.uri, arrayOf<String>(BaseColumns._ID), null, null, null)
            val count = cursor?.count ?: 0
            if (count > 0) {
                PBServiceManager.updateStatus(ServiceStatus.UPLOADING)
                determineFileToUpload(currentTask)
            } else {
                updateLastUploadTimeStamp(currentTask, false, "FILE_DELETED")
            }
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * The MD5 is computed first so that even a skipped video is recorded with its hash. Outside
     * that skip, the file is uploaded only when its MD5 is not already recorded for the same
     * backupRecordPath. A "FILE_DELETED" hash bypasses that lookup and goes straight to
     * doPhotoBackup.
     */
    private fun determineFileToUpload(currentTask: BackupQueueTable) {
        val md5 = PBUtils.getFileMD5(SyPhotoBackup.appContext, currentTask.uri)
        if (SyPhotoBackup.getBackupSettings().isUploadPhotoOnly && currentTask.source.isVideo()) {
            updateLastUploadTimeStamp(currentTask, false, md5)
        } else {
            PBServiceManager.writeLogText("Upload file: " + currentTask.path + "" + currentTask.fileName)
            val result: BackupUploadManager.PhotoBackupResult
            if (md5 == "FILE_DELETED" || !SyPhotoBackup.getBackupDbManager().queryMD5Exist(md5, currentTask.backupRecordPath)) {
                result = SyPhotoBackup.uploadManager.doPhotoBackup(currentTask)
            } else {
                result = BackupUploadManager.PhotoBackupResult(BackupResult.PHOTOBACKUP_DUPLICATE_MD5)
            }
            checkUploadResult(currentTask, result, md5)
        }
    }

    /**
     * Stores the exception text in settings, or clears it, and then maps the result either to
     * recording and dequeuing the task or to pausing with a matching status.
     */
    private fun checkUploadResult(currentTask: BackupQueueTable, result: BackupUploadManager.PhotoBackupResult, md5: String) {
        if (result.exception != null) {
            SyPhotoBackup.getBackupSettings().lastBackupException = result.exception.toString()
        } else {
            SyPhotoBackup.getBackupSettings().clearLastBackupException()
        }
        PBServiceManager.writeLogText("result: " + result.result.name)

        when (result.result) {
            BackupResult.SUCCESS -> {
                updateLastUploadTimeStamp(currentTask, true, md5)
                // The increment comes before the comparison, so with a period of 10 the tenth
                // success triggers the refresh, and updateImageDb resets the counter to 0.
                if (++uploadTaskCounter >= SyPhotoBackup.updateImageRepoPeriod) {
                    updateImageDb()
                }
            }
            // A duplicate is recorded as uploaded but does not count toward the refresh period.
            BackupResult.PHOTOBACKUP_DUPLICATE_MD5 -> updateLastUploadTimeStamp(currentTask, true, md5)
            BackupResult.NO_SPACE_PERMISSION -> pausePhotoBackup(ServiceStatus.ERROR_NO_SPACE_PERMISSION)
            BackupResult.FAILED_CONNECTION -> pausePhotoBackup(ServiceStatus.RECONNECTING)
            BackupResult.NETWORK_ERROR -> pausePhotoBackup(ServiceStatus.NO_NETWORK)
            BackupResult.NO_SUCH_API -> pausePhotoBackup(ServiceStatus.ERROR_NO_SUCH_API)
            BackupResult.UPLOAD_EXCEED_QUOTA -> pausePhotoBackup(ServiceStatus.ERROR_EXCEED_QUOTA)
            // The task is dequeued only when photo-only mode is on and it is a video; otherwise it
            // stays at the queue head and the next pass retries it.
            BackupResult.CANCELED -> {
                if (SyPhotoBackup.getBackupSettings().isUploadPhotoOnly && currentTask.source.isVideo()) {
                    updateLastUploadTimeStamp(currentTask, false, md5)
                }
            }
            BackupResult.FILE_FORMAT_UNSUPPORTED -> {
                // The skipped path is the source content URI with dbId appended, for example
                // …/media/42 when dbId is 42.
                val filePath = ContentUris.withAppendedId(currentTask.source.uri, currentTask.dbId).toString()
                SyPhotoBackup.getBackupDbManager().insertSkippedFile(filePath, currentTask.backupRecordPath, SkippedFilesItem.SkippedType.UNSUPPORTED_FORMAT)
                updateLastUploadTimeStamp(currentTask, false, md5)
            }
            BackupResult.PHOTOBACKUP_FILE_NOT_EXIST, BackupResult.FILE_CORRUPTED -> {
                val corruptedFilePath = ContentUris.withAppendedId(currentTask.source.uri, currentTask.dbId).toString()
                SyPhotoBackup.getBackupDbManager().insertSkippedFile(corruptedFilePath, currentTask.backupRecordPath, SkippedFilesItem.SkippedType.CORRUPTED_FILE)
                // Missing or corrupted files are recorded with the "FILE_DELETED" marker instead
                // of the computed MD5.
                updateLastUploadTimeStamp(currentTask, false, "FILE_DELETED")
            }
            BackupResult.API_ERROR -> pausePhotoBackup(ServiceStatus.ERROR_API, result.errorCode)
            BackupResult.CERTIFICATE_UNTRUSTED -> pausePhotoBackup(ServiceStatus.ERROR_CERTIFICATE_UNTRUSTED)
            BackupResult.UNKNOWN -> {
                val e = result.exception
                pausePhotoBackup(ServiceStatus.ERROR_UNKNOWN)
                PBServiceManager.writeLogText("ERROR_UNKNOWN: " + e?.message)
            }
        }
    }

    /**
     * The steps run in order: the record is inserted, then the persisted queue row is removed,
     * then the in-memory queue is polled, and finally auto-retry is reset. The method returns the
     * file's modification timestamp from the new record.
     */
    private fun updateLastUploadTimeStamp(task: BackupQueueTable, isUploaded: Boolean, md5: String): Long {
        val item = BackupRecordItem.getFromTask(SyPhotoBackup.appContext, task, isUploaded, md5)
        SyPhotoBackup.getBackupDbManager().insertBackupRecord(item)
        BackupQueueDbHelper.removeBackupQueueTable(task)
        PBTaskManager.poll()
        PBServiceManager.resetAutoRetry()

        return item.fileModifiedTimeStamp
    }

    // called when backup stopped because of user disabled backup
    private fun stopPhotoBackup() {
        PBServiceManager.cancelService()
        mCallback.onPBStopped() // callback BackupForegroundService to stopSelf()
    }

    /**
     * isPaused is set first so that proceedUpload returns at its next check. RECONNECTING requests
     * a reconnect rather than auto-retry. Other statuses schedule auto-retry only when they are
     * flagged as recoverable. Only the API_ERROR branch passes a real errorCode; other callers get
     * -1.
     */
    fun pausePhotoBackup(newStatus: ServiceStatus, errorCode: Int = -1) {
        PBServiceManager.isPaused = true
        SyPhotoBackup.uploadManager.cancelCurrentTask()
        PBServiceManager.updateStatus(newStatus, errorCode)

        if (newStatus == ServiceStatus.RECONNECTING) {
            SyPhotoBackup.callbackHandler.doReconnect()
        } else if (newStatus.isAutoRetryRecoverable) {
            PBServiceManager.setAutoRetry()
        }
        Log.i(LOG_TAG, "Backup paused, status = $newStatus, errorCode = $errorCode")
        updateImageDb()
        mCallback.onPBStopped()
    }

    private fun updateImageDb() {
        // Does nothing when there have been no successful uploads since the last refresh.
        if (uploadTaskCounter > 0) {
            SyPhotoBackup.callbackHandler.updateImageDb()
            uploadTaskCounter = 0
        }
    }

    companion object {
        private val LOG_TAG = BackupExecutor::class.java.simpleName

        private const val DELAY_LOAD_JOBS_DURATION: Long = 6000
    }
}
