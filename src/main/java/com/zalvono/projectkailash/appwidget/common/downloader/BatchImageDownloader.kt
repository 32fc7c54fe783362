package com.zalvono.projectkailash.appwidget.common.downloader

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.zalvono.projectkailash.datasource.glide.SimpleRequestListener
import java.io.File
import java.io.IOException
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BatchImageDownloader(private val context: Context) {

    data class DownloadTask(val url: String, val file: File)

    /**
     * The synchronized wrappers make single add and clear calls safe across threads.
     */
    private val downloadTasks = Collections.synchronizedList(mutableListOf<DownloadTask>())
    private val activatedDownloads = Collections.synchronizedSet(mutableSetOf<Job>())

    /**
     * Enqueue a download task. Will be executed when calling [doDownload].
     */
    fun addTask(requestUrl: String, downloadTo: File) {
        downloadTasks.add(DownloadTask(requestUrl, downloadTo))
    }

    /**
     * Downloads all added tasks concurrently.
     * This suspends until all scheduled tasks are completed.
     */
    suspend fun doDownload(onError: (String, Throwable) -> Unit = { _, _ -> }) =
        withContext(Dispatchers.IO) {
            // Each task runs in its own child coroutine inside withContext, so doDownload returns
            // only after every child finishes.
            val deferredList = downloadTasks.map { task ->
                launch {
                    try {
                        downloadSingleImage(task.url, task.file)
                    } catch (e: Exception) {
                        onError(task.url, e)
                    }
                }
                    .also { activatedDownloads.add(it) }
            }
            deferredList.joinAll()
            activatedDownloads.clear()
            // Clearing the list after the batch means the next addTask calls start a new batch.
            downloadTasks.clear()
        }

    /**
     * Downloads a single image from the given URL to the provided File.
     * This is a suspend function, so it must be called from a coroutine.
     *
     * @param url The URL of the image to download.
     * @param file The File where the downloaded image will be saved.
     */
    internal suspend fun downloadSingleImage(url: String, file: File) {
        val requestManager = Glide.with(context)
        var target: FutureTarget<Bitmap>? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                target = requestManager
                    .asBitmap()
                    .load(url)
                    .addListener(object : SimpleRequestListener<Bitmap> {
                        override fun onResourceReady(resource: Bitmap) {
                            if (!continuation.isActive) return
                            try {
                                // Removing the old file first makes the output start empty.
                                file.delete()
                                file.outputStream().use {
                                    // JPEG has no alpha channel, so transparency in the source is
                                    // lost.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                    it.flush()
                                }
                                continuation.resume(Unit)
                            } catch (e: IOException) {
                                continuation.resumeWithException(e)
                            }
                        }

                        override fun onLoadFailed(e: GlideException?) {
                            // The underlying cause is unwrapped when present, and otherwise replaced
                            // by an IOException, so the caller always receives a non-null throwable.
                            continuation.resumeWithException(e?.cause ?: IOException())
                        }
                    })
                    .submit()

                continuation.invokeOnCancellation {
                    // A cancelled download must not leave a partially written file behind.
                    if (file.exists()) file.delete()
                }
            }
        } finally {
            target?.let { requestManager.clear(it) }
        }
    }

    /**
     * Cancels any pending or active downloads. Cleans up files for failed or cancelled tasks.
     */
    fun cancelAll() {
        synchronized(activatedDownloads) { activatedDownloads.forEach { it.cancel() } }
        activatedDownloads.clear()
        downloadTasks.forEach {
            // The file of every queued task is deleted, including tasks that already completed,
            // because completed tasks are not tracked separately.
            if (it.file.exists()) it.file.delete()
        }
        downloadTasks.clear()
    }
}
