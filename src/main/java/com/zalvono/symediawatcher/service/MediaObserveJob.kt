/*
 * Watches MediaStore for image and video changes with a content-triggered job and reports them
 * through SyMediaWatcher.eventCallback. registerObserve schedules the job; when it fires,
 * onStartJob moves the work to a background thread that sorts each changed uri into added or
 * removed, hands the result to the callback when hasValidChange allows, re-registers the job and
 * calls jobFinished. onStopJob interrupts that thread through queryMediaStoreThread.
 */
package com.zalvono.symediawatcher.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.callback.MediaStoreChanges
import com.zalvono.symediawatcher.common.MediaStoreSource
import com.zalvono.symediawatcher.common.ServiceUtils
import com.zalvono.symediawatcher.common.getStringWithNameOrNull
import com.zalvono.symediawatcher.common.isTrashedColumnOrThrow
import com.zalvono.symediawatcher.common.sizeColumnOrThrow
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaObserveJob : JobService() {
    private var queryMediaStoreThread: Thread? = null

    companion object {
        /**
         * String.hashCode is fixed for a given string, so the id matches across processes for
         * isScheduled and cancelObserve.
         */
        private val JOB_ID = "MediaObserveJob".hashCode()
        private val MEDIA_URI: Uri = Uri.parse("content://media/")
        /**
         * Changes are batched: the job waits until 10 seconds pass with no new change, but at most
         * 60 seconds after the first one.
         */
        private const val TRIGGER_CONTENT_MAX_DELAY = 60 * 1000L
        private const val TRIGGER_CONTENT_UPDATE_DELAY = 10 * 1000L

        /**
         * Without forceRegister a scheduled job is left alone; forcing replaces it, because
         * schedule with the same id overrides a pending job.
         */
        suspend fun registerObserve(forceRegister: Boolean = false) {
            if (forceRegister || !isScheduled()) {
                SyMediaWatcher.jobScheduler?.schedule(getJobInfo())
                SyLog.d("MediaObserveJob.registerObserve")
            }
        }

        fun cancelObserve() {
            SyMediaWatcher.jobScheduler?.cancel(JOB_ID)
        }

        private suspend fun isScheduled(): Boolean = ServiceUtils.isJobServiceScheduled(JOB_ID)

        private fun getJobInfo(): JobInfo = JobInfo.Builder(JOB_ID, ComponentName(SyMediaWatcher.appContext, MediaObserveJob::class.java.name)).apply {
            addTriggerContentUri(JobInfo.TriggerContentUri(MediaStoreSource.EXTERNAL_IMAGE.uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
            addTriggerContentUri(JobInfo.TriggerContentUri(MediaStoreSource.EXTERNAL_VIDEO.uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
            // Flag 0 means only changes to this exact uri trigger the job, not its descendants.
            addTriggerContentUri(JobInfo.TriggerContentUri(MEDIA_URI, 0))
            setTriggerContentUpdateDelay(TRIGGER_CONTENT_UPDATE_DELAY)
            setTriggerContentMaxDelay(TRIGGER_CONTENT_MAX_DELAY)
        }.build()
    }

    /**
     * Returning true keeps the job active until jobFinished runs on the worker thread. Null params
     * yield null uris, which analyzeChanges treats as no change.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        SyLog.d("MediaObserveJob.onStartJob")

        queryMediaStoreThread = thread(start = true) {
            analyzeChanges(params?.triggeredContentUris).let { changes ->
                if (changes.hasValidChange()) {
                    SyMediaWatcher.eventCallback.onMediaChange(changes)
                }
            }

            // Content-trigger jobs fire once, so register the observer again
            GlobalScope.launch(Dispatchers.IO) { registerObserve(true) }
            jobFinished(params, false)
        }

        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        SyLog.d("MediaObserveJob.onStopJob")

        queryMediaStoreThread?.interrupt()
        queryMediaStoreThread = null

        // Returning false asks the system not to retry the stopped run.
        return false
    }

    /**
     * Each uri is judged by its first row. A trashed or missing row counts as removed. An
     * untrashed row with size above zero counts as added unless this package owns it. For example,
     * size 2048 from another package is added; the same row owned by this app, or size 0, goes in
     * neither list. Null cursors and throwing queries are skipped.
     */
    private fun analyzeChanges(changedUris: Array<Uri>?): MediaStoreChanges {
        val addedUris = mutableListOf<Uri>()
        val removedUris = mutableListOf<Uri>()
        val selfPkgName = SyMediaWatcher.appContext.packageName

        changedUris?.forEach { uri ->
            try {
                contentResolver.queryUri(uri)?.use<Cursor, Unit> { cursor ->
                    if (cursor.moveToFirst()) {
                        val sizeColumn = cursor.sizeColumnOrThrow
                        val isTrashedColumn = cursor.isTrashedColumnOrThrow
                        val ownerPkgName = cursor.getStringWithNameOrNull(MediaStore.MediaColumns.OWNER_PACKAGE_NAME)
                        val isSelf = (ownerPkgName == selfPkgName)
                        if (isTrashedColumn > 0) {
                            removedUris.add(uri)
                        } else if (sizeColumn > 0 && !isSelf) {
                            addedUris.add(uri)
                        }
                    } else {
                        removedUris.add(uri)  // No row left for this uri, so treat it as removed
                    }
                }
            } catch (e: Throwable) {
                // Skip uris that cannot be queried
            }
        }

        return MediaStoreChanges(addedUris, removedUris)
    }

    private fun ContentResolver.queryUri(uri: Uri): Cursor? = query(uri, arrayOf(MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.IS_TRASHED, MediaStore.MediaColumns.VOLUME_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.OWNER_PACKAGE_NAME), null, null, null)
}
