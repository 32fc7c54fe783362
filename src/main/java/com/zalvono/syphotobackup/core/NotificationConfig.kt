/*
 * Abstract holder for a notification's app name and icon resources, with an intent hook that
 * defaults to null.
 */
package com.zalvono.syphotobackup.core

import android.content.Intent

abstract class NotificationConfig(
    val appNameResId: Int,
    val iconResId: Int,
    val iconColor: Int = 0,
) {
    companion object {
        const val PB_ACTION_ENTER_VIEW = "pb_action_enter_view"
    }

    open fun getOnNewSourceFoundIntent(): Intent? {
        return null
    }
}
