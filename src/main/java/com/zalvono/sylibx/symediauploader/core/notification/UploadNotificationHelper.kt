/*
 * Builds the upload service's foreground notifications and posts them through a lazily created
 * NotificationManager. Both public builders pass a channel id, a text resource and a PendingIntent
 * factory to generateNotification. That method recreates the channel on every call and then
 * configures a builder obtained from SyMediaUploader. Any first use of notificationManager also
 * registers the channel group, so the group exists before a channel is assigned to it.
 */
package com.zalvono.sylibx.symediauploader.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.zalvono.sylibx.symediauploader.R
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader

internal object UploadNotificationHelper {

  private const val CHANNEL_ID_UPLOAD_SERVICE = "PBUploadForegroundService"
  private const val UPLOAD_CHANNEL_GROUP_ID = "notification_channel_group_photo_backup"

  const val NOTI_ID_UPLOAD_SERVICE = 10005
  const val NOTI_ID_FGS_TIMEOUT = 10006

  /**
   * The first access registers the channel group before returning the manager, so the group id set
   * on the channel later already exists.
   */
  private val notificationManager by lazy {
    val manager = SyMediaUploader.appContext.getSystemService(
      Context.NOTIFICATION_SERVICE,
    ) as NotificationManager
    val notificationChannelGroup = NotificationChannelGroup(
      UPLOAD_CHANNEL_GROUP_ID,
      SyMediaUploader.appContext.getString(R.string.str_noti_channel_group_upload),
    )
    manager.createNotificationChannelGroup(notificationChannelGroup)
    manager
  }

  fun getUploadServiceNotification(context: Context): Notification {
    return generateNotification(
      context = context,
      channelId = CHANNEL_ID_UPLOAD_SERVICE,
      contentText = context.getString(R.string.str_upload_in_process),
      pendingIntent = {
        SyMediaUploader.notificationConfig.uploadingIntent?.let {
          // Returns null when no uploading intent is configured, leaving the notification with no
          // tap action; FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take the new
          // intent's extras.
          PendingIntent.getActivity(
            context,
            0,
            it,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
          )
        }
      }
    )
  }

  fun getFgSTimeoutNotification(context: Context): Notification {
    return generateNotification(
      context = context,
      channelId = CHANNEL_ID_UPLOAD_SERVICE,
      contentText = context.getString(R.string.str_photo_backup_fgs_on_timeout),
      pendingIntent = {
        SyMediaUploader.notificationConfig.timeoutIntent?.let {
          PendingIntent.getActivity(
            context,
            0,
            it,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
          )
        }
      }
    )
  }

  /**
   * Runs on every notification build; the platform ignores recreation of an existing channel id,
   * apart from name and description updates.
   */
  private fun createNotificationChannel(context: Context, channelId: String) {
    val channelName = context.getString(R.string.str_noti_channel_photo_upload)
    val channel = NotificationChannel(
      channelId,
      channelName,
      NotificationManager.IMPORTANCE_MIN
    )
    channel.setSound(null, null)
    channel.vibrationPattern = longArrayOf(-1)
    channel.enableVibration(true)
    channel.setShowBadge(false)
    channel.group = UPLOAD_CHANNEL_GROUP_ID
    notificationManager.createNotificationChannel(channel)
  }

  /**
   * pendingIntent is a factory invoked once while the builder is configured; the default yields no
   * content intent.
   */
  private fun generateNotification(
    context: Context,
    channelId: String,
    contentText: String,
    pendingIntent: () -> PendingIntent? = { null },
  ): Notification {
    // The channel must exist before a notification posted to it can show on API 26 and later.
    createNotificationChannel(context, channelId)
    val builder = SyMediaUploader.newNotificationBuilder(channelId)
      .setContentText(contentText)
      .setContentIntent(pendingIntent())
      .setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
      .setVibrate(longArrayOf(-1))
      .setSilent(true)
      .setAutoCancel(true)
    return builder.build()
  }

  /**
   * Goes through the lazy manager, so posting also ensures the channel group exists.
   */
  fun notify(id: Int, notification: Notification) {
    notificationManager.notify(id, notification)
  }
}
