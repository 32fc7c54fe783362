package com.zalvono.projectkailash.upload

import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import java.util.Collections

/**
 * Counts the uploads of the current run: finished ones, and the tasks that failed. A canceled task
 * no longer counts as failed.
 */
class UploadTaskCounter {
    @Volatile
    var uploadedCount: Int = 0

    private val failedTaskIds: MutableSet<Long> = Collections.synchronizedSet(HashSet())

    fun setFailed(task: UploadQueueTable) {
        failedTaskIds.add(task.id)
    }

    fun setCanceled(task: UploadQueueTable) {
        failedTaskIds.remove(task.id)
    }
}
