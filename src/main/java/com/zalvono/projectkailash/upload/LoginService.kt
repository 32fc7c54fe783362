/*
 * Schedules and runs a one-off background job that logs in through the connection manager and then
 * restarts uploads. The companion schedules the job only when no pending job with the same id
 * exists, trying an expedited job first and a normal one if the scheduler rejects it. When the job
 * runs, the work moves to a coroutine on the IO dispatcher: status goes to reconnecting, login
 * runs, status goes to stopped, every task is loaded with force, and a backup check job is
 * scheduled. A failure is mapped to a fail reason that may suspend backup and stop all tasks.
 */
package com.zalvono.projectkailash.upload

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.di.DaggerJobService
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.sylibx.syserviceutil.common.setIsExpedited
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginService : DaggerJobService() {

    companion object {
        /**
         * Fixed id from the hash of a constant string, so every schedule call targets the same job
         * and a pending one can be found by this id.
         */
        private val JOB_ID = "LoginService".hashCode()

        private fun getJobInfo(context: Context, isExpedited: Boolean = true): JobInfo {
            val builder = JobInfo.Builder(
                JOB_ID,
                ComponentName(context, LoginService::class.java.name)
            )
            builder.setIsExpedited(isExpedited)
            return builder.build()
        }

        fun scheduleIfNotScheduled(context: Context) {
            val jobScheduler = context.getSystemService(JobScheduler::class.java)
            // A null scheduler makes both this lookup and the schedule call below null, so nothing
            // is scheduled.
            val jobInfo = jobScheduler?.allPendingJobs?.find { it.id == JOB_ID }
            if (jobInfo == null) {
                val result = jobScheduler?.schedule(getJobInfo(context))
                // A null result does not equal RESULT_FAILURE, so the retry runs only on a real
                // scheduler rejection.
                if (result == JobScheduler.RESULT_FAILURE) {
                    // Retry as a non-expedited job
                    jobScheduler.schedule(getJobInfo(context, false))
                }
            }
        }
    }

    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    /**
     * Returns true because the work continues in the coroutine, which must call jobFinished to
     * release the job.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        AppScope.launch(Dispatchers.IO) {
            try {
                SyMediaUploader.setStatusMainThread(ServiceStatus.RECONNECTING)
                connectionManager.login()
                SyMediaUploader.setStatusMainThread(ServiceStatus.STOPPED)
                uploadTaskManager.loadAllTasksAndStartUpload(force = true)

                BackupCheckJobService.scheduleIfNotRunning(applicationContext)
                jobFinished(params, false)
                SyLog.d("[Backup] LoginService finished")
            } catch (e: Exception) {
                val reason = UploadFailUtils.getFailReason(e)
                if (reason.isFailCausingServiceSuspend()) {
                    uploadTaskManager.suspendBackupAndStopAllTasks(reason)
                }
                SyLog.d("[Backup] LoginService error", e)
                jobFinished(params, false)
            }
        }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning false asks the scheduler not to reschedule the job when it is stopped early.
        return false
    }
}
