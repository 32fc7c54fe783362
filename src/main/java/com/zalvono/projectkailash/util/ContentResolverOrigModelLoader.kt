package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.content.Context
import android.os.ParcelFileDescriptor
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.zalvono.projectkailash.ui.GlideSignatureTools

/** A [ModelLoader] which loads file descriptors from ContentResolver's Local Uri. */
class ContentResolverOrigModelLoader(private val context: Context) :
    ModelLoader<ContentResolverThumb, ParcelFileDescriptor> {

    override fun buildLoadData(
        model: ContentResolverThumb,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ParcelFileDescriptor>? {
        val uri = model.uri
        val signature = GlideSignatureTools.getLocalCacheKey(context, model.srcUri)
        val contentResolver = context.contentResolver
        val fetcher: DataFetcher<ParcelFileDescriptor> =
            FileDescriptorLocalUriFetcher(contentResolver, uri)
        // Unlike the thumbnail loader, this never returns null and does not check the scheme or
        // MIME type itself.
        return ModelLoader.LoadData(signature, fetcher)
    }

    override fun handles(model: ContentResolverThumb): Boolean {
        // Only the content scheme is accepted, and file, http or scheme-less uris are rejected.
        return model.uri.scheme == ContentResolver.SCHEME_CONTENT
    }

    /** The default factory for [ContentResolverOrigModelLoader].  */
    class Factory(private val context: Context) :
        ModelLoaderFactory<ContentResolverThumb, ParcelFileDescriptor> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ContentResolverThumb, ParcelFileDescriptor> {
            return ContentResolverOrigModelLoader(context)
        }

        override fun teardown() {
            // Do nothing.
        }
    }

}
