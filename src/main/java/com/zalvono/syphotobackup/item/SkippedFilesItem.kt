package com.zalvono.syphotobackup.item

/**
 * A file the backup skipped: its content uri, the folder it was found under and why.
 */
data class SkippedFilesItem(
    val uri: String,
    val path: String,
    val type: SkippedType
) {
    /** Stored by ordinal: keep the order. */
    enum class SkippedType {
        UNSUPPORTED_FORMAT,
        CORRUPTED_FILE
    }
}
