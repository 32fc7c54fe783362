/*
 * Holds developer debugging helpers in a single shared object. initPrefs stores the
 * PreferenceManager and sets up the HTTP logger, and getPrefs returns null until it has run. The
 * object also keeps one response-time interceptor, the set of debugger option keys available in
 * release builds, a menu section that opens DebuggerActivity, and a routine that writes app and
 * device details to SyLog.
 */
package com.zalvono.projectkailash.util.devmode

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.MyHttpClient
import com.zalvono.projectkailash.ui.devmode.DebuggerActivity
import com.zalvono.projectkailash.util.devmode.apilogger.RespTimeLogInterceptor
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.data.CustomSection

object Debugger {
    private const val DEBUGGER_VERSION = 1
    val SHOW_FULL_DEBUGGER_OPTIONS = false
    /**
     * Internal so other code in the module can read or set it directly, not only through
     * initPrefs.
     */
    internal var prefs: PreferenceManager? = null

    fun getPrefs(): PreferenceManager? = prefs

    /**
     * Passes the value of logQuickConnectFullTransaction as it is at this call.
     */
    fun initPrefs(preferenceManager: PreferenceManager) {
        prefs = preferenceManager

        // Enable httpLogger
        MyHttpClient.setupSyHttpLogger(preferenceManager.logQuickConnectFullTransaction)
    }

    /**
     * Created once, when the object is first accessed, and shared by every user of Debugger.
     */
    val respTimeLogInterceptor = RespTimeLogInterceptor()

    /**
     * Returns a new five-key set on each call.
     */
    fun debuggerOptionsForRelease(): Set<String> {
        return setOf(
            "log_request_time",
            "log_quick_connect_full_transaction",
            "log_chromecast_receiver_error",
            "clear_app_logs",
            "clear_relay_record",
        )
    }

    fun generateCustomSection(context: Context): CustomSection =
        CustomSection("Debugging").apply {
            // FLAG_IMMUTABLE sets the mutability flag that newer Android versions require, and
            // FLAG_UPDATE_CURRENT updates an existing PendingIntent with the same request code
            // instead of making a second one.
            add(
                "Debugging tools",
                PendingIntent.getActivity(
                    context,
                    0x1234,
                    Intent(context, DebuggerActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
        }

    fun logAppInfo(connectionManager: ConnectionManager) {
        // Inside apply, photoBackupConfig and preferenceManager resolve to members of
        // connectionManager.
        connectionManager.apply {
            SyLog.d("========== App Information ==========")

            SyLog.d("App version: 2.4.2-666")
            SyLog.d("Backup enabled: " + photoBackupConfig.isBackupActivated)

            val backupRule = photoBackupConfig.lastBackupRule
            SyLog.d("Backup rule: " + backupRule.name)

            SyLog.d("Delete NAS & phone: " + preferenceManager.deleteLocalPhoto)

            SyLog.d("SDK version: " + Build.VERSION.SDK_INT)
            SyLog.d("Manufacturer: " + Build.MANUFACTURER)
            SyLog.d("Model: " + Build.MODEL)

            SyLog.d("=====================================")
        }
    }
}
