package com.zalvono.syphotobackup.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.zalvono.syphotobackup.core.MediaPathHelper
import com.zalvono.syphotobackup.item.MediaStoreSource

/**
 * Folders are customized paths, "<volume>:/<relative path>", e.g. "external_primary:/DCIM/Camera/".
 */
object PBUtils {
    const val dcimName = "DCIM"

    /** The DCIM root of the primary storage; DCIM folders of every volume are counted under it. */
    @JvmStatic
    val dcimPath = "external_primary:/$dcimName/"

    @JvmStatic
    fun isDCIMPath(path: String): Boolean {
        val relativePath = MediaPathHelper.fromCustomizedPath(path).relativePath.trimStart('/')
        return relativePath.equals(dcimName, ignoreCase = true) ||
                relativePath.startsWith("$dcimName/", ignoreCase = true)
    }

    /**
     * MD5 of the file's content, or "FILE_DELETED" when it can no longer be read.
     */
    @JvmStatic
    fun getFileMD5(context: Context, uri: Uri): String {
        return try {
            context.contentResolver.openInputStream(uri)?.use { MD5Utils.getMD5Code(it) } ?: "FILE_DELETED"
        } catch (e: Exception) {
            "FILE_DELETED"
        }
    }

    /** WorkManager's periodic work restarts the backup on every supported platform version. */
    @JvmStatic
    fun canUsePeriodicWork(context: Context): Boolean = true

    /**
     * Every folder holding at least one item of the source, as customized paths.
     */
    @JvmStatic
    fun listAllExternalFolders(context: Context, source: MediaStoreSource): Set<String> {
        val folders = HashSet<String>()
        val projection = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.VOLUME_NAME)
        context.contentResolver.query(source.uri, projection, null, null, null)?.use { cursor ->
            val relativePathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
            val volumeNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME)
            while (cursor.moveToNext()) {
                MediaPathHelper.fromMediaStorePath(cursor.getString(relativePathIndex), cursor.getString(volumeNameIndex))
                    ?.let { folders.add(it.customizedPath) }
            }
        }
        return folders
    }
}
