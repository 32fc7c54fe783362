/*
 * The analytics getter fetches the FirebaseAnalytics instance for context on every use. logEvent
 * checks ShareAnalyticUtils before each call, while setAnalyticsCollectionEnabled skips that check
 * and always reaches Firebase.
 */
package com.zalvono.projectkailash.util.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import javax.inject.Inject

/**
 * Logs analytics events to Firebase, only while the user shares analytics.
 */
class FirebaseAnalyticsUtil @Inject constructor(private val context: Context) {

    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(context)

    /**
     * A null bundle logs the event with no parameters.
     */
    fun logEvent(name: String, bundle: Bundle? = null) {
        if (ShareAnalyticUtils.isEnableShareAnalytics(context)) {
            analytics.logEvent(name, bundle)
        }
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }
}
