package com.zalvono.projectkailash.upload

import com.zalvono.sylibx.syhttp3.requestBody.SyRequestBody

/**
 * Sums the progress of every part of one upload request (file, thumbnails, converted video) and
 * reports the total to [progress]. Each part gets its own listener from [addListener].
 */
class UploadProgress(private val progress: Progress) {

    interface Progress {
        fun onProgress(progressData: ProgressData)
    }

    data class ProgressData(val bytesRead: Long, val contentLength: Long)

    private val partLengths = mutableListOf<Long>()
    private val partBytesRead = mutableListOf<Long>()

    fun addListener(contentLength: Long): SyRequestBody.ProgressListener {
        val index = synchronized(this) {
            partLengths.add(contentLength)
            partBytesRead.add(0L)
            partLengths.size - 1
        }
        return SyRequestBody.ProgressListener { bytesRead, _, _ ->
            val data = synchronized(this) {
                partBytesRead[index] = bytesRead
                ProgressData(partBytesRead.sum(), partLengths.sum())
            }
            progress.onProgress(data)
        }
    }
}
