/*
 * Holds a process-wide first-in-first-out queue of `BackupQueueTable` jobs behind synchronized
 * methods, and builds new jobs by querying MediaStore one folder at a time.
 * `getUploadJobListForFolder` turns the customized folder path into a volume and relative path,
 * reads the folder's latest recorded added time, and returns only newer files.
 */
package com.zalvono.syphotobackup.core

import android.provider.MediaStore
import com.zalvono.syphotobackup.db.BackupQueueTable
import com.zalvono.syphotobackup.item.MediaStoreSource
import java.util.LinkedList

/**
 * The in-memory backup queue, and the MediaStore look-up of files waiting in a folder.
 */
object PBTaskManager {
    private val queue = LinkedList<BackupQueueTable>()

    @Synchronized
    fun peek(): BackupQueueTable? = queue.peek()

    @Synchronized
    fun poll(): BackupQueueTable? = queue.poll()

    @Synchronized
    fun clear() = queue.clear()

    @Synchronized
    fun addJob(jobs: List<BackupQueueTable>) {
        queue.addAll(jobs)
    }

    /** Adds the jobs whose file is not queued yet. */
    @Synchronized
    fun mergeJob(jobs: List<BackupQueueTable>) {
        // Using the `add` of a set seeded with the queued uris as the filter also drops duplicates
        // within `jobs` itself, because `add` returns false for a uri already seen.
        val queued = queue.map { it.uri }.toHashSet()
        jobs.filterTo(queue) { queued.add(it.uri) }
    }

    @Synchronized
    fun getQueueSize(): Int = queue.size

    @Synchronized
    fun getRemainJobQueue(): List<BackupQueueTable> = queue.toList()

    /**
     * Files of the source in the folder added after the latest one recorded there, oldest first.
     */
    fun getUploadJobListForFolder(folderPath: String, source: MediaStoreSource): List<BackupQueueTable> {
        val mediaPath = MediaPathHelper.fromCustomizedPath(folderPath)
        // When this gives 0, every file in the folder qualifies. A file added in the same second
        // as the latest record is skipped by the strict `>`.
        val since = SyPhotoBackup.getBackupDbManager().queryMaxAddedTime(source, folderPath)
        val jobs = mutableListOf<BackupQueueTable>()
        SyPhotoBackup.appContext.contentResolver.query(
            source.uri,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME),
            "${MediaStore.MediaColumns.RELATIVE_PATH} = ? AND ${MediaStore.MediaColumns.VOLUME_NAME} = ? AND ${MediaStore.MediaColumns.DATE_ADDED} > ?",
            arrayOf(mediaPath.relativePath, mediaPath.volumeName, since.toString()),
            "${MediaStore.MediaColumns.DATE_ADDED} ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                jobs.add(BackupQueueTable(cursor.getLong(0), source, folderPath, cursor.getString(1) ?: ""))
            }
        }
        return jobs
    }

    fun getUploadJobPreviewSize(folderPath: String, source: MediaStoreSource): Int =
        getUploadJobListForFolder(folderPath, source).size
}
