/*
 * Lists the three upload queue kinds, each with the integer id a provider reports.
 */
package com.zalvono.projectkailash.upload.datasource

enum class ProviderType(val id: Int) {
    FASTLANE(-1),
    NORMAL(0),
    PHOTO_BACKUP(1);

    fun isFastlane(): Boolean {
        return this == FASTLANE
    }

    fun isUpload(): Boolean {
        return this == NORMAL
    }

    fun isBackup(): Boolean {
        return this == PHOTO_BACKUP
    }

    companion object {
        /**
         * Null, or any id other than -1 and 1, falls back to NORMAL; for example, fromId(7)
         * returns NORMAL.
         */
        fun fromId(id: Int?): ProviderType = when (id) {
            FASTLANE.id -> FASTLANE
            PHOTO_BACKUP.id -> PHOTO_BACKUP
            else -> NORMAL
        }
    }
}
