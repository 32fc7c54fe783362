package com.zalvono.sylibx.symediauploader.core

import android.content.Intent

/**
 * Title, icon and tap targets of the upload notifications, supplied by the app.
 */
abstract class NotificationConfig(
    val appNameResId: Int,
    val iconResId: Int,
    val iconColor: Int = 0,
) {
    /** Opened from the upload-in-progress notification; null leaves it without action. */
    open val uploadingIntent: Intent? get() = null

    /** Opened from the notification shown when the foreground service timed out. */
    open val timeoutIntent: Intent? get() = null
}
