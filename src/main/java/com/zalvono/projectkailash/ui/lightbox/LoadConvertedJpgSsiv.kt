/*
 * Decodes the image at imageUri through Glide into a bitmap no larger than 7680 pixels per side,
 * saves it as a JPEG at file, then shows that file in the holder's ssiv. After each suspending
 * step it checks that the coroutine is still active, and it clears the Glide request whether the
 * work succeeds or fails.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.FutureTarget
import com.davemorrissey.labs.subscaleview.ImageSource
import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.sylibx.applog.core.SyLog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Load the image as a bitmap and save it as a jpg to [file].
 * After the cached file exists, then we pass uri to SSIV to show content.
 */
internal suspend fun LightboxAdapter.LightboxBaseViewHolder.loadConvertedJpgSsiv(
    file: File,
    itemId: Long,
    imageUri: String,
) {
    // Declared outside runCatching so the also block can clear the request even after an
    // exception.
    var target: FutureTarget<Bitmap>? = null
    runCatching {
        // get() blocks until decoding ends, so it runs on the IO dispatcher.
        val bitmap = withContext(Dispatchers.IO) {
            Glide.with(ssiv.context)
                .asBitmap()
                .load(imageUri)
                .signature(GlideSignatureTools.getLocalCacheKey(ssiv.context, imageUri))
                .override(7680)
                .downsample(DownsampleStrategy.AT_MOST)
                .submit()
                .also { target = it }
                .get()
        }

        if (!currentCoroutineContext().isActive) {
            return@runCatching
        }

        // The JPEG is written only if the parent directory exists or can be created; the second
        // exists() accepts a directory that appeared after mkdirs failed.
        withContext(Dispatchers.IO) {
            file.parentFile?.let { parent ->
                if (parent.exists() || parent.mkdirs() || parent.exists()) {
                    FileOutputStream(file).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                }
            }
        }

        if (!currentCoroutineContext().isActive) {
            return@runCatching
        }

        // The tag check keeps a holder that now shows another item from getting this image.
        if (file.exists() && ssiv.isAttachedToWindow && ssiv.tag == itemId) {
            ssiv.setImage(ImageSource.uri(Uri.fromFile(file)))
        }
    }.also { target?.let { Glide.with(ssiv.context).clear(it) } }.onFailure {
        // Cancellation is not logged as an error.
        if (it is CancellationException) {
            return@onFailure
        }
        SyLog.e("[SSIV] Failed to load converted jpg(Id: $itemId, Uri: $imageUri). Throwable: $it")
    }
}
