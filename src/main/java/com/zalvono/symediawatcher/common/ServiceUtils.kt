package com.zalvono.symediawatcher.common

import com.zalvono.symediawatcher.SyMediaWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ServiceUtils {
    /**
     * True while a job with this id is pending in the scheduler.
     */
    suspend fun isJobServiceScheduled(jobId: Int): Boolean = withContext(Dispatchers.IO) {
        SyMediaWatcher.jobScheduler?.getPendingJob(jobId) != null
    }
}
