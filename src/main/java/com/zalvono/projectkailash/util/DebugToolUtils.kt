/*
 * Debug-tool hooks for app startup and HTTP client setup; every function body is empty, so calls
 * do nothing.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import com.zalvono.sylibx.syhttp3.SyHttpClient

object DebugToolUtils {
    fun initFlipper(context: Context, enableFlipper: Boolean = false) {
    }

    fun addDebugInterceptors(syHttpClient: SyHttpClient) {
    }

    fun configureLeakCanary(isEnable: Boolean = false) {
    }
}
