package com.zalvono.projectkailash.upload

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

object UploadUtil {
    /**
     * The name the source had on the device: the provider's display name, else the last path
     * segment.
     */
    fun getOriginalFileName(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path.orEmpty()).name
        }
        val displayName = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
        return displayName ?: uri.lastPathSegment.orEmpty()
    }

    /**
     * Only media-store and file Uris stay readable later; documents from other providers are
     * copied into the cache before they are queued.
     */
    fun isNeedCopyFileToLocal(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority != MediaStore.AUTHORITY
    }
}
