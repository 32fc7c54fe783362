/*
 * Serves the upload-queue rows stored for this provider's id as a queue. Reads go through the
 * ObjectBox query that boxHelper.queryProvider(id) returns, and writes go through boxHelper. pop
 * does not delete the head row: it sets the row's status to UPCOMING and saves it back.
 */
package com.zalvono.projectkailash.upload.datasource

import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.sylibx.symediauploader.core.IProvider
import com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
import io.objectbox.query.Query
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StdUploadProvider @Inject constructor(
    private val boxHelper: UploadObjectBoxHelper
) : IProvider<UploadQueueTable> {

    override val fastLane = false
    override val id: Int = ProviderType.NORMAL.id

    override fun add(item: IUploadQueueItem) {
        // The cast throws ClassCastException for any other IUploadQueueItem type.
        add(item as UploadQueueTable)
    }

    private fun getQuery(): Query<UploadQueueTable>? {
        return boxHelper.queryProvider(id)
    }

    fun add(element: UploadQueueTable) {
        addAll(listOf(element))
    }

    /**
     * Elements that are not UploadQueueTable are silently dropped before saving.
     */
    override fun addAll(elements: Collection<*>) = boxHelper.addAll(elements.filterIsInstance<UploadQueueTable>())

    override fun peek(): UploadQueueTable? {
        return getQuery()?.findFirst()
    }

    override fun pop(): UploadQueueTable? {
        return peek()?.let {
            it.status = UploadStatus.UPCOMING
            boxHelper.updateTask(it)
            it
        }
    }

    override fun size(): Long {
        // If there is no query, the size is 0.
        return getQuery()?.count() ?: 0
    }

    override fun toList(): List<UploadQueueTable> {
        return getQuery()?.find() ?: listOf()
    }
}
