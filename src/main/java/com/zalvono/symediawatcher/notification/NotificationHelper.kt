/*
 * Builds and posts the backup notifications, each on its own channel inside one shared channel
 * group. Every method that makes a channel reaches the manager through mNotificationManager, whose
 * lazy initializer registers the group first, so the group exists before any channel names it. The
 * scanning and service notifications are returned for the caller to post; the new-source prompt is
 * posted here under a path-derived id that cancelNewSrcFoundNotification recomputes.
 */
package com.zalvono.symediawatcher.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.zalvono.symediawatcher.R
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.FileUtils
import com.zalvono.symediawatcher.starter.MediaWatchReceiver
import java.util.UUID

internal object NotificationHelper {
    private const val BACKUP_CHANNEL_GROUP_ID = "notification_channel_group_photo_backup"
    private const val CHANNEL_ID_BACKUP_SCANNING = "BackupScanning"
    private const val CHANNEL_ID_BACKUP_SERVICE = "PBUploadForegroundService"
    private const val CHANNEL_ID_FREE_UP_SPACE_SERVICE = "PBReleaseSpaceService"
    private const val CHANNEL_ID_NEW_SRC_DETECTED = "BackupScanner"
    /**
     * The first access registers the channel group, so every later channel that sets group =
     * BACKUP_CHANNEL_GROUP_ID finds it already there.
     */
    private val mNotificationManager by lazy {
        val notificationManager = SyMediaWatcher.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelGroup = NotificationChannelGroup(BACKUP_CHANNEL_GROUP_ID, SyMediaWatcher.appContext.getString(R.string.str_noti_channel_group_backup))
        notificationManager.createNotificationChannelGroup(channelGroup)
        notificationManager
    }

    fun getScanningNotification(context: Context): Notification {
        val contentText = context.getString(R.string.str_backup_scanning)
        return generateLowProfileNotification(context, CHANNEL_ID_BACKUP_SCANNING, contentText)
    }

    fun getBackupServiceNotification(context: Context): Notification {
        val contentText = context.getString(R.string.str_backup_in_process)
        return generateLowProfileNotification(context, CHANNEL_ID_BACKUP_SERVICE, contentText)
    }

    /**
     * Builds a minimal-importance, silent notification with no badge. The channel is re-created on
     * each call, but Android keeps an existing channel's importance and sound and only refreshes
     * its name, so these settings take hold the first time a channelId is created.
     */
    private fun generateLowProfileNotification(context: Context, channelId: String, contentText: String): Notification {
        val channelName = context.getString(R.string.str_noti_channel_photo_backup)
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN).apply {
            setSound(null, null)
            vibrationPattern = longArrayOf(-1L)
            enableVibration(true)
            setShowBadge(false)
            group = BACKUP_CHANNEL_GROUP_ID
        }
        mNotificationManager.createNotificationChannel(notificationChannel)
        val builder = SyMediaWatcher.newNotificationBuilder(channelId)
                .setContentText(contentText)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setVibrate(longArrayOf(-1L))
                .setNotificationSilent()

        return builder.build()
    }

    /**
     * Posts a yes/no prompt asking whether the folder of path should become a backup source. All
     * three PendingIntents and the notification id share one path-derived code, so posting again
     * for the same path replaces the old prompt without a new alert, and FLAG_UPDATE_CURRENT
     * refreshes the extras of matching intents.
     */
    fun notifyNewSrcFound(context: Context, path: String) {
        val requestCode = path.toRequestCode()
        val ignorePendingIntent = PendingIntent.getBroadcast(context, requestCode, MediaWatchReceiver.getIgnoreIntent(context, path), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val addPendingIntent = PendingIntent.getBroadcast(context, requestCode, MediaWatchReceiver.getAddIntent(context, path), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // The body opens an activity only when the config supplies an intent; otherwise only the
        // two actions respond.
        val contentPendingIntent = SyMediaWatcher.notificationConfig.onNewSourceFoundIntent?.let {
            PendingIntent.getActivity(context, requestCode, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val folderName = FileUtils.getFolderName(path)
        val longText = String.format(context.getString(R.string.str_ask_to_add_source), folderName)
        val channelName = context.getString(R.string.str_noti_channel_new_src)
        val channel = NotificationChannel(CHANNEL_ID_NEW_SRC_DETECTED, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            group = BACKUP_CHANNEL_GROUP_ID
        }
        mNotificationManager.createNotificationChannel(channel)

        val builder = SyMediaWatcher.newNotificationBuilder(CHANNEL_ID_NEW_SRC_DETECTED)
                .setContentText(context.getString(R.string.str_found_new_source))
                .setStyle(NotificationCompat.BigTextStyle().bigText(longText))
                .addAction(SyMediaWatcher.notificationConfig.iconResId, context.getString(R.string.str_no), ignorePendingIntent)
                .addAction(SyMediaWatcher.notificationConfig.iconResId, context.getString(R.string.str_yes), addPendingIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .apply {
                    if (contentPendingIntent != null) setContentIntent(contentPendingIntent)
                }
        // The id must stay equal to requestCode, because cancelNewSrcFoundNotification recomputes
        // it from the path alone.
        notify(requestCode, builder.build())
    }

    /**
     * Cancelling an id with nothing showing has no effect.
     */
    fun cancelNewSrcFoundNotification(path: String) {
        mNotificationManager.cancel(path.toRequestCode())
    }

    /**
     * Registers the free-up-space channel under the caller's display name and returns an unbuilt
     * builder; the caller adds content and posts it, for example through notify.
     */
    fun getFreeUpSpaceBuilder(channelName: String): NotificationCompat.Builder {
        val channel = NotificationChannel(CHANNEL_ID_FREE_UP_SPACE_SERVICE, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            group = BACKUP_CHANNEL_GROUP_ID
        }
        mNotificationManager.createNotificationChannel(channel)

        return SyMediaWatcher.newNotificationBuilder(CHANNEL_ID_FREE_UP_SPACE_SERVICE)
    }

    fun notify(id: Int, notification: Notification) {
        mNotificationManager.notify(id, notification)
    }

    /**
     * nameUUIDFromBytes gives the same UUID for the same bytes (platform default charset), and
     * hashCode folds it to an Int. Equal paths always give equal codes; two different paths may
     * share a code and then one notification slot.
     */
    private fun String.toRequestCode(): Int = UUID.nameUUIDFromBytes(this.toByteArray()).hashCode()
}
