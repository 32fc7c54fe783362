package com.zalvono.projectkailash.mediawatcher

import android.content.Context
import android.content.Intent
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceActivity
import com.zalvono.symediawatcher.core.NotificationConfig
import javax.inject.Inject

/**
 * The watcher's notifications carry the app name and icon; a new source folder opens the backup
 * source chooser.
 */
class KNotificationConfig @Inject constructor(
    private val context: Context
) : NotificationConfig(R.string.app_name, R.drawable.splash_icon) {
    override val onNewSourceFoundIntent: Intent
        get() = PBChooseSourceActivity.getIntent(context)
}
