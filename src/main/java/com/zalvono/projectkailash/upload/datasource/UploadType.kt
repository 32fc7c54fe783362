package com.zalvono.projectkailash.upload.datasource

enum class UploadType(val id: Int) {
    // type 0 is used by normal uploads.
    NORMAL(0),
    // type 1 is used by backup task.
    PHOTO_BACKUP(1);

    val isBackup: Boolean
        get() {
            return this == PHOTO_BACKUP
        }

    val isUpload: Boolean
        get() {
            return this == NORMAL
        }

    companion object {
        /**
         * Any id other than PHOTO_BACKUP's, including unknown ids, maps to NORMAL.
         */
        fun fromId(id: Int): UploadType {
            return if (id == PHOTO_BACKUP.id) {
                PHOTO_BACKUP
            } else {
                NORMAL
            }
        }
    }
}
