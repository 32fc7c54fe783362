/*
 * Writes errors to the app log and, while analytics sharing is on, to Firebase Crashlytics. init
 * must run first; before it, or when Crashlytics can't be obtained, reports reach only the log.
 * The sharing setting is read again on each call, so a change by the user takes effect without
 * another init.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvono.projectkailash.R
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.gdprhelper.AppType

/**
 * Reports non-fatal errors to Firebase Crashlytics, only while the user shares analytics.
 */
object CrashlyticsUtil {
    val GDPR_APP_TYPE: AppType = AppType.forChina(false, R.string.app_full_name)

    private var crashlytics: FirebaseCrashlytics? = null
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
        // runCatching keeps init from throwing when Firebase can't provide an instance.
        crashlytics = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull()
        crashlytics?.setCrashlyticsCollectionEnabled(ShareAnalyticUtils.isEnableShareAnalytics(context))
    }

    private val enabledCrashlytics: FirebaseCrashlytics?
        get() = crashlytics?.takeIf { appContext?.let { ShareAnalyticUtils.isEnableShareAnalytics(it) } == true }

    fun logException(tag: String, msg: String, e: Throwable?) {
        SyLog.e("$tag: $msg", e)
        enabledCrashlytics?.apply {
            log("$tag: $msg")
            // Without a throwable, a generated exception carrying the message is recorded, so the
            // report still appears.
            recordException(e ?: Exception("$tag: $msg"))
        }
    }

    fun setCustomKey(key: String, value: String) {
        enabledCrashlytics?.setCustomKey(key, value)
    }
}
