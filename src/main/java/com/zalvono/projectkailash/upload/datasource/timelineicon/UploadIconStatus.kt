/*
 * Maps an upload queue row to the icon state shown on a timeline item, and tells which states
 * animate.
 */
package com.zalvono.projectkailash.upload.datasource.timelineicon

import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable

enum class UploadIconStatus {
    NOT_ANALYZED,
    NOT_BACKUP,
    GENERAL_WAITING,
    FASTLANE_WAITING,
    PROCESSING,
    FINISHED,
    ERROR;

    companion object {
        fun fromUploadTable(uploadItem: UploadQueueTable?): UploadIconStatus {
            if (uploadItem == null) {
                return NOT_ANALYZED
            }
            // Checked before the when, so a waiting fastlane upload shows FASTLANE_WAITING, not
            // GENERAL_WAITING; other fastlane statuses use the when.
            if (uploadItem.providerType.isFastlane() && uploadItem.status == UploadStatus.WAITING) {
                return FASTLANE_WAITING
            }
            // With no else branch this when must cover every UploadStatus value, so a new value
            // won't compile until it is mapped here.
            return when (uploadItem.status) {
                // A canceled upload shows the same state as having no queue row.
                UploadStatus.CANCELED -> NOT_ANALYZED
                UploadStatus.ERROR, UploadStatus.UNKNOWN -> ERROR
                UploadStatus.WAITING -> GENERAL_WAITING
                UploadStatus.CONVERTING, UploadStatus.UPLOADING, UploadStatus.INDEXING, UploadStatus.UPCOMING -> PROCESSING
                UploadStatus.COMPLETED -> FINISHED
            }
        }
    }
}

/**
 * Waiting and running uploads show a moving icon.
 */
fun iconIsAnimating(status: UploadIconStatus?): Boolean {
    // Null, meaning no known state, never animates.
    return status == UploadIconStatus.GENERAL_WAITING ||
        status == UploadIconStatus.FASTLANE_WAITING ||
        status == UploadIconStatus.PROCESSING
}
