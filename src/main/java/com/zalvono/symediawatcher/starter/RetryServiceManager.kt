/*
 * Schedules up to three delayed restarts with growing delays, counting attempts in settings. An
 * in-memory flag blocks a second schedule until RetryWork runs autoRetryService, which clears the
 * flag and asks for an upload. resetAutoRetry cancels the pending work and sets the count back to
 * zero.
 */
package com.zalvono.symediawatcher.starter

import com.zalvono.symediawatcher.SyMediaWatcher
import java.util.concurrent.atomic.AtomicBoolean

internal object RetryServiceManager {

    private val isAutoRetryActivated: AtomicBoolean = AtomicBoolean(false)

    private const val AUTO_RETRY_TEN_SECONDS = 10
    private const val AUTO_RETRY_ONE_MINUTE = 60
    private const val AUTO_RETRY_FIVE_MINUTES = 300  // seconds
    private const val AUTO_RETRY_MAX_COUNT = 3

    fun setAutoRetry() {
        if (isAutoRetryActivated.get()) return
        val retryCount = SyMediaWatcher.settings.autoRestartServiceCount
        if (retryCount >= AUTO_RETRY_MAX_COUNT) return
        val context = SyMediaWatcher.appContext

        // Count 0 waits 10 s, count 1 waits 60 s and count 2 waits 300 s; count 3 or more returned
        // above.
        when (retryCount) {
            0 -> BgUploadAlarm.setAutoRetryAlarm(context, AUTO_RETRY_TEN_SECONDS)
            1 -> BgUploadAlarm.setAutoRetryAlarm(context, AUTO_RETRY_ONE_MINUTE)
            else -> BgUploadAlarm.setAutoRetryAlarm(context, AUTO_RETRY_FIVE_MINUTES)
        }

        isAutoRetryActivated.set(true)
        SyMediaWatcher.settings.autoRestartServiceCount = retryCount + 1
    }

    internal fun autoRetryService() {
        isAutoRetryActivated.set(false)
        SyMediaWatcher.eventCallback.onNotifyUpload()
    }

    fun resetAutoRetry() {
        val context = SyMediaWatcher.appContext
        BgUploadAlarm.cancelAutoRetryAlarm(context)
        SyMediaWatcher.settings.autoRestartServiceCount = 0
        isAutoRetryActivated.set(false)
    }
}
