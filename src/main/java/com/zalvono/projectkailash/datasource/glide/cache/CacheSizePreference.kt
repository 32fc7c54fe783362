/*
 * Turns the stored cache limit preference into numbers. cacheLimit parses it and falls back to 500
 * on any parse error, and cacheLimitMB keeps negatives as -1 and passes other values through
 * getMB.
 */
package com.zalvono.projectkailash.datasource.glide.cache

import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.util.getMB

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CacheSizePreference @Inject constructor(
    private val preferenceManager: PreferenceManager
) {
    val cacheLimit: Int
        get() =
            try {
                Integer.parseInt(preferenceManager.cacheLimit)
            } catch (e: Exception) {
                500
            }

    val cacheLimitMB: Long
        get() {
            // For example, a stored "-1" gives -1L, which KDiskLruCacheWrapper reads as no limit.
            return cacheLimit
                .takeIf { it >= 0 }
                ?.toLong()
                ?.getMB()
                ?: -1L
        }
}
