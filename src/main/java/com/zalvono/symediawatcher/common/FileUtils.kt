package com.zalvono.symediawatcher.common

object FileUtils {
    /**
     * Last non-empty segment of a folder path, e.g. "external_primary:/DCIM/Camera/" gives "Camera".
     */
    @JvmStatic
    fun getFolderName(path: String): String {
        return path.split("/").lastOrNull { it.isNotEmpty() } ?: ""
    }
}
