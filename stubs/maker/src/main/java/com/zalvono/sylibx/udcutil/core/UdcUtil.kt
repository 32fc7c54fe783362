// Stand-in for the maker's usage-data library (sylibx.udcutil.core.UdcUtil) over analytics and
// crash reporting: keeps the user's on/off switch (SharedPreferences, off by default) and whether
// collection runs. Collected events and messages only go to logcat; nothing is sent.
package com.zalvono.sylibx.udcutil.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider

object UdcUtil {
    private const val TAG = "UdcUtil"
    private const val KEY_ENABLED = "enabled"

    class Analytics internal constructor() {
        fun logEvent(event: String, params: Bundle?) {
            if (collecting) Log.d(TAG, "event $event $params")
        }
    }

    class Crashlytics internal constructor() {
        fun logMessage(msg: String) {
            if (collecting) Log.d(TAG, "message $msg")
        }
    }

    private val analytics = Analytics()
    private val crashlytics = Crashlytics()
    private var enabledInMemory = false
    private var filter: (Boolean) -> Boolean = { it }

    @Volatile
    private var collecting = false

    private fun prefs() = SynoContextProvider.getOrNull()?.getSharedPreferences("sy_udc", Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = prefs()?.getBoolean(KEY_ENABLED, false) ?: enabledInMemory

    fun setEnabledByUser(enabled: Boolean) {
        enabledInMemory = enabled
        prefs()?.edit()?.putBoolean(KEY_ENABLED, enabled)?.apply()
        collecting = filter(enabled)
    }

    /** Collection runs only with the user's switch on and consent given, as the filter allows. */
    fun restoreEnableStatus(agreed: Boolean, firebaseEnabledFilter: (Boolean) -> Boolean) {
        filter = firebaseEnabledFilter
        collecting = firebaseEnabledFilter(agreed && isEnabled())
    }

    fun getAnalytics() = analytics

    fun getCrashlytics() = crashlytics
}
