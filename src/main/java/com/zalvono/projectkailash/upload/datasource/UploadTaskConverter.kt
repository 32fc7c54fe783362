/*
 * Turns queued upload rows into runnable tasks for SyMediaUploader and moves each one through
 * source validation, optional video conversion, the network upload, and recording the result or
 * the failure. The uploader gets names and tasks from the singleton. Each UploadPhotoTask wraps
 * one UploadQueueTable row that every step changes and saves through UploadTaskManager.
 * uploadResult is set during the upload and read in doPostExecute, so post-processing depends on
 * running after a successful doInBackground. requestCall and the converter let onCancelled stop
 * whichever stage is active.
 */
package com.zalvono.projectkailash.upload.datasource

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri

import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.upload.UploadFailUtils
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.upload.videoconverter.VideoConverter
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.toMediaUriOrNull
import com.zalvono.projectkailash.util.LogUtils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.ExecutableTaskConverter
import com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import com.zalvono.sylibx.symediauploader.core.UploadTask
import com.zalvono.symediawatcher.starter.RetryServiceManager

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

import retrofit2.Response

/**
 * Holds the injected managers that each inner UploadPhotoTask reaches through its outer instance.
 */
@Singleton
class UploadTaskConverter @Inject constructor(
    private val context: Context,
    private val certificateManager: CertificateManager,
    private val connectionManager: ConnectionManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val preferenceManager: PreferenceManager,
    private val uploadTaskManager: UploadTaskManager,
    private val uploadResultHelper: UploadTaskCompletedHelper,
    private val userSettingsManager: UserSettingsManager,
    private val localMappingManager: LocalMappingManager,
    private val mediaDatabaseHelper: MediaDatabaseHelper,
    private val uploadIconStateMediator: UploadIconStateMediator,
    private val objectBoxHelper: ObjectBoxHelper
) : ExecutableTaskConverter {
    /**
     * The cast means any IUploadQueueItem that is not an UploadQueueTable throws
     * ClassCastException. Backup rows with an empty fileName get their file info loaded first, so
     * the name is built from real file data.
     */
    override fun getUploadName(item: IUploadQueueItem): String {
        val table = item as UploadQueueTable
        // Backup items may not have their file info loaded yet
        if (table.uploadType.isBackup && table.fileName.isEmpty()) {
            table.initFileInfo(context)
        }
        return connectionManager.getUploadName(table)
    }

    private fun connectionType(): String {
        // Falls back to "---" when no connection type is reported, the same value
        // logConnTypeBeforeUpload starts with, so the error log always has two readable values.
        return connectionManager.connectionType() ?: "---"
    }

    override fun createTaskFromItem(item: IUploadQueueItem): UploadTask {
        return UploadPhotoTask(item as UploadQueueTable)
    }


    /**
     * Inner, so it can use the converter's managers and helpers directly. Each instance owns one
     * queue row for its whole lifetime.
     */
    inner class UploadPhotoTask(
        task: UploadQueueTable
    ) : MyUploadTask(
        task
    ) {
        /**
         * One converter per task, bound to the same row so conversion can write its temp path and
         * flags onto it.
         */
        private val converter: VideoConverter =
            VideoConverter(
                context,
                firebaseAnalyticsHelper,
                task
            )
        /**
         * Computed once when the task is built, which may run initFileInfo for backup rows.
         */
        override var uploadName: String = this@UploadTaskConverter.getUploadName(task)
        private var uploadResult: UploadVo.UploadResult? = null
        /**
         * Non-null only while the upload request is in flight, so onCancelled has something to
         * cancel.
         */
        private var requestCall: Deferred<Response<UploadVo>>? = null
        /**
         * Captured at the start of doInBackground so onError can log the connection type before
         * and after the failure.
         */
        private var logConnTypeBeforeUpload = "---"

        internal fun updateProgress(progressData: UploadStatusProgressData) {
            // Progress is dropped once the task is cancelled, so late converter or network
            // callbacks do not update the UI.
            if (!isCancelled) {
                uploadTaskManager.updateTaskProgress(task, progressData)
            }
        }

        internal fun updateTask(task: UploadQueueTable) {
            // A cancelled task whose status is still in progress is saved as WAITING instead. For
            // example, UPLOADING becomes WAITING, while CANCELED and ERROR are kept as they are.
            if (isCancelled && task.status != UploadStatus.CANCELED && task.status != UploadStatus.ERROR) {
                task.status = UploadStatus.WAITING
            }
            uploadTaskManager.updateTask(task)
        }

        private fun validateSourceFile(): Boolean {
            // initFileInfo may flag the row as an error, and then validation fails before the URI
            // is examined.
            task.initFileInfo(context)
            if (task.isError) {
                return false
            }
            val uri: Uri = Uri.parse(task.srcUri)
            return when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    // Content URIs must still exist in the media database, and a missing one marks
                    // the row CANCELED. File URIs and any other scheme pass without a check.
                    mediaDatabaseHelper.isMediaUriAvailable(uri).also {
                        if (!it) task.status = UploadStatus.CANCELED
                    }
                }

                ContentResolver.SCHEME_FILE -> {
                    true
                }

                else -> {
                    true
                }
            }
        }

        override fun needsPreExecute(): Boolean {
            // Set first so the comparison below can tell whether validation or cancellation
            // changed the status.
            task.status = UploadStatus.UPCOMING

            if (!validateSourceFile()) {
                // Cancel upload task. The following code would not set the task to uploading status
                // when status is CANCELED, ERROR or a canceling but completed (would be set
                // to WAITING)
                cancel()
            }
            // Runs after cancel(), so a cancelled row still at UPCOMING is saved as WAITING. The
            // status check then returns false. A missing content URI stays CANCELED and also
            // returns false.
            updateTask(task)
            if (task.status != UploadStatus.UPCOMING) {
                // When the status was changed (e.g. error, canceled, etc.),
                // skip the pre-execution and the upload.
                return false
            }

            // Only tasks that go on to upload are bound. onCancelled and onError unbind them.
            uploadTaskManager.bindCallWithTask(task, this@UploadPhotoTask)

            // True only when device conversion mode is on and the converter reports that this file
            // needs converting.
            return preferenceManager.deviceConversionMode.isEnabled && converter.isNeedConvert()
        }

        override suspend fun doPreExecute() {
            // Bridges the converter's callbacks to the coroutine. await suspends until onSuccess
            // or onError completes the deferred.
            val convertDeferred: CompletableDeferred<Boolean> = CompletableDeferred()

            converter.startConvert(object : VideoConverter.Callback {
                override fun onCreateOutputFile(outputFilePath: String) {
                    // The row is saved as CONVERTING with its temp output path before 0% progress
                    // is shown.
                    task.status = UploadStatus.CONVERTING
                    task.convertTempFilepath = outputFilePath

                    updateTask(task)
                    this@UploadPhotoTask.updateProgress(
                        UploadStatusProgressData.buildConvertingProgress(
                            task,
                            0
                        )
                    )
                }

                override fun updateProgress(percent: Int) {
                    this@UploadPhotoTask.updateProgress(
                        UploadStatusProgressData.buildConvertingProgress(
                            task,
                            percent
                        )
                    )
                }

                override fun onSuccess() {
                    // Marks the conversion as done and switches the row to UPLOADING, with 0 of
                    // fileSize as the first upload progress.
                    task.isConvertFileSuccess = true
                    task.status = UploadStatus.UPLOADING

                    updateTask(task)
                    this@UploadPhotoTask.updateProgress(
                        UploadStatusProgressData.buildUploadProgress(
                            task,
                            UploadProgress.ProgressData(
                                0L,
                                task.fileSize
                            )
                        )
                    )
                    convertDeferred.complete(true)
                }

                override fun onError(t: Throwable) {
                    firebaseAnalyticsHelper.logVideoConvertError(task.uploadType, t)
                    // The failure is logged to analytics, and completing the deferred lets
                    // doPreExecute return normally.
                    convertDeferred.complete(false)
                }
            })
            convertDeferred.await()
        }

        override suspend fun doInBackground() {
            // 0. init status when try upload
            logConnTypeBeforeUpload = connectionType()
            // Clears errorCode left over from an earlier failed attempt before this try.
            task.status = UploadStatus.UPLOADING
            task.errorCode = 0
            updateTask(task)
            updateProgress(
                UploadStatusProgressData.buildUploadProgress(
                    task,
                    UploadProgress.ProgressData(
                        0L,
                        task.fileSize
                    )
                )
            )
            // Forwards every network progress report through updateProgress, which ignores reports
            // once the task is cancelled.
            val progress: UploadProgress.Progress = object : UploadProgress.Progress {
                override fun onProgress(progressData: UploadProgress.ProgressData) {
                    updateProgress(UploadStatusProgressData.buildUploadProgress(task, progressData))
                }
            }

            // 1. upload
            val deviceName: String? =
                if (task.uploadType.isBackup) userSettingsManager.userName else connectionManager.loginAccount

            // Records which network the upload runs on before the request starts.
            task.network = uploadTaskManager.latestNetwork
            // The favorite flag is looked up by source URI and sent with the upload. Its record is
            // removed after success or cancellation.
            val isFavorite = objectBoxHelper.isType1Favorite(task.srcUri)
            val uploadCall = connectionManager.uploadAsync(
                task,
                progress,
                deviceName,
                userSettingsManager.isSupportConcept,
                userSettingsManager.isSupportSimilar,
                isFavorite
            )
            // Kept so onCancelled can cancel the request while it is in flight.
            requestCall = uploadCall

            val response: retrofit2.Response<UploadVo>? = uploadCall?.await()
            requestCall = null
            val data: UploadVo.UploadResult? =
                response?.body()?.data
            // A null call, body or data throws IllegalArgumentException here, so a missing server
            // result surfaces as an exception from this step.
            uploadResult = requireNotNull(data)
        }

        override suspend fun doPostExecute() {
            // Returns -1 when the URI is null or its last segment is not a number. The
            // NumberFormatException is logged rather than rethrown.
            fun getMediaStoreId(uri: Uri?): Long {
                var mediaStoreId: Long = -1L
                try {
                    if (uri != null) {
                        mediaStoreId = ContentUris.parseId(uri)
                    }
                } catch (e: NumberFormatException) {
                    CrashlyticsUtil.logException(
                        "LocalMappingFailure",
                        "Failed to parse media uri due to NumberFormatException.",
                        null
                    )
                }
                return mediaStoreId
            }

            val data = uploadResult
            val localMediaUri = Uri.parse(task.srcUri).toMediaUriOrNull(context)
            val isCopyToTeamLib = task.toTeamLib ?: false
            val providerType = task.providerType.name
            val mediaStoreId = getMediaStoreId(localMediaUri)
            SyLog.d("[Upload] Upload success. providerType = $providerType, uploadId = ${data?.id}, mediaUri = $localMediaUri, mediaStoreId = $mediaStoreId")
            // Local mapping changes only when there is a result, a resolvable media URI and a
            // positive id. An id of -1 skips mapping, but the completion steps below still run.
            if (data != null && localMediaUri != null && mediaStoreId > 0) {
                uploadIconStateMediator.clearIconState(mediaStoreId, isCopyToTeamLib)

                // A thumbVersion of null or 1 gets the type 1 and type 2 mapping. Any other
                // version only updates the server-rotated state, and only when toTeamLib is set.
                if (data.thumbVersion == null || data.thumbVersion == 1) {
                    // 1. Create type 1 file record
                    if (task.providerType.isUpload()) {
                        // Team library copies use user id 0. Personal uploads use the stored
                        // userInfoId when it is positive, and otherwise null, after logging the
                        // issue.
                        val srcUserId = if (task.toTeamLib.isTrue()) {
                            0L
                        } else {
                            if (0 < preferenceManager.userInfoId) {
                                preferenceManager.userInfoId
                            } else {
                                LogUtils.logIssue1869WhenUpload(task.fileName)
                                null
                            }
                        }
                        localMappingManager.createUploadType1Record(
                            localMediaUri,
                            task.toTeamLib.isTrue(),
                            srcUserId
                        )
                    }
                    // Applies to every provider type in this branch, not only the upload type
                    // handled above.
                    localMappingManager.setToType2(
                        mediaStoreId,
                        data.id,
                        data.unitId,
                        isCopyToTeamLib
                    )
                } else if (task.toTeamLib != null) {
                    localMappingManager.setToServerRotatedNotSyncViaBackup(
                        mediaStoreId,
                        task.toTeamLib!!
                    )
                }
            }

            // Completion is reported and the row moves to the completed list whether or not
            // mapping ran.
            uploadResultHelper.notifyTaskCompleted(task)
            uploadTaskManager.moveToComplete(task)

            objectBoxHelper.removeType1FavRecord(task.srcUri)
            // After a success, upload blocking is cleared and the auto-retry state is reset.
            SyMediaUploader.clearUploadBlocking()
            RetryServiceManager.resetAutoRetry()
        }

        override suspend fun onCancelled() {
            // Stops the converter while converting, and otherwise cancels the in-flight request if
            // there is one.
            if (task.isConverting) {
                converter.stop()
            } else {
                requestCall?.cancel()
            }
            objectBoxHelper.removeType1FavRecord(task.srcUri)
            uploadTaskManager.unbindCallWithTask(task)
        }

        override fun onError(error: Throwable) {
            // 1. set error status
            uploadTaskManager.taskCounter.setFailed(task)
            // Networking failures set the row back to WAITING. All other failures set it to ERROR.
            task.failReason = UploadFailUtils.getFailReason(error)
            task.status =
                if (task.failReason.isFailOfNetworking) UploadStatus.WAITING else UploadStatus.ERROR
            if (task.failReason == UploadFailReason.CERTIFICATE_UNTRUSTED) {
                // Certificate trust failures are also handed to the certificate manager.
                certificateManager.onOccurError(error)
            }

            // 2. set error message
            when (error) {
                is ApiException -> {
                    // API errors keep their server code. Other errors get a readable message from
                    // ExceptionInterpreter.
                    task.errorCode = error.errorCode
                }

                else -> {
                    task.errorMessage =
                        ExceptionInterpreter.interpret(context.applicationContext, error)
                }
            }

            // 3. update UI/database
            updateProgress(UploadStatusProgressData.buildErrorProgress(task))
            // Unbinds the task and marks the backup as failed before saving. updateTask keeps
            // ERROR as it is.
            uploadTaskManager.unbindCallWithTask(task)
            localMappingManager.setBackupFailed(task)
            updateTask(task)

            SyLog.d("[Backup][Upload] onError: ${uploadName}: ${task.failReason.name}, ${logConnTypeBeforeUpload} -> ${connectionType()}")
            SyLog.d("[Backup][Upload] onError: ${uploadName}: ${error.javaClass.name}}, ${error.message}")
        }

        override fun stopTask() {
            // runBlocking holds the calling thread until onCancelled finishes stopping the
            // conversion or the request.
            uploadTaskManager.stopTask(task)
            runBlocking {
                onCancelled()
            }
        }

        override fun isRequestBodyFullyWritten(): Boolean {
            // Reports the row's isIndexing flag as the answer.
            return task.isIndexing
        }
    }
}
