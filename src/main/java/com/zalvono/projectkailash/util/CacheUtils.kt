/*
 * Manages two cache locations: .cache under the app's files directory and ssiv_cache under its
 * cache directory. The getters create each folder when it is missing.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import java.io.File

object CacheUtils {

    private const val CACHE_FOLDER = "/.cache/"
    private const val SSIV_CACHE_FOLDER = "ssiv_cache"

    fun getRootDir(context: Context): File {
        return context.filesDir
    }

    fun getCacheFolderPath(context: Context): String {
        // The path ends with a slash, for example files/.cache/. ensureFolderExists strips the
        // part after it and creates files/.cache.
        val path = getRootDir(context).path + CACHE_FOLDER
        ensureFolderExists(path)
        return path
    }

    fun ensureFolderExists(path: String) {
        val folder = File(getFolderFromPath(path))
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    /**
     * Returns everything before the last slash. A path with no slash gives index -1, and substring
     * throws.
     */
    private fun getFolderFromPath(path: String): String {
        val index = path.lastIndexOf("/")
        return path.substring(0, index)
    }

    fun clearCache(context: Context) {
        // getCacheFolderPath creates the folder first, and then deleteRecursively removes it along
        // with its contents.
        File(getCacheFolderPath(context)).deleteRecursively()
    }

    fun getSsivCacheFolder(context: Context): File {
        return File(context.cacheDir, SSIV_CACHE_FOLDER).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    fun clearSsivCache(context: Context) {
        val cacheFolder = File(context.cacheDir, SSIV_CACHE_FOLDER)
        if (cacheFolder.exists()) {
            cacheFolder.deleteRecursively()
        }
    }
}
