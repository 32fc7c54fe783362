/*
 * Schedules a prefetch job through the shared JobScheduler and, when the system runs it, asks the
 * watcher to start an upload. schedulePreFetch first checks whether the fixed job id is already
 * pending, so repeated calls do not register it again; cancelPreFetch removes it by the same id.
 */
package com.zalvono.symediawatcher.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.util.Log
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.ServiceUtils

/**
 * Pre-fetch job that notifies the upload callback when the system runs it.
 */
class PreFetchJob : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        Log.d("PBPreFetchJobService", "PreFetchJob triggered")
        SyMediaWatcher.notifyUploadCallback()
        // Returning false tells the system the work ended within this call, so no jobFinished call
        // follows.
        return false
    }

    /**
     * Returning false means a stopped run is not rescheduled.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false

    companion object {
        private val JOB_ID = "PreFetchJob".hashCode()

        suspend fun schedulePreFetch() {
            if (!isScheduled()) {
                SyMediaWatcher.jobScheduler?.schedule(getJobInfo())
            }
        }

        fun cancelPreFetch() {
            SyMediaWatcher.jobScheduler?.cancel(JOB_ID)
        }

        private suspend fun isScheduled(): Boolean = ServiceUtils.isJobServiceScheduled(JOB_ID)

        private fun getJobInfo(): JobInfo {
            val componentName = ComponentName(
                SyMediaWatcher.appContext,
                PreFetchJob::class.java.name
            )
            return JobInfo.Builder(JOB_ID, componentName).apply {
                setPrefetch(true)
            }.build()
        }
    }
}
