/*
 * Sets or cancels an inexact repeating alarm that starts PBService about once an hour through a
 * service PendingIntent. Both calls rebuild the same PendingIntent, with the same request code and
 * intent. This is what lets cancel find the alarm set earlier, and what makes a second set replace
 * the first instead of adding another.
 */
package com.zalvono.syphotobackup.trigger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import com.zalvono.syphotobackup.core.PBService
import com.zalvono.syphotobackup.core.SyPhotoBackup

/**
 * Hourly keep-alive that starts [PBService] where periodic work cannot restart the backup.
 */
object PBServiceAlarm {
    private const val REQUEST_CODE = 10003

    fun setCheckServiceAliveAlarm() {
        val context = SyPhotoBackup.appContext
        // ELAPSED_REALTIME does not wake a sleeping device. The first start comes roughly one hour
        // after this call.
        context.getSystemService(AlarmManager::class.java)?.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
            AlarmManager.INTERVAL_HOUR,
            pendingIntent(context)
        )
    }

    fun cancelCheckServiceAliveAlarm() {
        val context = SyPhotoBackup.appContext
        context.getSystemService(AlarmManager::class.java)?.cancel(pendingIntent(context))
    }

    private fun pendingIntent(context: Context): PendingIntent = PendingIntent.getService(
        context,
        REQUEST_CODE,
        PBService.getIntent(context),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
}
