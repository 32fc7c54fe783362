/*
 * Turns a content or file URI into a bitmap sized for display. The MIME type comes from the
 * content resolver, or else from the file extension. Videos go to MediaMetadataRetriever for a
 * single frame. Other types take two BitmapFactory passes: the first reads only the bounds, and
 * the second decodes with a power-of-two sample size from getSampleSize. Failures come back as
 * null rather than exceptions, so callers only check for null.
 */
package com.zalvono.projectkailash.upload.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.util.MediaTypeUtil
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Decodes upload sources into bitmaps no larger than needed: images subsampled from their file,
 * videos as a frame.
 */
object ThumbnailUtil {

    /**
     * Null when the source can't be read or decoded.
     */
    fun getBitmapFromContentUri(context: Context, srcUri: String, targetSize: ImageRenderer.TargetSize): Bitmap? {
        val uri = Uri.parse(srcUri)
        return try {
            // When the resolver reports no type, the extension of the last path segment is looked
            // up in lower case, so "IMG_1.JPG" is looked up as "jpg".
            val mimeType = context.contentResolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase())
            if (MediaTypeUtil.determineVideoByMimeType(mimeType)) {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(context, uri)
                        // The frame may be null when none can be extracted; the finally releases
                        // the retriever even when setDataSource throws.
                        getFrameAtTime()
                    } finally {
                        release()
                    }
                }
            } else {
                // With inJustDecodeBounds the decode fills only outWidth and outHeight and returns
                // no bitmap; the stream is opened again below because this pass has consumed it.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                // A null stream or a source that isn't an image leaves the bounds at zero or
                // below, so nothing is decoded.
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
                val options = BitmapFactory.Options().apply {
                    // For example, 4000x3000 with ShortEdge(500): edge 3000 gives 1500 and 750,
                    // both at least 500, so the size reaches 4; 375 stops the loop, and the decode
                    // comes out near 1000x750.
                    inSampleSize = getSampleSize(bounds.outWidth, bounds.outHeight, targetSize)
                }
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getBitmapFromFile(context: Context, file: File, targetSize: ImageRenderer.TargetSize): Bitmap? {
        return getBitmapFromContentUri(context, Uri.fromFile(file).toString(), targetSize)
    }

    /**
     * Decodes with the caller's options as given, so no sampling is done here; null options decode
     * at full size.
     */
    fun getBitmapFromBitmapFactory(context: Context, path: String, options: BitmapFactory.Options? = null): Bitmap? {
        return try {
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The largest power of two that keeps the bitmap at least width x height.
     */
    fun getScaleFactor(bitmap: Bitmap, width: Int, height: Int): Int {
        var scale = 1
        // For example, a 1000x800 bitmap with target 200x200 doubles to 2 (500x400) and to 4
        // (250x200), then stops because 125 is under 200, returning 4.
        while (bitmap.width / (scale * 2) >= width && bitmap.height / (scale * 2) >= height) {
            scale *= 2
        }
        return scale
    }

    fun getBitmapFromGlide(context: Context, path: String, size: Int): Bitmap? {
        return try {
            // Blocks the calling thread until Glide finishes, so this belongs on a background
            // thread; any load failure becomes null.
            Glide.with(context).asBitmap().load(Uri.parse(path)).submit(size, size).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Power of two that keeps the requested edge at least the target size.
     */
    private fun getSampleSize(width: Int, height: Int, targetSize: ImageRenderer.TargetSize): Int {
        val (edge, target) = when (targetSize) {
            is ImageRenderer.TargetSize.ShortEdge -> min(width, height) to targetSize.pixels
            is ImageRenderer.TargetSize.LongEdge -> max(width, height) to targetSize.pixels
        }
        var sampleSize = 1
        // A target of zero or below keeps the sample size at 1; without that check the loop would
        // never end.
        while (target > 0 && edge / (sampleSize * 2) >= target) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
