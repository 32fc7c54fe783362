/*
 * A Glide listener that only reports failures. Returning false from both callbacks tells Glide the
 * event is not consumed, so Glide still sets the result or the error drawable on the target.
 */
package com.zalvono.projectkailash.util

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Calls [onFailed] when a load fails; Glide still handles both outcomes itself.
 */
class SimpleRequestListener<T : Any>(private val onFailed: () -> Unit) : RequestListener<T> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onFailed()
        return false
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
