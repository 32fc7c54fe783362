/*
 * Decides whether an upload queue entry is a video from any of three signals: a resolver MIME type
 * under video/, a content uri whose text contains "video", or a listed extension.
 */
package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import java.util.Locale

object MediaTypeUtil {
    private val VIDEO_FORMAT_LIST = arrayOf(
        "asf",
        "wmv",
        "mpg",
        "mpeg",
        "mp4",
        "mov",
        "avi",
        "divx",
        "xvid",
        "flv",
        "f4v",
        "m4v",
        "3gp",
        "3g2",
        "qt",
        "m2ts",
        "m2t",
        "mts"
    )

    // 尋找 uri 的 mimetype = video/
    // 檢查 uri 是否是 content 且包含 video
    // 檢查 ext 是否包含影像格式
    fun isVideo(context: Context, uploadQueueTable: UploadQueueTable): Boolean {
        val uri = uploadQueueTable.srcUri.toUri()
        return determineVideoByUri(context, uri) || determineVideoByExtension(uploadQueueTable.ext)
    }

    @VisibleForTesting
    fun determineVideoByMimeType(type: String?): Boolean {
        // matches needs the whole string to fit, so "video/mp4" passes while "image/jpeg" or null
        // fail.
        return type?.matches("video/.*".toRegex()) == true
    }

    private fun determineVideoByUri(context: Context, uri: Uri): Boolean {
        return determineVideoByMimeType(context.contentResolver.getType(uri)) ||
            uri.scheme == ContentResolver.SCHEME_CONTENT &&
            uri.toString().contains("video", false)
    }

    private fun determineVideoByExtension(extension: String?): Boolean {
        return extension?.let {
            // Lowercasing lets "MP4" match "mp4"; a null extension gives false.
            VIDEO_FORMAT_LIST.any { it0 -> it0.compareTo(it.lowercase(Locale.US)) == 0 }
        } ?: false
    }
}
