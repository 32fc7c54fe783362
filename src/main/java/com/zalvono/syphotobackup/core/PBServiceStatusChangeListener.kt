/*
 * Evaluates the backup conditions in a fixed order: network, then Wi-Fi only, then charging only.
 * Both the on-demand checks and the live listeners go through `dissatisfiedStatus`. `checkAll` and
 * `checkCharge` write the failing status into `PBServiceManager` and return false. The network
 * callback and power receiver instead ask the executor to pause. The stored context doubles as the
 * registered flag shared by `register` and `unregister`.
 */
package com.zalvono.syphotobackup.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import com.zalvono.syphotobackup.util.ServiceStatus

/**
 * Checks the backup conditions (network, Wi-Fi only, charging only) and, while registered,
 * pauses the backup as soon as one of them stops holding.
 */
class PBServiceStatusChangeListener(private val executor: BackupExecutor) {
    private var context: Context? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) = onConditionChanged()

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = onConditionChanged()
    }

    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = onConditionChanged()
    }

    fun register(context: Context) {
        // A non-null context means both listeners are already registered, and registering again
        // would add duplicate callbacks.
        if (this.context != null) return
        val appContext = context.applicationContext ?: context
        this.context = appContext
        appContext.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkCallback)
        // Only disconnection is watched, since losing power is the change that can break the
        // charging condition.
        ContextCompat.registerReceiver(
            appContext,
            powerReceiver,
            IntentFilter(Intent.ACTION_POWER_DISCONNECTED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun unregister() {
        val appContext = context ?: return
        context = null
        try {
            appContext.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(networkCallback)
            appContext.unregisterReceiver(powerReceiver)
        } catch (e: IllegalArgumentException) {
            // already unregistered
        }
    }

    /** All conditions hold; otherwise the failing one becomes the status. */
    fun checkAll(): Boolean {
        val status = dissatisfiedStatus() ?: return true
        PBServiceManager.updateStatus(status)
        return false
    }

    /** The charge condition holds; otherwise NO_CHARGE becomes the status. */
    fun checkCharge(): Boolean {
        if (isChargeConditionMet()) return true
        PBServiceManager.updateStatus(ServiceStatus.NO_CHARGE)
        return false
    }

    /** Whether a scan may start as far as charging goes. */
    fun validateChargeCondition(): Boolean = checkCharge()

    private fun onConditionChanged() {
        // Once paused, later network or power events are ignored, so `pausePhotoBackup` is not
        // called again for the same outage.
        if (PBServiceManager.isPaused) return
        dissatisfiedStatus()?.let { executor.pausePhotoBackup(it) }
    }

    private fun dissatisfiedStatus(): ServiceStatus? {
        // Falls back to the library's app context, so `checkAll` works even while nothing is
        // registered.
        val appContext = context ?: SyPhotoBackup.appContext
        val capabilities = appContext.getSystemService(ConnectivityManager::class.java)?.let {
            it.getNetworkCapabilities(it.activeNetwork)
        }
        // Only the first failing condition is reported, e.g. with no active network NO_NETWORK is
        // returned even if charging also fails.
        return when {
            capabilities == null -> ServiceStatus.NO_NETWORK
            SyPhotoBackup.backupSettings.isUploadWifiOnly &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ServiceStatus.NO_WIFI
            !isChargeConditionMet() -> ServiceStatus.NO_CHARGE
            else -> null
        }
    }

    private fun isChargeConditionMet(): Boolean {
        if (!SyPhotoBackup.backupSettings.isUploadChargeOnly) return true
        // Registering a null receiver for the sticky battery broadcast just returns its last
        // intent. EXTRA_PLUGGED is 0 on battery, so any nonzero plug type counts as charging.
        val battery = SyPhotoBackup.appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        return plugged != 0
    }
}
