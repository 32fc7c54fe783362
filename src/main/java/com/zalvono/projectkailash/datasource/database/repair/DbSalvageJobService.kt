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
 * JobScheduler job that runs the shadow salvage while the device is idle, gated through
 * [DbHealthMonitor].
 */
class DbSalvageJobService : DaggerJobService() {
    @Inject
    lateinit var dbHealthMonitor: DbHealthMonitor

    @Inject
    lateinit var shadowSalvageRunner: ShadowSalvageRunner

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Built lazily: `dbHealthMonitor` is a Dagger field assigned by the time onStartJob fires.
    private val runner by lazy {
        RepairJobRunner(
            serviceScope,
            gate = SalvageJobWork.gate(dbHealthMonitor),
            work = SalvageJobWork.work(shadowSalvageRunner, dbHealthMonitor),
        )
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // True keeps the job alive until the runner calls jobFinished. False tells JobScheduler
        // the work is already done.
        val running = runner.start { jobFinished(params, it) }
        if (!running) SyLog.d("[DbRepair] salvage job skipped (gate closed or state moved on)")
        return running
    }

    override fun onStopJob(params: JobParameters): Boolean = runner.stop()

    override fun onDestroy() {
        // Cancels any salvage work still running, so it cannot outlive the service.
        serviceScope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * String.hashCode is specified and stable across runs, but changing this string leaves any
         * job pending under the old id.
         */
        private val JOB_ID = "DbSalvageJobService".hashCode()

        /**
         * Idempotent - call on app start and on relevant triggers. Schedules only when no job with our id is already pending, so repeat calls are free.
         */
        fun scheduleIfNotScheduled(context: Context) {
            val scheduler = context.getSystemService(JobScheduler::class.java)
            // Scheduling the same id again would replace the pending job and restart its idle
            // wait, so an existing one is left alone.
            if (scheduler?.allPendingJobs?.any { it.id == JOB_ID } == true) {
                SyLog.d("[DbRepair] salvage job already scheduled")
                return
            }
            val info = JobInfo.Builder(
                JOB_ID,
                ComponentName(context.applicationContext, DbSalvageJobService::class.java.name),
            )
                .setRequiresDeviceIdle(true)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build()
            // With no scheduler service, nothing is scheduled, but the log below still prints.
            scheduler?.schedule(info)
            SyLog.d("[DbRepair] salvage job scheduled")
        }
    }
}
