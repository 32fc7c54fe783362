package com.zalvono.syphotobackup.util

object FileUtils {
    /**
     * Last non-empty segment of a folder path, e.g. "external_primary:/DCIM/Camera/" gives "Camera".
     */
    @JvmStatic
    fun getFolderName(path: String): String = path.split("/").lastOrNull { it.isNotEmpty() } ?: ""

    /**
     * The path up to and including its last "/": the folder of a file path, or a folder path
     * ending in "/" unchanged. Null when there is no "/".
     */
    @JvmStatic
    fun getFolderPath(path: String?): String? {
        val index = path?.lastIndexOf('/') ?: return null
        return if (index < 0) null else path.substring(0, index + 1)
    }
}
