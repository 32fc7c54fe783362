/*
 * Holds the one process-wide configuration for the media watcher and switches watching on and off.
 * init must run first: it stores the Config that every accessor reads, cancels pending jobs bound
 * to one fixed service class name, and turns watching back on if the saved settings say so.
 * Enabling sets the flag, registers a charger listener once, starts MediaStore observation and
 * prefetch scheduling on an IO coroutine, and sets the service-alive alarm. Disabling clears the
 * flag and cancels that alarm, the auto retry, the observation, the prefetch and the
 * network-detect job.
 */
package com.zalvono.symediawatcher

import android.app.job.JobScheduler
import android.content.Context
import androidx.core.app.NotificationCompat
import com.zalvono.sylibx.syserviceutil.common.PowerStatusHelper
import com.zalvono.symediawatcher.callback.MediaWatcherEventCallback
import com.zalvono.symediawatcher.common.MediaWatcherAppScope
import com.zalvono.symediawatcher.core.NotificationConfig
import com.zalvono.symediawatcher.core.WatcherSettings
import com.zalvono.symediawatcher.service.MediaObserveJob
import com.zalvono.symediawatcher.service.NetworkDetectJob
import com.zalvono.symediawatcher.service.PreFetchJob
import com.zalvono.symediawatcher.starter.BgUploadAlarm
import com.zalvono.symediawatcher.starter.MediaWatchReceiver
import com.zalvono.symediawatcher.starter.RetryServiceManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SyMediaWatcher {
    /**
     * Guards the charger listener so it registers at most once per process, even across repeated
     * or concurrent enable calls; nothing in this object sets it back to false.
     */
    private val isPowerDetectorRegistered = AtomicBoolean(false)

    class Config(
        val context: Context,
        val notificationConfig: NotificationConfig,
        val watcherSettings: WatcherSettings,
        val callback: MediaWatcherEventCallback,
    )

    /**
     * Every accessor below reads through this, so calling any of them before init throws
     * UninitializedPropertyAccessException; only onBackupConditionsChanged checks isInitialized
     * first.
     */
    private lateinit var config: Config

    fun isInitialized() = this::config.isInitialized

    internal val appContext: Context get() = config.context

    /**
     * Nullable because getSystemService can return null, so callers use safe calls.
     */
    internal val jobScheduler: JobScheduler? get() = appContext.getSystemService(JobScheduler::class.java)

    internal val notificationConfig: NotificationConfig get() = config.notificationConfig

    /**
     * The getter is renamed on the JVM because its default name, getSettings, would clash with the
     * explicit getSettings method below.
     */
    @get:JvmName("settingsProperty")
    val settings: WatcherSettings get() = config.watcherSettings

    @JvmStatic
    fun getSettings(): WatcherSettings = config.watcherSettings

    @JvmStatic
    val eventCallback:MediaWatcherEventCallback get()=config.callback

    fun init(config: Config) {
        // Stored first because the job cleanup and the enable step both read appContext and
        // settings from it.
        this.config = config
        cancelLegacyMediaChangeJobs()
        if (settings.isWatcherEnabled) {
            enableMediaWatcher()
        }
    }

    /**
     * Starts observing MediaStore changes and asks the system for a prefetch run, each only when
     * not already scheduled.
     */
    private suspend fun enableMediaWatcherTask() {
        MediaObserveJob.registerObserve()
        PreFetchJob.schedulePreFetch()
    }

    /**
     * Returns a builder that already has the icon, colour and app-name title from
     * notificationConfig; callers add the channel-specific content.
     */
    internal fun newNotificationBuilder(channelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(appContext, channelId)
            .setSmallIcon(notificationConfig.iconResId)
            .setColor(notificationConfig.iconColor)
            .setContentTitle(appContext.getString(notificationConfig.appNameResId))
    }

    private fun startPowerStatusDetector() {
        if (!isPowerDetectorRegistered.compareAndSet(false, true)) {
            return
        }
        // Sends the charge-available broadcast only when the listener reports a connected charger;
        // disconnect events are ignored.
        PowerStatusHelper { isConnected ->
            if (isConnected) {
                appContext.sendBroadcast(MediaWatchReceiver.getChargeAvailableIntent(appContext))
            }
        }.register(appContext)
    }

    private fun cancelLegacyMediaChangeJobs() {
        jobScheduler?.allPendingJobs?.forEach {
            // Jobs are matched by the exact service class name, so pending jobs of any other
            // service are left alone.
            if (it.service.className == "com.zalvono.syphotobackup.trigger.MediaChangeJobService") {
                jobScheduler?.cancel(it.id)
            }
        }
    }

    fun enableMediaWatcher() {
        settings.isWatcherEnabled = true
        startPowerStatusDetector()
        // Observation and prefetch scheduling run on the IO dispatcher, so the caller does not
        // wait for them and the alarm below is set before they finish.
        MediaWatcherAppScope.launch(Dispatchers.IO) {
            enableMediaWatcherTask()
        }
        BgUploadAlarm.setCheckServiceAliveAlarm(appContext, true)
    }

    fun onBackupConditionsChanged() {
        // Unlike the other entry points, this checks isInitialized, so calling it before init does
        // nothing instead of throwing.
        if (this.isInitialized() && settings.isWatcherEnabled) {
            BgUploadAlarm.setCheckServiceAliveAlarm(appContext, true)
            // Apply new backup conditions to a pending network detect job
            NetworkDetectJob.rescheduleIfPending(appContext)
        }
    }

    fun disableMediaWatcher() {
        // The flag is cleared before anything is cancelled, so notifyUploadCallback returns early
        // from this point on.
        settings.isWatcherEnabled = false
        BgUploadAlarm.cancelCheckServiceAliveAlarm(appContext)
        RetryServiceManager.resetAutoRetry()
        MediaObserveJob.cancelObserve()
        PreFetchJob.cancelPreFetch()
        NetworkDetectJob.cancel(appContext)
    }

    fun notifyUploadCallback() {
        // When watching is off, upload notifications are dropped and the alarm is not refreshed.
        if (!settings.isWatcherEnabled) return

        BgUploadAlarm.setCheckServiceAliveAlarm(appContext)
        eventCallback.onNotifyUpload()
    }

    /**
     * Runs whether or not watching is enabled, unlike notifyUploadCallback.
     */
    fun notifyAddNewSrcCallback(path: String) {
        BgUploadAlarm.setCheckServiceAliveAlarm(appContext)
        eventCallback.onNewSourceAdded(path)
    }
}
