/*
 * Hourly periodic WorkManager task that registers the media observer again and asks for an upload
 * while the watcher is enabled. enqueue builds the request under one unique name and tag. It reads
 * the charging and network constraints from settings at enqueue time, so changed settings only
 * take effect when enqueue is called with update set. doWork cancels the periodic work itself once
 * the watcher has been disabled.
 */
package com.zalvono.symediawatcher.starter

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.service.MediaObserveJob
import java.util.concurrent.TimeUnit

/**
 * Run in hourly to check system and try to resume [com.zalvono.symediawatcher.service.MediaObserveJob]
 */
class CheckAliveWork(context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Before initialization the run is handed back to WorkManager as a retry rather than
        // marked done, so a later attempt can check again.
        if (!SyMediaWatcher.isInitialized()) return Result.retry()

        if (!SyMediaWatcher.settings.isWatcherEnabled) {
            cancel(applicationContext)
            return Result.success()
        }

        MediaObserveJob.registerObserve()
        SyMediaWatcher.eventCallback.onNotifyUpload()
        return Result.success()
    }

    companion object {
        private const val TAG = "com.zalvono.CheckAliveWork"

        fun enqueue(context: Context, update: Boolean = false) {
            val work = PeriodicWorkRequestBuilder<CheckAliveWork>(1, TimeUnit.HOURS)
                .setConstraints(buildConstraints())
                .addTag(TAG)
                .build()
            // UPDATE replaces the existing periodic request's settings. KEEP leaves an already
            // enqueued one untouched, so a plain call changes nothing when the work exists.
            val workPolicy = if (update) ExistingPeriodicWorkPolicy.UPDATE
            else ExistingPeriodicWorkPolicy.KEEP
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, workPolicy, work)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }

        private fun buildConstraints(): Constraints {
            val builder = Constraints.Builder()
            if (SyMediaWatcher.settings.isUploadChargeOnly) {
                builder.setRequiresCharging(true)
            }
            if (SyMediaWatcher.settings.isUploadWifiOnly) {
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
                // Wi-Fi only: the network request demands the Wi-Fi transport, with UNMETERED
                // given as the network type.
                builder.setRequiredNetworkRequest(request, NetworkType.UNMETERED)
            } else {
                builder.setRequiredNetworkType(NetworkType.CONNECTED)
            }
            return builder.build()
        }
    }
}
