/*
 * Defines the upload task statuses, each pairing a numeric id stored in the queue database with a
 * string resource shown to the user. fromId turns stored ids back into statuses.
 */
package com.zalvono.projectkailash.upload.datasource

import com.zalvono.projectkailash.R

/**
 * The ids are not contiguous: values 6 to 8 are not used, and the ids must stay fixed because
 * stored rows and queries compare them.
 */
enum class UploadStatus(val id: Long, val displayName: Int) {
    UPCOMING(0, R.string.str_waiting_for_upload),
    CONVERTING(1, R.string.str_in_process),
    UPLOADING(2, R.string.str_uploading),
    WAITING(3, R.string.str_paused),
    COMPLETED(4, R.string.str_uploaded),
    ERROR(5, R.string.str_failed_to_upload),
    UNKNOWN(9, R.string.error_unknown),
    CANCELED(10, R.string.str_cancel),
    /**
     * INDEXING shows the same label as UPLOADING.
     */
    INDEXING(11, R.string.str_uploading);

    companion object {
        // Ids without a matching status map to UNKNOWN.
        fun fromId(id: Long): UploadStatus {
            // UNKNOWN's own id, 9, falls through to else and still maps to UNKNOWN.
            return when (id) {
                UPCOMING.id -> UPCOMING
                CONVERTING.id -> CONVERTING
                UPLOADING.id -> UPLOADING
                WAITING.id -> WAITING
                COMPLETED.id -> COMPLETED
                ERROR.id -> ERROR
                CANCELED.id -> CANCELED
                INDEXING.id -> INDEXING
                else -> UNKNOWN
            }
        }
    }

    val isCompleted: Boolean
        get() = this == COMPLETED

    val isConverting: Boolean
        get() = this == CONVERTING

    val isUploading: Boolean
        get() = this == UPLOADING

    val isIndexing: Boolean
        get() = this == INDEXING

    val isWaiting: Boolean
        get() = this == WAITING

    val isError: Boolean
        get() = this == ERROR
}
