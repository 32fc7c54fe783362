package com.zalvono.syphotobackup.core

import android.content.Context

/**
 * The photo backup engine's configuration. init() must run before anything else of the engine.
 */
object SyPhotoBackup {
    private lateinit var context: Context
    private lateinit var settings: BackupSettings
    private lateinit var dbManager: BackupDbManager

    lateinit var notificationConfig: NotificationConfig
        private set
    lateinit var uploadManager: BackupUploadManager
        private set
    lateinit var callbackHandler: BackupCallbackHandler
        private set

    /** The app's photo list is refreshed after this many uploads. */
    val updateImageRepoPeriod = 10

    /** Queues longer than this are uploaded by the foreground service. */
    val foregroundBackupThreshold = 20

    /** A background scan running longer than this moves to the foreground. */
    val scannerSetForegroundThresholdMilli = 60 * 1000L

    @get:JvmName("appContextProperty")
    val appContext: Context get() = context

    @JvmStatic
    fun getAppContext(): Context = context

    @get:JvmName("backupSettingsProperty")
    val backupSettings: BackupSettings get() = settings

    @JvmStatic
    fun getBackupSettings(): BackupSettings = settings

    @JvmStatic
    fun getBackupDbManager(): BackupDbManager = dbManager

    @JvmStatic
    fun init(
        context: Context,
        notificationConfig: NotificationConfig,
        backupSettings: BackupSettings,
        backupDbManager: BackupDbManager,
        uploadManager: BackupUploadManager,
        callbackHandler: BackupCallbackHandler,
    ) {
        this.context = context.applicationContext
        this.notificationConfig = notificationConfig
        this.settings = backupSettings
        this.dbManager = backupDbManager
        this.uploadManager = uploadManager
        this.callbackHandler = callbackHandler
    }
}
