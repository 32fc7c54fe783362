/*
 * Downloads an item at the requested size to cachePath and returns a File for that path. Originals
 * are written straight from the download response, and other sizes are fetched through Glide and
 * then copied in.
 */
package com.zalvono.projectkailash.datasource.network

import com.bumptech.glide.Glide
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.util.CacheUtils
import java.io.File
import java.io.FileOutputStream

suspend fun ConnectionManager.downloadFileToCache(
    cachePath: String,
    item: DownloadItem,
    size: ThumbSize
): File {
    try {
        CacheUtils.ensureFolderExists(cachePath)
        val file = File(cachePath)
        val url = getDownloadFileUrl(item, size)
        when (size) {
            ThumbSize.ORIGINAL -> {
                val response = getDownloadResponse(url)
                // The response is requested first, but an existing file at the path is left as it
                // is.
                if (!file.exists()) executeDownloadTask(response, FileOutputStream(file))
            }
            else -> {
                // Thumbnails go through Glide's cache, then get copied to the target path
                val downloadFile =
                    @Suppress("BlockingMethodInNonBlockingContext")
                    Glide.with(context).downloadOnly().load(url).submit().get()
                // The copy overwrites any existing file, which the ORIGINAL branch does not do.
                downloadFile.copyTo(file, true)
            }
        }
        return file
    } catch (e: Throwable) {
        // The error is printed and then rethrown, so callers still see the failure.
        e.printStackTrace()
        throw e
    }
}
