/*
 * Runs the media upload pipeline either inside a JobScheduler job or as a started foreground
 * service, and moves work between the two when one path is refused or times out. Work starts
 * through onStartJob, which runs the pipeline in the job on SDK 31 and later and promotes to
 * foreground before that, or through onStartCommand, which always tries foreground first and
 * schedules the job if refused. Network changes, debounced by one second, can resume uploading,
 * while network or power changes that break backup conditions cancel unsatisfied work. The stop
 * broadcast, the foreground timeout and a stop of a job-only run all set isPipelineShutdown, so
 * any later start reschedules or stops instead of reusing the pipeline. The pipeline reports
 * idleness through onUploadStopped, and the shared isJob, jobParameters and isForeground flags
 * then decide whether finishing the job or stopSelf ends the run.
 */
package com.zalvono.sylibx.symediauploader.core

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.notification.UploadNotificationHelper
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.sylibx.syserviceutil.common.FgsStopRule
import com.zalvono.sylibx.syserviceutil.common.MainThreadPoster
import com.zalvono.sylibx.syserviceutil.common.NetworkStatusHelper
import com.zalvono.sylibx.syserviceutil.common.PowerStatusHelper
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.syserviceutil.common.ServiceUtils
import com.zalvono.sylibx.syserviceutil.common.setIsExpedited
import com.zalvono.symediawatcher.starter.RetryServiceManager

