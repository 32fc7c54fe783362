/*
 * Runs a scheduled backup check: it pages local image records that need a check, queues them in a
 * fastlane and a standard lane, and sends batches to the server to learn which items are new. New
 * items go to the upload manager, and items the server already has are recorded locally through
 * setToType2. onStartJob starts one coroutine on AppScope, and that coroutine's completion handler
 * reports jobFinished. The queues, sets and LiveData in the companion object are process-wide, so
 * other code can move items to the fastlane, remove items or clear everything while a run is in
 * progress. Fastlane batches always run first; standard batches run only when the upload
 * conditions are met.
 */
package com.zalvono.projectkailash.photobackup.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.repair.DbFailureClassifier
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.device.MetadataHelper
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.di.DaggerJobService
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.migrate.AppMigrator
import com.zalvono.projectkailash.upload.LoginService
import com.zalvono.projectkailash.upload.UploadFailUtils
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.projectkailash.util.setToNone
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syhttp3.relay.RelayResolveManager
import com.zalvono.sylibx.symediauploader.core.ChargingDetectJobService
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.sylibx.syserviceutil.common.setIsExpedited
import com.zalvono.symediawatcher.service.NetworkDetectJob
import com.zalvono.symediawatcher.starter.RetryServiceManager
import io.objectbox.Box
import io.objectbox.exception.DbException
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BackupCheckJobService : DaggerJobService() {

    @Inject
    lateinit var appMigrator: AppMigrator

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var certificateManager: CertificateManager

    @Inject
    lateinit var localMappingManager: LocalMappingManager

    @Inject
    lateinit var objectBoxHelper: ObjectBoxHelper

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var dbHealthMonitor: DbHealthMonitor

    @Inject
    lateinit var watcherSettings: KWatcherSettings

    @Inject
    lateinit var metadataHelper: MetadataHelper

    @Inject
    lateinit var mediaDatabaseHelper: MediaDatabaseHelper

    @Inject
    lateinit var upgradeGen2PreferenceManager: UpgradeGen2PreferenceManager

    /**
     * Re-read from objectBoxHelper on every access rather than cached in this service.
     */
    private val imageTableBox: Box<ImageTable>
        get() = objectBoxHelper.imageTableBox

    /**
     * The coroutine of the current run. It stops a second run from starting and is what onStopJob
     * cancels.
     */
    private var backupCheckJob: Job? = null

    /**
     * Returning true tells JobScheduler that work goes on in the background until jobFinished is
     * called from informJobFinished; returning false ends the job at once. The job proceeds only
     * when the connection is linked, Gen2 migration is done, the watcher is enabled and params are
     * non-null.
     */
    override fun onStartJob(jobParams: JobParameters?): Boolean {
        return if (connectionManager.isLinked && upgradeGen2PreferenceManager.isMigratedToGen2() &&
            watcherSettings.isWatcherEnabled() && jobParams != null
        ) {
            // Set before the coroutine starts, so scheduleIfNotRunning calls made during this run
            // do not schedule a second job.
            isJobRunning.set(true)
            resumeBackupCheckTasks(jobParams)
            SyLog.d("[Backup] $TAG: onStartJob, go on")
            true
        } else {
            SyLog.d("[Backup] $TAG: onStartJob, stop")
            false
        }
    }

    /**
     * Cancelling the coroutine still fires its completion handler, so informJobFinished runs
     * afterwards. Returning false asks the system not to reschedule.
     */
    override fun onStopJob(jobParams: JobParameters?): Boolean {
        SyLog.e("[Backup] $TAG: onStopJob called")
        backupCheckJob?.cancel()
        isJobRunning.set(false)
        return false
    }

    /**
     * The false argument turns off system rescheduling; later runs come from scheduleIfNotRunning
     * or the recovery detectors.
     */
    private fun informJobFinished(jobParams: JobParameters) {
        SyLog.e("[Backup] informJobFinished called")
        isJobRunning.set(false)
        jobFinished(jobParams, false)
    }

    /**
     * A null reason from SyMediaUploader means every upload condition holds. Otherwise a matching
     * recovery detector is armed and the reason is posted as the current status.
     */
    private fun checkConditions(): Boolean {
        val reason = SyMediaUploader.getDissatisfiedReason()
        if (reason != null) {
            SyLog.e("[Backup] $TAG: unable to backup, reason = $reason")
            armRecoveryDetector()
            _backupCheckStatus.postValue(reason)
        }
        return reason == null
    }

    // The last failure handed to the DB health monitor, so onLocalDbUnhealthy can
    // tell whether the monitor already owns it. Volatile: written and read from
    // different threads.
    @Volatile
    private var monitorIngestedFailure: Throwable? = null

    /**
     * Any throwable from block is remembered as monitorIngestedFailure and passed to the health
     * monitor, then rethrown unchanged, so the catch blocks in resumeBackupCheckTasks still
     * receive it.
     */
    private inline fun <T> reportMainDbFailure(block: () -> T): T {
        return try {
            block()
        } catch (t: Throwable) {
            monitorIngestedFailure = t
            dbHealthMonitor.onDbFailure("synology.photo.db", t)
            throw t
        }
    }

    // Stops the backup check gracefully on a local-DB problem. A failure the health
    // monitor already received and classifies as a repair trigger is left to the
    // monitor; anything else is logged to Crashlytics once.
    private fun onLocalDbUnhealthy(e: RuntimeException) {
        SyLog.e("[Backup] $TAG: backup check aborted, local DB unhealthy: $e")
        // Compared by identity, because reportMainDbFailure rethrows the same instance it stored;
        // an equal but different exception does not count.
        val isMonitorIngestedFailure = e === monitorIngestedFailure
        val alreadyReported = isMonitorIngestedFailure &&
            DbFailureClassifier.classify("synology.photo.db", e).isRepairTrigger()
        // dbUnhealthyReported is never reset in this code, so a process sends at most one such
        // Crashlytics report.
        if (!alreadyReported && dbUnhealthyReported.compareAndSet(false, true)) {
            CrashlyticsUtil.logException(TAG, "Backup check aborted: local DB unhealthy", e)
        }
        _backupCheckStatus.postValue(ServiceStatus.STOPPED)
    }

    private fun resumeBackupCheckTasks(jobParams: JobParameters) {
        // Stops a second coroutine from starting when onStartJob runs while the previous run is
        // still active.
        if (backupCheckJob?.isActive == true) {
            SyLog.e("[Backup] $TAG: resumeBackupCheckTasks, job is already running")
            return
        }
        backupCheckJob = AppScope.launch(Dispatchers.IO) {
            // Waits until the migrator is ready before any DB access.
            appMigrator.awaitReady()
            // A local-DB problem surfaces as DbException or as an ObjectBox state assertion;
            // stop the job instead of crashing. CancellationException still propagates.
            try {
                doResumeBackupCheckTasks()
            } catch (e: DbException) {
                onLocalDbUnhealthy(e)
            } catch (e: IllegalStateException) {
                // java.util.concurrent.CancellationException is a subclass of
                // IllegalStateException, so without this check a cancellation could be caught here
                // and treated as a DB failure.
                if (e !is CancellationException &&
                    e.message?.startsWith(OBJECTBOX_STATE_ASSERT_PREFIX) == true
                ) {
                    onLocalDbUnhealthy(e)
                } else {
                    throw e
                }
            }
        }
        // The handler runs on normal completion, on an exception and on cancellation alike, so
        // jobFinished is reported in each case. If the job has already completed, the handler runs
        // immediately.
        backupCheckJob?.invokeOnCompletion {
            informJobFinished(jobParams)
        }
    }

    private suspend fun doResumeBackupCheckTasks() {
        SyLog.d("[Backup] $TAG: resumeBackupCheckTasks")
        _backupCheckStatus.postValue(ServiceStatus.PREPARING)

        // Counting first makes the published task count reflect the DB backlog before any paging.
        countBackupCheckTasksInDb()
        // Item ids already seen while paging, so an item never reaches the queue twice.
        val seen = HashSet<Long>()
        // Keep paging until a page comes back empty.
        var dbBacklog = reportMainDbFailure { localMappingManager.listBackupCheckNeededPage() }
        while (true) {
            // seen.add returns false for ids from earlier pages, so only first occurrences
            // survive. For example, pages [1,2,3] then [3,4] give newTasks [1,2,3] then [4].
            val newTasks = dbBacklog.filter { seen.add(it.itemId) }
            // A non-empty page made only of seen ids means the batch records stayed in the same
            // state, so requesting the next page would return the same rows again.
            if (dbBacklog.isNotEmpty() && newTasks.isEmpty()) {
                // The page only repeats items already seen, so paging cannot make progress.
                SyLog.e(
                    "[Backup] $TAG: paging made no progress, ${dbBacklog.size} item(s) stuck in " +
                        "BACKUP_CHECK_NEEDED, stop paging. sampleItemIds=${dbBacklog.take(5).map { it.itemId }}"
                )
                break
            }

            // itemIds already queued in either lane; dedupe by itemId, not by instance identity.
            val queuedIds = standardQueue.mapTo(hashSetOf()) { it.itemId }
            fastlaneQueue.mapTo(queuedIds) { it.itemId }

            newTasks
                .filter { queuedIds.add(it.itemId) }
                .forEach { standardQueue.add(it) }

            SyLog.d("[Backup] $TAG: enqueued page, pageSize = ${dbBacklog.size}, newItems = ${newTasks.size}, queueSize = $queueSize")

            // When both lanes are empty after enqueueing, there is nothing to consume and paging
            // simply goes on. Otherwise consumeTask's result decides, and false means a fatal
            // error.
            val isContinue = if (areAllQueuesEmpty()) {
                true
            } else {
                // Without satisfied conditions only the fastlane can still be consumed;
                // if it is empty too, pause paging until the job is rescheduled.
                if (!checkConditions() && fastlaneQueue.isEmpty()) {
                    SyLog.d("[Backup] $TAG: conditions not satisfied, pause paging and wait for reschedule")
                    break
                }
                consumeTask()
            }

            // An empty page with empty lanes still ends here, because dbBacklog is empty even
            // though isContinue is true.
            if (dbBacklog.isEmpty() || !isContinue) break
            dbBacklog = reportMainDbFailure { localMappingManager.listBackupCheckNeededPage() }
        }

        SyLog.d("[Backup] $TAG: resumeBackupCheckTasks, taskQueue size = $queueSize")

        // STOPPED is posted only once the lanes are drained; otherwise the last posted status,
        // such as an unmet-condition reason, stays.
        if (areAllQueuesEmpty()) {
            _backupCheckStatus.postValue(ServiceStatus.STOPPED)
        }
    }

    /**
     * Unlike reportMainDbFailure, this catches the failure instead of rethrowing it and does not
     * set monitorIngestedFailure. The count falls back to the standard queue's size, and the run
     * continues.
     */
    private suspend fun countBackupCheckTasksInDb() {
        localTaskCount = try {
            localMappingManager.countBackupCheckNeeded()
        } catch (e: Throwable) {
            // Fall back to the size of the in-process standard queue.
            dbHealthMonitor.onDbFailure("synology.photo.db", e)
            SyLog.e("[Backup] $TAG: countBackupCheckNeeded not available: ${e.message}")
            standardQueue.size.toLong()
        }
        postQueueSize()
    }

    // Returns false if an unexpected error occurred during backup check and the backup check
    // process needs to stop, true otherwise
    private suspend fun consumeTask(): Boolean {
        RelayResolveManager.getInstance().checkQuickConnectMemoryCache()
        var consumed = consumeTask(fastlaneQueue)
        while (true) {
            // The standard queue is only consumed when the fastlane had nothing and conditions are met
            if (consumed == 0 && checkConditions()) {
                consumed = consumeTask(standardQueue)
            }

            // Recounted after every round, so the published count follows the DB as the batches
            // update records.
            countBackupCheckTasksInDb()
            SyLog.d("[Backup] $TAG: remaining backup-check tasks = $localTaskCount")

            if (consumed <= 0) break
            consumed = consumeTask(fastlaneQueue)
        }

        return consumed >= 0
    }

    // Returns the number of tasks consumed, 0 if there were none, and -1 if an unexpected error
    // occurred during backup check and the backup check process needs to stop
    private suspend fun consumeTask(queue: Queue<ImageTable>): Int {
        // take copies the first items without removing them. Items leave the queue only after
        // backupCheck succeeds, and taskConsumeLimit returns a new size between 50 and 60 on each
        // call.
        val rawTasks = queue.take(taskConsumeLimit)
        // A batch must not contain the same itemId twice; the dropped instances are still
        // removed from the queue below.
        val tasks = rawTasks.distinctBy { it.itemId }
        if (tasks.size != rawTasks.size) {
            val dropped = rawTasks.size - tasks.size
            val dupGroups = rawTasks.groupBy { it.itemId }.filterValues { it.size > 1 }
            SyLog.e("[Backup] $TAG: dropped $dropped duplicated instance(s) in batch, ids = ${dupGroups.keys}")
        }
        SyLog.d("[Backup] $TAG: consuming tasks, tasks size = ${tasks.size}, taskQueue size = $queueSize")

        val needStopJob = if (tasks.isNotEmpty()) {
            !backupCheck(tasks, queue === fastlaneQueue)
        } else {
            false
        }

        return if (needStopJob) {
            SyLog.d("[Backup] $TAG: fatal error occurred during backup check, stopping job...")
            _backupCheckTaskCount.postValue(0)
            -1
        } else {
            // removingSet only has to filter the batch that was copied before removeTasks ran;
            // removeTasks has already taken those ids out of the queues themselves.
            removingSet.clear()
            val consumedItemIds = tasks.map { it.itemId }.toHashSet()
            // Removal is by itemId, so any instance of the same item added during the check is
            // removed too.
            queue.removeIf { it.itemId in consumedItemIds }
            postQueueSize()
            if (tasks.isNotEmpty()) {
                RetryServiceManager.resetAutoRetry()
            }
            tasks.size
        }
    }

    // Returns true if the backup check process should continue, false if it should stop due to fatal error
    private suspend fun backupCheck(tasks: List<ImageTable>, isFastLane: Boolean): Boolean {
        // Compared with lastModifyBackupConfigTime, so results are thrown away if the backup
        // config changes during this batch.
        val startTime = System.currentTimeMillis()

        val validTasks = mutableListOf<ImageTable>()
        val invalidTasks = mutableListOf<ImageTable>()

        tasks.forEach { task ->
            if (metadataHelper.openFileToFillMetadata(task) && !task.duplicateHash.isNullOrEmpty()) {
                validTasks.add(task)
                if (retriedSet.contains(task.itemId)) {
                    logNonFatal("Open file succeeded after retry when calculating duplicateHash")
                    retriedSet.remove(task.itemId)
                }
            } else {
                if (retriedSet.contains(task.itemId)) {
                    logNonFatal("No duplicateHash or opening file failed")
                }
                invalidTasks.add(task)
            }
        }

        // remove tasks that are not available in local media database
        val unavailableItems = tasks.asSequence()
            .filter { it.itemId !in removingSet }
            .filter { it.isLocalMediaAvailable().not() }
            .toList()
        if (unavailableItems.isNotEmpty()) {
            imageTableBox.remove(unavailableItems)
            retriedSet.removeAll(unavailableItems.map { it.itemId }.toSet())
            SyLog.d("[Backup] $TAG: removed ${unavailableItems.size} records with unavailable local media")
        }

        // On a false result the lanes are cleared, and the false return makes consumeTask return
        // -1, which ends paging.
        if (isValidForSaving(startTime).not()) {
            clearTaskQueue()
            return false
        }

        // Writes back the metadata that openFileToFillMetadata filled in, but only for tasks that
        // are not pending removal and still have local media.
        imageTableBox.put(retainNonRemovingElements(tasks))

        // Tasks whose metadata could not be read get one delayed retry. Those that already had
        // their retry leave retriedSet and go on with the upload list.
        val retriedInvalid = invalidTasks.filter { retriedSet.contains(it.itemId) }
        if (retriedInvalid.isNotEmpty()) {
            retriedSet.removeAll(retriedInvalid.map { it.itemId }.toSet())
        }
        enqueueOneTimeRetry(invalidTasks.filterNot { task -> retriedInvalid.any { it.itemId == task.itemId } })

        val invalidDuplicateTasks = retainNonRemovingElements(validTasks)
        val tasksToUpload = try {
            val backupCheckResults = connectionManager.backupCheck(invalidDuplicateTasks)
            val numNew = backupCheckResults.count { it.isNew() }
            val numDup = backupCheckResults.count { it.duplicateIdArray.isNullOrEmpty().not() }
            SyLog.d("Result of backup check: new: $numNew, duplicate: $numDup")

            // Each task is paired with the result at the same index, so the server results must
            // come back in request order and with the same count.
            invalidDuplicateTasks
                .foldIndexed(mutableListOf<ImageTable>()) { idx, acc, task ->
                    val backupCheckVo = backupCheckResults[idx]
                    if (backupCheckVo.isNew()) {
                        acc.add(task)
                    } else if (task.mediaStoreId != 0L) {
                        backupCheckVo.duplicateIdArray?.map { it.itemId }?.let {
                            localMappingManager.setToType2(
                                task.mediaStoreId,
                                it,
                                task.inTeamLib
                            )
                        }
                    }
                    acc
                }.apply {
                    addAll(retriedInvalid)
                }
        } catch (throwable: Throwable) {
            handleBackupCheckApiError(throwable)
            return false
        }

        // Checked again because the network call can take long enough for the settings to change.
        if (isValidForSaving(startTime).not()) {
            clearTaskQueue()
            return false
        }

        val retainedTasksToUpload = retainNonRemovingElements(tasksToUpload)
        // Fastlane items go straight to an album backup as TimelineImage; standard items join the
        // photo backup queue.
        if (isFastLane) {
            uploadTaskManager.backupToAlbumForTimelineImage(
                retainedTasksToUpload.map { TimelineImage.fromImageTable(it) },
                null,
                -1L,
                null
            )
        } else {
            uploadTaskManager.addToPhotoBackupQueue(retainedTasksToUpload)
        }

        // Only tasks actually handed to upload are marked through setToNone.
        setToNone(imageTableBox, retainedTasksToUpload)
        return true
    }

    // Puts the given tasks back onto the standard queue once, after a short delay,
    // skipping tasks that already had their retry.
    private fun enqueueOneTimeRetry(tasksToRetry: List<ImageTable>) {
        val retryable = retainNonRemovingElements(tasksToRetry)
            .filterNot { retriedSet.contains(it.itemId) }
        if (retryable.isEmpty()) return
        retriedSet.addAll(retryable.map { it.itemId })
        SyLog.d("[Backup] $TAG: schedule one-time retry for ${retryable.size} items ~10s later")
        AppScope.launch(Dispatchers.IO) {
            delay(RETRY_DELAY_MS)
            // Skip tasks that were queued in the meantime so they are not dispatched twice.
            retryable.filterNot { isQueuing(it) }.forEach { standardQueue.add(it) }
            postQueueSize()
            // Make sure the job runs again to pick up the re-queued tasks.
            scheduleIfNotRunning(applicationContext)
        }
    }

    private fun handleBackupCheckApiError(throwable: Throwable) {
        val reason = UploadFailUtils.getFailReason(throwable)
        SyLog.d("[Backup] BackupCheck onError: ${reason.name}, ${throwable.message}")

        // Branches are tested in order and the first match wins, so session expiry and untrusted
        // certificates are handled before the general networking and suspension groups.
        when {
            reason == UploadFailReason.SESSION_EXPIRED -> {
                uploadTaskManager.pauseBackupAndStopAllTasks(reason)
                LoginService.scheduleIfNotScheduled(this)
                _backupCheckStatus.postValue(ServiceStatus.RECONNECTING)
            }
            reason == UploadFailReason.CERTIFICATE_UNTRUSTED -> {
                certificateManager.onOccurError(throwable)
            }
            reason.isFailOfNetworking() -> {
                _backupCheckStatus.postValue(ServiceStatus.NO_NETWORK)
                armRecoveryDetector()
            }
            reason.isFailCausingServiceSuspend() -> {
                uploadTaskManager.suspendBackupAndStopAllTasks(reason)
            }
            throwable is ApiException -> {
                when (throwable.errorCode) {
                    // These three API codes suspend backup and pass the code along; any other code
                    // is only logged.
                    603, 802, 803 -> {
                        uploadTaskManager.suspendBackupAndStopAllTasks(reason, throwable.errorCode)
                    }
                    else -> {
                        logNonFatal("Unhandled api error, code = ${throwable.errorCode}", throwable)
                    }
                }
            }
            else -> {
                logNonFatal("Unhandled throwable", throwable)
            }
        }
    }

    /**
     * Arm whichever recovery detector matches the unsatisfied reason so the job is
     * rescheduled when conditions are met again. Called when stopping because of an
     * unmet backup condition and when a network error interrupts the backup check;
     * a no-op when no condition is unmet.
     */
    private fun armRecoveryDetector() {
        val reason = SyMediaUploader.getDissatisfiedReason() ?: return
        // Reasons other than no charge or offline arm no detector.
        when {
            reason.isNoCharge() ->
                ChargingDetectJobService.scheduleIfNotScheduled(applicationContext)
            reason.isDeviceOffline() ->
                NetworkDetectJob.scheduleIfNotScheduled(applicationContext)
        }
    }

    /**
     * Logs locally and sends a non-fatal Crashlytics report under the tag BackupCheckFailed.
     */
    private fun logNonFatal(msg: String, throwable: Throwable? = null) {
        SyLog.e(msg, throwable)
        CrashlyticsUtil.logException("BackupCheckFailed", msg, throwable)
    }

    /**
     * Example: if startTime is 1000 and the config was changed at 1500, this returns false. It
     * also returns false whenever the watcher is off.
     */
    private fun isValidForSaving(startTime: Long) =
        watcherSettings.isWatcherEnabled() && preferenceManager.lastModifyBackupConfigTime <= startTime

    /**
     * Drops ids pending removal, skipping that pass when the set is empty, then drops tasks with
     * no available local media, which checks the media database once per task.
     */
    private fun retainNonRemovingElements(tasks: List<ImageTable>) =
        if (removingSet.isNotEmpty()) {
            tasks.filter { it.itemId !in removingSet }
        } else {
            tasks
        }.filter {
            it.isLocalMediaAvailable()
        }

    private fun ImageTable.isLocalMediaAvailable(): Boolean {
        // A record with no localUri counts as unavailable, so it is deleted or filtered out.
        val uri = localUri?.let { Uri.parse(it) } ?: return false
        return mediaDatabaseHelper.isMediaUriAvailable(uri)
    }

    /**
     * Process-wide state shared by every service instance and by outside callers.
     */
    companion object {
        // Number of tasks taken from a queue per batch
        private val taskConsumeLimit
            get() = (50..60).random()

        private const val RETRY_DELAY_MS = 10_000L
        private const val OBJECTBOX_STATE_ASSERT_PREFIX = "State condition failed"
        private const val TAG = "BackupCheckJobService"
        /**
         * Derived from the constant TAG string, so the job ID stays the same across runs.
         */
        private val JOB_ID = TAG.hashCode()

        // Backup-check backlog last counted in the DB
        private var localTaskCount = 0L

        private val isJobRunning = AtomicBoolean(false)
        val isRunning
            get() = isJobRunning.get()

        private val _backupCheckStatus: MutableLiveData<ServiceStatus> = MutableLiveData(ServiceStatus.STOPPED)
        val backupCheckStatus: LiveData<ServiceStatus> = _backupCheckStatus

        private val _backupCheckTaskCount = MutableLiveData(0)
        val backupCheckTaskCount: LiveData<Int> = _backupCheckTaskCount

        /**
         * Concurrent queues, because outside callers and delayed retries modify them while the run
         * is paging.
         */
        private val fastlaneQueue = ConcurrentLinkedQueue<ImageTable>()
        internal val standardQueue = ConcurrentLinkedQueue<ImageTable>()
        /**
         * Ids removed by removeTasks while a batch may be in flight; cleared after each successful
         * batch.
         */
        private val removingSet = HashSet<Long>()
        // Item ids that already got their one-time retry
        private val retriedSet = mutableSetOf<Long>()
        private val dbUnhealthyReported = AtomicBoolean(false)

        private val queueSize: Int
            get() = fastlaneQueue.size + standardQueue.size

        /**
         * Expedited by default; the builder sets no network or charging constraints.
         */
        private fun getJobInfo(context: Context, isExpedited: Boolean = true) = context
            .run {
                JobInfo.Builder(JOB_ID, ComponentName(applicationContext, BackupCheckJobService::class.java.name))
            }
            .setIsExpedited(isExpedited)
            .build()

        /**
         * Nothing happens if the job is running or pending. If getSystemService returns null,
         * nothing is scheduled.
         */
        fun scheduleIfNotRunning(context: Context) {
            val jobScheduler = context.getSystemService(JobScheduler::class.java)

            if (isRunning) {
                SyLog.d("[Backup] $TAG is running, no need to schedule")
            } else if (jobScheduler?.getPendingJob(JOB_ID) != null) {
                SyLog.d("[Backup] $TAG is pending, no need to schedule")
            } else {
                jobScheduler?.schedule(getJobInfo(context))
                SyLog.d("[Backup] $TAG: scheduled")
            }
        }

        /**
         * The DB backlog plus the fastlane size; the standard lane is left out because its items
         * are paged from that backlog. For example, 120 in the DB and 5 in the fastlane gives 125.
         */
        private fun postQueueSize() {
            _backupCheckTaskCount.postValue(localTaskCount.toInt() + fastlaneQueue.size)
        }

        /**
         * Adding to removingSet filters items out of a batch already taken, and the queue removal
         * covers everything still waiting.
         */
        fun removeTasks(itemIds: List<Long>) {
            if (itemIds.isEmpty()) return

            removingSet.addAll(itemIds)

            standardQueue.removeIf { itemIds.contains(it.itemId) }
            fastlaneQueue.removeIf { itemIds.contains(it.itemId) }
        }

        fun moveToFastLane(context: Context, tasks: List<ImageTable>) {
            val movedItemIds = tasks.map { it.itemId }.toHashSet()

            // Items moved to the fastlane are no longer pending removal.
            removingSet.removeAll(movedItemIds)

            // Remove any existing entries from the standard queue, then enqueue
            // into the fastlane unless that itemId is already in the fastlane.
            standardQueue.removeIf { it.itemId in movedItemIds }
            // The existing fastlane instance is kept; a later instance with the same itemId is
            // dropped.
            val alreadyQueuedIds = fastlaneQueue.mapTo(hashSetOf()) { it.itemId }
            tasks.forEach { task ->
                if (alreadyQueuedIds.add(task.itemId)) { fastlaneQueue.add(task) }
            }

            scheduleIfNotRunning(context)

            SyLog.d("[Backup] $TAG: moveToFastLane")
        }

        /**
         * Compared by itemId with a linear scan of both lanes.
         */
        fun isQueuing(task: ImageTable): Boolean {
            return standardQueue.any { it.itemId == task.itemId } ||
                fastlaneQueue.any { it.itemId == task.itemId }
        }

        fun areAllQueuesEmpty() = fastlaneQueue.isEmpty() && standardQueue.isEmpty()

        /**
         * Resets lanes, counts and status; retriedSet is left as it is.
         */
        fun clearTaskQueue() {
            fastlaneQueue.clear()
            standardQueue.clear()
            removingSet.clear()
            _backupCheckTaskCount.postValue(0)
            _backupCheckStatus.postValue(ServiceStatus.STOPPED)
        }

        /**
         * JobScheduler.cancel also stops a running job, and the platform then calls onStopJob.
         */
        fun forceStopAndClear(context: Context) {
            clearTaskQueue()
            context.getSystemService(JobScheduler::class.java)?.cancel(JOB_ID)
        }
    }
}
