/*
 * A foreground service that works through the upload queue held by UploadTaskManager, converting
 * videos first when needed and sending each file through ConnectionManager. onCreate sets up the
 * notification channel and registers an observer on uploadingLiveData. onStartCommand posts the
 * foreground notification, builds missing thumbnails in the background, and starts the first task
 * only when nothing is already running. Each task goes through doUploadTask, then convertVideo
 * when conversion applies, then uploadFile, which records the result and starts the next task,
 * either once all bytes are sent or in its finally block. Albums and folders touched by successful
 * uploads collect in two synchronized lists and are flushed to the repositories and EventBus
 * periodically and when the queue finishes.
 */
package com.zalvono.projectkailash.upload

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.splash.SplashActivity
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.videoconverter.FFMpegHelper
import com.zalvono.projectkailash.upload.videoconverter.VideoConverter
import com.zalvono.projectkailash.util.NotificationConstants
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.UploadToFolderEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.syphotobackup.util.ServiceStatus
import dagger.android.DaggerService
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UploadService : DaggerService() {
    companion object {
        /**
         * Builds an explicit intent with no extras, because onStartCommand never reads its intent;
         * starting the service again only makes it re-check the queue.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, UploadService::class.java)
        }

        /**
         * Sent with no extras after every status change, so receivers must read the new status
         * from UploadTaskManager.
         */
        const val ACTION_UPDATE_STATUS =
            "com.zalvono.projectkailash.upload.UploadService.ACTION_UPDATE_STATUS"

        /**
         * notifyRefresh runs whenever uploadedCount is a multiple of this value, so counts 3, 6
         * and 9 trigger it in uploadFile. onTaskComplete refreshes at the end only when the count
         * is not a multiple, for example 7, because a multiple such as 6 has just been refreshed.
         */
        private const val PERIOD_UPDATE_IMAGE_REPOSITORY = 3
    }

    @Inject
    lateinit var connectionManager: ConnectionManager
    @Inject
    lateinit var taskManager: UploadTaskManager
    @Inject
    lateinit var imageRepository: ImageRepository
    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper
    @Inject
    lateinit var ffMpegHelper: FFMpegHelper
    @Inject
    lateinit var uploadTaskThumb: UploadTaskThumb
    @Inject
    lateinit var albumContentRepository: AlbumContentRepository

    @Inject
    lateinit var preferenceManager: PreferenceManager

    private lateinit var mNotificationManager: NotificationManager
    private lateinit var mNotificationBuilder: NotificationCompat.Builder

    /**
     * Both lists are guarded by synchronizing on the list itself, because uploadFile runs on IO
     * coroutines and the next task can start before the current call has finished.
     */
    private val refreshAlbumItemList = ArrayList<RefreshAlbumItem>()
    private val refreshFolderIdList = ArrayList<Long>()

    /**
     * Runs on every change of uploadingLiveData, but acts only once the manager reports all tasks
     * done; it then starts the next task or, when the queue is empty, finishes the batch.
     */
    private val uploadingTaskObserver = Observer<Int> {
        if (taskManager.isAllDone()) {
            taskManager.getNextUploadTask()?.let { doUploadTask(it) } ?: onTaskComplete()
        }
    }

    /**
     * Set in onDestroy and checked by doUploadTask and by the finally block of uploadFile, so
     * coroutines in AppScope that outlive the service stop starting new tasks.
     */
    var serviceDestroyed = false

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The user-visible name of the channel group.
        val name = getString(R.string.str_general)
        // Create a notification channel group.
        val channelGroup = NotificationChannelGroup("notification_channel_group_general", name)
        mNotificationManager.createNotificationChannelGroup(channelGroup)

        // The user-visible name of the channel.
        val channelName = getString(R.string.str_ch_download_upload)
        // The importance of the channel.
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Create a notification channel.
        val mChannel = NotificationChannel("DownloadService", channelName, importance).apply {
            group = "notification_channel_group_general"
        }
        mNotificationManager.createNotificationChannel(mChannel)
        // Init the builder.
        mNotificationBuilder = NotificationCompat.Builder(
            this,
            "DownloadService"
        )

        // observeForever has no lifecycle owner, so the matching removeObserver in onDestroy is
        // required to release this service.
        taskManager.uploadingLiveData.observeForever(uploadingTaskObserver)
        updateStatus(ServiceStatus.STARTED)
    }

    override fun onDestroy() {
        serviceDestroyed = true
        taskManager.uploadingLiveData.removeObserver(uploadingTaskObserver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mNotificationBuilder.setChannelId("DownloadService")
            .setContentTitle(applicationContext.getString(R.string.str_upload))
            .setContentText(applicationContext.getString(R.string.str_uploading))
            .setColor(ContextCompat.getColor(applicationContext, R.color.c20))
            .setSmallIcon(R.drawable.splash_icon)
            .setContentIntent(splashPendingIntent())
            .setOnlyAlertOnce(true)
        // Runs on every start command and shows the base upload notification, before any task is
        // started.
        startForeground(NotificationConstants.ID_UPLOAD, mNotificationBuilder.build())

        // Thumbnail generation runs alongside the uploads. thumbGenerateCompleteLiveData is posted
        // only if the whole pass succeeds; a failure is just printed.
        AppScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                doSaveThumbTask()
                taskManager.thumbGenerateCompleteLiveData.postValue(true)
            }.onFailure { it.printStackTrace() }
        }

        // This guard stops a second upload chain from starting while one is in progress. A new
        // batch begins with STARTED status and empty refresh lists, so albums and folders from an
        // earlier batch are not refreshed again.
        if (taskManager.isAllDone() && taskManager.getCurrentStatus() != ServiceStatus.UPLOADING) {
            updateStatus(ServiceStatus.STARTED)
            clearRefreshLists()

            // If the queue is empty, onTaskComplete stops the foreground state at once.
            taskManager.getNextUploadTask()?.let { doUploadTask(it) } ?: onTaskComplete()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Skips tasks whose thumbnail file already exists. The inner runCatching means a failure on
     * one source does not stop the rest. A failure in getAllTasks or in the path lookup still
     * reaches the caller's runCatching.
     */
    private fun doSaveThumbTask() {
        taskManager.getAllTasks().forEach {
            val thumbFile = File(uploadTaskThumb.getUploadTaskThumbPath(it.srcUri))
            if (!thumbFile.exists()) {
                kotlin.runCatching { uploadTaskThumb.saveThumb(it) }
            }
        }
    }

    private fun doUploadTask(uploadTask: UploadQueueTable) {
        AppScope.launch(Dispatchers.IO) {
            // File details are loaded from the database before the converter checks whether
            // conversion is needed.
            uploadTask.fillFileInfoByDb(this@UploadService)

            val currentStatus = taskManager.getCurrentStatus()
            // If status is STOP or the service was destroyed, the task is dropped quietly. Nothing
            // here starts another task or calls onTaskComplete.
            if (currentStatus != ServiceStatus.STOP && !serviceDestroyed) {
                taskManager.setCurrentTask(uploadTask)
                updateStatus(ServiceStatus.UPLOADING)
                // The task counts as processed before it uploads, so the "processed/total" title
                // in the notification includes the current file.
                taskCounter.setProcessed(uploadTask)

                val videoConverter = VideoConverter(
                    this@UploadService,
                    firebaseAnalyticsHelper,
                    uploadTask,
                    ffMpegHelper
                )

                // Conversion runs only when the device conversion mode is on and the converter
                // reports a need. The converter is stored in the manager because convertVideo
                // reads it back from there.
                if (preferenceManager.getDeviceConversionMode().isEnabled && videoConverter.isNeedConvert()) {
                    taskManager.setCurrentVideoConverter(videoConverter)
                    convertVideo(uploadTask)
                } else {
                    uploadFile(uploadTask)
                }
            }
        }
    }

    /**
     * Does nothing if the manager holds no converter. onCreateOutputFile saves CONVERTING status
     * and the temp path before progress is reported. onSuccess marks the conversion done and
     * uploads. onError with an InterruptedException only resets progress and uploads nothing. Any
     * other error falls back to uploading with convertFileSuccess left unset.
     */
    private fun convertVideo(uploadTask: UploadQueueTable) {
        taskManager.getCurrentVideoConverter()?.startCompress(
            object : VideoConverter.Callback {
                override fun onCreateOutputFile(outputFilePath: String) {
                    uploadTask.apply {
                        status = UploadStatus.CONVERTING
                        convertTempFilepath = outputFilePath
                    }.also {
                        taskManager.updateTask(it)
                    }

                    updateProgress(UploadStatusProgressData.getConverting(0))
                }

                override fun updateProgress(percent: Int) {
                    updateProgress(UploadStatusProgressData.getConverting(percent))
                }

                override suspend fun onSuccess() {
                    uploadTask.convertFileSuccess = true
                    taskManager.updateTask(uploadTask)
                    uploadFile(uploadTask)
                }

                override suspend fun onError(error: Throwable) {
                    firebaseAnalyticsHelper.logVideoConvertError(uploadTask.uploadType, error)
                    if (error is InterruptedException) {
                        updateProgress(UploadStatusProgressData())
                    } else {
                        uploadFile(uploadTask)
                    }
                }
            }
        )
    }

    /**
     * isNeedTryNextTask makes sure each call starts the next task only once, either from the
     * progress callback or from finally. Because the next task can start while this upload still
     * waits for its response, two calls may run at once. Coroutine cancellation is caught and
     * ignored, so no failure is recorded for it.
     */
    internal suspend fun uploadFile(currentTask: UploadQueueTable) {
        var isNeedTryNextTask = true
        try {
            currentTask.status = UploadStatus.UPLOADING
            // Clears any code left by an earlier failed attempt at this task.
            currentTask.errorCode = 0
            taskManager.updateTask(currentTask)

            updateProgress(
                UploadStatusProgressData.getUploadProgress(
                    UploadProgress.ProgressData(0, currentTask.fileSize)
                )
            )

            connectionManager.upload(
                currentTask,
                object : UploadProgress.Progress {
                    override fun update(progressData: UploadProgress.ProgressData, done: Boolean) {
                        updateProgress(
                            UploadStatusProgressData.getUploadProgress(
                                progressData
                            )
                        )
                        // The stored total only ever grows, and the task is saved only when a
                        // larger length arrives, which keeps database writes to a few per upload.
                        if (progressData.contentLength > currentTask.uploadTotalContentLength) {
                            currentTask.uploadTotalContentLength = progressData.contentLength
                            taskManager.updateTask(currentTask)
                        }
                        // With contentLength 1000 and bytesRead 1000, the flag turns false and the
                        // next task starts now, so finally does not start it a second time.
                        if (progressData.bytesRead >= progressData.contentLength && isNeedTryNextTask) {
                            isNeedTryNextTask = false
                            taskManager.getNextUploadTask()?.let { nextTask ->
                                doUploadTask(nextTask)
                            }
                        }
                    }
                }
            ).run {
                // Inside run, unitId and id come from the upload result; they are linked to the
                // local source uri and its modification time.
                imageRepository.addLocalUri(
                    unitId,
                    id,
                    currentTask.srcUri,
                    currentTask.lastModified
                )
                synchronized(refreshAlbumItemList) {
                    // Albums are kept once per id, so the first passphrase seen for an album is
                    // the one used.
                    if (currentTask.albumId != UploadQueueTable.ALBUM_ID_NOT_SET && !refreshAlbumItemList.map { it.id }
                            .contains(currentTask.albumId)) {
                        refreshAlbumItemList.add(
                            RefreshAlbumItem(
                                currentTask.albumId,
                                currentTask.passphrase
                            )
                        )
                    }
                }
                synchronized(refreshFolderIdList) {
                    if (currentTask.folderId != UploadQueueTable.FOLDER_ID_NOT_SET && !refreshFolderIdList.contains(currentTask.folderId)) {
                        refreshFolderIdList.add(currentTask.folderId)
                    }
                }

                if (taskCounter.uploadedCount % PERIOD_UPDATE_IMAGE_REPOSITORY == 0) {
                    notifyRefresh()
                }

                // The task moves to completed only after the refresh lists and the periodic
                // refresh are handled.
                taskManager.moveToComplete(currentTask)
            }
        } catch (e: CancellationException) {
            // do nothing
        } catch (e: ApiException) {
            // Counted as failed, with the server error code kept on the task.
            taskCounter.setFailed(currentTask)
            currentTask.status = UploadStatus.ERROR
            currentTask.errorCode = e.errorCode
            // error code 120: the source file was not found
            if (currentTask.errorCode == 120) {
                currentTask.accessFileError = UploadQueueTable.AccessFileError.FILE_NOT_FOUND
            }
            taskManager.updateTask(currentTask)
            // The progress bar is set to complete so the UI stops showing this task as in flight.
            updateProgress(
                UploadStatusProgressData(
                    uploadProgressData = UploadProgress.ProgressData.completeProgress
                )
            )
        } catch (e: Throwable) {
            taskCounter.setFailed(currentTask)
            e.printStackTrace()
            currentTask.errorMessage = ExceptionInterpreter.interpret(applicationContext, e)
            currentTask.status = UploadStatus.ERROR
            if (CertificateManager.determineCertificateError(e)) {
                currentTask.certificateError = true
            }
            taskManager.updateTask(currentTask)
            updateProgress(
                UploadStatusProgressData(
                    uploadProgressData = UploadProgress.ProgressData.completeProgress
                )
            )
        } finally {
            // After destruction no new task is started, and no status is broadcast.
            if (!serviceDestroyed) {
                if (isNeedTryNextTask) {
                    taskManager.getNextUploadTask()?.let { nextTask ->
                        doUploadTask(nextTask)
                    }
                }

                if (!taskManager.isAllDone()) {
                    // When the queue becomes empty, the finish is handled by uploadingTaskObserver
                    // calling onTaskComplete.
                    updateStatus(ServiceStatus.WAITING)
                }
            }
        }
    }

    /**
     * Progress always goes to the LiveData. The notification shows the average of a conversion
     * half and an upload half. CONVERTING at 60 gives (60+0)/2 = 30. UPLOADING at 40 counts
     * conversion as 100, giving (100+40)/2 = 70. Any other status gives 0, and both halves are
     * capped at 100.
     */
    private fun updateProgress(progressData: UploadStatusProgressData) {
        taskManager.uploadProgressDataLiveData.postValue(progressData)
        val convertingPercent = when (progressData.status) {
            UploadStatus.CONVERTING -> if (progressData.convertingPercent >= 100) 100 else progressData.convertingPercent
            UploadStatus.UPLOADING -> 100
            else -> 0
        }
        val uploadProgressPercent = when (progressData.status) {
            UploadStatus.UPLOADING -> if (progressData.uploadProgressPercent >= 100) 100 else progressData.uploadProgressPercent
            else -> 0
        }
        val percent = (convertingPercent + uploadProgressPercent) / 2

        // Once all tasks are done, no progress update is drawn, so the summary from onTaskComplete
        // is not overwritten.
        if (!taskManager.isAllDone()) {
            mNotificationBuilder.setChannelId("DownloadService")
                .setContentTitle(
                    applicationContext.getString(
                        R.string.str_upload
                    ) + " (${taskCounter.getProcessedCount()}/${taskManager.getTotalTaskCount()})"
                )
                .setContentText(applicationContext.getString(R.string.str_uploading))
                .setProgress(100, percent, false)
                .setColor(ContextCompat.getColor(applicationContext, R.color.c20))
                .setSmallIcon(R.drawable.splash_icon)
                .setContentIntent(splashPendingIntent())
                .setOnlyAlertOnce(true)
            mNotificationManager.notify(NotificationConstants.ID_UPLOAD, mNotificationBuilder.build())
        }
    }

    private fun onTaskComplete() {
        // Checks again because the observer and onStartCommand can both reach this method.
        if (!taskManager.isAllDone()) {
            return
        }

        if (taskCounter.uploadedCount % PERIOD_UPDATE_IMAGE_REPOSITORY != 0) {
            notifyRefresh()
        }
        updateStatus(ServiceStatus.STOP)
        // The ongoing notification is removed before the summary is posted under the same id. The
        // summary can be dismissed and auto-cancels when tapped.
        stopForeground(true)
        mNotificationManager.cancel(NotificationConstants.ID_UPLOAD)

        if (taskCounter.getProcessedCount() > 0) {
            val uploadResultStr =
                UploadResultStr.get(this, taskCounter.succeedCount, taskCounter.failedCount)

            SnackbarHelper.show(uploadResultStr)

            mNotificationBuilder.setChannelId("DownloadService")
                .setContentTitle(getString(R.string.str_upload))
                .setContentText(uploadResultStr)
                .setProgress(0, 0, false)
                .setColor(ContextCompat.getColor(applicationContext, R.color.c20))
                .setSmallIcon(R.drawable.splash_icon)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentIntent(splashPendingIntent())

            mNotificationManager.notify(NotificationConstants.ID_UPLOAD, mNotificationBuilder.build())

            // Resetting after the summary makes the next batch count from zero.
            taskCounter.reset()
        }
    }

    private fun notifyRefresh() {
        updateImageDB()
        updateAlbumDB()
        notifyFolderChanged()
    }

    private fun updateImageDB() {
        // Image data is refreshed only while the app is in the foreground; otherwise this refresh
        // is skipped.
        if (KailashApp.isForeground) {
            imageRepository.updateImageDB()
        }
    }

    private fun updateAlbumDB() {
        // The album list is cleared only in the foreground branch, so in the background it keeps
        // its entries until a later refresh or clearRefreshLists.
        if (KailashApp.isForeground) synchronized(refreshAlbumItemList) {
            refreshAlbumItemList.forEach {
                val passphrase = it.passphrase.orEmpty()
                // A null or blank passphrase means the album is treated as not needing one.
                val requirePassphrase = passphrase.isNotBlank()
                albumContentRepository.updateNormalAlbumContentDB(
                    it.id,
                    isVideoMode = false,
                    targetAlbumItem = null,
                    passphrase,
                    requirePassphrase
                )
                albumContentRepository.updateNormalAlbumInfoDB(
                    it.id,
                    isVideoMode = false,
                    passphrase,
                    requirePassphrase
                )
            }
            refreshAlbumItemList.clear()
        }
    }

    private fun notifyFolderChanged() = synchronized(refreshFolderIdList) {
        if (KailashApp.isForeground) {
            val uploadToFolderEvent = UploadToFolderEvent(refreshFolderIdList)
            EventBus.getDefault().post(uploadToFolderEvent)
        }
        // Unlike the album list, the folder list is cleared whether or not the event was posted.
        refreshFolderIdList.clear()
    }

    private fun clearRefreshLists() {
        synchronized(refreshAlbumItemList) { refreshAlbumItemList.clear() }
        synchronized(refreshFolderIdList) { refreshFolderIdList.clear() }
    }

    private fun updateStatus(status: ServiceStatus) {
        // The status is set before the broadcast so receivers that query the manager see the new
        // value.
        taskManager.setCurrentStatus(status)
        sendBroadcast(Intent(ACTION_UPDATE_STATUS))
    }

    /**
     * Read from the manager on each access, so a reset there shows up here at once.
     */
    private val taskCounter: UploadTaskCounter
        get() = taskManager.taskCounter

    private fun splashPendingIntent(): PendingIntent {
        val intent = Intent(applicationContext, SplashActivity::class.java).apply {
            action = "action_view_upload_progress"
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // FLAG_IMMUTABLE is required on newer Android versions.
        return PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Pairs an album id with the passphrase passed to the album repository calls in updateAlbumDB.
     */
    data class RefreshAlbumItem(
        val id: Long,
        val passphrase: String?
    )
}
