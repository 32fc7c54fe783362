/*
 * Glide fetcher that asks the ContentResolver for a thumbnail at the requested size and re-encodes
 * it as JPEG, quality 100, into memory. It then hands Glide a stream over those bytes. An
 * IOException from loadThumbnail goes to onLoadFailed. The work runs synchronously, so there is
 * nothing to cancel or close.
 */
package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/** A [DataFetcher] which fetches data from a thumbnail content provider. */
class ContentResolverThumbFetcher(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val width: Int,
    private val height: Int
) : DataFetcher<InputStream> {
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            val reqSize = Size(width, height)
            val thumb = contentResolver.loadThumbnail(uri, reqSize, null)
            val baos = ByteArrayOutputStream()
            // Re-encoding is needed because loadThumbnail yields a Bitmap but this fetcher
            // delivers an InputStream, so the image is held as both bitmap and bytes.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val bytes = baos.toByteArray()
            val inputStream: InputStream = ByteArrayInputStream(bytes)
            callback.onDataReady(inputStream)
        } catch (e: IOException) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        // do nothing
    }

    override fun cancel() {
        // Cancellation is not supported.
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
