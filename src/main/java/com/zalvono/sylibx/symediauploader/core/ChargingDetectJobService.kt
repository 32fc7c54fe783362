/*
 * scheduleIfNotScheduled registers this service under one fixed job id, with charging as its only
 * constraint. When the system starts it, onStartJob sends the work to the media watcher if that is
 * initialised and enabled. Otherwise it starts the upload service.
 */
package com.zalvono.sylibx.symediauploader.core

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.SyMediaWatcher

/**
 * One-shot job that runs once the device charges, to resume a charge-only backup.
 */
class ChargingDetectJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        SyLog.d("[Backup] ChargingDetectJobService.onStartJob: charging, kick upload")
        if (SyMediaWatcher.isInitialized() && SyMediaWatcher.settings.isWatcherEnabled) {
            SyMediaWatcher.notifyUploadCallback()
        } else {
            SyMediaUploader.startUploadService()
        }
        // Returning false tells the scheduler the job is finished: it only triggers the upload and
        // does not wait for it.
        return false
    }

    /**
     * Returning false asks for no reschedule if the system stops the job early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false

    companion object {
        /**
         * The id comes from the class's simple name, so it stays the same across calls and process
         * restarts.
         */
        private val JOB_ID = ChargingDetectJobService::class.java.simpleName.hashCode()

        fun scheduleIfNotScheduled(context: Context) {
            val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
            // If the job is already pending, this skips scheduling so repeated calls do not
            // replace it.
            if (scheduler.getPendingJob(JOB_ID) != null) return
            scheduler.schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context.applicationContext, ChargingDetectJobService::class.java))
                    .setRequiresCharging(true)
                    .build()
            )
            SyLog.d("[Backup] ChargingDetectJobService scheduled")
        }
    }
}
