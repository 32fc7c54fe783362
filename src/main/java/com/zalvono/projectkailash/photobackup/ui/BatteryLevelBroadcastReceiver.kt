/*
 * Turns battery broadcasts into a percentage held in one LiveData shared by every receiver
 * instance.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Registered for ACTION_BATTERY_CHANGED; publishes the battery level in percent.
 */
class BatteryLevelBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer percent, e.g. level 45 of scale 50 gives 90. Missing extras read as -1 and leave
        // the last value unchanged.
        if (level >= 0 && scale > 0) {
            mBatteryLevelLiveData.value = level * 100 / scale
        }
    }

    companion object {
        private val mBatteryLevelLiveData = MutableLiveData<Int>()
        val batteryLevelLiveData: LiveData<Int>
            get() = mBatteryLevelLiveData
    }
}
