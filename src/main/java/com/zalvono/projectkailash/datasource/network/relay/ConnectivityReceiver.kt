package com.zalvono.projectkailash.datasource.network.relay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the relay update broadcast (sent on app start, on foreground and when a network comes
 * up) and lets ConnectivityService resolve the login address again.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ConnectivityService.enqueueWork(context, intent)
    }

    companion object {
        private const val ACTION_UPDATE_RELAY = "com.zalvono.sylib.syhttp3.UPDATE_RELAY"

        fun getConnectivityChangedIntent(context: Context): Intent {
            return Intent(ACTION_UPDATE_RELAY).setPackage(context.packageName)
        }
    }
}
