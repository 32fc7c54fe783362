/*
 * Builds the backup engine's notifications. Service and scanning notifications use silent,
 * minimum-importance channels, and a default-importance notification is posted when a new source
 * folder appears. Each call creates its channel and the group first; the platform accepts
 * re-creating an existing one. The two service and scanning builders only return a Notification
 * for the caller to post or use. notifyNewSrcFound posts its notification itself. Icon, colour and
 * title come from SyPhotoBackup.notificationConfig, so init must have run.
 */
package com.zalvono.syphotobackup.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.zalvono.syphotobackup.R
import com.zalvono.syphotobackup.core.SyPhotoBackup
import com.zalvono.syphotobackup.util.FileUtils
import java.util.UUID

/**
 * Notifications of the photo backup engine, in the backup channel group.
 */
internal object BackupNotificationHelper {
    private const val BACKUP_CHANNEL_GROUP_ID = "notification_channel_group_photo_backup"
    private const val CHANNEL_ID_BACKUP_SCANNING = "BackupScanning"
    /**
     * Channel ids identify the user's per-channel settings. Renaming an id creates a new channel,
     * and the old channel's settings do not carry over.
     */
    private const val CHANNEL_ID_BACKUP_SERVICE = "PBUploadForegroundService"
    private const val CHANNEL_ID_NEW_SRC_DETECTED = "BackupScanner"

    private fun notificationManager(context: Context): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The group is created on every call so that the channel created next can point at it.
        manager.createNotificationChannelGroup(
            NotificationChannelGroup(BACKUP_CHANNEL_GROUP_ID, context.getString(R.string.str_noti_channel_group_backup))
        )
        return manager
    }

    fun getBackupServiceNotification(context: Context): Notification =
        lowProfileNotification(context, CHANNEL_ID_BACKUP_SERVICE, context.getString(R.string.str_backup_in_process))

    fun getBackupScanningNotification(context: Context): Notification =
        lowProfileNotification(context, CHANNEL_ID_BACKUP_SCANNING, context.getString(R.string.str_backup_scanning))

    /**
     * Tells the user a new folder with files appeared; tapping opens the app's intent, if any.
     * One notification per folder: a repeat replaces the earlier one.
     */
    fun notifyNewSrcFound(context: Context, path: String) {
        val channel = NotificationChannel(
            CHANNEL_ID_NEW_SRC_DETECTED,
            context.getString(R.string.str_noti_channel_new_src),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply { group = BACKUP_CHANNEL_GROUP_ID }
        val manager = notificationManager(context)
        manager.createNotificationChannel(channel)
        // A name-based UUID of the path bytes, hashed to an int, gives the same value for the same
        // path. That value serves both as the notification id and as the PendingIntent request
        // code, which is how a repeat replaces the earlier notification.
        val requestCode = UUID.nameUUIDFromBytes(path.toByteArray()).hashCode()
        // The format argument receives the folder name, for example "Camera" for
        // "external_primary:/DCIM/Camera/".
        val longText = String.format(context.getString(R.string.str_ask_to_add_source), FileUtils.getFolderName(path))
        val builder = newBuilder(context, CHANNEL_ID_NEW_SRC_DETECTED)
            .setContentText(context.getString(R.string.str_found_new_source))
            .setStyle(NotificationCompat.BigTextStyle().bigText(longText))
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
        // When the config returns no intent, the notification has no tap action.
        SyPhotoBackup.notificationConfig.getOnNewSourceFoundIntent()?.let {
            // FLAG_UPDATE_CURRENT together with the per-path request code makes a repeat for the
            // same folder carry the latest intent.
            builder.setContentIntent(
                PendingIntent.getActivity(context, requestCode, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        manager.notify(requestCode, builder.build())
    }

    private fun lowProfileNotification(context: Context, channelId: String, contentText: String): Notification {
        val channel = NotificationChannel(
            channelId,
            context.getString(R.string.str_noti_channel_photo_backup),
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            // The platform applies sound, badge and importance only when it first creates the
            // channel. Changing them here later has no effect on devices that already have the
            // channel.
            setSound(null, null)
            setShowBadge(false)
            group = BACKUP_CHANNEL_GROUP_ID
        }
        notificationManager(context).createNotificationChannel(channel)
        return newBuilder(context, channelId)
            .setContentText(contentText)
            .setSilent(true)
            .build()
    }

    /**
     * Shared base: small icon, colour and app-name title from the engine's notification config.
     */
    private fun newBuilder(context: Context, channelId: String): NotificationCompat.Builder {
        val config = SyPhotoBackup.notificationConfig
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(config.iconResId)
            .setColor(config.iconColor)
            .setContentTitle(context.getString(config.appNameResId))
    }
}
