/*
 * Puts a Glide DiskLruCacheWrapper in Glide's photo cache directory, sized from
 * CacheSizePreference, and forwards the four DiskCache calls to it. The extra methods reach the
 * wrapper's inner DiskLruCache through reflection to resize it, read its exact size and evict
 * entries. When that lookup fails they do nothing, or report 0.
 */
package com.zalvono.projectkailash.datasource.glide.cache

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KDiskLruCacheWrapper @Inject constructor(
    context: Context,
    cacheSizePreference: CacheSizePreference
) : DiskCache {
    private val diskCache: DiskCache = DiskLruCacheWrapper.create(
        Glide.getPhotoCacheDir(context),
        cacheSizePreference.cacheLimitMB.mapToDiskCacheSize()
    )

    override fun get(key: Key?): File? {
        return diskCache.get(key)
    }

    override fun put(key: Key?, writer: DiskCache.Writer?) {
        diskCache.put(key, writer)
    }

    override fun delete(key: Key?) {
        diskCache.delete(key)
    }

    override fun clear() {
        diskCache.clear()
    }

    fun setMaxSize(limit: Long) {
        getGlideDiskLruCache()?.apply {
            if (maxSize != limit) maxSize = limit
        }
    }

    fun getPreciseCacheUsage(): Long {
        // 0 also comes back when the inner cache can't be reached, so it can't be told apart from
        // an empty cache.
        return getGlideDiskLruCache()?.size() ?: 0
    }

    fun trimCache(ratio: Double) {
        getGlideDiskLruCache()?.apply {
            val maxSize = maxSize
            try {
                // For example, maxSize 1000 with ratio 0.8 gives a target of 800.
                val targetValue = maxSize * ratio
                // Evict entries directly from Glide's private LRU map until the size drops below the target
                val hashMapField = javaClass.getDeclaredField("lruEntries")
                hashMapField.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                val hashMap = hashMapField.get(this) as HashMap<String, Any>
                // The keys are copied to a list first because remove changes the live map while it
                // is being walked.
                val keys = hashMap.keys.toList().iterator()
                while (size() > targetValue && keys.hasNext()) {
                    remove(keys.next())
                }
            } catch (e: Exception) {
                // Trimming is best effort
            }
        }
    }

    private fun getGlideDiskLruCache(): DiskLruCache? {
        return try {
            val getDiskCache = diskCache.javaClass.getDeclaredMethod(
                "getDiskCache"
            ).apply {
                isAccessible = true
            }
            val diskLruCache = getDiskCache.invoke(diskCache)
            // Null unless the reflected call yields a DiskLruCache.
            if (diskLruCache is DiskLruCache) diskLruCache else null
        } catch (e: Exception) {
            null
        }
    }

    private fun Long.mapToDiskCacheSize(): Long {
        return if (this < 0) Long.MAX_VALUE else this
    }
}
