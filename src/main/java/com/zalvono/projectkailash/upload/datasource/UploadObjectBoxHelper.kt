/*
 * Keeps the upload queue as UploadQueueTable rows in the ObjectBox store named "Upload_Queue.db"
 * and answers the upload and backup screens' questions about it. Writers add rows in bulk or
 * update single tasks, and an update to a completed or canceled task deletes the row instead of
 * saving it. Readers combine QueryCondition filters on provider type, upload type, status and the
 * video flag, built from the private helpers at the end. Results come back once, as RxQuery
 * observables that run on the io scheduler and deliver on the ui scheduler, or as the cached
 * taskCountForBackupStatus. Lookups by source URI split their input into chunks of QUERY_LIMIT.
 */
package com.zalvono.projectkailash.upload.datasource

import android.content.Context
import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.convertTempFilepath
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.id
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.isVideo
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.providerType
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.srcUri
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.status
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_.uploadType
import com.zalvono.projectkailash.util.QUERY_LIMIT
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class UploadObjectBoxHelper @Inject constructor(
    private val photoBackupConfig: PhotoBackupConfig,
    @param:Named("Upload_Queue.db") private val boxStoreHelper: BoxStoreHelper
) {
    /**
     * The store is fetched from the helper on every access and is never cached here, so each call
     * uses whatever store the helper currently holds.
     */
    private val boxStore: BoxStore
        get() = boxStoreHelper.getBoxStore()

    private val uploadQueueTableBox: Box<UploadQueueTable>
        get() = boxStore.boxFor(UploadQueueTable::class.java)

    /**
     * This stays 0 until refreshTaskCount runs, and only that method changes it, so it can go
     * stale between calls.
     */
    var taskCountForBackupStatus: Long = 0
        private set

    fun addAll(tasks: Collection<UploadQueueTable>) {
        uploadQueueTableBox.put(tasks)
    }

    fun updateTask(task: UploadQueueTable) {
        // Terminal statuses remove the row by id, so those rows never reach the queries below,
        // while every other status overwrites or inserts it.
        when (task.status) {
            // Delete the completed / canceled task.
            UploadStatus.COMPLETED, UploadStatus.CANCELED -> {
                uploadQueueTableBox.remove(task.id)
            }
            else -> {
                uploadQueueTableBox.put(task)
            }
        }
    }

    /**
     * This returns null when includeBackup is false for FASTLANE or PHOTO_BACKUP, and callers must
     * handle that. Otherwise the query matches only WAITING rows of that provider.
     */
    fun queryProvider(
        providerId: Int,
        includeBackup: Boolean = true,
        excludeVideo: Boolean = false
    ): Query<UploadQueueTable>? {
        val type = ProviderType.fromId(providerId)
        var condition: QueryCondition<UploadQueueTable> = providerType.equal(providerId.toLong())
            .and(status.equal(UploadStatus.WAITING.id))
        when (type) {
            ProviderType.FASTLANE -> {
                if (!includeBackup) return null
            }
            ProviderType.PHOTO_BACKUP -> {
                if (!includeBackup) return null
                // The video filter applies only to PHOTO_BACKUP, and FASTLANE ignores
                // excludeVideo.
                if (excludeVideo) {
                    condition = condition.and(getExcludeVideoCondition())
                }
            }
            else -> {}
        }
        val builder = uploadQueueTableBox.query(condition)
        return (if (type.isFastlane()) builder.orderDesc(id) else builder).build()
    }

    /**
     * Here "uncompleted" means any status except COMPLETED, so ERROR, CANCELED and UNKNOWN rows
     * are included, which is wider than getUncompletedCondition.
     */
    fun loadAllUncompletedTasks(
        providerId: Int,
        includeBackup: Boolean,
        excludeVideo: Boolean = false
    ): List<UploadQueueTable> {
        var condition: QueryCondition<UploadQueueTable> =
            providerType.equal(providerId.toLong()).and(
                status.notEqual(
                    UploadStatus.COMPLETED.id
                )
            )
        if (ProviderType.fromId(providerId).isBackup()) {
            // When a backup provider's backup is excluded, only its rows whose upload type is
            // NORMAL are still returned.
            condition = if (!includeBackup) {
                condition.and(getStandardUploadCondition())
            } else {
                if (excludeVideo) condition.and(getExcludeVideoCondition()) else condition
            }
        }
        return uploadQueueTableBox.query(condition).build().find()
    }

    /**
     * This returns the builder, not a built query, so callers can add ordering first. Status is
     * limited to the five in-progress statuses.
     */
    private fun uncompletedTaskQuery(
        includeBackup: Boolean,
        excludeVideo: Boolean
    ): QueryBuilder<UploadQueueTable> {
        var condition: QueryCondition<UploadQueueTable> = getUncompletedCondition()
        condition = if (includeBackup) {
            if (excludeVideo) condition.and(getExcludeVideoCondition()) else condition
        } else {
            condition.and(getStandardUploadCondition())
        }

        return uploadQueueTableBox.query(condition)
    }

    fun loadAllUncompletedTaskCount(
        includeBackup: Boolean,
        excludeVideo: Boolean
    ): Int {
        // ObjectBox counts as a Long, and the count is narrowed to Int here.
        return uncompletedTaskQuery(includeBackup, excludeVideo).build().count().toInt()
    }

    fun subscribeUncompletedTaskCount(
        includeBackup: Boolean,
        excludeVideo: Boolean
    ): Observable<Int> {
        return uncompletedTaskQuery(includeBackup, excludeVideo)
            .let {
                // The observable emits the current result and then emits again whenever the box
                // changes, and each list is reduced to its size.
                RxQuery.observable(it.build())
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
            }
            .map { it.size }
    }

    fun loadAllUncompletedBackupCount(
        excludeVideo: Boolean = false
    ): Int {
        // This covers every provider except NORMAL, so FASTLANE and PHOTO_BACKUP rows are counted
        // together.
        var condition: QueryCondition<UploadQueueTable> = providerType.notEqual(
            ProviderType.NORMAL.id.toLong()
        ).and(getUncompletedCondition())

        if (excludeVideo)
            condition = condition.and(getExcludeVideoCondition())

        return uploadQueueTableBox.query(condition).build().count().toInt()
    }

    fun subscribeQueueItem(
        includeBackup: Boolean,
        excludeVideo: Boolean
    ): Observable<List<UploadQueueTable>> {
        return uncompletedTaskQuery(
            includeBackup,
            excludeVideo
        )
            .order(providerType)
            .let {
                RxQuery.observable(it.build())
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
            }
    }

    fun getPhotoBackupItems(uri: List<String>): List<UploadQueueTable> {
        // Chunking keeps each oneOf to at most QUERY_LIMIT values, and an empty list runs no query
        // and returns empty.
        return uri.chunked(QUERY_LIMIT).flatMap {
            uploadQueueTableBox.query(
                srcUri.oneOf(it.toTypedArray()).and(
                    providerType.equal(
                        ProviderType.PHOTO_BACKUP.id.toLong()
                    )
                )
            ).build().find()
        }
    }

    /**
     * Items already queued as photo backups are dropped. For example, with input [a, a, b] and a
     * stored PHOTO_BACKUP-type row for b, the result is [a].
     */
    fun getNonDuplicate(uploadItems: Collection<UploadQueueTable>): List<UploadQueueTable> {
        // distinctBy keeps the first item for each srcUri.
        val deduped = uploadItems.distinctBy { it.srcUri }
        if (deduped.size != uploadItems.size) {
            SyLog.e("[Upload] getNonDuplicate: dropped ${uploadItems.size - deduped.size} duplicated srcUri item(s) within batch")
        }
        val photoBackupItems = deduped.map {
            it.srcUri
        }.chunked(QUERY_LIMIT).flatMap {
            // Matching here uses uploadType, whereas getPhotoBackupItems matches on providerType.
            uploadQueueTableBox.query(
                uploadType.equal(UploadType.PHOTO_BACKUP.id).and(srcUri.oneOf(it.toTypedArray()))
            ).build().find()
        }
        return deduped.filterNot { photoBackupItems.any { pbi -> pbi.srcUri == it.srcUri } }
    }

    /**
     * Only PHOTO_BACKUP-provider rows with these URIs are removed.
     */
    fun deleteRecordByUri(uri: List<String>) {
        uploadQueueTableBox.remove(getPhotoBackupItems(uri))
    }

    fun logoutClean(context: Context) {
        // Temp files of unfinished rows from all providers are cleared before the NORMAL rows are
        // deleted, and NORMAL rows in ERROR survive.
        clearTempFiles(context)
        val condition = providerType.equal(ProviderType.NORMAL.id.toLong())
            .and(status.notEqual(UploadStatus.ERROR.id))
        uploadQueueTableBox.query(condition).build().remove()
    }

    /**
     * Skipped means ERROR or UNKNOWN. When backup is not activated, this is further limited to
     * NORMAL-provider rows, giving (ERROR or UNKNOWN) and NORMAL.
     */
    private fun skippedFilesQuery(): Query<UploadQueueTable> {
        var condition: QueryCondition<UploadQueueTable> =
            status.equal(UploadStatus.ERROR.id).or(status.equal(UploadStatus.UNKNOWN.id))
        if (!photoBackupConfig.isBackupActivated) {
            condition = condition.and(
                providerType.equal(
                    ProviderType.NORMAL.id.toLong()
                )
            )
        }
        return uploadQueueTableBox.query(condition)
            .build()
    }

    fun skippedFileCount(): Long {
        return skippedFilesQuery().count()
    }

    fun subscribeSkippedFiles(): Observable<List<UploadQueueTable>> {
        return skippedFilesQuery()
            .let {
                RxQuery.observable(it)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
            }
    }

    fun listSkippedFiles(): List<UploadQueueTable> {
        return skippedFilesQuery().find()
    }

    fun deleteRecord(fileList: List<UploadQueueTable>) {
        uploadQueueTableBox.remove(fileList)
    }

    private fun clearTempFiles(context: Context) {
        // This selects rows that still record a conversion temp path and are not completed, then
        // lets each entity clean up.
        uploadQueueTableBox.query(
            convertTempFilepath.notNull()
                .and(status.notEqual(UploadStatus.COMPLETED.id))
        )
            .build()
            .find().forEach { it.clearTempFiles(context) }
    }

    fun refreshTaskCount(
        includeBackup: Boolean,
        excludeVideo: Boolean
    ) {
        // The count spans all providers and every status except COMPLETED, and it is stored
        // instead of returned.
        var condition: QueryCondition<UploadQueueTable> =
            status.notEqual(UploadStatus.COMPLETED.id)
        condition = if (!includeBackup) {
            condition.and(getStandardUploadCondition())
        } else {
            if (excludeVideo) condition.and(
                getExcludeVideoCondition()
            ) else condition
        }

        taskCountForBackupStatus = uploadQueueTableBox.query(condition).build().count()
    }

    fun clearAllWaitingPhotoBackupTasks(keepErrorTasks: Boolean) {
        // This removes every non-NORMAL row whatever its status, and keepErrorTasks spares only
        // the ERROR ones.
        providerType.notEqual(ProviderType.NORMAL.id.toLong()).run {
            if (keepErrorTasks) {
                and(status.notEqual(UploadStatus.ERROR.id))
            } else {
                this
            }
        }
            .let {
                uploadQueueTableBox.query(it)
                    .build()
                    .remove()
            }
    }

    // Migrate legacy records whose provider type is null to standard uploads.
    fun migrateLegacyStandardUpload() =
        uploadQueueTableBox.query(providerType.isNull()).build().let { legacyRecords ->
            if (legacyRecords.count() > 0) {
                // This runs only when null-provider rows exist, and then it first deletes every
                // COMPLETED row of any provider.
                uploadQueueTableBox.query(
                    status.equal(UploadStatus.COMPLETED.id)
                ).build().remove()

                legacyRecords.find().forEach {
                    it.providerType = ProviderType.NORMAL
                    // The UNKNOWN status makes the migrated rows show up in skippedFilesQuery.
                    it.status = UploadStatus.UNKNOWN
                    uploadQueueTableBox.put(it)
                }
            } else {
                Unit
            }
        }

    /**
     * These are the statuses of a task that is being worked on, without WAITING.
     */
    private fun getActiveItemCondition(): QueryCondition<UploadQueueTable> {
        return status.equal(UploadStatus.UPLOADING.id)
            .or(status.equal(UploadStatus.CONVERTING.id))
            .or(status.equal(UploadStatus.INDEXING.id))
            .or(status.equal(UploadStatus.UPCOMING.id))
    }

    /**
     * Adding WAITING leaves out COMPLETED, ERROR, CANCELED and UNKNOWN.
     */
    private fun getUncompletedCondition(): QueryCondition<UploadQueueTable> {
        return getActiveItemCondition()
            .or(status.equal(UploadStatus.WAITING.id))
    }

    private fun getExcludeVideoCondition(): QueryCondition<UploadQueueTable> {
        // This drops only videos whose provider is PHOTO_BACKUP, so a video with a NORMAL provider
        // still passes.
        return isVideo.notEqual(true).or(providerType.notEqual(ProviderType.PHOTO_BACKUP.id.toLong()))
    }

    /**
     * This matches by upload type, not provider type, so it can keep standard uploads that belong
     * to a backup provider.
     */
    private fun getStandardUploadCondition(): QueryCondition<UploadQueueTable> {
        return uploadType.equal(UploadType.NORMAL.id.toLong())
    }
}
