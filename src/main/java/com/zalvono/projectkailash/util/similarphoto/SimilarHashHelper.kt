package com.zalvono.projectkailash.util.similarphoto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * The PDQ perceptual hash of a photo, sent on upload so the server can group similar photos:
 * photos that look alike get hashes a small Hamming distance apart (up to about 31 of 256 bits),
 * unrelated photos about 128 bits apart.
 *
 * Steps: luminance, blur with a two-pass box (Jarosz) filter sized to the image and sample a
 * 64x64 grid, take the 16x16 lowest non-constant DCT coefficients, and set each of the 256 bits
 * when its coefficient is above their median.
 */
object SimilarHashHelper {
    private const val GRID = 64
    private const val DCT_SIZE = 16
    private const val JAROSZ_PASSES = 2

    private val dctMatrix: Array<DoubleArray> = Array(DCT_SIZE) { i ->
        DoubleArray(GRID) { j -> sqrt(2.0 / GRID) * cos(PI / 2 / GRID * (i + 1) * (2 * j + 1)) }
    }

    /**
     * Returns the 256-bit hash as 64 hex digits, most significant bit first.
     */
    fun calculatePDQHash(context: Context, bitmap: Bitmap): String {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val luma = DoubleArray(pixels.size) {
            val c = pixels[it]
            0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)
        }
        return toHex(hashBits(dct(downsample(luma, width, height))))
    }

    /**
     * Blurs rows then columns with a centred box of about twice the sampling step, and samples
     * the centre of each of the 64x64 cells.
     */
    private fun downsample(luma: DoubleArray, width: Int, height: Int): Array<DoubleArray> {
        val windowX = (width + 2 * GRID - 1) / (2 * GRID)
        val windowY = (height + 2 * GRID - 1) / (2 * GRID)
        var buffer = luma
        repeat(JAROSZ_PASSES) {
            buffer = boxFilter(buffer, width, height, windowX, 1, width)
            buffer = boxFilter(buffer, height, width, windowY, width, 1)
        }
        return Array(GRID) { row ->
            val y = ((2 * row + 1) * height) / (2 * GRID)
            DoubleArray(GRID) { col -> buffer[y * width + ((2 * col + 1) * width) / (2 * GRID)] }
        }
    }

    /**
     * Averages each of [lines] lines of [length] values (at [step] apart, lines [lineStep] apart)
     * over a centred window of [window] values, fewer at the ends.
     */
    private fun boxFilter(input: DoubleArray, length: Int, lines: Int, window: Int, step: Int, lineStep: Int): DoubleArray {
        if (window <= 1) return input
        val output = DoubleArray(input.size)
        val before = (window - 1) / 2
        val after = window - 1 - before
        for (line in 0 until lines) {
            val base = line * lineStep
            var sum = 0.0
            var count = 0
            var lo = 0
            var hi = -1
            for (i in 0 until length) {
                while (hi < minOf(length - 1, i + after)) { hi++; sum += input[base + hi * step]; count++ }
                while (lo < i - before) { sum -= input[base + lo * step]; lo++; count-- }
                output[base + i * step] = sum / count
            }
        }
        return output
    }

    /**
     * D * A * D^T, D being the 16x64 DCT matrix without its constant row.
     */
    private fun dct(grid: Array<DoubleArray>): DoubleArray {
        val half = Array(DCT_SIZE) { i ->
            DoubleArray(GRID) { j -> (0 until GRID).sumOf { k -> dctMatrix[i][k] * grid[k][j] } }
        }
        return DoubleArray(DCT_SIZE * DCT_SIZE) {
            val i = it / DCT_SIZE
            val j = it % DCT_SIZE
            (0 until GRID).sumOf { k -> half[i][k] * dctMatrix[j][k] }
        }
    }

    private fun hashBits(coefficients: DoubleArray): BooleanArray {
        val sorted = coefficients.sortedArray()
        val median = (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2
        return BooleanArray(coefficients.size) { coefficients[it] > median }
    }

    private fun toHex(bits: BooleanArray): String = buildString {
        for (nibble in bits.size / 4 - 1 downTo 0) {
            var value = 0
            for (b in 3 downTo 0) {
                value = value shl 1 or (if (bits[nibble * 4 + b]) 1 else 0)
            }
            append("0123456789abcdef"[value])
        }
    }
}