import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Implements UploadCallback so the pipeline can report when it goes idle and ask whether the
 * minimum run time has passed.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SyUploadService : JobService(), UploadCallback {

    /**
     * True only while a job from onStartJob is attached; onStopJob and finishJobIfRunning clear
     * it, so jobFinished is called at most once per attached job.
     */
    private var isJob = false
    /**
     * Kept so finishJobIfRunning can call jobFinished once the work is idle; null whenever isJob
     * is false.
     */
    private var jobParameters: JobParameters? = null

    /**
     * Non-null means the receiver is registered; it guards against double registration and tells
     * onDestroy what to unregister.
     */
    private var mStopReceiver: BroadcastReceiver? = null

    /** Time when service is initialized. */
    private var initTime: Long = 0L

    /** Only true when running as foregroundService */
    @VisibleForTesting
    internal var isForeground = false

    /** Last start id when service is started. */
    @VisibleForTesting
    internal var mLastStartId = FgsStopRule.NO_START_ID

    /** Pipeline was shut down by job stop / stop request / timeout. Any pending start command must stop instead of reusing it. */
    @VisibleForTesting
    internal var isPipelineShutdown = false

    /**
     * Network callbacks are pushed here so that bursts of capability changes are collapsed before
     * acting.
     */
    private val capabilitySubject: PublishSubject<NetworkStatusHelper.NetworkCapability> = PublishSubject.create()
    /**
     * With the one-second debounce, only the last capability in a quiet second is acted on; for
     * example, Wi-Fi lost and regained within half a second yields a single event reporting Wi-Fi.
     */
    private val capabilityDisposable: Disposable = capabilitySubject
            .debounce(1, TimeUnit.SECONDS)
            .subscribe({ capability ->
                if (SyMediaUploader.canDoBackup()) {
                    // Resumes only when the current status reason is now cleared: no-network with
                    // any network available, or no-Wi-Fi with Wi-Fi present.
                    if (
                            (SyMediaUploader.status.isNoNetwork() && capability.available()) ||
                            (SyMediaUploader.status.isNoWifi() && capability.wifi())
                    ) {
                        SyMediaUploader.uploadCommander.resume()
                    }
                } else {
                    // Backup conditions no longer hold, so work that does not satisfy them is
                    // dropped from the pipeline.
                    pipeline.cancelDissatisfied()
                }
            }, Functions.emptyConsumer())
    /**
     * Lazy, so the helper is first built when onCreate registers it.
     */
    private val networkStatusHelper: NetworkStatusHelper by lazy {
        NetworkStatusHelper { _, capability ->
            capabilitySubject.onNext(capability)
        }
    }
    /**
     * Power changes can only cancel work here; resuming is left to the network path and to new
     * starts.
     */
    private val powerStatusHelper: PowerStatusHelper by lazy {
        PowerStatusHelper {
            if (!SyMediaUploader.canDoBackup()) {
                pipeline.cancelDissatisfied()
            }
        }
    }

    /**
     * The counts are read once, when the service instance is constructed; later changes do not
     * reach this pipeline.
     */
    private val pipeline = Pipeline(
            this,
            SyMediaUploader.preProcessingCount,
            SyMediaUploader.uploadingCount,
            SyMediaUploader.uploadingCount,
            SyMediaUploader.fastLaneCount
    )

    //region JobService
    override fun onStartJob(params: JobParameters?): Boolean {
        SyLog.d("[Backup][Upload] SyUploadService.onStartJob")

        // Can not reuse the shutdown pipeline.
        if (isPipelineShutdown) {
            // The reschedule flag passed to jobFinished asks the system to run the job again
            // later; with null params nothing can be finished, so false is returned.
            SyLog.d("[Backup][Upload] SyUploadService.onStartJob after pipeline shutdown, reschedule")
            params?.let { jobParameters ->
                jobFinished(jobParameters, true)
            }
            return params != null
        }

        // When backup cannot run, false tells the system the job has no work, and no parameters
        // are kept.
        return if (SyMediaUploader.canDoBackup()) {
            // The parameters are kept so the job can be finished once the work is idle. On SDK 31
            // and later the upload runs inside the job. Earlier versions promote the service to
            // foreground instead.
            isJob = true
            jobParameters = params
            if (SdkChecker.isSdk31()) {
                startPipeline()
            } else {
                startPipelineOnForeground()
            }
            true
        } else {
            false
        }
    }

    /**
     * A foreground run keeps going after its job is stopped; only a job-only run is shut down.
     * Returning false asks the system not to reschedule.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        SyLog.d("[Backup][Upload] SyUploadService.onStopJob, isForeground=$isForeground")
        isJob = false
        jobParameters = null

        if (!isForeground) {
            shutdownPipeline()
        }

        return false
    }
    //endregion

    //region Service
    override fun onCreate() {
        super.onCreate()
        // Start of the minimum run window checked by needDelayServiceStop.
        initTime = System.currentTimeMillis()
        // Also called from doOnStartCommand; the null check there makes the second call a no-op.
        registerStopReceiver()
        networkStatusHelper.register(this)
        powerStatusHelper.register(this)
        SyMediaUploader.setUploadServiceRunning(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SyLog.d("[Backup][Upload] SyUploadService.onStartCommand, startId=$startId")
        // The Boolean result is only used by tests; the return value comes from the default
        // implementation.
        doOnStartCommand(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    @VisibleForTesting
    internal fun doOnStartCommand(startId: Int): Boolean {
        // Stored first so every later stopSelf uses the newest start id; stopSelf(startId) does
        // nothing if a newer start arrived meanwhile.
        mLastStartId = startId

        // When promotion is refused, the fallback in startAsForeground has already scheduled the
        // job, so the pipeline is not started here.
        if (!startAsForeground()) return false

        // Reached only after a successful promotion, pairing with the suppressForegroundStart
        // calls in the refusal and timeout paths.
        SyMediaUploader.allowForegroundStart()
        registerStopReceiver()

        // Never reuse the shut-down pipeline.
        if (isPipelineShutdown) {
            SyLog.d("[Backup][Upload] SyUploadService: started after pipeline shutdown, stop")
            // The shut-down pipeline cannot run again, so the upload is handed to a job before
            // this start is stopped.
            scheduleIfNotScheduled(this)
            stopSelf(mLastStartId)
            return false
        }

        // Returns early if the pipeline is already running, so repeated starts keep a single run.
        startPipeline()

        // Fast lane is turned on per start; the block in startPipeline turns it off once no
        // fast-lane item is left.
        if (SyMediaUploader.hasFastLaneItem()) {
            pipeline.enableFastLane()
        }
        return true
    }

    // Handles the foreground service timeout callback.
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        doOnTimeout()
    }

    @VisibleForTesting
    internal fun doOnTimeout() {
        SyLog.d("[Backup][Upload] SyUploadService timed out")
        // stop tasks
        with(SyMediaUploader) {
            // Running tasks are stopped before the pipeline is shut down.
            runningTaskSet.safeToList().forEach {
                it.stopTask()
            }
        }

        // Never reuse the shut-down pipeline.
        shutdownPipeline()

        // stop foreground
        isForeground = false
        // Foreground starts are suppressed, status is set to STOPPED, and blocking is cleared
        // before handing off to the job.
        SyMediaUploader.suppressForegroundStart()
        SyMediaUploader.setStatusMainThread(ServiceStatus.STOPPED)
        SyMediaUploader.clearUploadBlocking()

        // send notification and continue backup through job
        val notification = UploadNotificationHelper.getFgSTimeoutNotification(this)
        UploadNotificationHelper.notify(UploadNotificationHelper.NOTI_ID_FGS_TIMEOUT, notification)
        // The job continues the backup after this foreground run ends.
        scheduleIfNotScheduled(this)
        // Finish the job still attached to this upload run.
        finishJobIfRunning()
        // The notification is removed only after the job is finished and the next one is
        // scheduled.
        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        stopSelf(mLastStartId)
    }

    override fun onDestroy() {
        // Unregisters only if registration succeeded; the catch covers a receiver that is already
        // gone.
        mStopReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // The receiver may already be unregistered.
                SyLog.d("[Backup][Upload] SyUploadService stop receiver already unregistered")
            }
        }
        mStopReceiver = null
        pipeline.shutdown()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        SyMediaUploader.setUploadServiceRunning(false)
        powerStatusHelper.unregister(this)
        networkStatusHelper.unregister()
        // Disposing drops any debounced capability event still pending, so it cannot act after
        // destroy.
        capabilityDisposable.dispose()
        super.onDestroy()
    }
    //endregion

    //region private functions
    private fun startPipelineOnForeground() {
        // The pipeline starts whether or not promotion succeeded, so a refused promotion still
        // runs the upload inside the current job.
        startAsForeground()
        startPipeline()
    }

    @VisibleForTesting
    internal fun startPipeline() {
        // Blocking is cleared even when the pipeline is already running and the call returns
        // early.
        SyMediaUploader.clearUploadBlocking()
        if (pipeline.isRunning()) return // Prevent multiple startService or job from creating multiple pipelines
        SyMediaUploader.setStatusMainThread(ServiceStatus.STARTED)

        // Before each pop, the block turns off the fast lane if no fast-lane item remains.
        pipeline.runPipeline {
            if (!SyMediaUploader.hasFastLaneItem()) {
                pipeline.disableFastLane()
            }
            SyMediaUploader.pop()
        }
    }

    @VisibleForTesting
    internal fun startAsForeground(): Boolean {
        val uploadServiceNotification = UploadNotificationHelper.getUploadServiceNotification(this)
        // The lambda runs only when the system refuses promotion; isForeground then stays false
        // and the upload falls back to the job.
        isForeground = ServiceUtils.startForeground(this, UploadNotificationHelper.NOTI_ID_UPLOAD_SERVICE, uploadServiceNotification, mLastStartId) {
            // Keep the upload opportunity by falling back to a JobService when the system rejects foregroundService launch.
            SyLog.d("[Backup][Upload] SyUploadService: startForeground refused, fall back to job")
            SyMediaUploader.suppressForegroundStart()
            SyMediaUploader.setStatusMainThread(ServiceStatus.STOPPED)
            scheduleIfNotScheduled(this)
        }
        return isForeground
    }

    @VisibleForTesting
    internal fun registerStopReceiver() {
        if (mStopReceiver != null) return // Prevent multiple startService or job from creating multiple stop receivers
        try {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    intent?.let {
                        processIntent(it)
                    }
                }
            }
            // Only ACTION_STOP is delivered to this receiver.
            val filter = IntentFilter(ACTION_STOP)
            ContextCompat.registerReceiver(
                    this,
                    receiver,
                    filter,
                    // The stop broadcast is only sent within this app, so it needs not be exported
                    ContextCompat.RECEIVER_NOT_EXPORTED
            )
            mStopReceiver = receiver
        } catch (e: Exception) {
            SyLog.d("[Backup][Upload] SyUploadService register stop receiver failed, no broadcast can stop it: ${e.message}")
        }
    }

    @VisibleForTesting
    internal fun processIntent(intent: Intent) {
        // Any action other than ACTION_STOP is ignored.
        when (intent.action) {
            ACTION_STOP -> {
                SyLog.d("[Backup][Upload] SyUploadService stop requested")
                with(SyMediaUploader) {
                    runningTaskSet.safeToList().forEach {
                        it.stopTask()
                    }
                }

                // Marks the pipeline shut down, so later job or service starts will not reuse it.
                shutdownPipeline()
                SyMediaUploader.setStatusMainThread(ServiceStatus.STOPPED)
                SyMediaUploader.clearUploadBlocking()
                // The job is finished without rescheduling, so a stop request does not bring the
                // upload back through the job.
                finishJobIfRunning()
                stopSelf(mLastStartId)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @VisibleForTesting
    internal fun requestStopWhenIdle() {
        // Posted, so the check runs later on the main thread; a new start may restart the pipeline
        // in between, hence the recheck.
        MainThreadPoster.postToMainThread {
            if (pipeline.isRunning()) {
                SyLog.d("[Backup][Upload] SyUploadService: skip idle stop, pipeline is running again")
                return@postToMainThread
            }

            // Read before finishJobIfRunning resets isJob.
            val isJobUpload = isJob && !isForeground
            // Finish the job without rescheduling it.
            finishJobIfRunning()

            // In a job-only run, finishing the job ends the work; status is left unchanged and
            // stopSelf is not called.
            if (isJobUpload) return@postToMainThread

            // Do not override error or dissatisfied status
            if (!SyMediaUploader.status.isError() && !SyMediaUploader.status.isDissatisfied()) {
                SyMediaUploader.setStatusMainThread(ServiceStatus.STOPPED)
                // Status is first set to STOPPED and then overwritten with NO_NETWORK, and auto
                // retry is armed, while blocking until an upload succeeds.
                if (SyMediaUploader.isBlockingUntilUploadSuccess) {
                    SyMediaUploader.setStatusMainThread(ServiceStatus.NO_NETWORK)
                    RetryServiceManager.setAutoRetry()
                }
            }

            SyMediaUploader.clearUploadBlocking()
            stopSelf(mLastStartId)
        }
    }
    //endregion

    //region UploadCallback
    override fun onUploadStopped() {
        requestStopWhenIdle()
    }

    /** Whether the service is still within the minimum run time since it was created. */
    override fun needDelayServiceStop(): Boolean {
        // DELAY_SERVICE_STOP is 6000 ms; at 4000 ms after creation the remainder is 2000, giving
        // true; at 7000 ms it is -1000, giving false.
        val remainingDelay = DELAY_SERVICE_STOP - (System.currentTimeMillis() - initTime)
        return remainingDelay > 0
    }
    //endregion

    private fun shutdownPipeline() {
        isPipelineShutdown = true
        pipeline.shutdown()
    }

    private fun finishJobIfRunning() {
        if (isJob) {
            jobParameters?.let {
                jobFinished(it, false)
            }
            isJob = false
            jobParameters = null
        }
    }

    companion object {
        /**
         * Content-trigger delays, in milliseconds, applied to the job in getJobInfo.
         */
        private const val TRIGGER_CONTENT_UPDATE_DELAY = 3000L
        private const val TRIGGER_CONTENT_MAX_DELAY = 10000L
        /**
         * Minimum run time of 6000 ms, checked by needDelayServiceStop.
         */
        private const val DELAY_SERVICE_STOP = 5000L + 1000L

        /**
         * Derived from the class's simple name, so the id is the same on every run and is shared
         * by scheduling and cancelling.
         */
        private val JOB_ID = SyUploadService::class.java.simpleName.hashCode()

        /** Schedules the upload job unless it is already pending. */
        fun scheduleIfNotScheduled(context: Context) {
            // If the scheduler service is unavailable, nothing is scheduled and no retry happens.
            val jobScheduler = context.getSystemService(JobScheduler::class.java)
            // If the JobService was already scheduled for the upload, we don't schedule it again.
            val existed = jobScheduler?.allPendingJobs?.any { it.id == JOB_ID } ?: false
            if (!existed) {
                val result = jobScheduler?.schedule(getJobInfo(context))
                // A failed expedited request is retried once as a regular job; a second failure is
                // not handled.
                if (result == JobScheduler.RESULT_FAILURE) {
                    // Retry without Expedited
                    jobScheduler?.schedule(getJobInfo(context, false))
                }
            }
        }

        fun cancelIfScheduled(context: Context) {
            val jobScheduler = context.getSystemService(JobScheduler::class.java)
            val existed = jobScheduler?.allPendingJobs?.any { it.id == JOB_ID } ?: false
            if (existed) {
                // Cancels only when a pending job with JOB_ID exists.
                jobScheduler?.cancel(JOB_ID)
            }
        }

        /**
         * Both builds share JOB_ID, so the non-expedited retry takes the place of the failed
         * request rather than adding a second job.
         */
        private fun getJobInfo(context: Context, isExpedited: Boolean = true): JobInfo {
            return JobInfo
                    .Builder(JOB_ID, ComponentName(context, SyUploadService::class.java.name))
                    .apply {
                        setTriggerContentUpdateDelay(TRIGGER_CONTENT_UPDATE_DELAY)
                        setTriggerContentMaxDelay(TRIGGER_CONTENT_MAX_DELAY)
                        setIsExpedited(isExpedited)
                    }
                    .build()
        }

        fun getIntent(context: Context): Intent {
            return Intent(context, SyUploadService::class.java)
        }

        @VisibleForTesting
        internal fun getStopIntent(context: Context): Intent {
            // setPackage limits delivery to this app, matching the RECEIVER_NOT_EXPORTED
            // registration.
            return Intent(ACTION_STOP).apply {
                setPackage(context.packageName)
            }
        }

        internal fun stopService(context: Context) {
            SyLog.d("[Backup][Upload] SyUploadService.stopService()")
            // Stopping goes through the broadcast, so only a running instance with a registered
            // receiver reacts; with none, nothing happens.
            context.sendBroadcast(getStopIntent(context))
        }

        @VisibleForTesting
        internal const val ACTION_STOP = "com.zalvono.sylibx.symediauploader.core.SyUploadService.ACTION_STOP"
    }
}
