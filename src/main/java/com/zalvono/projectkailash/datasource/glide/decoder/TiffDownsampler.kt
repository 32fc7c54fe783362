/*
 * Decodes TIFF files for Glide from a ParcelFileDescriptor. handles checks an opt-out option and
 * then compares the first four bytes against known TIFF headers. decode reads the whole image with
 * TiffBitmapFactory, works out a target size from the request's DownsampleStrategy, scales with
 * ThumbnailUtils and wraps the result in a BitmapResource tied to the bitmap pool.
 */
package com.zalvono.projectkailash.datasource.glide.decoder

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.ParcelFileDescriptor

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.zalvono.projectkailash.util.isTrue

import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays

import kotlin.io.use

import org.beyka.tiffbitmapfactory.TiffBitmapFactory

class TiffDownsampler(private val bitmapPool: BitmapPool) {
    companion object {
        private val TIFF_MAGIC_HEADERS: List<ByteArray> =
            listOf(
                byteArrayOf(0x49, 0x49, 0x2A, 0x00),
                byteArrayOf(0x4D, 0x4D, 0x00, 0x2A),
                byteArrayOf(0x49, 0x49, 0x2B, 0x00),
                byteArrayOf(0x4D, 0x4D, 0x00, 0x2B)
            )
        /**
         * Defaults to false; setting it to true on a request makes handles reject every input, so
         * this decoder is skipped.
         */
        val DISABLE_DECODER = Option.memory(
            "com.zalvono.projectkailash.datasource.glide.decoder.TiffDownsampler.DisableDecoder",
            false
        )
    }

    fun handles(fileDescriptor: ParcelFileDescriptor, options: Options): Boolean {
        if (options[DISABLE_DECODER].isTrue()) {
            return false
        }
        return parseTiffHeader(fileDescriptor)
    }

    fun decode(
        fileDescriptor: ParcelFileDescriptor,
        requestedWidth: Int,
        requestedHeight: Int,
        options: Options
    ): Resource<Bitmap>? {
        // Requests that set no strategy are treated as DEFAULT.
        val downsampleStrategy = options[DownsampleStrategy.OPTION] ?: DownsampleStrategy.DEFAULT
        return fileDescriptor.use {
            try {
                // detachFd passes ownership of the raw descriptor to TiffBitmapFactory, so closing
                // the ParcelFileDescriptor in use does not close it.
                val originalBitmap = TiffBitmapFactory.decodeFileDescriptor(it.detachFd())
                BitmapResource.obtain(
                    downsample(originalBitmap, downsampleStrategy, requestedWidth, requestedHeight),
                    bitmapPool
                )
            } catch (e: IOException) {
                null
            }
        }
    }

    private fun downsample(
        originalBitmap: Bitmap,
        downsampleStrategy: DownsampleStrategy,
        requestedWidth: Int,
        requestedHeight: Int
    ): Bitmap {
        val (scaledWidth, scaledHeight) = calculateScaledDimensions(
            originalBitmap.width, originalBitmap.height, requestedWidth, requestedHeight,
            downsampleStrategy
        )
        // No scaling is needed, so the decoded bitmap is returned as it is, not copied.
        if (scaledWidth == originalBitmap.width && scaledHeight == originalBitmap.height) {
            return originalBitmap
        }
        // OPTIONS_RECYCLE_INPUT recycles the full-size bitmap once the smaller one is made.
        return ThumbnailUtils.extractThumbnail(
            originalBitmap,
            scaledWidth,
            scaledHeight,
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT
        )
    }

    private fun parseTiffHeader(parcelFileDescriptor: ParcelFileDescriptor): Boolean {
        return runCatching {
            FileInputStream(parcelFileDescriptor.fileDescriptor).use { input ->
                val header = ByteArray(4)
                // A file shorter than four bytes leaves zeros in the buffer, which match no
                // header, and any exception makes runCatching give false.
                input.read(header)
                return@use TIFF_MAGIC_HEADERS.any { tiffHeader ->
                    Arrays.equals(tiffHeader, header)
                }
            }
        }.getOrDefault(false)
    }

    private fun calculateScaledDimensions(
        originalWidth: Int,
        originalHeight: Int,
        requestedWidth: Int,
        requestedHeight: Int,
        downsampleStrategy: DownsampleStrategy
    ): Pair<Int, Int> {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so an original-size request skips
        // scaling just like NONE.
        if (downsampleStrategy === DownsampleStrategy.NONE
            || requestedWidth == Integer.MIN_VALUE || requestedHeight == Integer.MIN_VALUE
        ) {
            return originalWidth to originalHeight
        }
        val widthPercentage: Float = requestedWidth / originalWidth.toFloat()
        val heightPercentage: Float = requestedHeight / originalHeight.toFloat()
        // Example: a 4000x2000 image asked for at 1000x1000 gives 0.25 wide and 0.5 high.
        // CENTER_INSIDE and AT_MOST take 0.25 (1000x500), while DEFAULT and CENTER_OUTSIDE take
        // 0.5 (2000x1000).
        val scaleFactor: Float = when {
            downsampleStrategy === DownsampleStrategy.CENTER_INSIDE ->
                1.0f.coerceAtMost(widthPercentage.coerceAtMost(heightPercentage))
            downsampleStrategy === DownsampleStrategy.DEFAULT
                    || downsampleStrategy === DownsampleStrategy.CENTER_OUTSIDE ->
                widthPercentage.coerceAtLeast(heightPercentage)
            // Unlike CENTER_INSIDE, this is not capped at 1, so small images are scaled up.
            downsampleStrategy === DownsampleStrategy.FIT_CENTER ->
                widthPercentage.coerceAtMost(heightPercentage)
            downsampleStrategy === DownsampleStrategy.AT_MOST ->
                1.0f.coerceAtMost(widthPercentage.coerceAtMost(heightPercentage))
            downsampleStrategy === DownsampleStrategy.AT_LEAST -> {
                // Example: 3000x3000 asked for at 1000x1000 gives a whole factor of 3, rounded
                // down to the power of two 2, so the scale is 0.5 and the result 1500x1500.
                val maxIntegerFactor =
                    (originalWidth / requestedWidth).coerceAtMost(originalHeight / requestedHeight)
                if (maxIntegerFactor <= 1) {
                    1.0f
                } else {
                    1.0f / Integer.highestOneBit(maxIntegerFactor)
                }
            }
            else -> {
                throw IllegalArgumentException("Unsupported DownsampleStrategy: $downsampleStrategy")
            }
        }
        // Sizes are truncated toward zero, so fractional results round down.
        val scaledWidth = (originalWidth * scaleFactor).toInt()
        val scaledHeight = (originalHeight * scaleFactor).toInt()
        return scaledWidth to scaledHeight
    }
}
