package com.zalvono.projectkailash.upload

import android.content.Context
import android.content.Intent
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.sylibx.symediauploader.core.NotificationConfig
import javax.inject.Inject

/**
 * The uploader's notifications carry the app name and icon and open the upload queue.
 */
class UploadNotificationConfig @Inject constructor(
    private val context: Context
) : NotificationConfig(R.string.app_name, R.drawable.splash_icon) {
    override val uploadingIntent: Intent
        get() = UploadQueueActivity.getIntentForNotification(context)

    override val timeoutIntent: Intent
        get() = UploadQueueActivity.getIntentForNotification(context)
}
