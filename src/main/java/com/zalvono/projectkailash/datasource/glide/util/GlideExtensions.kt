/*
 * Helper functions for Glide: test the downsample strategy, read a cached file synchronously,
 * clear both caches on suitable threads, and switch off WebP integration decoders on request
 * options. They keep no state of their own and only work on the objects passed to them.
 */
package com.zalvono.projectkailash.datasource.glide.util

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder
import com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder
import com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpDownsampler
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.BaseRequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object GlideExtensions {

    fun Options.centerOutside(): Boolean {
        // An unset option is treated as DEFAULT, so the result is true only when CENTER_OUTSIDE is
        // set explicitly or is the default.
        val strategy = get(DownsampleStrategy.OPTION) ?: DownsampleStrategy.DEFAULT
        return strategy == DownsampleStrategy.CENTER_OUTSIDE
    }

    fun blockingRetrieveFromCache(requestManager: RequestManager, url: String): File? {
        // Blocks the caller until Glide finishes. Because onlyRetrieveFromCache forbids a network
        // fetch, a cache miss fails the future, and that or any other exception yields null.
        return try {
            requestManager.asFile()
                .load(url)
                .onlyRetrieveFromCache(true)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun clearCache(glide: Glide) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the two
        // dispatchers. Memory is cleared first, then disk.
        withContext(Dispatchers.Main) {
            glide.clearMemory()
        }

        withContext(Dispatchers.IO) {
            glide.clearDiskCache()
        }
    }

    /**
     * Setting all four flags makes these WebP decoders decline their input, so other registered
     * decoders handle it.
     */
    @Suppress("DEPRECATION")
    fun <T : BaseRequestOptions<T>> T.disableIntegratedWebp(): T =
        this.set(AnimatedWebpBitmapDecoder.DISABLE_BITMAP, true)
            .set<Boolean>(ByteBufferWebpDecoder.DISABLE_ANIMATION, true)
            .set<Boolean>(StreamWebpDecoder.DISABLE_ANIMATION, true)
            .set<Boolean>(WebpDownsampler.DISABLE_DECODER, true)
}
