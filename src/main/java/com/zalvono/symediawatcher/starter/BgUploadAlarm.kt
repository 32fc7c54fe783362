/*
 * Thin front for the background upload timers: each call enqueues or cancels a WorkManager request
 * through CheckAliveWork or RetryWork, then logs the call.
 */
package com.zalvono.symediawatcher.starter

import android.content.Context
import com.zalvono.sylibx.applog.core.SyLog

object BgUploadAlarm {
    fun setCheckServiceAliveAlarm(context: Context, update: Boolean = false) {
        CheckAliveWork.enqueue(context, update)
        SyLog.d("[Backup] BgUploadAlarm.setCheckServiceAliveAlarm, update=$update")
    }

    fun cancelCheckServiceAliveAlarm(context: Context) {
        CheckAliveWork.cancel(context)
        SyLog.d("[Backup] BgUploadAlarm.cancelCheckServiceAliveAlarm")
    }

    fun setAutoRetryAlarm(context: Context, second: Int) {
        // Seconds are widened to Long because RetryWork takes its delay in seconds as a Long.
        RetryWork.enqueue(context, second.toLong())
        SyLog.d("[Backup] BgUploadAlarm.setAutoRetryAlarm $second")
    }

    fun cancelAutoRetryAlarm(context: Context) {
        RetryWork.cancel(context)
        SyLog.d("[Backup] BgUploadAlarm.cancelAutoRetryAlarm")
    }
}
