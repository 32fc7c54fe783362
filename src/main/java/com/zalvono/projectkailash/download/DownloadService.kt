/*
 * Runs queued downloads in a foreground service, one item at a time on an IO coroutine, while
 * keeping a single notification up to date and recording where each saved media item landed.
 * onStartCommand promotes the service to the foreground and starts a pass only when no job is
 * running. A pass pulls items from the task manager until none remain or a timeout marks the batch
 * incomplete, then replaces the progress notification with a result message. requestStopWhenIdle
 * then runs on the main thread, clears the job and either starts another pass for items queued
 * meanwhile or stops the service. isBatchIncomplete is shared by the IO job, the progress callback
 * and the main thread.
 */
package com.zalvono.projectkailash.download

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.provider.MediaStore
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.device.DownloadRecordHelper
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.download.DownloadItem.DownloadStatus
import com.zalvono.projectkailash.util.NotificationConstants
import com.zalvono.projectkailash.util.NotificationUtils
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.sylibx.syserviceutil.common.MainThreadPoster
import com.zalvono.sylibx.syserviceutil.common.ServiceUtils
import dagger.android.DaggerService
import javax.inject.Inject
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadService : DaggerService() {
    @Inject
    lateinit var connectionManager: ConnectionManager
    @Inject
    lateinit var downloadRecordHelper: DownloadRecordHelper
    @Inject
    lateinit var taskManager: DownloadTaskManager

    /**
     * Set only by a foreground-service timeout and reset at the start of each pass; it is volatile
     * because the IO coroutine, progress callbacks and the main thread all read it.
     */
    @Volatile
    @VisibleForTesting
    internal var isBatchIncomplete = false
    /**
     * Non-null while a pass is running; it is cleared on the main thread in requestStopWhenIdle,
     * which lets a later onStartCommand start a new pass.
     */
    private var mDownloadJob: Job? = null

    /**
     * Latest start id; stopSelf(mLastStartId) stops the service only if no newer start command has
     * arrived since.
     */
    @VisibleForTesting
    internal var mLastStartId = 0

    private lateinit var mNotificationBuilder: NotificationCompat.Builder
    private lateinit var mNotificationManager: NotificationManager

    /**
     * One listener instance serves every item in every pass.
     */
    private val mDownloadProgressListener = DownloadProgressListener()

    companion object {
        fun getIntent(context: Context) = Intent(context, DownloadService::class.java)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationBuilder = NotificationUtils.getUlDlNotiBuilder(applicationContext)
    }

    override fun onDestroy() {
        // Cancelling here stops any download still in progress; the task queue is cleared
        // afterwards.
        mDownloadJob?.cancel()
        mDownloadJob = null

        taskManager.clear()

        super.onDestroy()
    }

    /**
     * Called by the system when the time limit for this foreground service type runs out.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        doOnTimeout()
    }

    @VisibleForTesting
    internal fun doOnTimeout() {
        // Set before cancelling so the download loop, the progress listener and
        // requestStopWhenIdle all treat the batch as abandoned; none of them restarts a pass or
        // posts progress.
        isBatchIncomplete = true
        mDownloadJob?.cancel()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf(mLastStartId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        doOnStartCommand(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    @VisibleForTesting
    internal fun doOnStartCommand(startId: Int): Boolean {
        // Recorded first because startAsForeground passes it on and every later stopSelf call uses
        // it.
        mLastStartId = startId
        // If promotion to the foreground fails, no message is shown and no pass starts.
        if (!startAsForeground()) {
            return false
        }

        val msg: String = applicationContext.getString(R.string.str_downloading)
        SnackbarHelper.show(msg)

        // A start command that arrives during a running pass adds nothing here; the running loop
        // picks up newly queued items, and requestStopWhenIdle checks for leftovers.
        if (mDownloadJob == null) {
            startDownloadPass()
        }
        return true
    }

    @VisibleForTesting
    internal fun startAsForeground(): Boolean {
        // The builder is shared with the progress listener on the IO thread and with the
        // end-of-pass code. Every mutate-and-build sequence holds its lock, so settings from
        // another thread cannot slip into the built notification.
        val notification: Notification = synchronized(mNotificationBuilder) {
            mNotificationBuilder.setContentTitle(applicationContext.getString(R.string.str_download))
                .setContentText(applicationContext.getString(R.string.str_downloading))

            mNotificationBuilder.build()
        }

        return ServiceUtils.startForeground(this, NotificationConstants.ID_DOWNLOAD, notification, mLastStartId)
    }

    @VisibleForTesting
    internal fun startDownloadPass() {
        // Reset so that a pass started after a timeout is not abandoned at once.
        isBatchIncomplete = false
        mDownloadJob = AppScope.launch(Dispatchers.IO) {
            try {
                try {
                    doDownloadTask()
                    // After a timeout the service is already leaving the foreground and stopping,
                    // so no result notification is posted.
                    if (isBatchIncomplete) {
                        return@launch
                    }
                    // delay is also a cancellation point: a cancelled job throws here and goes to
                    // the catch below.
                    delay(200)

                    stopForeground(STOP_FOREGROUND_REMOVE)

                    // doDownloadTask overwrites lastError on each failure, so the message reflects
                    // only the last failure; null means no item failed.
                    val err: Throwable? = taskManager.lastError
                    val msg: String = if (err != null) {
                        val errMsg: String =
                            ExceptionInterpreter.interpret(this@DownloadService, taskManager.lastError)

                        //Set pending intent when error happened
                        val notifyIntent = NotificationUtils.getStartAppPendingIntent(applicationContext)
                        // On error, tapping the final notification opens the app instead of the
                        // downloads view that the progress listener set.
                        synchronized(mNotificationBuilder) {
                            mNotificationBuilder.setContentIntent(notifyIntent)
                        }

                        errMsg
                    } else {
                        applicationContext.getText(R.string.str_download_complete).toString()
                    }
                    //clear old progress
                    taskManager.clear()

                    //update progress notification
                    val resultNotification: Notification = synchronized(mNotificationBuilder) {
                        // Progress (0, 0, false) removes the progress bar, and auto-cancel
                        // dismisses the result notification when tapped.
                        mNotificationBuilder.setContentText(msg)
                            .setProgress(0, 0, false)
                            .setOnlyAlertOnce(true).setAutoCancel(true)
                        mNotificationBuilder.build()
                    }
                    mNotificationManager.notify(NotificationConstants.ID_DOWNLOAD, resultNotification)
                } catch (e: Throwable) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                }
            } finally {
                requestStopWhenIdle()
            }
        }
    }

    @VisibleForTesting
    internal fun requestStopWhenIdle() {
        // Running on the main thread serialises clearing mDownloadJob and the restart decision
        // with onStartCommand, which reads mDownloadJob there too.
        MainThreadPoster.postToMainThread {
            mDownloadJob = null
            // Items queued after the loop ended but before this ran would otherwise be left
            // unprocessed; a timed-out batch never restarts.
            if (!isBatchIncomplete && taskManager.getNextDownloadItem() != null) {
                startDownloadPass()
                return@postToMainThread
            }
            stopSelf(mLastStartId)
        }
    }

    /**
     * We iterate download task and update notification to show latest progress
     */
    private suspend fun doDownloadTask() {
        while (true) {
            if (isBatchIncomplete) return

            // A null item from the task manager ends the pass.
            val curTask: DownloadItem = taskManager.getNextDownloadItem() ?: return

            try {
                curTask.status = DownloadStatus.DOWNLOADING
                // Returns once the file is fetched or throws; progress arrives through
                // mDownloadProgressListener meanwhile.
                connectionManager.downloadFile(curTask, ThumbSize.ORIGINAL, mDownloadProgressListener)

                //Store relationship(database id & asset) after downloading is finished
                curTask.localUri?.also {
                    // The last path segment of localUri must be numeric, e.g. ".../media/42" gives
                    // 42. That id is reattached to the Video or Images collection depending on
                    // isVideo. A non-numeric segment throws and is handled below as an error.
                    val id = ContentUris.parseId(Uri.parse(it))

                    val contentUri = if (curTask.isVideo) {
                        ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                    } else {
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                    }

                    downloadRecordHelper.insertDownloadRecord(
                        curTask.itemId,
                        contentUri.toString()
                    )
                }

                curTask.status = DownloadStatus.COMPLETED
            } catch (e: Exception) {
                // A failure marks only this item as ERROR and records the exception; the loop then
                // goes on to the next item.
                curTask.status = DownloadStatus.ERROR
                taskManager.lastError = e
            }
            // Counted for failed items too, so completeTasks is the number processed, which the
            // progress text relies on.
            taskManager.completeTasks++
        }
    }

    inner class DownloadProgressListener : ProgressListener {
        override fun update(bytesDone: Long, contentLength: Long, done: Boolean) {
            // After a timeout, no further progress notifications are posted.
            if (isBatchIncomplete) return

            //update notification progress
            val completeTasks: Int = taskManager.completeTasks
            val totalTasks: Int = taskManager.totalTasks
            // completeTasks + 1 is the 1-based position of the current item: with 2 done out of 5,
            // the text shows 3 of 5.
            val msg = String.format(
                applicationContext.getString(R.string.str_downloading_progress_desc),
                completeTasks + 1,
                totalTasks
            )

            // An unknown length (zero or negative) shows an indeterminate bar at 0.
            val isIndeterminate = contentLength <= 0
            val progress = if (0 < contentLength) {
                // Example: 150 of 400 bytes gives floor(37.5) = 37 percent.
                floor(bytesDone.toDouble() / contentLength * 100).toInt()
            } else {
                0
            }

            val notification: Notification = synchronized(mNotificationBuilder) {
                mNotificationBuilder.setContentText(msg)
                    .setProgress(100, progress, isIndeterminate)
                    .setContentIntent(downloadPendingIntent(applicationContext))
                    .setOnlyAlertOnce(true)

                mNotificationBuilder.build()
            }
            mNotificationManager.notify(NotificationConstants.ID_DOWNLOAD, notification)
        }
    }

    interface ProgressListener {
        fun update(bytesDone: Long, contentLength: Long, done: Boolean)
    }

    /**
     * Opens the system downloads view; request code 0 with FLAG_UPDATE_CURRENT makes each call
     * reuse the same PendingIntent.
     */
    private fun downloadPendingIntent(context: Context): PendingIntent {
        val notificationIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
        return PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
