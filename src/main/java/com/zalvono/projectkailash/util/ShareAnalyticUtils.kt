/*
 * Keeps the analytics-sharing choice as a boolean in the default shared preferences. apply()
 * writes to disk later but updates the in-memory value at once, so CrashlyticsUtil's next read
 * already sees the change.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The user's choice to share analytics; off until the user agrees.
 */
object ShareAnalyticUtils {
    private const val KEY_ENABLE_SHARE_ANALYTICS = "enable_share_analytics"

    fun isEnableShareAnalytics(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLE_SHARE_ANALYTICS, false)

    fun setEnableShareAnalytics(context: Context, enable: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_ENABLE_SHARE_ANALYTICS, enable).apply()
    }
}
