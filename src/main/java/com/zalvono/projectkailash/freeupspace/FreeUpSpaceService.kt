/*
 * Deletes the URIs queued in FreeUpSpaceManager inside a foreground service. Each start command
 * copies the list and launches a batch on an IO coroutine. The batch deletes each item through its
 * document URI, drops its MediaStore row and advances a progress notification. removeCount and
 * failCount tally the results, activeBatchCount tracks running batches, and isBatchIncomplete
 * halts any remaining work after an error or timeout. When no batch remains the service stops
 * itself, and onDestroy posts the result if allowed and sets the status back to idle.
 */
package com.zalvono.projectkailash.freeupspace

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.IBinder
import android.provider.MediaStore

import androidx.core.app.NotificationCompat
import androidx.documentfile.provider.DocumentFile

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.mediawatcher.KNotificationConfig
import com.zalvono.sylib.util.IOUtils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syserviceutil.common.MainThreadPoster
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.syserviceutil.common.ServiceUtils
import com.zalvono.symediawatcher.notification.NotificationHelper

import dagger.android.DaggerService

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FreeUpSpaceService : DaggerService() {

    companion object {

        /**
         * The foreground, progress and result notifications all use this id, so each one replaces
         * the one before.
         */
        private const val NOTI_ID_FREE_UP_SPACE_SERVICE = 10002

        var isReleaseSpaceRunning = false

        fun getIntent(context: Context): Intent {
            return Intent(context, FreeUpSpaceService::class.java)
        }
    }

    @Inject
    lateinit var notiConfig: KNotificationConfig

    @Inject
    lateinit var localMappingManager: LocalMappingManager

    /**
     * Used from the main thread and from IO coroutines, so multi-step updates lock on the builder
     * itself.
     */
    private val mNotificationBuilder: NotificationCompat.Builder by lazy {
        NotificationHelper.getFreeUpSpaceBuilder(getString(R.string.str_free_up_space))
    }

    /**
     * Updated before startAsForeground, so the foreground call and later stopSelf calls use the
     * newest id.
     */
    internal var mLastStartId = 0

    /**
     * Volatile because IO coroutines read it between items and set it on failure, while the main
     * thread sets it on timeout.
     */
    @Volatile
    internal var isBatchIncomplete: Boolean = false

    /**
     * Read in doOnDestroy to decide whether the result notification is posted.
     */
    internal var mShouldReportResult: Boolean = false

    private val removeCount = AtomicInteger(0)
    private val failCount = AtomicInteger(0)
    /**
     * Counts delete coroutines still running; more than one can overlap when start commands arrive
     * while a batch is running.
     */
    private val activeBatchCount = AtomicInteger(0)

    override fun onCreate() {
        super.onCreate()
        isReleaseSpaceRunning = true
    }

    override fun onDestroy() {
        doOnDestroy()
        super.onDestroy()
    }

    internal fun doOnDestroy() {
        isReleaseSpaceRunning = false

        // Removes the ongoing notification before the result is posted under the same id.
        stopForeground(STOP_FOREGROUND_REMOVE)

        // Throwable is caught so that a failing result notification cannot stop the status from
        // returning to idle.
        if (mShouldReportResult) {
            try {
                notifyDeleteResult()
            } catch (e: Throwable) {
                SyLog.d("FreeUpSpaceService result notify failed: ${e.message}")
            }
        }
        FreeUpSpaceManager.changeStatus(RequestStatus.idle)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        doOnStartCommand(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    internal fun doOnStartCommand(startId: Int): Boolean {
        mLastStartId = startId

        // If the foreground start fails, no batch is launched and no result will be reported.
        if (!startAsForeground()) {
            mShouldReportResult = false
            return false
        }

        // Copies the list, so a later FreeUpSpaceManager.startService call cannot change this
        // batch.
        val uriList = FreeUpSpaceManager.uriList.toList()

        // Resets only when no batch is running, so counts and the incomplete flag never carry
        // over from an earlier, finished batch.
        if (activeBatchCount.get() == 0) {
            isBatchIncomplete = false
            mShouldReportResult = false
            removeCount.set(0)
            failCount.set(0)
        }

        // For example, two start commands in a row give two overlapping batches that add to the
        // same counters, so the result reports their combined totals.
        startDeleteTask(uriList)

        return true
    }

    internal fun startAsForeground(): Boolean {
        // Locked because a running batch may be setting progress on the same builder.
        val noti = synchronized(mNotificationBuilder) {
            mNotificationBuilder.setContentText(
                applicationContext.getString(R.string.str_deleting)
            )
            mNotificationBuilder.build()
        }
        return ServiceUtils.startForeground(this, NOTI_ID_FREE_UP_SPACE_SERVICE, noti, mLastStartId) {
            FreeUpSpaceManager.changeStatus(RequestStatus.idle)
        }
    }

    internal fun startDeleteTask(uriList: List<Uri>) {
        // Incremented before launch so that a stop check posted by an earlier batch cannot see
        // zero while this batch is still queued.
        activeBatchCount.incrementAndGet()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                doDeleteTask(uriList)
            } catch (e: Throwable) {
                SyLog.d("FreeUpSpaceService delete task failed: ${e.message}")
                // Also makes every other running batch stop before its next item, and it
                // suppresses the result report.
                isBatchIncomplete = true
            } finally {
                activeBatchCount.decrementAndGet()
                // Runs in finally, so the stop request is made even after an exception.
                requestStopWhenIdle()
            }
        }
    }

    /**
     * The service stops only once no batch is running; stopSelf with the latest start id still
     * leaves it running if a newer start command arrived. A result is reported only when the
     * batch finished without an exception or timeout.
     */
    internal fun requestStopWhenIdle() {
        // The check runs on the main thread, where doOnStartCommand also reads activeBatchCount,
        // so the two do not race.
        MainThreadPoster.postToMainThread {
            if (activeBatchCount.get() == 0) {
                mShouldReportResult = !isBatchIncomplete
                stopSelf(mLastStartId)
            }
        }
    }

    internal fun notifyDeleteResult() {
        val removedCount = removeCount.get()
        val failedCount = failCount.get()
        // For example, 5 removed and 2 failed uses the uncompleted text with both counts, while 5
        // removed and 0 failed uses the items-deleted text with 5.
        val text = if (failedCount > 0) {
            String.format(
                applicationContext.getString(R.string.str_free_up_space_uncompleted),
                removedCount,
                failedCount,
            )
        } else {
            String.format(
                applicationContext.getString(R.string.str_items_deleted),
                removedCount,
            )
        }
        // setProgress(0, 0, false) hides the bar, and autoCancel dismisses the result notification
        // when it is tapped.
        mNotificationBuilder.setContentText(text)
            .setProgress(0, 0, false)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)

        val notification = mNotificationBuilder.build()
        NotificationHelper.notify(NOTI_ID_FREE_UP_SPACE_SERVICE, notification)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        doOnTimeout()
    }

    internal fun doOnTimeout() {
        // This makes running batches stop before their next item, and requestStopWhenIdle will
        // then skip the result report.
        isBatchIncomplete = true
        FreeUpSpaceManager.changeStatus(RequestStatus.idle)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf(mLastStartId)
    }

    private fun doDeleteTask(uriList: List<Uri>) {

        var uriListSize = uriList.size
        synchronized(mNotificationBuilder) {
            mNotificationBuilder.setProgress(uriListSize, 0, false)
        }

        uriList.forEachIndexed { index, uri ->
            if (isBatchIncomplete) {
                return
            }

            doReleaseSpace(uri)
            val notification = synchronized(mNotificationBuilder) {
                // For example, with 4 URIs the bar shows 2 of 4 after the second item.
                mNotificationBuilder.setProgress(uriListSize, index + 1, false)
                    .setOnlyAlertOnce(true)
                mNotificationBuilder.build()
            }
            NotificationHelper.notify(NOTI_ID_FREE_UP_SPACE_SERVICE, notification)
        }
    }

    private fun doReleaseSpace(uri: Uri) {
        try {
            if (deleteFile(uri)) {
                // The file is gone; also drop its MediaStore entry
                contentResolver.delete(uri, null, null)
                markPhotoDeleted(uri)
            } else {
                // A false return is not yet a failure; checkFileStatus decides from MediaStore
                // whether the item counts as removed or failed.
                checkFileStatus(uri)
            }
        } catch (e: Exception) {
            // The exception is passed on so that a FileNotFoundException wrapped in an
            // IllegalArgumentException can count as removed.
            checkFileStatus(uri, e)
        }
    }

    private fun deleteFile(mediaUri: Uri): Boolean {
        // If getDocumentUri returns null, Uri.EMPTY is passed instead, and a null DocumentFile or
        // a failed delete yields false.
        return DocumentFile.fromSingleUri(
            this@FreeUpSpaceService,
            MediaStore.getDocumentUri(this, mediaUri) ?: Uri.EMPTY,
        )?.delete() ?: false
    }

    private fun checkFileStatus(uri: Uri, exception: Exception? = null) {
        // Counts the item as deleted if its row is gone, it is trashed, or its file was not found

        val filenameIncludedParentPath =
            exception is IllegalArgumentException && exception.message?.contains("java.io.FileNotFoundException") == true

        var cursor: Cursor? = null
        try {
            // IS_TRASHED exists only from API 30; earlier versions query _ID just to learn whether
            // the row still exists.
            val projection = if (SdkChecker.isSdk30()) arrayOf(MediaStore.MediaColumns.IS_TRASHED)
            else arrayOf(MediaStore.MediaColumns._ID)

            cursor = contentResolver.query(uri, projection, null, null, null)
            // Defaults to true, so a null cursor counts the item as gone.
            var notExists = true
            var isTrashed = false

            cursor?.let {
                notExists = it.count <= 0

                if (SdkChecker.isSdk30()) {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.IS_TRASHED)

                    // moveToFirst must succeed before getInt; a missing column leaves isTrashed
                    // false.
                    isTrashed = it.moveToFirst() && index >= 0 && it.getInt(index) > 0
                }
            }

            if (notExists || isTrashed || filenameIncludedParentPath) {
                markPhotoDeleted(uri)
            } else {
                failCount.incrementAndGet()
            }
        } catch (e1: Exception) {
            // A failed query counts the item as failed instead of ending the batch.
            failCount.incrementAndGet()
        } finally {
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * Both a confirmed delete and checkFileStatus reach this, so removeCount and the local mapping
     * are updated in one place.
     */
    private fun markPhotoDeleted(uri: Uri) {
        localMappingManager.onLocalItemDeleted(uri)
        removeCount.incrementAndGet()
    }
}
