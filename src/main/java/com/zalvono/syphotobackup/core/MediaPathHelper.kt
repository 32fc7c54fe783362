/*
 * Converts between MediaStore folder paths and a customized "volume:/relative" string, where the
 * volume is external_primary or a /storage/XXXX-XXXX id. fromMediaStorePath cuts a file path down
 * to its folder, rejects storage roots, then toCustomizedPath picks the volume prefix, and the
 * instance keeps only that string. The getters parse it again on each access, splitting at the
 * first ":/" and rebuilding filesystem paths from externalStorageRoot or /storage/<volume>/.
 */
package com.zalvono.syphotobackup.core

import android.content.Context
import com.zalvono.syphotobackup.R
import com.zalvono.syphotobackup.util.FileUtils
import com.zalvono.syphotobackup.util.SdkVerUtils

class MediaPathHelper private constructor(val customizedPath: String) {
    companion object {
        private const val PRIMARY_VOLUME_NAME = "external_primary"
        private const val PATH_STORAGE = "/storage/"
        private const val PATTERN_VOLUME_ID = "[0-9a-fA-F]{4}-[0-9a-fA-F]{4}"

        // NOTE: we assume that primary external storage located in Android/data/<package-name>/files.
        val externalStorageRoot: String by lazy {
            // Cuts the app files dir at "Android/data", so
            // /storage/emulated/0/Android/data/pkg/files gives /storage/emulated/0/; the fixed
            // default applies only when getExternalFilesDir returns null.
            SyPhotoBackup.appContext.getExternalFilesDir(null)?.path?.substringBefore("Android/data")
                ?: "/storage/emulated/0/"
        }

        @JvmStatic
        fun fromCustomizedPath(customizedPath: String): MediaPathHelper {
            return MediaPathHelper(customizedPath)
        }

        @JvmStatic
        @JvmOverloads
        fun fromMediaStorePath(mediaStorePath: String?, volumeName: String? = null): MediaPathHelper? {
            val folderPath = FileUtils.getFolderPath(mediaStorePath) ?: return null
            // Root folders yield null, so no helper is built for a whole volume.
            if (isRootFolder(folderPath)) return null

            return fromCustomizedPath(toCustomizedPath(folderPath, volumeName))
        }

        /**
         * The regex must match the whole string, so /storage/1A2B-3C4D/ counts as root but
         * /storage/1A2B-3C4D/DCIM/ does not.
         */
        private fun isRootFolder(mediaStorePath: String) =
            mediaStorePath == "/" || mediaStorePath == externalStorageRoot ||
                    Regex("$PATH_STORAGE$PATTERN_VOLUME_ID/").matches(mediaStorePath)

        private fun toCustomizedPath(mediaStorePath: String, volumeName: String? = null): String {
            if (!volumeName.isNullOrEmpty()) {
                // An explicit volume name wins and the path is kept whole, e.g. volume 1A2B-3C4D
                // with DCIM/ gives 1A2B-3C4D:/DCIM/.
                return "$volumeName:/$mediaStorePath"
            }
            if (mediaStorePath.startsWith(externalStorageRoot)) {
                // path is located in the shared/primary external storage
                return mediaStorePath.replaceFirst(externalStorageRoot, "$PRIMARY_VOLUME_NAME:/")
            }
            if (mediaStorePath.startsWith(PATH_STORAGE)) {
                // A path such as /storage/1A2B-3C4D/DCIM/ becomes 1A2B-3C4D:/DCIM/ by swapping the
                // /storage/<id> prefix for "<id>:".
                val tmpVolumeName = getVolumeIdFromLegacyPath(mediaStorePath)
                if (!tmpVolumeName.isNullOrEmpty()) {
                    // path is located in the /storage/ folder of the external storage
                    return mediaStorePath.replace(
                        Regex("$PATH_STORAGE$PATTERN_VOLUME_ID"),
                        "$tmpVolumeName:"
                    )
                }
            }
            // A path that matches no case stays unprefixed, and the getters then treat it as a
            // primary-volume path.
            return mediaStorePath
        }

        private fun getVolumeIdFromLegacyPath(legacyPath: String): String? {
            return Regex(PATTERN_VOLUME_ID).find(legacyPath)?.value
        }
    }

    val mediaStorePath: String
        get() {
            return if (customizedPath.contains(":/")) {
                if (SdkVerUtils.isSdk29()) {
                    relativePath
                } else {
                    // When isSdk29() is false, a full path is rebuilt: 1A2B-3C4D:/DCIM/ gives
                    // /storage/1A2B-3C4D/DCIM/.
                    if (volumeName == PRIMARY_VOLUME_NAME) {
                        externalStorageRoot + relativePath
                    } else {
                        "$PATH_STORAGE$volumeName/$relativePath"
                    }
                }
            } else {
                customizedPath
            }
        }

    val isInPrimaryStorage: Boolean get() = volumeName == PRIMARY_VOLUME_NAME
    val volumeName: String
        get() =
            if (customizedPath.contains(":/")) customizedPath.substring(
                0, customizedPath.indexOf(":/")
            ) else PRIMARY_VOLUME_NAME

    val absolutePath: String
        get() {
            val volName = volumeName
            val volRoot =
                if (volName == PRIMARY_VOLUME_NAME) externalStorageRoot else "$PATH_STORAGE$volName/"
            // Only the volume prefix is replaced, and a path without ":/" comes back unchanged
            // because the prefix cannot occur in it.
            return customizedPath.replace("$volName:/", volRoot)
        }

    val relativePath: String
        get() = if (customizedPath.contains(":/")) {
            // The offset of 2 skips the ":/" separator.
            customizedPath.substring(customizedPath.indexOf(":/") + 2)
        } else {
            customizedPath
        }

    fun getUserFriendlyVolumeName(context: Context): String {
        return context.getString(
            if (isInPrimaryStorage)
                R.string.str_volume_local
            else
                R.string.str_volume_sdcard
        )
    }
}
