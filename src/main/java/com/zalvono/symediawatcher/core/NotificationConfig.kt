package com.zalvono.symediawatcher.core

import android.content.Intent

/**
 * Title, icon and tap target of the watcher's notifications, supplied by the app.
 */
abstract class NotificationConfig(
    val appNameResId: Int,
    val iconResId: Int,
    val iconColor: Int = 0,
) {
    /**
     * Opened when the user taps a new-source notification; null leaves the body without action.
     */
    open val onNewSourceFoundIntent: Intent? get() = null
}
