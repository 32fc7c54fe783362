/*
 * Glide model holding a source string, parsed into a Uri lazily, once.
 */
package com.zalvono.projectkailash.util

import android.net.Uri

data class ContentResolverThumb(val srcUri: String) {
    val uri: Uri by lazy { Uri.parse(srcUri) }
}
