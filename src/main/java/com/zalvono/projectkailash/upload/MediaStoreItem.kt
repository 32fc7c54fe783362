/*
 * Holds the fields of one media store entry, created only through its Builder, which checks the
 * required fields and returns null instead of throwing when one is missing. Items sort newest take
 * date first, with ties broken by larger id first; equality compares only the uri while the hash
 * uses only the id. The syPath value is derived from the relative path and volume name and is
 * empty when MediaPath cannot resolve them.
 */
package com.zalvono.projectkailash.upload

import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.common.MediaPath

class MediaStoreItem private constructor(
    var id: Long,
    var uri: String,
    var fileName: String,
    var volumeName: String,
    var relativePath: String,
    var fileSize: Long,
    var width: Long,
    var height: Long,
    var takeDate: Long? = null,
    var mDate: Long? = null,
    var duration: Long? = null,
    var description: String? = null,
    var iso: Int? = null,
    var exposureTime: String? = null,
    var fNumber: String? = null,
    var localVersionKey: Long? = null
) : Comparable<MediaStoreItem>, PreviewImage {

    /**
     * Computed on each access, not cached, so it follows later changes to relativePath or
     * volumeName.
     */
    val syPath: String
        get() = MediaPath.fromMediaStorePath(relativePath, volumeName)?.syPath ?: ""

    /**
     * Descending order: takeDate 100 against 200 returns 1, so this item sorts after. A null
     * takeDate counts as 0 and sorts after any positive date, but two null dates fall to the id
     * comparison.
     */
    override fun compareTo(other: MediaStoreItem): Int {
        val item = other
        if (takeDate == item.takeDate) {
            return when {
                id == item.id -> 0
                // Same date with id 5 against id 7 returns 1, so the larger id comes first.
                id < item.id -> 1
                else -> -1
            }
        }
        return if ((takeDate ?: 0L) < (item.takeDate ?: 0L)) 1 else -1
    }

    override fun hashCode(): Int {
        // The Long id is truncated to Int.
        return (id).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as MediaStoreItem
        // Two items with the same uri are equal whatever their other fields.
        return uri == other.uri
    }

    class Builder {
        /**
         * The id is not required; 0 is the default and is treated as unset in the error message
         * below.
         */
        private var id: Long = 0
        private var uri: String? = null
        private var fileName: String? = null
        private var volumeName: String? = null
        private var relativePath: String? = null
        private var fileSize: Long? = null
        private var width: Long? = null
        private var height: Long? = null
        private var takenDate: Long? = null
        private var mDate: Long? = null
        private var duration: Long? = null
        private var description: String? = null
        private var iso: Int? = null
        private var exposureTime: String? = null
        private var fNumber: String? = null
        private var localVersionKey: Long? = null

        fun id(id: Long) = apply { this.id = id }
        fun uri(uri: String) = apply { this.uri = uri }
        fun fileName(fileName: String) = apply { this.fileName = fileName }
        fun volumeName(volumeName: String) = apply { this.volumeName = volumeName }
        fun relativePath(relativePath: String) = apply { this.relativePath = relativePath }
        fun fileSize(fileSize: Long) = apply { this.fileSize = fileSize }
        fun width(width: Long) = apply { this.width = width }
        fun height(height: Long) = apply { this.height = height }
        /**
         * Swaps the values already set, so it must be called after width and height; width 4000
         * and height 3000 with orientation 90 become width 3000 and height 4000. Any other
         * orientation leaves them as they are.
         */
        fun orientation(orientation: Int) = apply {
            if (orientation.let { it == 90 || it == 270 }) {
                width = height.also { height = width }
            }
        }
        fun takenDate(takenDate: Long?) = apply { this.takenDate = takenDate }
        fun mDate(mDate: Long?) = apply { this.mDate = mDate }
        fun duration(duration: Long) = apply { this.duration = duration }
        fun description(desc: String) = apply { this.description = desc }
        fun iso(iso: Int) = apply { this.iso = iso }
        fun exposureTime(exposureTime: String) = apply { this.exposureTime = exposureTime }
        fun fNumber(fNumber: String) = apply { this.fNumber = fNumber }
        fun localVersionKey(localVersionKey: Long) = apply { this.localVersionKey = localVersionKey }

        fun build(): MediaStoreItem? {
            val mediaStoreItem: MediaStoreItem
            try {
                // Each missing required field throws NullPointerException, caught below; the
                // optional fields pass through as null.
                mediaStoreItem = MediaStoreItem(
                    id,
                    uri ?: throw NullPointerException("uri is null"),
                    fileName ?: throw NullPointerException("fileName is null"),
                    volumeName ?: throw NullPointerException("volumeName is null"),
                    relativePath ?: throw NullPointerException("relativePath is null"),
                    fileSize ?: throw NullPointerException("fileSize is null"),
                    width ?: throw NullPointerException("width is null"),
                    height ?: throw NullPointerException("height is null"),
                    takenDate,
                    mDate,
                    duration,
                    description,
                    iso,
                    exposureTime,
                    fNumber,
                    localVersionKey
                )
            } catch (exp: NullPointerException) {
                CrashlyticsUtil.logException("MediaStoreItem.Builder", "build() failed by null fields.", null)
                // The message includes the id only when it is nonzero and the fileName only when
                // it is set and not empty.
                val msg = StringBuffer("MediaStoreItem.Builder: build() failed: ").apply {
                    append(exp.message)
                    if (id != 0L) append(", id: $id")
                    if (fileName?.isNotEmpty() == true) append(", fileName: $fileName")
                }
                SyLog.e(msg.toString())
                // Callers get null rather than an exception and must handle it.
                return null
            }
            return mediaStoreItem
        }
    }
}
