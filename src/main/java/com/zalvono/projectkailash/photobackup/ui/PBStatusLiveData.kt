/*
 * Merges the backup-check job status and the uploader status into one PBStatus that records the
 * index of the source it came from. The index is the priority, so a busy later source outranks an
 * earlier one. Being a singleton, every observer sees the same merged value.
 */
package com.zalvono.projectkailash.photobackup.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.util.isFalse
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PBStatusLiveData @Inject constructor() : MediatorLiveData<PBStatusLiveData.PBStatus>() {

    /**
     * List order sets priority: the uploader at index 1 outranks the backup check at index 0.
     */
    private val srcList: List<LiveData<ServiceStatus>> = listOf(BackupCheckJobService.backupCheckStatus, SyMediaUploader.getUploadStatus())

    /**
     * Defaults to STOPPED before any emission, which counts as normal idle, so no source is
     * filtered at first.
     */
    val curStatus: ServiceStatus
        get() = value?.status ?: ServiceStatus.STOPPED

    private val curPriority: Int
        get() = value?.priority ?: 0

    init {
        srcList.forEach { data ->
            addSource(data) { src ->
                val index = srcList.indexOf(data)
                // ignore sources below the current priority while the current status is busy
                if (index < curPriority && !curStatus.isNormalIdle()) {
                    return@addSource
                }
                // When a source goes idle, lower-index sources are scanned from index-1 down to 0.
                if (src!!.isNormalIdle()) {
                    val prio = (index - 1) downTo 0
                    for (i in prio) {
                        val s = srcList[i].value
                        // fall back to an earlier source whose status is not normal idle
                        if (s?.isNormalIdle().isFalse()) {
                            value = PBStatus(i, s!!)
                            return@addSource
                        }
                    }
                    // No busy lower source was found, so the idle status is published under this
                    // source's own index.
                    value = PBStatus(index, src)
                } else {
                    value = PBStatus(index, src)
                }
            }
        }
    }

    /**
     * Any status other than WAITING, STARTED or STOPPED counts as busy.
     */
    private fun ServiceStatus.isNormalIdle(): Boolean =
        this == ServiceStatus.WAITING || this == ServiceStatus.STARTED || this == ServiceStatus.STOPPED

    class PBStatus(val priority: Int, val status: ServiceStatus)

}
