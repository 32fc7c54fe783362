package com.zalvono.projectkailash.upload

import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable

/**
 * Progress of one upload task as shown in the queue and on timeline icons. Without a task it is
 * the idle state.
 */
data class UploadStatusProgressData(
    val task: UploadQueueTable? = null,
    val status: UploadStatus = task?.status ?: UploadStatus.WAITING,
    val convertingPercent: Int = 0,
    val uploadProgressData: UploadProgress.ProgressData =
        UploadProgress.ProgressData(0L, task?.getDisplayedFileSize() ?: 0L),
) {
    /** 0 to 100; 0 while the length is unknown. */
    val uploadProgressPercent: Int
        get() = if (uploadProgressData.contentLength <= 0) 0
        else (uploadProgressData.bytesRead * 100 / uploadProgressData.contentLength).toInt().coerceIn(0, 100)

    companion object {
        fun buildUploadProgress(
            task: UploadQueueTable,
            progressData: UploadProgress.ProgressData = UploadProgress.ProgressData(0L, task.getDisplayedFileSize()),
        ) = UploadStatusProgressData(task, task.status, 0, progressData)

        fun buildConvertingProgress(task: UploadQueueTable, percent: Int) =
            UploadStatusProgressData(task, UploadStatus.CONVERTING, percent)

        fun buildErrorProgress(task: UploadQueueTable) = UploadStatusProgressData(task, UploadStatus.ERROR)
    }
}
