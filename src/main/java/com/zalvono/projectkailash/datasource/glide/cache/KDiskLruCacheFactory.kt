package com.zalvono.projectkailash.datasource.glide.cache

import com.bumptech.glide.load.engine.cache.DiskCache
import javax.inject.Inject

/**
 * Hands Glide the app's own disk cache, whose size follows the cache size preference.
 */
class KDiskLruCacheFactory @Inject constructor(
    private val kDiskLruCacheWrapper: KDiskLruCacheWrapper
) : DiskCache.Factory {
    override fun build(): DiskCache = kDiskLruCacheWrapper
}
