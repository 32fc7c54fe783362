/*
 * Returns the shared CastContext, or null when obtaining it throws a RuntimeException, so callers
 * must handle null.
 */
package com.zalvono.projectkailash.chromecast

import android.content.Context

import com.google.android.gms.cast.framework.CastContext

object MyCastContext {
    fun getSharedInstance(context: Context): CastContext? {
        return try {
            CastContext.getSharedInstance(context)
        } catch (e: RuntimeException) {
            null
        }
    }
}
