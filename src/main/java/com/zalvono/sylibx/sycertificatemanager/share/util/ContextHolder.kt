/*
 * Holds the application context of the context it is given. If applicationContext is null, get
 * retries on each call until one appears and then keeps it.
 */
package com.zalvono.sylibx.sycertificatemanager.share.util

import android.content.Context

class ContextHolder(context: Context) {

    private var mContext: Context
    private var mIsAppContext: Boolean = false

    init {
        mContext = appContext(context)
    }

    fun get(): Context {
        if (!mIsAppContext) {
            mContext = appContext(mContext)
        }
        return mContext
    }

    private fun appContext(context: Context): Context {
        return context.applicationContext?.also { mIsAppContext = true } ?: context
    }
}
