package com.zalvono.symediawatcher.callback

import android.net.Uri

/**
 * Uris added or modified, and uris removed or trashed, in one batch of MediaStore changes.
 */
class MediaStoreChanges(
    val modified: List<Uri>,
    val deleted: List<Uri>,
) {
    fun hasValidChange(): Boolean = modified.isNotEmpty() || deleted.isNotEmpty()
}
