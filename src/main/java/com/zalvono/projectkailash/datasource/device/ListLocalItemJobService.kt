package com.zalvono.projectkailash.datasource.device

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Log
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.di.DaggerJobService
import com.zalvono.projectkailash.migrate.AppMigrator
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.sylibx.applog.core.SyLog
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

class ListLocalItemJobService : DaggerJobService() {
    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var imageRepository: ImageRepository

    @Inject
    lateinit var mediaDatabaseHelper: MediaDatabaseHelper

    @Inject
    lateinit var appMigrator: AppMigrator

    @Inject
    lateinit var upgradeGen2PreferenceManager: UpgradeGen2PreferenceManager

    private var listMediaStoreThread: Thread? = null
    override fun onStartJob(params: JobParameters?): Boolean {
        SyLog.d("[Backup] ListAllLocalItemService: onStartJob")
        val paths = params?.extras?.getLongArray(KEY_TIMESTAMP_OF_PATHS)
        val hasPath = (paths?.size ?: 0) > 0
        // The job is skipped when the connection is not linked and no path timestamps were passed,
        // or whenever the Gen2 migration is unfinished. Returning false tells the scheduler that
        // no work is pending.
        if ((!connectionManager.isLinked && !hasPath) || !upgradeGen2PreferenceManager.isMigratedToGen2()) {
            // no need to list local items while connection not linked
            SyLog.d("[Backup] ListAllLocalItemService: Do nothing")
            return false
        }

        Log.d("ListLocalItemJobService", "onStartJob, Start list all local Items")
        SyLog.d("[Backup] ListAllLocalItemService: start List all local Items")
        listAllLocalImage(params)
        // True means the work continues on the background thread, which reports back through
        // jobFinished.
        return true
    }

    /**
     * Returning false means a stopped job is not rescheduled. The interrupt is only noticed at the
     * Thread.interrupted checks and while waiting for migration.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        Log.d("ListLocalItemJobService", "onStopJob")
        // Work exists in the thread, so has to interrupt the thread
        listMediaStoreThread?.interrupt()
        listMediaStoreThread = null
        return false
    }

    private fun listAllLocalImage(params: JobParameters?) {
        val userSkippedPaths =
            params?.extras?.getStringArray(KEY_USER_SKIPPED_PATHS) ?: arrayOf<String>()
        val timestampOfPaths =
            params?.extras?.getLongArray(KEY_TIMESTAMP_OF_PATHS)?.toTypedArray()
                ?: arrayOf<Long>()
        // Paths and timestamps are paired by index. If the counts differ, every path gets
        // Long.MAX_VALUE. For example, paths ["a","b"] with no timestamps become ("a", MAX) and
        // ("b", MAX).
        val skippedRules = if (userSkippedPaths.size == timestampOfPaths.size) {
            userSkippedPaths.zip(timestampOfPaths)
        } else {
            userSkippedPaths.map { it to Long.MAX_VALUE }
        }

        try {
            listMediaStoreThread = thread {
                try {
                    runBlocking { appMigrator.awaitReady() }
                } catch (e: InterruptedException) {
                    SyLog.d("[Backup] ListAllLocalItemService: interrupted while waiting for migration")
                    return@thread
                }

                try {
                    // Thread.interrupted() also clears the flag, so each check only sees an
                    // interrupt raised after the previous check.
                    val localItems = if (!Thread.interrupted()) {
                        mediaDatabaseHelper.getMediaStoreItems()
                    } else {
                        emptyList()
                    }

                    if (!Thread.interrupted()) {
                        imageRepository.onLocalItemListedAll(localItems, skippedRules)
                        Log.d(
                            "ListLocalItemJobService",
                            "Finish list all local Items: ${localItems.size} found",
                        )
                        SyLog.d("[Backup] ListAllLocalItemService: Finish list all local Items: ${localItems.size} found")
                    }
                    // false: a finished or failed listing is never rescheduled by the scheduler.
                    jobFinished(params, false)
                } catch (e: Exception) {
                    SyLog.e("[Backup] ListAllLocalItemService: list all local items failed: $e")
                    jobFinished(params, false)
                }
            }
        } catch (e: Exception) {
            jobFinished(params, false)
        }
    }

    companion object {
        private const val TAG = "ListLocalItemJobService"
        private const val KEY_USER_SKIPPED_PATHS = "userSkippedPaths"
        private const val KEY_TIMESTAMP_OF_PATHS = "timestampOfPaths"
        /**
         * String.hashCode is fixed by the language, so the id stays the same across runs and
         * matches pending jobs from earlier launches.
         */
        private val JOB_ID = TAG.hashCode()
        private fun getJobInfo(
            context: Context,
            userSkippedPaths: Array<String>,
            timestampOfPaths: Array<Long>,
        ): JobInfo {
            val infoBuilder =
                JobInfo.Builder(
                    JOB_ID,
                    ComponentName(
                        context.applicationContext,
                        ListLocalItemJobService::class.java.name,
                    ),
                )

            // With no skipped paths, no extras are set and the timestamps are dropped, so
            // onStartJob then sees hasPath as false.
            if (userSkippedPaths.isNotEmpty()) {
                infoBuilder.setExtras(
                    PersistableBundle().apply {
                        putStringArray(KEY_USER_SKIPPED_PATHS, userSkippedPaths)
                        putLongArray(KEY_TIMESTAMP_OF_PATHS, timestampOfPaths.toLongArray())
                    },
                )
            }

            return infoBuilder.build()
        }

        fun scheduleIfNotScheduled(
            context: Context,
            userSkippedPaths: Array<String>,
            timestampOfPaths: Array<Long>,
        ) {
            val scheduler = context.getSystemService(JobScheduler::class.java)
            // While a job with this id is pending, a new call is ignored and its paths and
            // timestamps are discarded.
            val job = scheduler?.allPendingJobs?.firstOrNull { it.id == JOB_ID }
            if (job == null) {
                SyLog.d("[Backup] ListAllLocalItemService: scheduled")
                scheduler?.schedule(getJobInfo(context, userSkippedPaths, timestampOfPaths))
            }
        }

        fun scheduleIfNotScheduled(context: Context, userSkippedPaths: Set<String> = setOf()) {
            // Timestamps are always empty here, so any given paths get Long.MAX_VALUE in
            // listAllLocalImage. hasPath is also false, so without a linked connection the job
            // does nothing.
            scheduleIfNotScheduled(context, userSkippedPaths.toTypedArray(), arrayOf())
        }

        fun forceStop(context: Context) {
            val scheduler = context.getSystemService(JobScheduler::class.java)
            scheduler?.cancel(JOB_ID)
        }
    }
}
