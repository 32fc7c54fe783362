/*
 * Checks the PDQ hash helper on synthetic grey images whose content is fixed by a seed. scene
 * turns a seed into a pixel function, hashOf renders any pixel function into an ARGB bitmap and
 * hashes it, and distance counts the differing bits between two hex hashes. Brightness shifts,
 * noise and rescaling must keep a hash within 31 bits of the original, and different seeds must
 * land more than 80 bits apart.
 */
package com.zalvono.projectkailash.util.similarphoto

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Random

/**
 * Photos that look alike get PDQ hashes at most 31 bits apart (the usual match threshold);
 * different photos about half the 256 bits apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimilarHashHelperTest {

    /**
     * Robolectric's application, handed to calculatePDQHash as its context.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** A 320x240 grey scene of overlapping discs, different for each seed. */
    private fun scene(seed: Long): (Int, Int) -> Int {
        val r = Random(seed)
        // Each disc is [centre x, centre y, radius 10..70, grey 40..210], all drawn from the
        // seeded Random, so the same seed always yields the same scene.
        val discs = List(25) { doubleArrayOf(r.nextDouble() * 320, r.nextDouble() * 240, 10 + r.nextDouble() * 60, 40 + r.nextDouble() * 170) }
        // A point takes the grey of the last disc that contains it, so later discs lie on top; a
        // point outside every disc gets the background grey 60.
        return { x, y ->
            discs.lastOrNull { (x - it[0]) * (x - it[0]) + (y - it[1]) * (y - it[1]) < it[2] * it[2] }?.get(3)?.toInt() ?: 60
        }
    }

    private fun hashOf(width: Int, height: Int, grey: (Int, Int) -> Int): String {
        val pixels = IntArray(width * height) {
            // Index to coordinates: with width 320, index 641 is (1, 2); coerceIn keeps the +20
            // and noisy variants inside 0..255.
            val v = grey(it % width, it / width).coerceIn(0, 255)
            Color.rgb(v, v, v)
        }
        return SimilarHashHelper.calculatePDQHash(context, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888))
    }

    /**
     * XORs matching hex digits and counts set bits, e.g. 'a' (1010) against '5' (0101) adds 4; zip
     * stops at the shorter string.
     */
    private fun distance(a: String, b: String) = a.zip(b).sumOf { (x, y) -> Integer.bitCount(x.digitToInt(16) xor y.digitToInt(16)) }

    @Test
    fun hashIs256BitsInHex() {
        val hash = hashOf(320, 240, scene(7))
        // 64 hex digits of 4 bits each make 256 bits.
        assertEquals(64, hash.length)
        assertTrue(hash.all { it in "0123456789abcdef" })
    }

    @Test
    fun editedCopiesOfAPhotoGroupTogether() {
        val photo = scene(7)
        val original = hashOf(320, 240, photo)
        val random = Random(1)
        // A uniform +20 brightness shift must give exactly the same hash.
        assertEquals(0, distance(original, hashOf(320, 240) { x, y -> photo(x, y) + 20 }))
        assertTrue(distance(original, hashOf(320, 240) { x, y -> photo(x, y) + random.nextInt(21) - 10 }) <= 31)
        // Half size, made by sampling every second pixel; the next line doubles the size by
        // repeating each pixel in a 2x2 block.
        assertTrue(distance(original, hashOf(160, 120) { x, y -> photo(x * 2, y * 2) }) <= 31)
        assertTrue(distance(original, hashOf(640, 480) { x, y -> photo(x / 2, y / 2) }) <= 31)
    }

    @Test
    fun differentPhotosStayApart() {
        val hashes = listOf(7L, 8L, 9L).map { hashOf(320, 240, scene(it)) }
        for (i in hashes.indices) for (j in i + 1 until hashes.size) {
            // Each pair of the three seeds is compared once, and every pair must differ in more
            // than 80 bits.
            assertTrue(distance(hashes[i], hashes[j]) > 80)
        }
    }
}
