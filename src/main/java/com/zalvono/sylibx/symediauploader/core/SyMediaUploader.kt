/*
 * Coordinates media uploads from one shared object that `init` must configure before any
 * config-backed member is read. Upload workers call `pop()` for their next task. It returns
 * nothing while the commander blocks uploads, a running-count limit is reached or a file name is
 * already uploading; otherwise it converts the head item of the first non-empty provider.
 * `startUploadService` either starts the foreground service or schedules a job instead. Status
 * reaches observers through LiveData that is only written on the main thread.
 */
package com.zalvono.sylibx.symediauploader.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.sylib.utilities.util.NetworkUtil
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.R
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SyMediaUploader {
    /**
     * Reading any config-backed getter before `init` throws, because this lateinit field is still
     * unset; `updateMaxConcurrency` later replaces it.
     */
    private lateinit var config: Config

    /**
     * These are getters rather than stored copies, so every read sees the `Config` most recently
     * set by `init` or `updateMaxConcurrency`.
     */
    private val providers: List<IProvider<out IUploadQueueItem>> get() = config.providers
    private val taskConverter: ExecutableTaskConverter get() = config.taskConverter

    internal val appContext: Context get() = config.appContext
    internal val notificationConfig: NotificationConfig get() = config.notificationConfig
    private val uploaderSettings: UploaderSettings get() = config.uploaderSettings
    internal val preProcessingCount: Int get() = config.preProcessingCount
    internal val uploadingCount: Int get() = config.uploadingCount
    internal val fastLaneCount: Int get() = config.fastLaneCount

    @JvmStatic
    val isBlockingUntilUploadSuccess: Boolean get() = uploadCommander.isBlockingUntilUploadSuccess.get()

    /**
     * Consulted by `startUploadService` after a failed foreground start to decide whether a job
     * still needs scheduling.
     */
    private var uploadServiceRunning: Boolean = false

    @JvmStatic
    fun isUploadServiceRunning(): Boolean = uploadServiceRunning

    @JvmStatic
    fun setUploadServiceRunning(running: Boolean) {
        uploadServiceRunning = running
    }

    /**
     * Volatile so a suppression set on one thread is seen by `startUploadService` running on
     * another.
     */
    @Volatile
    private var isForegroundStartSuppressed: Boolean = false

    @JvmStatic
    fun suppressForegroundStart() {
        isForegroundStartSuppressed = true
    }

    @JvmStatic
    fun allowForegroundStart() {
        isForegroundStartSuppressed = false
    }

    private val _uploadStatus: MutableLiveData<ServiceStatus> = MutableLiveData()
    fun getUploadStatus(): LiveData<ServiceStatus> = _uploadStatus
    /**
     * Falls back to WAITING until a value has been posted. Because `setStatusMainThread` posts
     * asynchronously, a read right after a set can still return the previous status.
     */
    val status: ServiceStatus get() = _uploadStatus.value ?: ServiceStatus.WAITING
    /**
     * The set is synchronized for single calls, but iterating it needs its lock, which is why
     * readers go through `safeToList`.
     */
    internal val runningTaskSet: MutableSet<UploadTask> =
        Collections.synchronizedSet(HashSet<UploadTask>())

    fun getErrorCode(): Int = uploadCommander.errorCode

    fun setErrorCode(value: Int) {
        uploadCommander.errorCode = value
    }

    /**
     * Built on first use from `appContext`, so touching it before `init` fails as well.
     */
    internal val uploadCommander: UploadCommander by lazy { UploadCommander(appContext) }

    @JvmStatic
    fun init(config: Config) {
        this.config = config
    }

    @JvmStatic
    fun updateMaxConcurrency(max: Int) {
        // An unchanged count keeps the current `Config` instead of building an identical one.
        if (max == config.uploadingCount) {
            return
        }
        config = config.updateUploadingCount(max)
    }


    /**
     * Sets only the icon, colour and app-name title; callers add the content and build the
     * notification.
     */
    internal fun newNotificationBuilder(channelId: String): NotificationCompat.Builder {
        val config = notificationConfig
        return NotificationCompat.Builder(appContext, channelId)
            .setSmallIcon(config.iconResId)
            .setColor(config.iconColor)
            .setContentTitle(appContext.getString(config.appNameResId))
    }

    /**
     * Providers are tried in list order and only the first one with a queued item is considered.
     * If that item is gated, the method returns null without looking at later providers, so a
     * lower-priority provider never jumps ahead.
     */
    internal fun pop(): UploadTask? {
        if (!uploadCommander.canRunUpload) {
            // `NO_NETWORK` is published only for networking failures; other fail reasons return
            // null and leave the status unchanged.
            if (uploadCommander.failReason.isFailOfNetworking()) {
                setStatusMainThread(ServiceStatus.NO_NETWORK)
            }
            return null
        }

        for (provider in providers) {
            val item = provider.peek() ?: continue
            // With `uploadingCount` 2, `fastLaneCount` 1 and two normal tasks running, a normal
            // provider is blocked (2 >= 2). A fast-lane provider's item is allowed, because the
            // limit rises to 3.
            if (isBlockingUntilUploadSuccess || blockByRunningCount(provider.fastLane) || checkFileNameCollision(
                    taskConverter.getUploadName(item)
                )
            ) {
                return null
            }
            val next = provider.pop()
            // A provider that empties between `peek` and `pop` also yields null here.
            return next?.let { taskConverter.createTaskFromItem(it) }
        }

        return null
    }

    internal fun hasFastLaneItem(): Boolean {
        // Answers whether any fast-lane provider currently has an item queued.
        return providers.filter { it.fastLane }.any { it.peek() != null }
    }

    fun startUploadService() {
        // While suspended nothing starts, and the status only reports the suspension reason.
        if (!uploadCommander.isSuspended) {
            uploadCommander.resume()
            if (isForegroundStartSuppressed) {
                // Foreground start is suppressed: schedule the job instead of starting the service.
                SyLog.d("[Backup][Upload] SyMediaUploader: fgs suppressed, schedule job")
                SyUploadService.scheduleIfNotScheduled(appContext)
                return
            }
            // Any failure to start the foreground service falls back to a scheduled job, unless
            // the service already reports that it is running.
            try {
                SyLog.d("[Backup][Upload] SyMediaUploader: startUploadService")
                val intent: Intent = SyUploadService.getIntent(appContext)
                appContext.startForegroundService(intent)
            } catch (fgse: Throwable) {
                SyLog.d("[Backup][Upload] SyMediaUploader: startForegroundService failed")
                if (!isUploadServiceRunning()) {
                    SyUploadService.scheduleIfNotScheduled(appContext)
                }
            }
        } else {
            setStatusMainThread(getSuspendedStatus())
        }
    }

    /**
     * Covers both start paths by stopping a running service and also cancelling a scheduled job.
     */
    fun cancelService() {
        SyUploadService.stopService(appContext)
        SyUploadService.cancelIfScheduled(appContext)
    }

    fun canDoBackup(): Boolean = getDissatisfiedReason() == null

    /**
     * Battery is checked first, so when both battery and network fail, the battery status is the
     * one returned. Null means every condition is met.
     */
    fun getDissatisfiedReason(): ServiceStatus? {
        val batteryStatus = getBatteryStatus()
        SyLog.d("[Backup][Upload] battery status: ${batteryStatus ?: "No issue"}")
        if (batteryStatus != null) {
            return batteryStatus
        }
        val networkStatus = getNetworkStatus()
        SyLog.d("[Backup][Upload] network status: ${networkStatus ?: "No issue"}")
        return networkStatus
    }

    fun setStatusMainThread(newStatus: ServiceStatus) {
        // The write happens later on the main dispatcher, not before this method returns.
        GlobalScope.launch(Dispatchers.Main) {
            _uploadStatus.value = newStatus
        }
    }

    fun isPhotoOnly(): Boolean = uploaderSettings.isUploadPhotoOnly()
    fun enabled(): Boolean = uploaderSettings.isWatcherEnabled()

    /**
     * Only ERROR_UNKNOWN and ERROR_API get extra detail. A positive error code takes precedence
     * over the stored exception text; for example, code 0 with the text "timeout" yields the
     * status string followed by " (timeout)".
     */
    fun getStatusDescription(): String {
        val statusStr = status.getStatusStr(appContext)
        val highlightError = status == ServiceStatus.ERROR_UNKNOWN || status == ServiceStatus.ERROR_API

        return when {
            !highlightError -> status.getStatusStr(appContext)

            getErrorCode() > 0 -> appContext.getString(R.string.error_with_code, getErrorCode())

            uploaderSettings.getLastBackupException().isNotEmpty() -> {
                statusStr + String.format(" (%s)",
                    uploaderSettings.getLastBackupException()
                )
            }

            else -> statusStr
        }
    }

    /**
     * The fast-lane allowance is added when any running task is fast-lane or the incoming provider
     * is fast-lane.
     */
    private fun blockByRunningCount(isVipComing: Boolean): Boolean {
        val hasFastlane = runningTaskSet.safeToList().firstOrNull { it.isFastlane() } != null || isVipComing
        return runningTaskSet.size >= uploadingCount + (if (hasFastlane) fastLaneCount else 0)
    }

    /**
     * True when a running task already carries the same upload name, which keeps two uploads with
     * one name from running at once.
     */
    private fun checkFileNameCollision(fileName: String): Boolean {
        return runningTaskSet.safeToList().firstOrNull { it ->
            it.uploadName == fileName
        } != null
    }

    private fun getNetworkStatus(): ServiceStatus? {
        val networkConnected = NetworkUtil.isNetworkConnected(appContext)
        val uploadWifiOnly = uploaderSettings.isUploadWifiOnly()
        val wifiConnected = NetworkUtil.isWifiConnected(appContext)

        // In Wi-Fi-only mode, only Wi-Fi passes: no connection at all gives NO_NETWORK, and a
        // non-Wi-Fi connection gives NO_WIFI. Otherwise, only a missing connection fails.
        return if (if (uploadWifiOnly) !wifiConnected else !networkConnected) {
            if (!networkConnected) {
                ServiceStatus.NO_NETWORK
            } else {
                ServiceStatus.NO_WIFI
            }
        } else {
            null
        }
    }

    private fun getBatteryStatus(): ServiceStatus? {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the current sticky battery intent without registering anything.
        val batteryStatus: Intent? = appContext.registerReceiver(null, filter)
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging: Boolean = listOf(
            BatteryManager.BATTERY_STATUS_CHARGING,
            BatteryManager.BATTERY_STATUS_FULL
        ).contains(status)
        val chargePlug: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        // A missing intent or extra reads as -1. The device counts as plugged when charging, full,
        // or reporting a non-zero plug type.
        val isPlugged: Boolean = isCharging || chargePlug != -1 && chargePlug != 0

        // The charge state only matters when the charge-only setting is on.
        return if (uploaderSettings.isUploadChargeOnly() && !isPlugged) {
            ServiceStatus.NO_CHARGE
        } else {
            null
        }
    }

    private fun getSuspendedStatus(): ServiceStatus {
        // Fail reasons without a specific mapping, including networking ones, are shown as
        // ERROR_UNKNOWN.
        return when (uploadCommander.failReason) {
            UploadFailReason.INVALID_PASSWORD -> ServiceStatus.ERROR_LOGIN_FAILED
            UploadFailReason.NO_SPACE_PERMISSION -> ServiceStatus.ERROR_NO_SPACE_PERMISSION
            UploadFailReason.UPLOAD_EXCEED_QUOTA -> ServiceStatus.ERROR_EXCEED_QUOTA
            UploadFailReason.VOLUME_FULL -> ServiceStatus.ERROR_VOLUME_FULL
            UploadFailReason.NO_SUCH_API -> ServiceStatus.ERROR_NO_SUCH_API
            UploadFailReason.API_ERROR -> ServiceStatus.ERROR_API
            else -> ServiceStatus.ERROR_UNKNOWN
        }
    }

    /**
     * Unlike `suspend`, this forwards the reason without publishing a status.
     */
    fun pause(failReason: UploadFailReason) {
        uploadCommander.pause(failReason)
    }

    fun suspend(failReason: UploadFailReason) {
        uploadCommander.suspend(failReason)
        setStatusMainThread(getSuspendedStatus())
    }

    /**
     * Clears the commander state and the error code, then publishes STOPPED.
     */
    fun resetUploaderStatus() {
        uploadCommander.reset()
        setErrorCode(0)
        setStatusMainThread(ServiceStatus.STOPPED)
    }

    // While the flag is set, pop() hands out no new tasks.
    fun blockUntilUploadSuccess() {
        uploadCommander.isBlockingUntilUploadSuccess.set(true)
    }

    /**
     * Clearing the flag lets `pop` hand out tasks again, but it does not start the service itself.
     */
    fun clearUploadBlocking() {
        uploadCommander.isBlockingUntilUploadSuccess.set(false)
    }

    /**
     * Thrown by `Builder.provider` when a second provider reuses an id.
     */
    private class DuplicateItemException(p: IProvider<out IUploadQueueItem>) :
        IllegalArgumentException("Duplicated providers with id ${p.id}")

    /**
     * The private constructor leaves `Builder.build` and `updateUploadingCount` as the only ways
     * to create a `Config`.
     */
    class Config private constructor(
        val appContext: Context,
        val notificationConfig: NotificationConfig,
        val providers: List<IProvider<out IUploadQueueItem>>,
        val taskConverter: ExecutableTaskConverter,
        val uploaderSettings: UploaderSettings,
        val preProcessingCount: Int,
        val uploadingCount: Int,
        val fastLaneCount: Int
    ) {
        fun updateUploadingCount(newUploadingCount: Int): Config {
            return Config(
                appContext = appContext,
                notificationConfig = notificationConfig,
                providers = providers,
                taskConverter = taskConverter,
                uploaderSettings = uploaderSettings,
                preProcessingCount = preProcessingCount,
                uploadingCount = newUploadingCount,
                fastLaneCount = fastLaneCount
            )
        }

        /**
         * Every count defaults to 1, and `convertingCount` becomes `preProcessingCount` in the
         * built `Config`.
         */
        data class Builder @JvmOverloads constructor(
            private val appContext: Context,
            private var notificationConfig: NotificationConfig,
            private var providers: MutableList<IProvider<out IUploadQueueItem>> = mutableListOf(),
            private var taskConverter: ExecutableTaskConverter? = null,
            private var uploaderSettings: UploaderSettings? = null,
            private var convertingCount: Int = 1,
            private var uploadingCount: Int = 1,
            private var fastLaneCount: Int = 1
        ) {
            fun taskConverter(taskConverter: ExecutableTaskConverter): Builder =
                apply { this.taskConverter = taskConverter }

            fun uploaderSettings(uploaderSettings: UploaderSettings): Builder =
                apply { this.uploaderSettings = uploaderSettings }

            /**
             * The order of these calls fixes the priority order that `pop` walks.
             */
            fun provider(provider: IProvider<out IUploadQueueItem>): Builder {
                if (providers.find { it.id == provider.id } != null) {
                    throw DuplicateItemException(provider)
                }
                providers.add(provider)
                return this
            }

            fun build(): Config {
                return Config(
                    appContext = appContext.applicationContext,
                    notificationConfig = notificationConfig,
                    providers = providers.toList(),
                    taskConverter = taskConverter ?: ExecutableTaskConverter.dummy(),
                    uploaderSettings = uploaderSettings ?: UploaderSettings.dummy(),
                    preProcessingCount = convertingCount,
                    uploadingCount = uploadingCount,
                    fastLaneCount = fastLaneCount
                )
            }
        }
    }

    internal fun <T> Set<T>.safeToList(): List<T> {
        // Locks on the set itself, which is the lock `Collections.synchronizedSet` uses, so the
        // copy is a consistent snapshot.
        synchronized(this) {
            return this.toList()
        }
    }
}
