package com.zalvono.projectkailash.util

import com.zalvono.sylib.syhttp3.SyHttpClient

/**
 * Debug-build network inspection hook of the legacy client, like [DebugToolUtils]: release builds
 * add nothing.
 */
object FlipperUtils {
    fun addDebugInterceptors(syHttpClient: SyHttpClient) {
    }
}
