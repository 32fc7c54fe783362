/*
 * Picks one MIME type for a share intent from several timeline images by mapping each item's
 * extension, collapsing duplicates and returning the narrowest type that covers them all.
 */
package com.zalvono.projectkailash.util.sharing

import android.webkit.MimeTypeMap
import com.zalvono.projectkailash.datasource.item.TimelineImage

object SharingExtensions {
    fun Collection<TimelineImage>.toBestShareIntentMimeType(): String =
        if (isEmpty()) {
            "*/*"
        } else {
            map { item ->
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.extension) ?: "application/octet-stream"
            }.toSet().let { mimeTypes ->
                when {
                    // All items of one type, such as three png files, return that exact type.
                    mimeTypes.size == 1 -> {
                        mimeTypes.first()
                    }
                    mimeTypes.all { it.startsWith("image/") } -> {
                        "image/*"
                    }
                    mimeTypes.all { it.startsWith("video/") } -> {
                        "video/*"
                    }
                    else -> {
                        "*/*"
                    }
                }
            }
        }
}
