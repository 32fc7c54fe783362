/*
 * Schedules and hosts the background database probe job. scheduleIfNotScheduled registers one job
 * under a fixed id, requiring an idle device, battery not low and storage not low, unless a job
 * with that id is already pending. When the system starts the job, onStartJob hands the work to a
 * lazily built ProbeJobRunner, which calls jobFinished with its reschedule flag; onStopJob is
 * delegated to the same runner. The service-owned scope is cancelled in onDestroy.
 */
package com.zalvono.projectkailash.datasource.database.repair

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.zalvono.projectkailash.di.DaggerJobService
import com.zalvono.sylibx.applog.core.SyLog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Runs [DbValidationProbe] as a job while the device is idle, battery and storage are not low,
 * and forwards the outcome to [DbHealthMonitor.onProbeResult] via [ProbeJobRunner].
 */
class DbValidationProbeJobService : DaggerJobService() {

    @Inject
    lateinit var probe: DbValidationProbe

    @Inject
    lateinit var dbHealthMonitor: DbHealthMonitor

    @Inject
    lateinit var repairPrefs: DbRepairPreferenceManager

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartJob(params: JobParameters): Boolean {
        // Returning true tells the JobScheduler the work goes on asynchronously until the finish
        // callback calls jobFinished; false ends the job at once.
        val started = runner.start { shouldReschedule -> jobFinished(params, shouldReschedule) }
        if (!started) {
            SyLog.d("[DbRepair] probe job skipped (gate closed or state moved on)")
        }
        return started
    }

    override fun onStopJob(params: JobParameters): Boolean = runner.stop()

    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * Lazy, so the lateinit injected fields are read only on first use from onStartJob or
     * onStopJob, after injection.
     */
    private val runner by lazy {
        ProbeJobRunner(repairPrefs, dbHealthMonitor, serviceScope, probe::probeMainStore)
    }

    companion object {
        /**
         * String.hashCode is specified by the language, so the id stays the same across launches
         * and the pending-job lookup can find it.
         */
        private val JOB_ID = "DbValidationProbeJobService".hashCode()

        /** Schedules the probe job unless one is already pending. */
        fun scheduleIfNotScheduled(context: Context) {
            val scheduler = context.getSystemService(JobScheduler::class.java)
            // If the scheduler service is null, existing is null and the schedule call below is
            // skipped by the safe call.
            val existing = scheduler?.allPendingJobs?.firstOrNull { it.id == JOB_ID }
            if (existing != null) {
                SyLog.d("[DbRepair] probe job already scheduled")
                return
            }
            val component = ComponentName(context.applicationContext, DbValidationProbeJobService::class.java.name)

            val jobInfo = JobInfo.Builder(JOB_ID, component)
                .setRequiresDeviceIdle(true)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build()

            scheduler?.schedule(jobInfo)
            SyLog.d("[DbRepair] probe job scheduled")
        }
    }
}
