package com.zalvono.projectkailash.upload.datasource

import android.content.Context

import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.sylibx.symediauploader.core.IProvider
import com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus

import io.objectbox.query.Query

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Queue of backup items the user asked to send now (newest first). They go ahead of the photo
 * backup queue and may use the fast-lane slots; the backup on/off switch does not hold them back.
 */
@Singleton
class FastlaneUploadProvider @Inject constructor(
    private val context: Context,
    private val localMappingManager: LocalMappingManager,
    private val boxHelper: UploadObjectBoxHelper,
) : IProvider<UploadQueueTable> {

    override val fastLane: Boolean = true

    override val id: Int = ProviderType.FASTLANE.id

    override fun add(item: IUploadQueueItem) {
        addAll(listOf(item))
    }

    private fun getQuery(): Query<UploadQueueTable>? = boxHelper.queryProvider(id)

    override fun addAll(elements: Collection<*>) {
        boxHelper.addAll(elements.filterIsInstance<UploadQueueTable>())
    }

    override fun peek(): UploadQueueTable? {
        return getQuery()?.findFirst()
    }

    /**
     * Like the photo backup queue, the row is handed out as UPCOMING once storage can be read.
     */
    override fun pop(): UploadQueueTable? {
        if (!PermissionUtil.hasStoragePermission(context.applicationContext)) {
            localMappingManager.clearAllType1()
            SyMediaUploader.setStatusMainThread(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
            return null
        }
        return peek()?.apply {
            status = UploadStatus.UPCOMING
            boxHelper.updateTask(this)
        }
    }

    override fun size(): Long {
        return getQuery()?.count() ?: 0L
    }

    override fun toList(): List<UploadQueueTable> {
        return getQuery()?.find() ?: emptyList()
    }
}
