/*
 * Represents a media location as a volume name plus a path relative to that volume. It is built
 * either from MediaStore columns or from one "volume:/relative" string, and syPath turns it back
 * into that string. The volumes "external_primary" and "internal" count as device storage; every
 * other name counts as an SD card.
 */
package com.zalvono.symediawatcher.common

import android.content.Context
import com.zalvono.symediawatcher.R

class MediaPath private constructor(
    val relativePath: String,
    val volumeName: String,
) {
    companion object {
        private const val INTERNAL_VOLUME_NAME = "internal"
        private const val PRIMARY_VOLUME_NAME = "external_primary"
        private const val PATTERN_VOLUME_ID = "[0-9a-fA-F]{4}-[0-9a-fA-F]{4}"
        private val IN_DEVICE_VOLUME_NAME_LIST = listOf(PRIMARY_VOLUME_NAME, INTERNAL_VOLUME_NAME)

        /**
         * Query from [android.provider.MediaStore]
         */
        @JvmStatic
        fun fromMediaStorePath(relativePath: String?, volumeName: String?): MediaPath? {
            // Returns null when either part is null or empty, so a MediaPath built here always has
            // both parts non-empty.
            if (relativePath.isNullOrEmpty() || volumeName.isNullOrEmpty()) {
                return null
            }
            return MediaPath(
                relativePath = relativePath,
                volumeName = volumeName
            )
        }

        @JvmStatic
        fun fromSyPath(syPath: String): MediaPath? {
            // For "external_primary:/DCIM/Camera/" the split gives volume "external_primary" and
            // relative path "DCIM/Camera/", which syPath joins back into the same string. Unlike
            // fromMediaStorePath, empty parts are accepted here, and only the first two parts
            // after the split are kept.
            val syPathList = syPath.split(":/")
            if (syPathList.size < 2) {
                return null
            }
            return MediaPath(relativePath = syPathList[1], volumeName = syPathList[0])
        }
    }

    /**
     * Matching is exact and case-sensitive against the two names in the list.
     */
    val isInDeviceStorage get() = volumeName in IN_DEVICE_VOLUME_NAME_LIST

    val isInSdCard get() = !isInDeviceStorage

    val syPath get() = "$volumeName:/$relativePath"

    fun getUserFriendlyVolumeName(context: Context) =
        context.getString(
            if (isInDeviceStorage) R.string.str_volume_local
            else R.string.str_volume_sdcard
        )
}
