/*
 * Walks a URI list in consecutive windows of 2000 for deletion. The caller reads getCurrentSection
 * and then calls moveToNextSection until the remaining count reaches 0. The offset only grows.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.net.Uri
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 *  process delete by section
 */
class ReleaseSpaceHelper(private val toBeRemovedUris: List<Uri>) {
    companion object {
        private const val DELETE_SECTION_SIZE = 2000
    }

    private var mOffset = 0
    private val totalSize: Int
        get() = toBeRemovedUris.size

    fun getRemainCount(): Int = (totalSize - mOffset).coerceAtLeast(0)

    fun isNeedSectionedDelete(): Boolean = getRemainCount() > DELETE_SECTION_SIZE

    fun moveToNextSection(): Int {
        // Example: with 4500 URIs, the remaining count goes 4500, 2500, 500, then 0, clamped by
        // coerceAtLeast.
        mOffset += DELETE_SECTION_SIZE
        return getRemainCount()
    }

    fun getCurrentSection(): List<Uri> {
        // Returns an empty list once the offset has passed the end.
        return if (mOffset >= toBeRemovedUris.size) {
            listOf()
        } else {
            toBeRemovedUris.subList(
                mOffset,
                (mOffset + DELETE_SECTION_SIZE).coerceAtMost(toBeRemovedUris.size)
            )
        }
    }
}
