/*
 * Lets Glide decode TIFF images from content-scheme URIs into Bitmaps. parseUri reduces a Uri, a
 * String or a ContentResolverThumb model to a Uri. handles accepts that Uri only if its scheme is
 * content and the resolver reports a TIFF MIME type. buildLoadData pairs a cache key from
 * GlideSignatureTools with a TiffDataFetcher, which is also told whether the model was a
 * thumbnail. Factory gives Glide a loader for models of any type.
 */
package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.zalvono.projectkailash.ui.GlideSignatureTools

class TiffModelLoader<T : Any>(private val context: Context) : ModelLoader<T, Bitmap> {
    companion object {
        private val TIFF_MIME_TYPE_LIST = listOf("image/tiff", "image/tif", "image/tiff-fx")
    }

    override fun buildLoadData(model: T, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap>? {
        // The handles check runs again here, so a model that isn't a TIFF gets null even if
        // handles was not called first; this costs a second getType query.
        return if (!handles(model)) null
        else {
            val uri = parseUri(model) ?: return null
            return ModelLoader.LoadData(
                GlideSignatureTools.getLocalCacheKey(context, uri.toString()),
                TiffDataFetcher(context.contentResolver, uri, width, height, isThumb(model))
            )
        }
    }

    override fun handles(model: T): Boolean {
        val uri = parseUri(model) ?: return false
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        val type = context.contentResolver.getType(uri)
        // A null MIME type from the resolver counts as not handled.
        return type != null && (type in TIFF_MIME_TYPE_LIST)
    }

    private fun parseUri(model: T): Uri? {
        return when (model) {
            is Uri -> model
            is String -> Uri.parse(model)
            is ContentResolverThumb -> model.uri
            else -> null
        }
    }

    private fun isThumb(model: T) = model is ContentResolverThumb

    class Factory(private val context: Context) : ModelLoaderFactory<Any, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, Bitmap> {
            return TiffModelLoader(context)
        }

        override fun teardown() {}
    }
}
