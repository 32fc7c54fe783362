/*
 * Wraps one broadcast receiver for power connect and disconnect. It is registered on the
 * application context, and the `receiver` field acts as the flag for whether it is registered:
 * `register` sets it and `unregister` clears it.
 */
package com.zalvono.sylibx.syserviceutil.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Reports power connect and disconnect broadcasts to [callback] while registered.
 */
class PowerStatusHelper(private val callback: (isConnected: Boolean) -> Unit) {
  private var receiver: BroadcastReceiver? = null

  fun register(context: Context) {
    // A second `register` while a receiver is held is ignored, so each broadcast reaches the
    // callback only once.
    if (receiver != null) return
    val powerReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
          Intent.ACTION_POWER_CONNECTED -> callback.invoke(true)
          Intent.ACTION_POWER_DISCONNECTED -> callback.invoke(false)
        }
      }
    }
    val filter = IntentFilter().apply {
      addAction(Intent.ACTION_POWER_CONNECTED)
      addAction(Intent.ACTION_POWER_DISCONNECTED)
    }
    // The power broadcasts come from the system, so the receiver needs not be exported.
    ContextCompat.registerReceiver(
      context.applicationContext ?: context,
      powerReceiver,
      filter,
      ContextCompat.RECEIVER_NOT_EXPORTED
    )
    receiver = powerReceiver
  }

  fun unregister(context: Context) {
    val powerReceiver = receiver ?: return
    // The field is cleared before the system call, so `register` can run again even if
    // unregistering throws.
    receiver = null
    try {
      (context.applicationContext ?: context).unregisterReceiver(powerReceiver)
    } catch (e: IllegalArgumentException) {
      // already unregistered
    }
  }
}
