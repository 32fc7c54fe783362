package com.zalvono.projectkailash.thumbcontributor

import android.content.Context
import com.zalvono.projectkailash.util.CacheUtils
import java.io.File

/**
 * The originals downloaded to make thumbnails from, one file per unit and space in the cache.
 */
object ThumbContributorCacheUtils {
    private const val FOLDER_NAME = "thumb_contribution"

    fun getOrigFile(context: Context, unitId: Long, inTeamLib: Boolean): File {
        val folder = File(CacheUtils.getCacheFolderPath(context), FOLDER_NAME)
        folder.mkdirs()
        return File(folder, "${if (inTeamLib) "team" else "personal"}_$unitId")
    }

    fun removeCache(context: Context, unitId: Long, inTeamLib: Boolean) {
        val file = getOrigFile(context, unitId, inTeamLib)
        if (file.exists()) {
            file.delete()
        }
    }
}
