/*
 * Receives boot, package-replaced, charge-available and the add or ignore folder broadcasts, and
 * ignores all of them while the watcher is disabled. Boot and replacement restore the observer,
 * the prefetch job and the hourly check, then request an upload. Charge-available only requests an
 * upload. Both run in GlobalScope on the IO dispatcher because the receiver returns at once. Add
 * and ignore both dismiss the new-folder notification for the path in the extras; add also stores
 * the path in both folder sets and reports it. The companion builds explicit intents that carry
 * these actions.
 */
package com.zalvono.symediawatcher.starter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.core.WatcherSettings
import com.zalvono.symediawatcher.notification.NotificationHelper
import com.zalvono.symediawatcher.service.MediaObserveJob
import com.zalvono.symediawatcher.service.PreFetchJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles boot / package replaced, charge available and the add / ignore source
 * actions sent from [NotificationHelper] notifications.
 */
class MediaWatchReceiver : BroadcastReceiver() {

    /**
     * Read through a getter, so every broadcast sees whatever settings object SyMediaWatcher holds
     * at that moment.
     */
    private val watcherSettings: WatcherSettings get() = SyMediaWatcher.settings

    override fun onReceive(context: Context?, intent: Intent?) {
        // No-op when the watcher is disabled
        if (!watcherSettings.isWatcherEnabled) return

        if (context == null || intent == null) return

        SyLog.d("[Backup] MediaWatchReceiver.onReceive: action: ${intent.action}")

        with (context) {
            val myPackageReplaced = isActionMyPackageReplaced(intent)
            val bootComplete = isActionBootComplete(intent)
            if (myPackageReplaced || bootComplete) {
                // Work is launched without waiting, so onReceive returns before the restore
                // completes.
                GlobalScope.launch(Dispatchers.IO) {
                    bootOrReplacedRestore()
                }
                // Returning here keeps each broadcast to a single branch.
                return
            }

            val chargeAvailable = isActionToNotifyUpload(intent)
            if (chargeAvailable) {
                GlobalScope.launch(Dispatchers.IO) {
                    chargeAvailableUpload()
                }
                return
            }

            val addSrc = isActionAddSrc(intent)
            if (addSrc) {
                val folderPath = intent.extras?.getString(INTENT_KEY_FOLDER_PATH)
                if (folderPath != null) {
                    // The notification is dismissed before the settings change, keyed by the same
                    // folder path.
                    NotificationHelper.cancelNewSrcFoundNotification(folderPath)

                    // Add folder to watchingFolderSet and uiSelectedFolderSet
                    val watchingFolderSet = watcherSettings.watchingFolderSet
                    // The set read from settings is changed and then assigned back, so the setter
                    // runs and stores the new contents; adding a path that is already present
                    // leaves the set unchanged.
                    watchingFolderSet.add(folderPath)
                    watcherSettings.watchingFolderSet = watchingFolderSet

                    val uiSelectedFolderSet = watcherSettings.uiSelectedFolderSet
                    uiSelectedFolderSet.add(folderPath)
                    watcherSettings.uiSelectedFolderSet = uiSelectedFolderSet

                    // Called only after both sets are written, so the callback runs with the
                    // folder already stored.
                    SyMediaWatcher.notifyAddNewSrcCallback(folderPath)
                }
                return
            }

            val ignoreSrc = isActionIgnoreSrc(intent)
            if (ignoreSrc) {
                val folderPath = intent.extras?.getString(INTENT_KEY_FOLDER_PATH)
                // A missing path extra ends handling without any change.
                if (folderPath != null) {
                    NotificationHelper.cancelNewSrcFoundNotification(folderPath)
                }
                return
            }
        }
    }

    /**
     * A content-trigger job is not kept over a reboot or an update, so the observer is registered
     * again, the keep-alive work restored and an upload started.
     */
    private suspend fun Context.bootOrReplacedRestore() {
        MediaObserveJob.registerObserve(true)
        PreFetchJob.schedulePreFetch()
        // The default update=false keeps an hourly check that WorkManager already holds.
        BgUploadAlarm.setCheckServiceAliveAlarm(this)
        SyMediaWatcher.notifyUploadCallback()
    }

    /**
     * Power connected: a charge-only backup may run now.
     */
    private fun chargeAvailableUpload() {
        SyMediaWatcher.notifyUploadCallback()
    }

    private fun isActionMyPackageReplaced(intent: Intent): Boolean =
        intent.action == Intent.ACTION_MY_PACKAGE_REPLACED

    private fun isActionBootComplete(intent: Intent): Boolean =
        intent.action == Intent.ACTION_BOOT_COMPLETED

    /**
     * Charge-available is an app-defined action, sent through getChargeAvailableIntent rather than
     * a system power broadcast.
     */
    private fun isActionToNotifyUpload(intent: Intent): Boolean =
        intent.action == CHARGE_STATUS_AVAILABLE

    private fun isActionAddSrc(intent: Intent): Boolean = intent.action == PB_ACTION_ADD_SOURCE

    private fun isActionIgnoreSrc(intent: Intent): Boolean =
        intent.action == PB_ACTION_IGNORE_SOURCE

    companion object {
        const val PB_ACTION_ADD_SOURCE = "pb_action_add_source"
        const val PB_ACTION_IGNORE_SOURCE = "pb_action_ignore_source"
        const val INTENT_KEY_FOLDER_PATH = "intent_key_folder_path"
        const val CHARGE_STATUS_AVAILABLE = "charge_status_available"

        /**
         * onReceive reads the path back under INTENT_KEY_FOLDER_PATH to dismiss the matching
         * notification.
         */
        fun getIgnoreIntent(context: Context, path: String): Intent {
            return Intent(context, MediaWatchReceiver::class.java).apply {
                action = PB_ACTION_IGNORE_SOURCE
                putExtra(INTENT_KEY_FOLDER_PATH, path)
            }
        }

        /**
         * onReceive adds this path to both the watching and the UI-selected folder sets.
         */
        fun getAddIntent(context: Context, path: String): Intent {
            return Intent(context, MediaWatchReceiver::class.java).apply {
                action = PB_ACTION_ADD_SOURCE
                putExtra(INTENT_KEY_FOLDER_PATH, path)
            }
        }

        /**
         * Creates an Intent for the `CHARGE_STATUS_AVAILABLE` action to notify when charging status is available.
         *
         * @param context Context in which the Intent will be used.
         *
         * @return An Intent configured to broadcast when charging is available and to be handled by `MediaWatchReceiver`.
         */
        fun getChargeAvailableIntent(context: Context): Intent {
            return Intent(context, MediaWatchReceiver::class.java).apply {
                setClass(context, MediaWatchReceiver::class.java)
                action = CHARGE_STATUS_AVAILABLE
            }
        }
    }
}
