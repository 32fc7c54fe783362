package com.zalvono.symediawatcher.common

import android.content.Context
import android.provider.MediaStore
import com.zalvono.symediawatcher.SyMediaWatcher

/**
 * Folder helpers. Folders are kept as sy paths, "<volume name>:/<relative path>", for example
 * "external_primary:/DCIM/Camera/".
 */
object MediaUtils {
    private const val DCIM_NAME = "DCIM"
    private const val PRIMARY_VOLUME_NAME = "external_primary"

    /**
     * The DCIM root of the primary storage. DCIM folders of every volume are counted under it.
     */
    @JvmStatic
    fun getDCIMPath(): String = "$PRIMARY_VOLUME_NAME:/$DCIM_NAME/"

    /**
     * True for the DCIM folder of any volume and for every folder below it.
     */
    @JvmStatic
    fun isDCIMPath(path: String): Boolean {
        val relativePath = MediaPath.fromSyPath(path)?.relativePath ?: path.trimStart('/')
        return relativePath.equals(DCIM_NAME, ignoreCase = true) ||
                relativePath.startsWith("$DCIM_NAME/", ignoreCase = true)
    }

    /**
     * Every folder holding at least one item of the source, as sy paths.
     */
    @JvmStatic
    fun listAllFolders(context: Context, source: MediaStoreSource): Set<String> {
        val folders = HashSet<String>()
        val projection = arrayOf(MediaStore.MediaColumns.VOLUME_NAME, MediaStore.MediaColumns.RELATIVE_PATH)
        context.contentResolver.query(source.uri, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val mediaPath = MediaPath.fromMediaStorePath(
                    cursor.getStringWithNameOrNull(MediaStore.MediaColumns.RELATIVE_PATH),
                    cursor.getStringWithNameOrNull(MediaStore.MediaColumns.VOLUME_NAME)
                ) ?: continue
                folders.add(mediaPath.syPath)
            }
        }
        return folders
    }

    @JvmStatic
    fun listAllFolders(source: MediaStoreSource): Set<String> = listAllFolders(SyMediaWatcher.appContext, source)

    /**
     * All image and video folders split in two: index 0 holds the DCIM folders, index 1 the others.
     */
    @JvmStatic
    fun categorizeAllFolders(context: Context): List<Set<String>> {
        val dcimSet = HashSet<String>()
        val nonDcimSet = HashSet<String>()
        MediaStoreSource.values().forEach { source ->
            listAllFolders(context, source).forEach {
                if (isDCIMPath(it)) dcimSet.add(it) else nonDcimSet.add(it)
            }
        }
        return listOf(dcimSet, nonDcimSet)
    }
}
