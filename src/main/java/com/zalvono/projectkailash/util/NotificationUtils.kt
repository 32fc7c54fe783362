/*
 * Builds notifications on the general download/upload channel and posts or cancels the one that
 * asks the user to open the app. getUlDlNotiBuilder creates the channel group and the channel on
 * every call, so each builder here has a channel to post to. The content intent opens the splash
 * screen.
 */
package com.zalvono.projectkailash.util

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.splash.SplashActivity

object NotificationUtils {
    private const val ID_PROMOTE_GEN2 = 0x5

    /**
     * A builder on the download/upload channel, which is created first if missing.
     */
    fun getUlDlNotiBuilder(context: Context): NotificationCompat.Builder {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating an existing group or channel again changes nothing beyond its name, so this can
        // run on every call.
        manager.createNotificationChannelGroup(
            NotificationChannelGroup(NotificationConstants.CHANNEL_GROUP_ID_GENERAL, context.getString(R.string.str_general))
        )
        manager.createNotificationChannel(
            NotificationChannel(
                NotificationConstants.CHANNEL_ID_DL_UL,
                context.getString(R.string.str_ch_download_upload),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { group = NotificationConstants.CHANNEL_GROUP_ID_GENERAL }
        )
        return NotificationCompat.Builder(context, NotificationConstants.CHANNEL_ID_DL_UL)
            .setSmallIcon(R.drawable.splash_icon)
            .setColor(ContextCompat.getColor(context, R.color.c20))
            .setOnlyAlertOnce(true)
    }

    /**
     * The foreground notification of the (developer) cache export.
     */
    fun getExportCacheNotiBuilder(context: Context): NotificationCompat.Builder =
        getUlDlNotiBuilder(context)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("Exporting cache…")
            .setProgress(0, 0, true)

    fun getStartAppPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across calls;
        // FLAG_IMMUTABLE is required from Android 12.
        return PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Asks the user to open the app, where the Gen2 upgrade runs.
     */
    fun notifyPromoteGen2(context: Context) {
        val notification = getUlDlNotiBuilder(context)
            .setContentTitle(context.getString(R.string.str_gen2_promote_noti_title))
            .setContentText(context.getString(R.string.str_gen2_promote_noti_desc))
            .setContentIntent(getStartAppPendingIntent(context))
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(ID_PROMOTE_GEN2, notification)
    }

    fun cancelPromoteGen2Notification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(ID_PROMOTE_GEN2)
    }
}
