/*
 * Sets up app-wide state for the whole process and reacts to the app moving between foreground and
 * background. Before the Dagger graph is built, applicationInjector applies pending database
 * repair actions and configures relay and hole-punch networking. onCreate then initializes shared
 * libraries, runs migration and the database health gate, registers relay listeners, and sets up
 * the photo-backup uploader and watcher. Foreground callbacks start one IO job that checks
 * compatibility, loads settings and resumes uploads. Background callbacks schedule an idle check
 * that, once no transfer is running, releases relay and idle connections; the companion's
 * isForeground flag is shared between those callbacks and that job.
 */
package com.zalvono.projectkailash

import android.app.Activity
import android.app.job.JobScheduler
import android.content.IntentFilter
import android.net.Network
import android.os.Bundle
import com.zalvono.projectkailash.datasource.ThumbCacheManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor
import com.zalvono.projectkailash.datasource.database.repair.DbRepairDrillTools
import com.zalvono.projectkailash.datasource.database.repair.DbRepairRemoteConfig
import com.zalvono.projectkailash.datasource.database.repair.DbSalvageJobService
import com.zalvono.projectkailash.datasource.database.repair.DbValidationProbeJobService
import com.zalvono.projectkailash.datasource.database.repair.ShadowSalvageRunner
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager
import com.zalvono.projectkailash.datasource.network.MyHttpClient
import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException
import com.zalvono.projectkailash.datasource.network.relay.ConnectivityReceiver
import com.zalvono.projectkailash.di.DaggerAppComponent
import com.zalvono.projectkailash.download.DownloadTaskManager
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceService
import com.zalvono.projectkailash.mediawatcher.KMediaWatcherEventCallback
import com.zalvono.projectkailash.mediawatcher.KNotificationConfig
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.migrate.AppMigrator
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.receiver.CertificateEventReceiver
import com.zalvono.projectkailash.thumbcontributor.ThumbContributor
import com.zalvono.projectkailash.ui.lightbox.LightboxVideoPlayer
import com.zalvono.projectkailash.ui.wizard.WizardHelper
import com.zalvono.projectkailash.upload.ProviderManager
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.projectkailash.upload.UploadNotificationConfig
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadTaskConverter
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.DebugToolUtils
import com.zalvono.projectkailash.util.LanguageCheckHelper
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.event.MobileCompatibilityEvent
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper
import com.zalvono.projectkailash.util.registerReceiver
import com.zalvono.projectkailash.util.updateWidgets
import com.zalvono.sylib.security.KsHelper
import com.zalvono.sylib.ui3.util.FileInfoHelper
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.passcode.PassCodeObserver
import com.zalvono.sylibx.sycertificatemanager.CertificateEvent
import com.zalvono.sylibx.sycertificatemanager.CertificateShare
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.relay.PunchInfoManager
import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey
import com.zalvono.sylibx.syhttp3.relay.RelayResolveManager
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.symediauploader.core.ChargingDetectJobService
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.syserviceutil.common.NetworkStatusHelper
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class KailashApp: DaggerApplication() {
    companion object {
        @Suppress("UNUSED")
        const val GDPR_PROMOTE_AFTER_UPDATE = false

        private const val ENABLE_FLIPPER = false
        private const val ENABLE_LEAK_CANARY = false

        /**
         * The first idle check runs 3 minutes after backgrounding, and later checks run every 2
         * minutes while a transfer is busy. For example, if the app is backgrounded at 0 and a
         * transfer ends at 4 minutes, the app checks at 3 (busy) and at 5 (idle), then releases
         * connections at 5 minutes.
         */
        private const val BG_IDLE_CHECK_DELAY_MILLIS = 3 * 60 * 1000L // 3 min
        private const val BG_IDLE_RECHECK_DELAY_MILLIS = 2 * 60 * 1000L
        /**
         * Volatile because the PassCodeObserver callbacks write it and the IO coroutine in
         * scheduleBackgroundIdleCheck reads it on another thread.
         */
        @Volatile var isForeground = false
    }

    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var taskConverter: UploadTaskConverter
    @Inject lateinit var uploadTaskManager: UploadTaskManager
    @Inject lateinit var downloadTaskManager: DownloadTaskManager
    @Inject lateinit var thumbCacheManager: ThumbCacheManager
    @Inject lateinit var kMediaWatcherEventCallback: KMediaWatcherEventCallback
    @Inject lateinit var kNotificationConfig: KNotificationConfig
    @Inject lateinit var kWatcherSettings: KWatcherSettings
    @Inject lateinit var uploadNotificationConfig: UploadNotificationConfig
    @Inject lateinit var uploadCountParam: UploadCountParam
    @Inject lateinit var periodUserDataHelper: PeriodUserDataHelper
    @Inject lateinit var providerManager: ProviderManager
    @Inject lateinit var languageCheckHelper: LanguageCheckHelper
    @Inject lateinit var thumbContributor: ThumbContributor
    @Inject lateinit var mobileCompatibilityManager: MobileCompatibilityManager
    @Inject lateinit var userSettingsQueryHelper: UserSettingsQueryHelper
    @Inject lateinit var wizardHelper: WizardHelper
    @Inject lateinit var uploadIconStateMediator: UploadIconStateMediator
    @Inject lateinit var certificateEventReceiver: CertificateEventReceiver
    @Inject lateinit var shadowSalvageRunner: ShadowSalvageRunner
    @Inject lateinit var dbHealthMonitor: DbHealthMonitor
    @Inject lateinit var dbRepairRemoteConfig: DbRepairRemoteConfig

    @Inject lateinit var appMigrator: AppMigrator

    /**
     * Read and cleared only inside the foreground IO job. It is cleared only when that job reaches
     * the wizard step, so a forced logout leaves it true for the next foreground.
     */
    private var isFirstTimeForeground = true

    /**
     * Holds the last foreground job so a new foreground never starts a second run while one is
     * still active.
     */
    private var doOnForegroundJob: Job? = null
    /**
     * At most one pending idle check exists, because scheduling replaces the old one and every
     * foreground cancels it.
     */
    private var backgroundIdleJob: Job? = null

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Pending DB repair actions are applied before the Dagger graph is built.
        DbRepairDrillTools.applyPendingActions(this)
        DebugToolUtils.initFlipper(this, ENABLE_FLIPPER)
        // Relay and HTTP client setup happens here, before DaggerAppComponent is built, so it
        // precedes the creation of every component the graph provides.
        initNetworkModule()
        return DaggerAppComponent.builder().application(this).build()
    }

    override fun onCreate() {
        // super.onCreate performs the Dagger injection, so every @Inject field used below is valid
        // only after this call.
        super.onCreate()
        InsetsHelper.setApplyInsetsCondition(condition = { SdkChecker.isSupportMediaUriOp() })
        GDPRHelper.init(
            context = this,
            appType = CrashlyticsUtil.GDPR_APP_TYPE,
            defaultAnalytics = ShareAnalyticUtils.isEnableShareAnalytics(this),
            enableAnalyticsGetter = { context -> ShareAnalyticUtils.isEnableShareAnalytics(context) },
            showDialogAfterUpdateGetter = { it },
        )
        GDPRHelper.setShowDialogAfterUpdate(GDPR_PROMOTE_AFTER_UPDATE)
        CrashlyticsUtil.init(this)
        DebugToolUtils.configureLeakCanary(ENABLE_LEAK_CANARY)
        KsHelper.init(this)
        FileInfoHelper.initInstance(this)
        // The receiver is registered before the certificate query on the next line is issued.
        CertificateEvent.registerListener(certificateEventReceiver)
        CertificateShare.queryCertificatesFromSynoApps(null)
        SyLog.init(this, getString(R.string.app_name))
        SyLogUi.setSettingEnabled(false)
        SyLog.d("=== App onCreate ===")

        // Migration runs before the health gate and the repair-config refresh, so both see
        // migrated state.
        appMigrator.migrate()

        dbRepairRemoteConfig.sanitizeLeakedLocalState()

        // Database health gate: schedule a validation probe and/or a shadow salvage as requested.
        val healthActions = dbHealthMonitor.onAppStart(isUpdatedInstall = isUpdatedInstall())
        // The two flags are checked independently, so a single start can schedule both the probe
        // and the salvage job.
        if (healthActions.scheduleProbe) DbValidationProbeJobService.scheduleIfNotScheduled(this)
        if (healthActions.scheduleShadowSalvage) DbSalvageJobService.scheduleIfNotScheduled(this)

        // Orphan reaping and the remote-config refresh run only after both jobs have been
        // scheduled.
        shadowSalvageRunner.reapRecordedOrphans()
        dbRepairRemoteConfig.refresh()

        Debugger.initPrefs(connectionManager.preferenceManager)
        initRelay()
        initPhotoBackup()
        PassCodeObserver.register(
            this,
            object : PassCodeObserver.AppCallback {
                // The pending idle check is cancelled first, so relay connections are not released
                // while the app is visible.
                override fun onForeground() {
                    isForeground = true
                    SyLog.d("=== App onForeground ===")

                    SyMediaUploader.allowForegroundStart()
                    cancelBackgroundIdleCheck()
                    doOnForeground()
                }

                // Trimming the thumbnail cache is handed to an IO coroutine so the callback
                // returns at once. The idle check is scheduled last, after widgets and the charge
                // job.
                override fun onBackground() {
                    isForeground = false
                    SyLog.d("=== App onBackground ===")

                    thumbContributor.appOnBg()
                    GlobalScope.launch(Dispatchers.IO) { thumbCacheManager.trimCache(this@KailashApp) }
                    updateWidgets()

                    registerChargeDetectJob()
                    scheduleBackgroundIdleCheck()
                }
            },
            object : PassCodeObserver.ActivityCallback {
                // Set to false after the first AppLogMainActivity creation, so app info is logged
                // once per callback object.
                private var sdkCheckerLog = true

                override fun onCreated(activity: Activity, savedInstanceState: Bundle?) {
                    super.onCreated(activity, savedInstanceState)
                    if (activity is AppLogMainActivity && sdkCheckerLog) {
                        sdkCheckerLog = false
                        Debugger.logAppInfo(connectionManager)
                    }
                }
            }
        )
        uploadIconStateMediator.startObserve()

        ListLocalItemJobService.scheduleIfNotScheduled(this)
    }

    /**
     * The connectivity broadcast is sent on every foreground, but the IO work below runs only for
     * a linked account.
     */
    private fun doOnForeground() {
        // notify connectivity check for an up-to-date relay record in the app
        sendBroadcast(ConnectivityReceiver.getConnectivityChangedIntent(this))

        LightboxVideoPlayer.muteOnForeground()
        if (connectionManager.isLinked) {
            // skip if a previous run is still active

            if (doOnForegroundJob == null || doOnForegroundJob?.isActive != true) {
                doOnForegroundJob = AppScope.launch(Dispatchers.IO) {

                    RelayResolveManager.getInstance().checkQuickConnectMemoryCache()

                    // The capability query runs only on the first linked foreground of the
                    // process, and later runs reuse the cached apiCapabilities.
                    if (isFirstTimeForeground) {
                        connectionManager.doQueryAll() // query and cache capability at the first time
                    }

                    // log user data to firebase regularly
                    periodUserDataHelper.logEventEvery28Days(connectionManager.apiCapabilities)

                    // A CompatibilityException is posted as a sticky event so subscribers that
                    // register later still receive it. A forced logout ends the job before
                    // settings, the wizard and the upload resume. Any other throwable is dropped
                    // and the job continues.
                    try {
                        mobileCompatibilityManager.testMobileCompatibility()
                    } catch (e: CompatibilityException) {
                        EventBus.getDefault().postSticky(MobileCompatibilityEvent(e))
                        if (e.forceLogout) {
                            return@launch
                        }
                    } catch (t: Throwable) { }

                    userSettingsQueryHelper.getUserSetting(true)
                    // On the first run the wizard is evaluated and the flag is cleared. On later
                    // runs the local-item listing job is scheduled again, because onCreate already
                    // scheduled it at process start.
                    if (!isFirstTimeForeground) {
                        ListLocalItemJobService.scheduleIfNotScheduled(this@KailashApp)
                    } else {
                        determineToShowWizard()
                        isFirstTimeForeground = false
                    }
                    loadAllTasksAndStartUpload()

                    languageCheckHelper.checkLanguageAndGetPhotoAddress(this@KailashApp)
                    thumbContributor.tryStart(true)
                }
            }
        }
    }

    /**
     * Registers relay info for the "dsm" (http) and "dsm_https" (https) services, both with the
     * same ping path.
     */
    private fun initNetworkModule() {
        SyHttpClient.setUseHolePunch(this, true)

        RelayResolveManager.setPingCacheUrlAndDoQuickConnectInParallel(true)

        MyHttpClient.setupInterceptorsForOkHttpClients()
        RelayUtil.addRelayInfo(packageName, "http", arrayOf("dsm"), arrayOf("/webman/pingpong.cgi?quickconnect=true"))
        RelayUtil.addRelayInfo(packageName, "https", arrayOf("dsm_https"), arrayOf("/webman/pingpong.cgi?quickconnect=true"))
    }

    // True once the app has been updated since install (firstInstallTime differs from lastUpdateTime).
    private fun isUpdatedInstall(): Boolean = try {
        // Flags of 0 request only basic package info. On a fresh install both timestamps are
        // equal, so this returns false; after an update they differ, so it returns true. Any
        // failure also yields false, which treats the app as a fresh install.
        val info = packageManager.getPackageInfo(packageName, 0)
        info.firstInstallTime != info.lastUpdateTime
    } catch (e: Throwable) {
        false
    }

    private fun initRelay() {
        // Listen to connectivity change event.
        registerConnectivityReceiver()
        // Relay connectivity on/off detector.
        startConnectivityDetector()
        // Stop quick-connect hole-punch daemon when it times out
        registerPunchTimeoutHandler()
    }

    private fun registerPunchTimeoutHandler() {
        // Only onPunchTimeout acts. The daemon is stopped on an IO coroutine keyed by server,
        // service and port.
        RelayResolveManager.getInstance().registerCallback(object : RelayResolveManager.Callback {
            override fun onConnectFail(ioe: IOException, recordKey: RelayRecordKey, record: RelayRecord) {
                // Do nothing.
            }

            override fun onConnectivityChanged(recordKey: RelayRecordKey, oldRecord: RelayRecord, newRecord: RelayRecord) {
                // Do nothing.
            }

            override fun onPunchTimeout(serverID: String, serviceID: String, port: Int) {
                GlobalScope.launch(Dispatchers.IO) {
                    SyLog.d("[Relay] Punch idle timeout, stopping daemon of $serverID/$serviceID:$port")
                    PunchInfoManager.getInstance().stop(serverID, serviceID, port)
                }
            }
        })
    }

    /**
     * Cancelling first guarantees a single idle checker per background period.
     */
    private fun scheduleBackgroundIdleCheck() {
        cancelBackgroundIdleCheck()
        backgroundIdleJob = GlobalScope.launch(Dispatchers.IO) {
            delay(BG_IDLE_CHECK_DELAY_MILLIS)
            // The loop ends as soon as the app returns to the foreground or the job is cancelled.
            while (isActive && !isForeground) {
                if (isBackgroundTransferRunning()) {
                    delay(BG_IDLE_RECHECK_DELAY_MILLIS)
                    continue
                }
                // This is checked again because the app may have come to the foreground while the
                // transfer checks ran.
                if (isForeground || !isActive) return@launch

                SyLog.d("[Relay] App backgrounded and idle, release relay/hole-punch connections")
                RelayResolveManager.getInstance().clearAllResolvedResult()
                connectionManager.evictIdleConnections()
                // The connections are released once, and the job then ends.
                return@launch
            }
        }
    }

    private fun cancelBackgroundIdleCheck() {
        backgroundIdleJob?.cancel()
        backgroundIdleJob = null
    }

    private fun isBackgroundTransferRunning(): Boolean {
        // Any one busy source keeps the connections. The OR short-circuits, so later sources are
        // not queried once one returns true.
        return SyMediaUploader.isUploadServiceRunning() ||
            BackupCheckJobService.isRunning ||
            FreeUpSpaceService.isReleaseSpaceRunning ||
            downloadTaskManager.isBusy ||
            thumbContributor.isWorking() ||
            connectionManager.hasRunningNetworkCalls()
    }

    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zalvono.sylib.syhttp3.UPDATE_RELAY")
        // The ConnectivityReceiver receives only broadcasts with the UPDATE_RELAY action.
        registerReceiver(this, ConnectivityReceiver(), intentFilter, false)
    }

    private fun startConnectivityDetector() {
        NetworkStatusHelper { _: Network, capability ->
            if (capability.available()) {
                sendBroadcast(ConnectivityReceiver.getConnectivityChangedIntent(this))
            }
        }.register(this)
    }

    private fun registerChargeDetectJob() {
        // The charge-detect job is scheduled only when the watcher and charge-only upload are both
        // enabled.
        if (kWatcherSettings.isWatcherEnabled && kWatcherSettings.isUploadChargeOnly) {
            ChargingDetectJobService.scheduleIfNotScheduled(this)
        }
    }

    private fun initPhotoBackup() {
        // The uploader is initialized, and stale jobs are cancelled, before the watcher is
        // configured.
        initPhotoBackupUploader()
        cancelOldMediaChangeJob()

        // initialize Backup Watchers
        SyMediaWatcher.init(SyMediaWatcher.Config(
            context = applicationContext,
            notificationConfig = kNotificationConfig, // NotificationConfig -> KNotificationConfig
            watcherSettings = kWatcherSettings,
            callback = kMediaWatcherEventCallback // MediaWatcherEventCallback -> KMediaWatcherEventCallback
        ))
    }

    private fun initPhotoBackupUploader() {
        SyMediaUploader.Config.Builder(
            applicationContext,
            uploadNotificationConfig,
            convertingCount = uploadCountParam.convertingCount,
            uploadingCount = uploadCountParam.uploadingCount,
            fastLaneCount = uploadCountParam.fastLaneCount
        )
            .addProviders()
            .taskConverter(taskConverter)
            .uploaderSettings(kWatcherSettings)
            .build()
            .apply { SyMediaUploader.init(this) }

        // The status is reset after SyMediaUploader.init, and the task manager then takes the same
        // watcher settings.
        SyMediaUploader.resetUploaderStatus()
        uploadTaskManager.initWithSettings(kWatcherSettings)
    }

    private fun loadAllTasksAndStartUpload() {
        SyLog.d("[Backup] App started. Try resume upload and backup check tasks.")
        uploadTaskManager.loadAllTasksAndStartUpload()
        BackupCheckJobService.scheduleIfNotRunning(context = this)
    }

    private fun cancelOldMediaChangeJob() {
        // Pending jobs are matched by exact service class name. A missing JobScheduler makes this
        // a no-op, and a report is logged only when more than one job was cancelled.
        this.getSystemService(JobScheduler::class.java)?.let {
            var canceledCount = 0

            for (job in it.allPendingJobs) {
                if (job.service.className == "com.zalvono.syphotobackup.trigger.MediaChangeJobService") {
                    it.cancel(job.id)
                    canceledCount++
                }
            }

            if (canceledCount > 1) {
                CrashlyticsUtil.logException("SyPhotoBackup", "$canceledCount MediaChangeJobServices canceled.", null)
            }
        }
    }

    /**
     * Any failure is printed and swallowed so the foreground job still goes on to resume uploads.
     */
    private suspend fun determineToShowWizard() {
        try {
            wizardHelper.parseWizardData(connectionManager.getWizard())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onTerminate() {
        // The isInitialized guard keeps a missing injection from throwing
        // UninitializedPropertyAccessException here.
        if (::uploadIconStateMediator.isInitialized) {
            uploadIconStateMediator.stopObserve()
        }
        super.onTerminate()
    }

    /**
     * The fold starts from this builder and chains provider() for each entry, so an empty list
     * returns the builder unchanged.
     */
    private fun SyMediaUploader.Config.Builder.addProviders(): SyMediaUploader.Config.Builder =
        providerManager.providers.fold(this) { builder, provider -> builder.provider(provider) }
}
