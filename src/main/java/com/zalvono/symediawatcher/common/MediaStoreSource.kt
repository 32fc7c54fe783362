package com.zalvono.symediawatcher.common

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The two external MediaStore collections the watcher follows.
 */
enum class MediaStoreSource(val uri: Uri) {
    EXTERNAL_IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    EXTERNAL_VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

    fun isImage() = this == EXTERNAL_IMAGE

    fun isVideo() = this == EXTERNAL_VIDEO

    companion object {
        /**
         * The collection is read from the uri path ("images"/"video"); other media uris, such as
         * files uris, are told apart by their MIME type. Anything else is rejected.
         */
        @JvmStatic
        fun fromUri(context: Context, uri: Uri): MediaStoreSource {
            val segments = uri.pathSegments
            return when {
                segments.contains("images") -> EXTERNAL_IMAGE
                segments.contains("video") -> EXTERNAL_VIDEO
                else -> {
                    val mimeType = context.contentResolver.getType(uri) ?: ""
                    when {
                        mimeType.startsWith("image/") -> EXTERNAL_IMAGE
                        mimeType.startsWith("video/") -> EXTERNAL_VIDEO
                        else -> throw IllegalArgumentException("Uri $uri is neither an image nor a video.")
                    }
                }
            }
        }
    }
}
