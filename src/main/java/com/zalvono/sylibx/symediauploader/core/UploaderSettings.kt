package com.zalvono.sylibx.symediauploader.core

/**
 * The backup conditions the uploader checks; supplied by the app.
 */
interface UploaderSettings {
    fun isUploadPhotoOnly(): Boolean
    fun isWatcherEnabled(): Boolean
    fun isUploadWifiOnly(): Boolean
    fun isUploadChargeOnly(): Boolean
    fun getLastBackupException(): String

    companion object {
        /**
         * Used when the app sets no settings: no backup, no upload condition.
         */
        fun dummy(): UploaderSettings = object : UploaderSettings {
            override fun isUploadPhotoOnly() = false
            override fun isWatcherEnabled() = false
            override fun isUploadWifiOnly() = false
            override fun isUploadChargeOnly() = false
            override fun getLastBackupException() = ""
        }
    }
}
