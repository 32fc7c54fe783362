/*
 * Describes one folder chosen as a media source: its kind (the DCIM root, a DCIM subfolder or some
 * other folder), its path, and whether its full path should be shown. Companion factories build
 * each kind with that flag off, and the DCIM factory takes its path from MediaUtils. Because this
 * is a data class, equality covers all three properties, including the display flag.
 */
package com.zalvono.symediawatcher.common

import androidx.annotation.Keep

data class MediaSourceItem(
    var type: SourceFolderType,
    var folderPath: String,
    @set:JvmName("setShowFullPathProperty") var isShowFullPath: Boolean = false
) {
    @Keep
    fun isDCIM(): Boolean = type == SourceFolderType.DCIM

    /**
     * The JvmName annotations on this property, on folderName and on the isShowFullPath setter
     * avoid JVM signature clashes with the same-named functions in this class.
     */
    @get:JvmName("isDCIMProperty") val isDCIM: Boolean get() = isDCIM()

    @get:JvmName("folderNameProperty") val folderName: String get() = getFolderName()

    fun setShowFullPath(show: Boolean) { isShowFullPath = show }

    @Keep
    fun isDCIMSubFolder(): Boolean = type == SourceFolderType.DCIM_SUBFOLDER

    /**
     * For the DCIM kind this always returns "DCIM" whatever folderPath holds; subfolders and other
     * folders take their name from the last part of the path.
     */
    fun getFolderName(): String {
        return if (isDCIM()) {
            "DCIM"
        } else {
            FileUtils.getFolderName(folderPath)
        }
    }

    enum class SourceFolderType {
        DCIM, DCIM_SUBFOLDER, NON_DCIM
    }

    companion object {
        fun getDCIMInstance(): MediaSourceItem {
            return MediaSourceItem(SourceFolderType.DCIM, MediaUtils.getDCIMPath(), false)
        }

        fun getDCIMSubFolderInstance(path: String): MediaSourceItem {
            return MediaSourceItem(SourceFolderType.DCIM_SUBFOLDER, path, false)
        }

        fun getNonDCIMInstance(path: String): MediaSourceItem {
            return MediaSourceItem(SourceFolderType.NON_DCIM, path, false)
        }
    }
}
