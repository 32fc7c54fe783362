/*
 * Backs up one queued item by running a duplicate check, then an optional on-device video
 * conversion, then the upload, and folds each outcome into a PhotoBackupResult. doPhotoBackup
 * either calls doUploadTask directly or hands off to doConvertTask. doConvertTask blocks the
 * calling thread on a lock condition until the converter callback has uploaded the item or given
 * up. Progress and the item in flight are published through two LiveData fields, and currentTask
 * reads the item back. cancelCurrentTask uses the item, together with the shared
 * currentVideoConverter, to decide whether to stop a conversion or cancel a network call.
 */
package com.zalvono.projectkailash.photobackup

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.BackupCheckVo
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.videoconverter.FFMpegHelper
import com.zalvono.projectkailash.upload.videoconverter.VideoConverter
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.syphotobackup.core.BackupResult
import com.zalvono.syphotobackup.core.BackupUploadManager.PhotoBackupResult
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class PBUploadManager @Inject constructor(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    internal val photoBackupConfig: PhotoBackupConfig,
    private val uploadTaskManager: UploadTaskManager,
    private val userSettingsManager: UserSettingsManager,
    private val preferenceManager: PreferenceManager,
    private val ffMpegHelper: FFMpegHelper,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val certificateManager: CertificateManager
) {

    /**
     * Reset to an empty UploadStatusProgressData at the start of each backup and on cancel, then
     * fed converting percentages or upload byte counts.
     */
    val uploadProgressDataLiveData = MutableLiveData<UploadStatusProgressData>()
    /**
     * Null means nothing is in flight. Writes go through postValue, so currentTask sees a new
     * value only after the main thread has applied it.
     */
    val currentUploadItemLiveData = MutableLiveData<UploadQueueTable?>()
    /**
     * Set by doConvertTask so that cancelCurrentTask can stop a conversion that is running.
     */
    private var currentVideoConverter: VideoConverter? = null
    /**
     * Recorded only for items that pass the duplicate check, and read by isCurrentTaskVideo.
     */
    private var mIsVideo: Boolean = false

    suspend fun doPhotoBackup(uploadItem: UploadQueueTable, isVideo: Boolean): PhotoBackupResult {
        currentUploadItemLiveData.postValue(uploadItem)
        uploadProgressDataLiveData.postValue(UploadStatusProgressData())
        return try {
            val result: BackupCheckResult = doBackupCheck(uploadItem)
            // A server-reported duplicate ends the backup here, with no upload, and clears the
            // current item.
            if (!result.isNew) {
                currentUploadItemLiveData.postValue(null)
                PhotoBackupResult(BackupResult.PHOTOBACKUP_DUPLICATE_MD5)
            } else {
                mIsVideo = isVideo
                var mVideoConverter = VideoConverter(
                    context,
                    firebaseAnalyticsHelper,
                    uploadItem,
                    ffMpegHelper
                )
                // Conversion needs both the user preference and the converter's own judgement; if
                // either is false, the file is uploaded without conversion.
                if (preferenceManager.deviceConversionMode.isEnabled && mVideoConverter.isNeedConvert) {
                    doConvertTask(mVideoConverter, uploadItem)
                } else {
                    doUploadTask(uploadItem)
                }
            }
        } catch (e: Exception) {
            // ApiException from the upload is already mapped inside doUploadTask, so this mainly
            // catches failures from the backup check and from building the converter.
            PhotoBackupResult(BackupResult.get(e), e)
        }
    }

    private fun doConvertTask(
        converter: VideoConverter,
        uploadItem: UploadQueueTable
    ): PhotoBackupResult {
        // The lock and condition are local to the call, so they only pair this wait with this
        // converter's callbacks.
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        // Captured by the callback and overwritten there; it stays UNKNOWN only if the wait
        // returns without either callback assigning it.
        var result = PhotoBackupResult(BackupResult.UNKNOWN)
        // Blocks until the converter callback has uploaded (or given up) and signals the condition
        lock.withLock {
            currentVideoConverter = converter
            uploadItem.status = UploadStatus.CONVERTING
            // The callbacks take the same lock before signalling. Because await releases it, a
            // signal cannot be sent while this thread still holds the lock and has not started
            // waiting.
            converter.startCompress(object : VideoConverter.Callback {
                override fun onCreateOutputFile(outputFilePath: String) {
                    photoBackupConfig.convertTempFilepath = outputFilePath
                    currentUploadItemLiveData.postValue(uploadItem)
                    uploadProgressDataLiveData.postValue(UploadStatusProgressData.getConverting(0))
                }

                override fun updateProgress(percent: Int) {
                    uploadProgressDataLiveData.postValue(
                        UploadStatusProgressData.getConverting(percent)
                    )
                }

                override suspend fun onSuccess() {
                    // Points the config at the converted file the item now holds, falling back to
                    // an empty path when the item has none.
                    photoBackupConfig.convertTempFilepath = uploadItem.convertTempFilepath?.let { it } ?: ""
                    result = doUploadTask(uploadItem)
                    lock.withLock { condition.signalAll() }
                }

                override suspend fun onError(e: Throwable) {
                    // An InterruptedException marks the item ERROR and reports CANCELED. Any other
                    // conversion error still attempts a normal upload.
                    if (e is InterruptedException) {
                        uploadItem.status = UploadStatus.ERROR
                        result = PhotoBackupResult(BackupResult.CANCELED)
                    } else {
                        result = doUploadTask(uploadItem)
                    }
                    lock.withLock { condition.signalAll() }
                }
            })
            // Has no timeout, so this method returns only after onSuccess or onError signals.
            condition.await()
        }
        return result
    }

    /**
     * Uploads the item, reports byte-level progress, and maps failures to BackupResult codes.
     */
    internal suspend fun doUploadTask(uploadItem: UploadQueueTable): PhotoBackupResult {
        try {
            uploadItem.status = UploadStatus.UPLOADING
            uploadProgressDataLiveData.postValue(UploadStatusProgressData.getUploadProgress())
            val progress = object : UploadProgress.Progress {
                override fun update(data: UploadProgress.ProgressData, done: Boolean) {
                    Log.d(
                        LOG_TAG,
                        "bytesRead: ${data.bytesRead}, contentLength: ${data.contentLength}, done: $done"
                    )
                    uploadProgressDataLiveData.postValue(
                        UploadStatusProgressData.getUploadProgress(data)
                    )
                }
            }
            val r = connectionManager.upload(uploadItem, progress, userSettingsManager.userName)
            // Any other response subtype throws ClassCastException, which the generic Exception
            // handler below turns into a result.
            val uploadId = r as UploadVo.UploadId
            return PhotoBackupResult.success(uploadId.id, uploadId.unitId)
        } catch (e: ApiException) {
            // 606: retry the upload under the altered file name
            return if (e.errorCode == 606) {
                // The call recurses for as long as the server keeps answering 606. Each nested
                // call runs its own finally block before the outer one does.
                uploadItem.fileName = uploadItem.alteredFilename
                doUploadTask(uploadItem)
            } else {
                // Permission errors count as FAILED_CONNECTION before the code table is consulted.
                // For example, 604 gives UPLOAD_EXCEED_QUOTA, 622 gives FILE_FORMAT_UNSUPPORTED,
                // and an unlisted 700 gives API_ERROR.
                val result = if (ApiException.isNoPermissionError(e.errorCode)) {
                    BackupResult.FAILED_CONNECTION
                } else {
                    when (e.errorCode) {
                        100 -> BackupResult.FAILED_CONNECTION
                        102 -> BackupResult.NO_SUCH_API
                        108 -> BackupResult.FILE_FORMAT_UNSUPPORTED
                        602 -> BackupResult.NO_SPACE_PERMISSION
                        604 -> BackupResult.UPLOAD_EXCEED_QUOTA
                        620, 622 -> BackupResult.FILE_FORMAT_UNSUPPORTED
                        801 -> BackupResult.NO_SPACE_PERMISSION
                        else -> BackupResult.API_ERROR
                    }
                }
                PhotoBackupResult(result, e, e.errorCode)
            }
        } catch (e: Exception) {
            // Certificate failures are also reported to the CertificateManager, while the returned
            // result still comes from BackupResult.get.
            if (CertificateManager.determineCertificateError(e)) {
                certificateManager.onOccurError(e)
            }
            return PhotoBackupResult(BackupResult.get(e), e)
        } finally {
            // Runs on success and on every failure, so temp files, the config's temp path and the
            // current item are cleared after each attempt.
            uploadItem.clearTempFiles()
            photoBackupConfig.convertTempFilepath = ""
            currentUploadItemLiveData.postValue(null)
        }
    }

    private suspend fun doBackupCheck(uploadItem: UploadQueueTable): BackupCheckResult {
        // The server is asked only when the duplicate setting is isIgnore; otherwise every item is
        // treated as new, with an empty id list.
        if (photoBackupConfig.uploadWithDuplicate.isIgnore) {
            val r = connectionManager.backupCheck(uploadItem)
            val checkResult = r as BackupCheckVo.BaseBackupCheckVo
            Log.d(
                LOG_TAG,
                " backup_check result = ${checkResult.isNew}, src = ${uploadItem.fileName}"
            )
            return BackupCheckResult(
                checkResult.isNew,
                checkResult.duplicateIdArray?.map { it.itemId }
            )
        }
        return BackupCheckResult(true, emptyList())
    }

    fun cancelCurrentTask() {
        // Runs on an IO coroutine and returns at once. A converting item has its converter
        // stopped, while an uploading item has its tracked call cancelled, if one exists and is
        // not already cancelled.
        AppScope.launch(Dispatchers.IO) {
            currentTask?.apply {
                if (isConverting) {
                    currentVideoConverter?.stop()
                } else {
                    uploadTaskManager.taskCallMap[this]?.apply {
                        if (!isCancelled) {
                            cancel()
                        }
                    }
                }
                clearTempFiles()
            }
            uploadProgressDataLiveData.postValue(UploadStatusProgressData())
            currentUploadItemLiveData.postValue(null)
        }
    }

    /**
     * Reflects the last value applied to currentUploadItemLiveData, so it can lag just after a
     * postValue.
     */
    val currentTask: UploadQueueTable?
        get() = currentUploadItemLiveData.value

    fun isCurrentTaskVideo(): Boolean {
        // Goes false as soon as the current item is cleared, even though mIsVideo keeps its last
        // value.
        return currentTask != null && mIsVideo
    }

    /**
     * itemIdList holds the server's duplicate item ids; it is empty when no check was made.
     */
    data class BackupCheckResult(var isNew: Boolean, var itemIdList: List<Long>?)

    companion object {
        private val LOG_TAG = PBUploadManager::class.java.simpleName
    }
}
