/*
 * Schedules a one-off job that waits for a network and then calls
 * SyMediaWatcher.notifyUploadCallback to resume the backup chain. The constraint comes from
 * isUploadWifiOnly when the job is built, so rescheduleIfPending rebuilds a pending job after that
 * setting changes. Both scheduling and running require the watcher to be initialized and enabled.
 */
package com.zalvono.symediawatcher.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.SyMediaWatcher

internal class NetworkDetectJob : JobService() {

    companion object {
        private const val JOB_ID = 2924

        fun scheduleIfNotScheduled(context: Context) {
            if (!SyMediaWatcher.isInitialized()) return
            if (!SyMediaWatcher.settings.isWatcherEnabled) return
            val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
            // A pending job is kept, since scheduling the same id would replace it.
            if (scheduler.getPendingJob(JOB_ID) != null) return

            scheduler.schedule(buildJobInfo(context))
            SyLog.d("[Backup] NetworkDetectJob: scheduled, wifiOnly=${SyMediaWatcher.settings.isUploadWifiOnly}")
        }

        fun rescheduleIfPending(context: Context) {
            val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
            if (scheduler.getPendingJob(JOB_ID) == null) return

            // scheduleIfNotScheduled checks the watcher again, so if it was disabled meanwhile the
            // job is just dropped.
            scheduler.cancel(JOB_ID)
            scheduleIfNotScheduled(context)
        }

        fun cancel(context: Context) {
            context.getSystemService(JobScheduler::class.java)?.cancel(JOB_ID)
        }

        private fun buildJobInfo(context: Context): JobInfo = JobInfo.Builder(
            JOB_ID,
            ComponentName(context.applicationContext, NetworkDetectJob::class.java)
        ).apply {
            // Wi-Fi only waits for a Wi-Fi transport network; otherwise any connected network is
            // enough.
            if (SyMediaWatcher.settings.isUploadWifiOnly) {
                setRequiredNetwork(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build()
                )
            } else {
                setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            }
        }.build()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        SyLog.d("[Backup] NetworkDetectJob.onStartJob: network available, kick backup chain")
        if (SyMediaWatcher.isInitialized() && SyMediaWatcher.settings.isWatcherEnabled) {
            SyMediaWatcher.notifyUploadCallback()
        }
        // The work ends on return and nothing reschedules the job, so the next wait needs another
        // scheduleIfNotScheduled call.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
