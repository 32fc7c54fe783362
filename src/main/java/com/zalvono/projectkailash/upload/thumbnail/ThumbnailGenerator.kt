/*
 * Builds two downscaled copies of an image: bitmapXL, with a short edge of at most 1280, and
 * bitmapSM, with at most 240. Either constructor first decodes the source with a 1280 short-edge
 * hint, then passes the bitmap to generateThumbnail. generateThumbnail resizes through
 * ImageRenderer and decides which bitmaps to keep or recycle. The caller owns the results and
 * frees them with recycle().
 */
package com.zalvono.projectkailash.upload.thumbnail

import android.content.Context
import android.graphics.Bitmap
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.thumbnail.ImageRenderer.TargetSize
import com.zalvono.projectkailash.util.MediaTypeUtil
import java.io.File
import java.util.Locale

class ThumbnailGenerator {
    companion object {
        private const val SHORT_SIZE_THUMB_XL = 1280
        private const val SHORT_SIZE_THUMB_SM = 240
        private val GEN_IMAGE_EXT_ALLOW_LIST = arrayOf(
            "jpg",
            "jpeg",
            "jpe",
            "bmp",
            "png",
            "tiff",
            "tif",
            "heic",
            "heif"
        )
    }

    /**
     * A non-video task whose lowercased extension is outside the allow list returns early with
     * both bitmaps null, and nothing is thrown even when throwFailure is true.
     */
    constructor(context: Context, currentTask: UploadQueueTable, throwFailure: Boolean = false) {
        if (!MediaTypeUtil.isVideo(context, currentTask)) {
            val ext = currentTask.ext.lowercase(Locale.US)
            if (!GEN_IMAGE_EXT_ALLOW_LIST.contains(ext)) return
        }

        val sizeXL = TargetSize.ShortEdge(SHORT_SIZE_THUMB_XL)
        // The decoded size depends on ThumbnailUtil, so generateThumbnail still checks the actual
        // short edge.
        val image = ThumbnailUtil.getBitmapFromContentUri(context, currentTask.srcUri, sizeXL)
        if(image != null) {
            generateThumbnail(context, image)
        } else if (throwFailure) {
            throw ThumbGenerationException.noBitmap()
        }
    }

    constructor(context: Context, file: File, throwFailure: Boolean = false) {
        val sizeXL = TargetSize.ShortEdge(SHORT_SIZE_THUMB_XL)
        val image = ThumbnailUtil.getBitmapFromFile(context, file, sizeXL)
        if (image != null) {
            generateThumbnail(context, image)
        } else if (throwFailure) {
            throw ThumbGenerationException.noBitmap()
        }
    }

    private fun generateThumbnail(context: Context, source: Bitmap) {
        val shortLength = getShortLength(source)
        var usingXL = false
        try {
            bitmapXL = when {
                // Example: a short edge of 2000 is resized to 1280, and source is recycled after
                // success; at 1280 or less, source itself becomes bitmapXL.
                shortLength > SHORT_SIZE_THUMB_XL -> {
                    usingXL = true
                    TargetSize.ShortEdge(SHORT_SIZE_THUMB_XL).let { sizeXL ->
                        ImageRenderer.resizeBitmap(context, source, sizeXL)
                    }
                }
                else -> source
            }

            // At 240 or less, both properties refer to the same source bitmap.
            bitmapSM = when {
                shortLength > SHORT_SIZE_THUMB_SM -> {
                    TargetSize.ShortEdge(SHORT_SIZE_THUMB_SM).let { sizeSM ->
                        ImageRenderer.resizeBitmap(context, bitmapXL!!, sizeSM)
                    }
                }
                else -> source
            }
        } catch (exception: Throwable) {
            // Partial results and source are all recycled before rethrowing, so a failed
            // constructor leaves the caller nothing to free.
            recycle()
            bitmapXL = null
            bitmapSM = null

            source.recycle()

            throw exception
        }

        // Source is dropped only when bitmapXL is a separate bitmap; otherwise source is still in
        // use as bitmapXL.
        if (usingXL) {
            source.recycle()
        }
    }

    private fun getShortLength(bitmap: Bitmap): Int {
        return if (bitmap.width < bitmap.height) {
            bitmap.width
        } else {
            bitmap.height
        }
    }

    /**
     * These initializers run before either secondary constructor body, so the null defaults do not
     * overwrite the generated bitmaps.
     */
    var bitmapXL: Bitmap? = null
        private set
    var bitmapSM: Bitmap? = null
        private set

    /**
     * The two properties may point at the same bitmap.
     */
    fun recycle() {
        bitmapXL?.recycle()
        bitmapSM?.recycle()
    }
}
