/*
 * Gives SyMediaUploader access to the photo-backup upload queue stored in ObjectBox, through
 * IProvider. All reads go through getQuery, which asks UploadObjectBoxHelper for this provider's
 * rows and filters them by the uploader's enabled and photo-only settings at the moment of the
 * call. Writes and deletes go straight to the helper. pop decides whether the uploader gets the
 * next task: it checks the enabled flag, any unmet condition and storage permission before marking
 * the task UPCOMING.
 */
package com.zalvono.projectkailash.upload.datasource

import android.content.Context

import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.sylibx.symediauploader.core.IProvider
import com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.symediawatcher.service.NetworkDetectJob

import io.objectbox.query.Query

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhotoBackupProvider @Inject constructor(
    private val context: Context,
    private val localMappingManager: LocalMappingManager,
    private val boxHelper: UploadObjectBoxHelper,
) : IProvider<UploadQueueTable> {

    override val fastLane: Boolean = false

    override val id: Int = ProviderType.PHOTO_BACKUP.id

    /**
     * Casts the untyped item, so passing anything other than UploadQueueTable throws
     * ClassCastException.
     */
    override fun add(item: IUploadQueueItem) {
        add(item as UploadQueueTable)
    }

    private fun getQuery(): Query<UploadQueueTable>? = boxHelper.queryProvider(
        id,
        includeBackup = SyMediaUploader.enabled(),
        excludeVideo = SyMediaUploader.isPhotoOnly()
    )

    fun add(element: UploadQueueTable) {
        addAll(listOf(element))
    }

    /**
     * filterIsInstance silently drops elements of any other type.
     */
    override fun addAll(elements: Collection<*>) {
        boxHelper.addAll(elements.filterIsInstance<UploadQueueTable>())
    }

    override fun peek(): UploadQueueTable? {
        return getQuery()?.findFirst()
    }

    override fun pop(): UploadQueueTable? {
        if (!SyMediaUploader.enabled()) {
            return null
        }
        // Status is reported, and network detection scheduled, only when a task is waiting. With
        // an empty queue, an unmet condition still returns null but leaves the status unchanged.
        // For example, NO_WIFI with one pending task sets that status, schedules NetworkDetectJob
        // and returns null.
        val serviceStatus: ServiceStatus? = SyMediaUploader.getDissatisfiedReason()
        val task = peek()
        if (serviceStatus != null && task != null) {
            SyMediaUploader.setStatusMainThread(serviceStatus)
            if (serviceStatus == ServiceStatus.NO_WIFI || serviceStatus == ServiceStatus.NO_NETWORK) {
                NetworkDetectJob.scheduleIfNotScheduled(context.applicationContext)
            }
            return null
        }
        // This check runs even when the queue is empty. Without storage permission, clearAllType1
        // is called and ERROR_NO_STORAGE_PERMISSION is reported.
        if (!PermissionUtil.hasStoragePermission(context.applicationContext)) {
            localMappingManager.clearAllType1()
            SyMediaUploader.setStatusMainThread(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
            return null
        }
        // The task is saved as UPCOMING before the uploader receives it. A null task returns null
        // and leaves the status unchanged.
        return task?.apply {
            status = UploadStatus.UPCOMING
            boxHelper.updateTask(this)
            SyMediaUploader.setStatusMainThread(ServiceStatus.UPLOADING)
        }
    }

    /**
     * A null query counts as an empty queue.
     */
    override fun size(): Long {
        return getQuery()?.count() ?: 0L
    }

    override fun toList(): List<UploadQueueTable> {
        return getQuery()?.find() ?: emptyList()
    }

    fun getItemsByUri(uris: List<String>): List<UploadQueueTable> {
        return boxHelper.getPhotoBackupItems(uris)
    }

    /**
     * Remove the given tasks from ObjectBox.
     */
    fun remove(tasksToRemove: List<UploadQueueTable>) {
        boxHelper.deleteRecord(tasksToRemove)
    }

}
