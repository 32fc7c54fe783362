package com.zalvono.projectkailash.datasource

import android.content.Context
import com.bumptech.glide.Glide
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.producers.NetworkFetchProducer
import com.zalvono.projectkailash.datasource.glide.cache.CacheSizePreference
import com.zalvono.projectkailash.datasource.glide.cache.KDiskLruCacheWrapper
import com.zalvono.projectkailash.datasource.network.AppScope
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class ThumbCacheManager @Inject constructor(
        val context: Context,
        val preferenceManager: PreferenceManager,
        private val cacheSizePreference: CacheSizePreference,
        private val glideDiskLruCache: KDiskLruCacheWrapper
) {

    companion object {
        /**
         * The motion photo folder lies under this root, so deleting the root also deletes the
         * motion cache.
         */
        private const val CACHE_ROOT = "/.thumb_cache/"
        private const val MAIN_CACHE_FOLDER = "/main/"
        private const val MOTION_PHOTO_CACHE_FOLDER = "/motion_photo/"

        private fun getThumbCacheRootPath(context: Context) = context.filesDir.path + CACHE_ROOT

        fun getMainCacheFolderPath(context: Context): String {
            return getThumbCacheRootPath(context) + MAIN_CACHE_FOLDER
        }

        fun getMotionPhotoCacheFolderPath(context: Context): String {
            return getThumbCacheRootPath(context) + MOTION_PHOTO_CACHE_FOLDER
        }
    }

    /**
     * Listens to the small thumbnail requests: once a thumbnail has been fetched from the server,
     * and so added to the cache, the cache is trimmed if it has outgrown its limit.
     */
    val smallThumbReqListener: RequestListener = object : BaseRequestListener() {
        override fun onUltimateProducerReached(requestId: String, producerName: String, successful: Boolean) {
            if (successful && producerName == NetworkFetchProducer.PRODUCER_NAME) {
                AppScope.launch(Dispatchers.IO) { trimCache(context) }
            }
        }
    }

    /**
     * The total covers every file under the root, motion photos included, plus Glide's disk cache.
     */
    fun getPreciseCacheUsage(context: Context): Long {
        val frescoCacheSize = dirSize(File(getThumbCacheRootPath(context)))
        return frescoCacheSize + glideDiskLruCache.getPreciseCacheUsage()
    }

    /**
     * Delete all Fresco file cache.
     */
    private fun clearFrescoCache(context: Context) {
        File(getThumbCacheRootPath(context)).deleteRecursively()
    }

    /**
     * Delete all motion photo (video) cache.
     */
    private fun clearMotionPhotoCache(context: Context) {
        File(getMotionPhotoCacheFolderPath(context)).deleteRecursively()
    }

    /**
     * Glide's clearDiskCache must run off the main thread, so callers must invoke this from a
     * background thread.
     */
    fun clearThumbCache() {
        clearFrescoCache(context)

        // Clear Glide's caches
        Glide.get(context).clearDiskCache()
    }

    /**
     * Delete cache sequentially until the usage no longer exceeds the cache limit
     *
     * @param context The context
     * @param ratio Not used (default 0.6)
     */
    fun trimCache(context: Context, ratio: Double = 0.6) {
        // Motion photo files are dropped first. The rest of the root goes only if usage is still
        // over the limit. Glide's cache is not touched here; it is bounded by setMaxSize.
        if (isUsageExceeded(context)) {
            clearMotionPhotoCache(context)
            if (isUsageExceeded(context)) {
                clearFrescoCache(context)
                return
            }
        }
    }

    @Deprecated("Use getPreciseCacheUsage() instead if Glide")
    private fun dirSize(dir: File?): Long {

        if (dir == null) {
            return 0
        }
        if (!dir.exists()) {
            return 0
        }

        var result: Long = 0

        // listFiles returns null for a non-directory or on an I/O error, which is counted as 0.
        val fileList = dir.listFiles() ?: return 0

        for (aFileList in fileList) {
            // Recursive call if it's a directory
            if (aFileList.isDirectory) {
                result += dirSize(aFileList)
            } else {
                // Sum the file size in bytes
                result += aFileList.length()
            }
        }
        return result // return the directory size
    }


    private fun isUsageExceeded(context: Context): Boolean {
        // A negative limit disables trimming entirely.
        if (cacheSizePreference.cacheLimit < 0) {
            return false
        }

        val currentUsage = getPreciseCacheUsage(context)
        val cacheLimit = cacheSizePreference.cacheLimitMB

        return currentUsage > cacheLimit
    }


    fun notifyCacheLimitChanged() {
        // Only Glide's cache picks up the new limit immediately. The file cache is checked only
        // when trimCache runs.
        glideDiskLruCache.setMaxSize(cacheSizePreference.cacheLimitMB)
    }
}
