package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.zalvono.projectkailash.ui.GlideSignatureTools
import java.io.InputStream

/** A [ModelLoader] which loads data from ContentResolver's thumbnail provider for the reqSize. */
class ContentResolverThumbModelLoader(
    private val context: Context,
) : ModelLoader<ContentResolverThumb, InputStream> {
    override fun buildLoadData(
        model: ContentResolverThumb,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        val uri = model.uri
        val signature = GlideSignatureTools.getLocalCacheKey(context, model.srcUri)
        val contentResolver = context.contentResolver
        // This stays null for non-content schemes or unsupported types, so this loader provides no
        // data for that model.
        var data: ModelLoader.LoadData<InputStream>? = null
        if (handles(model)) {
            // getType can return null. Null is not in the list, so the decision then rests on
            // determineVideoByMimeType alone.
            val mimeType = contentResolver.getType(uri)
            // Only the listed image types and videos are loaded through loadThumbnail
            if (ORIENTATION_SUPPORTED_MIME_TYPE_LIST.contains(mimeType) ||
                MediaTypeUtil.determineVideoByMimeType(mimeType)
            ) {
                val fetcher: DataFetcher<InputStream> =
                    ContentResolverThumbFetcher(contentResolver, uri, width, height)
                data = ModelLoader.LoadData(signature, fetcher)
            }
        }
        return data
    }

    override fun handles(model: ContentResolverThumb): Boolean {
        return model.uri.scheme == ContentResolver.SCHEME_CONTENT
    }

    /** The default factory for [ContentResolverThumbModelLoader].  */
    class Factory(private val context: Context) : ModelLoaderFactory<ContentResolverThumb, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ContentResolverThumb, InputStream> {
            return ContentResolverThumbModelLoader(context)
        }

        override fun teardown() {
            // Do nothing.
        }
    }

    companion object {
        /**
         * Matched by exact string, so a type such as image/png gets no thumbnail here unless it
         * counts as video.
         */
        private val ORIENTATION_SUPPORTED_MIME_TYPE_LIST = listOf(
            "image/jpg",
            "image/jpeg",
            "image/webp",
            "image/gif",
            "image/bmp",
            "image/x-ms-bmp"
        )
    }
}
