/*
 * Downscales a bitmap with RenderScript. It blurs the full-size image with a Gaussian blur, then
 * resizes the blurred result with bicubic interpolation into a new bitmap. TargetSize decides
 * which edge is scaled to the given pixel count, and the other edge keeps the aspect ratio. Each
 * native allocation and script is created inside try and destroyed in finally. A temporary
 * ARGB_8888 copy of the source, or a half-built output, is recycled there too, so a failure leaks
 * no native memory.
 */
package com.zalvono.projectkailash.upload.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicResize
import kotlin.math.roundToInt

object ImageRenderer {
    private const val GAUSSIAN_RADIUS_MIN = 0.0001f
    private const val GAUSSIAN_RADIUS_MAX = 25f

    /**
     * Selects whether the shorter or the longer edge of the source becomes pixels; the other edge
     * is derived from the source ratio and rounded.
     */
    sealed interface TargetSize {
        data class ShortEdge(val pixels: Int) : TargetSize
        data class LongEdge(val pixels: Int) : TargetSize
    }

    /**
     * Returns a new bitmap owned by the caller and never recycles src; if src is not ARGB_8888, a
     * temporary copy is used and recycled in finally.
     */
    fun resizeBitmap(context: Context, src: Bitmap, targetSize: TargetSize): Bitmap {
        //make sure we are using ARGB_8888 config to avoid unsupported exception
        val workingBitmap = if (src.config == Bitmap.Config.ARGB_8888)
            src
        else src.copy(Bitmap.Config.ARGB_8888, true)

        var rs: RenderScript? = null
        var inAllocation: Allocation? = null
        var gaussianOutAllocation: Allocation? = null
        var resizeOutAllocation: Allocation? = null
        var gaussianIntrinsic: ScriptIntrinsicBlur? = null
        var resizeIntrinsic: ScriptIntrinsicResize? = null
        var outBitmap: Bitmap? = null
        // The out bitmap is only kept when the whole rendering succeeded
        var isResized = false

        try {
            rs = RenderScript.create(context)
            val (resizeWidth, resizeHeight) = getResizePair(workingBitmap, targetSize)

            // Initialize the blur radius relatively to the original source width but not higher
            // than the maximum support radius. It requires min value is greater than 0.
            val blurRadius = (workingBitmap.width / resizeWidth / Math.PI.toFloat() * 2.5f - 1.5f)
                .coerceAtMost(GAUSSIAN_RADIUS_MAX)
                .coerceAtLeast(GAUSSIAN_RADIUS_MIN)

            // Create the input allocation memory
            inAllocation = Allocation.createFromBitmap(rs, workingBitmap)
            // Create the output allocation memory
            gaussianOutAllocation = Allocation.createTyped(rs, inAllocation.type)
            // Create an Intrinsic Blur Script using the Renderscript
            gaussianIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            // Worked radius from the formula above: width / resizeWidth is integer division, so a
            // 4000-wide source resized to 1280 gives 3, and 3/π×2.5−1.5 ≈ 0.89; with no downscale
            // the ratio is 1, giving about −0.70, which is clamped up to 0.0001.
            gaussianIntrinsic.setRadius(blurRadius)
            gaussianIntrinsic.setInput(inAllocation)
            // The blurred pixels stay in gaussianOutAllocation, which later becomes the resize
            // input.
            gaussianIntrinsic.forEach(gaussianOutAllocation)
            // Freed and nulled early so finally does not destroy them a second time; only the
            // blurred allocation is needed from here on.
            inAllocation.destroy()
            inAllocation = null

            gaussianIntrinsic.destroy()
            gaussianIntrinsic = null

            //create a empty out bitmap
            outBitmap = Bitmap.createBitmap(
                resizeWidth,
                resizeHeight,
                workingBitmap.config ?: Bitmap.Config.ARGB_8888
            )

            //create output allocation
            resizeOutAllocation = Allocation.createFromBitmap(rs, outBitmap)
            //get resize intrinsic
            resizeIntrinsic = ScriptIntrinsicResize.create(rs)
            //set input
            resizeIntrinsic.setInput(gaussianOutAllocation)

            //resize with bicubic interpolation
            resizeIntrinsic.forEach_bicubic(resizeOutAllocation)

            //copy data to out bitmap
            resizeOutAllocation.copyTo(outBitmap)
            // Set only after the copy succeeds, so any earlier failure leaves outBitmap to be
            // recycled in finally.
            isResized = true
        } finally {
            inAllocation?.destroy()
            gaussianIntrinsic?.destroy()
            gaussianOutAllocation?.destroy()
            resizeOutAllocation?.destroy()
            resizeIntrinsic?.destroy()
            rs?.destroy()

            // Compares by reference, so only the copy made above is recycled and the caller's src
            // stays intact.
            if (workingBitmap != src) workingBitmap.recycle()
            if (!isResized) outBitmap?.recycle()
        }

        // Reached only when try completed, so outBitmap is non-null; on failure the original
        // exception propagates after cleanup.
        return outBitmap!!
    }

    private fun getResizePair(srcBitmap: Bitmap, resizeBy: TargetSize): Pair<Int, Int> {
        return when (resizeBy) {
            is TargetSize.ShortEdge -> {
                getShortEdgeResizePair(srcBitmap, resizeBy.pixels)
            }
            is TargetSize.LongEdge -> {
                getLongEdgeResizePair(srcBitmap, resizeBy.pixels)
            }
        }
    }

    /**
     * A square source takes the width branch. Example: 3000×4000 with target 1280 gives ratio
     * 0.4267 and returns 1280 to 1707.
     */
    private fun getShortEdgeResizePair(srcBitmap: Bitmap, targetShortEdge: Int): Pair<Int, Int> {
        val shortEdge = minOf(srcBitmap.width, srcBitmap.height)

        return when(shortEdge) {
            srcBitmap.width -> {
                val ratio = targetShortEdge.toFloat() / srcBitmap.width
                targetShortEdge to (srcBitmap.height * ratio).roundToInt()
            }
            else -> {
                val ratio = targetShortEdge.toFloat() / srcBitmap.height
                (srcBitmap.width * ratio).roundToInt() to targetShortEdge
            }
        }
    }

    /**
     * Example: 4000×3000 with target 1280 gives ratio 0.32 and returns 1280 to 960; a square
     * source takes the width branch and both edges become 1280.
     */
    private fun getLongEdgeResizePair(srcBitmap: Bitmap, targetLongEdge: Int): Pair<Int, Int> {
        val longEdge = maxOf(srcBitmap.width, srcBitmap.height)

        return when(longEdge) {
            srcBitmap.width -> {
                val ratio = targetLongEdge.toFloat() / srcBitmap.width
                targetLongEdge to (srcBitmap.height * ratio).roundToInt()
            }
            else -> {
                val ratio = targetLongEdge.toFloat() / srcBitmap.height
                (srcBitmap.width * ratio).roundToInt() to targetLongEdge
            }
        }
    }
}
