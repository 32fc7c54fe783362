/*
 * Adapts Glide's RequestListener to one-argument callbacks. The two full overrides forward to
 * empty hooks, and each RequestBuilder extension attaches an anonymous listener that overrides
 * just one hook with the given lambda.
 */
package com.zalvono.projectkailash.datasource.glide

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

interface SimpleRequestListener<T: Any> : RequestListener<T> {
    fun onResourceReady(resource: T) {

    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?,
                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onResourceReady(resource)
        // Returning false lets Glide go on to hand the resource to the target as usual.
        return false
    }

    fun onLoadFailed(e: GlideException?) {}

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onLoadFailed(e)
        // Returning true marks the failure as handled, so Glide does not call the target's
        // onLoadFailed.
        return true
    }
}

fun <T : Any> RequestBuilder<T>.addOnResourceReadyListener(block: (T) -> Unit): RequestBuilder<T> =
    addListener(object : SimpleRequestListener<T> {
        override fun onResourceReady(resource: T) = block(resource)
    })

fun <T : Any> RequestBuilder<T>.addOnLoadFailedListener(block: (GlideException?) -> Unit): RequestBuilder<T> =
    addListener(object : SimpleRequestListener<T> {
        override fun onLoadFailed(e: GlideException?) = block(e)
    })
