/*
 * Glide DataFetcher that decodes a TIFF behind a content URI into a Bitmap, optionally shrunk to a
 * width-by-height center-cropped thumbnail. loadData opens a read-only file descriptor, decodes
 * it, and hands the callback either the bitmap or an IOException. cleanup and cancel do nothing,
 * so a decode that has started runs to completion.
 */
package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

import java.io.IOException

import org.beyka.tiffbitmapfactory.TiffBitmapFactory

class TiffDataFetcher(private val contentResolver: ContentResolver,
                      private val uri: Uri,
                      private val width: Int,
                      private val height: Int,
                      private val isThumb: Boolean) : DataFetcher<Bitmap> {

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            // use closes the descriptor once decoding ends, and a null descriptor is reported as a
            // load failure.
            contentResolver.openFileDescriptor(uri, "r")?.use {
                var bitmap: Bitmap? = TiffBitmapFactory.decodeFileDescriptor(it.fd)
                if (isThumb) {
                    // OPTIONS_RECYCLE_INPUT recycles the full-size decoded bitmap once the
                    // thumbnail is made, so only the thumbnail reaches the callback.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                }
                if (bitmap != null) {
                    callback.onDataReady(bitmap)
                } else {
                    callback.onLoadFailed(IOException("TiffDataFetcher return bitmap is null"))
                }
            } ?: callback.onLoadFailed(IOException("TiffDataFetcher file descriptor is null"))
        } catch (e: IOException) {
            callback.onLoadFailed(e)
        }
    }
}
