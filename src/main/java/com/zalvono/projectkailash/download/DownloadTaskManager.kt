/*
 * Keeps a locked queue of download items built from timeline images that have a remote copy, and
 * starts DownloadService in the foreground when the first work arrives. addToDownloadQueue adds
 * only images that are not already queued, then starts the service once while isDownloading is
 * false. getNextDownloadItem returns the first waiting item without removing it. clear empties the
 * queue and resets the counters and the flag, so the next add starts the service again.
 */
package com.zalvono.projectkailash.download

import android.content.Context
import android.content.Intent
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.util.lock
import com.zalvono.sylibx.applog.core.SyLog
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DownloadTaskManager @Inject constructor(
    private val context: Context,
) {
    /**
     * Becomes true only after startForegroundService returns without throwing.
     */
    val isBusy: Boolean get() = isDownloading
    @Volatile
    private var isDownloading = false
    /**
     * Guards jobQueue, the counters changed here, and the check-and-set of isDownloading.
     */
    private val queueLock = ReentrantLock()
    private val jobQueue = ArrayList<DownloadItem>()
    var totalTasks = 0
    var completeTasks = 0
    var lastError: Throwable? = null

    private fun addJob(newTasks: List<TimelineImage>, getParamBuilder: ApiBrowseItem.GetParamBuilder?) {
        lock(queueLock) {
            for (task in newTasks) {
                val downloadItem = DownloadItem(task, getParamBuilder)
                // A repeat is found through DownloadItem equality, and it is neither added nor
                // counted.
                if (!jobQueue.contains(downloadItem)) {
                    jobQueue.add(downloadItem)
                    totalTasks++
                }
            }
        }
    }

    /**
     * Scans from the front and yields null when nothing is waiting.
     */
    fun getNextDownloadItem(): DownloadItem? {
        var downloadItem: DownloadItem? = null
        lock(queueLock) {
            for (item in jobQueue) {
                if (item.isWaiting()) {
                    downloadItem = item
                    break
                }
            }
        }
        return downloadItem
    }

    fun clear() {
        lock (queueLock) {
            jobQueue.clear()
            totalTasks = 0
            completeTasks = 0
            lastError = null
            isDownloading = false
        }
    }

    fun addToDownloadQueue(newTasks: List<TimelineImage>, getParamBuilder: ApiBrowseItem.GetParamBuilder?) {
        addJob(newTasks.filter { it.hasRemote }, getParamBuilder)
        lock(queueLock) {
            // Checking and setting the flag under the lock stops two concurrent callers from both
            // starting the service; if the start throws, the flag stays false and the next add
            // tries again.
            if (!isDownloading) {
                try {
                    context.startForegroundService(DownloadService.getIntent(context))
                    isDownloading = true
                } catch (e: Exception) {
                    SyLog.d("DownloadTaskManager startForegroundService failed: ${e.message}")
                }
            }
        }
    }
}
