/*
 * One-shot WorkManager task that runs RetryServiceManager.autoRetryService after a delay given in
 * seconds. It is enqueued under a single unique name with REPLACE, so a new enqueue drops any
 * pending retry and starts the delay again; cancel removes it by tag.
 */
package com.zalvono.symediawatcher.starter

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Runs the delayed auto retry. Check [RetryServiceManager]
 */
class RetryWork(context: Context, params: WorkerParameters): Worker(context, params) {
    override fun doWork(): Result {
        RetryServiceManager.autoRetryService()
        // Success is returned in every case, so WorkManager does not rerun this request on its
        // own.
        return Result.success()
    }

    companion object {
        private const val TAG = "com.zalvono.RetryWork"

        fun enqueue(context: Context, duration : Long) {
            val work = OneTimeWorkRequestBuilder<RetryWork>()
                .setInitialDelay(duration, TimeUnit.SECONDS)
                .addTag(TAG)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }
    }
}
