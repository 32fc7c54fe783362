/*
 * Builds the image pipeline's cache keys from a normalized form of each request's source URI.
 * Every key method passes the URI through getCacheKeySourceUriStr. That method rewrites thumbnail
 * URIs so that the m and sm sizes, and any version number, map to the same string. Encoded keys
 * hold that string alone. Bitmap keys also carry the resize, rotation and decode options, plus the
 * postprocessor key and class name for postprocessed bitmaps.
 */
package com.zalvono.projectkailash.datasource

import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey
import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.facebook.imagepipeline.request.ImageRequest

object MyCacheKeyFactory : CacheKeyFactory {
    /**
     * Matched case-insensitively in thumbnail URIs, where the m size is rewritten to the sm size.
     */
    private const val KEY_SIZE_M = """&size="m""""
    private const val KEY_SIZE_SM = """&size="sm""""

    //After post process
    override fun getPostprocessedBitmapCacheKey(request: ImageRequest, callerContext: Any?): CacheKey {
        val postprocessor = request.postprocessor
        val postprocessorKey = postprocessor?.postprocessorCacheKey
        val postprocessorName = postprocessor?.javaClass?.name
        val cacheKeySourceUri = getCacheKeySourceUriStr(request.sourceUri)
        val resizeOptions = request.resizeOptions
        val rotationOptions = request.rotationOptions
        val imageDecodeOptions = request.imageDecodeOptions
        return BitmapMemoryCacheKey(
                cacheKeySourceUri,
                resizeOptions,
                rotationOptions,
                imageDecodeOptions,
                postprocessorKey, postprocessorName, callerContext)
    }

    //imagePipeline.fetchEncodedImage
    override fun getEncodedCacheKey(request: ImageRequest, callerContext: Any?): CacheKey {
        return getEncodedCacheKey(request, request.sourceUri, callerContext)
    }

    //Same as getEncodedCacheKey(request, callerContext); the sourceUri argument is not used
    override fun getEncodedCacheKey(request: ImageRequest, sourceUri: Uri, callerContext: Any?): CacheKey {
        // Keyed on the normalized URI only, so bitmap options play no part in encoded-cache
        // lookups.
        val cacheKeySourceUri = getCacheKeySourceUriStr(request.sourceUri)
        return SimpleCacheKey(cacheKeySourceUri)
    }

    //imagePipeline.fetchImageFromBitmapCache (memory cache)
    override fun getBitmapCacheKey(request: ImageRequest, callerContext: Any?): CacheKey {
        val cacheKeySourceUri = getCacheKeySourceUriStr(request.sourceUri)
        val resizeOptions = request.resizeOptions
        val rotationOptions = request.rotationOptions
        val imageDecodeOptions = request.imageDecodeOptions
        // The postprocessor fields are null here, so these keys differ from the postprocessed keys
        // whenever the request has a postprocessor.
        return BitmapMemoryCacheKey(
                cacheKeySourceUri,
                resizeOptions,
                rotationOptions,
                imageDecodeOptions,
                null, null, callerContext)
    }

    private fun getCacheKeySourceUriStr(sourceUri: Uri): String {
        val url = sourceUri.toString()
        return if (isThumbUri(url)) {
            // Example: ...&size="m"&version=7 becomes ...&size="sm"&version=1, and every &version=
            // followed by digits is rewritten the same way.
            url.replace(KEY_SIZE_M, KEY_SIZE_SM, true).replace("&version=[0-9]+".toRegex(), "&version=1")
        } else {
            return url
        }
    }

    private fun isThumbUri(uri: String): Boolean {
        // The dots are regex wildcards, so any single character may stand between the parts, and
        // containsMatchIn finds the pattern anywhere in the URI.
        return "SYNO.Foto(Team)?.Thumbnail".toRegex().containsMatchIn(uri)
    }
}
