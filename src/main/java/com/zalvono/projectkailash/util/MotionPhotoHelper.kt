/*
 * Extracts the video embedded in a motion photo and wraps it for playback. getLocalMediaSource
 * checks the cache for an itemId-named mp4; on a miss it asks getMicroVideoOffset to scan the
 * photo for an MP4 ftyp box, then copies from that box's start to the end of the file into the
 * cache. The file, new or reused, is handed to a ProgressiveMediaSource reading local storage.
 */
package com.zalvono.projectkailash.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.zalvono.projectkailash.datasource.ThumbCacheManager
import com.zalvono.sylib.util.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import javax.inject.Inject

class MotionPhotoHelper @Inject constructor(private val context: Context) {
    private val contentResolver: ContentResolver
        get() = context.applicationContext.contentResolver

    private val cacheFolder: File
        get() {
            // mkdir creates only the last level, so the parent path must already exist.
            val folder = File(ThumbCacheManager.getMotionPhotoCacheFolderPath(context))
            if (!folder.exists()) {
                folder.mkdir()
            }
            return folder
        }

    /**
     * Throws when the uri is null, no ftyp box is found or the descriptor can't be opened; a
     * cached file is reused without touching the uri.
     */
    @Throws(Exception::class)
    fun getLocalMediaSource(itemId: Long, uriStr: String?): MediaSource {
        if (uriStr == null) throw Exception()
        val file: File = File(cacheFolder, "$itemId.mp4")
        if (!file.exists()) {
            var videoFd: ParcelFileDescriptor? = null
            var inputStream: FileInputStream? = null
            var outputStream: FileOutputStream? = null
            var inputChannel: FileChannel? = null
            var outputChannel: FileChannel? = null
            var copied = false
            var localUri = uriStr.toUri()
            // When the conversion yields a uri, it replaces the original for both the scan and the
            // copy.
            val localTakenImageUri = localUri.toMediaUriOrNull(context)
            if (localTakenImageUri != null) {
                localUri = localTakenImageUri
            }

            val offset = getMicroVideoOffset(localUri)
            if (offset == NO_POSITION) throw Exception()
            try {
                videoFd = contentResolver.openFileDescriptor(localUri, "r")
                if (videoFd == null) throw Exception()
                inputStream = FileInputStream(videoFd.fileDescriptor)
                outputStream = FileOutputStream(file)
                inputChannel = inputStream.channel
                outputChannel = outputStream.channel
                // Copying starts at the box's start; the count passed is the full file size, which
                // covers every byte after it.
                inputChannel.transferTo(offset.toLong(), inputChannel.size(), outputChannel)
                copied = true
            } finally {
                outputChannel?.let { IOUtils.closeSilently(it) }
                inputChannel?.let { IOUtils.closeSilently(it) }
                outputStream?.let { IOUtils.closeSilently(it) }
                inputStream?.let { IOUtils.closeSilently(it) }
                videoFd?.let { IOUtils.closeSilently(it) }
                // Removes a partial file so a later call won't mistake it for a finished cache
                // entry.
                if (!copied) file.delete()
            }
        }
        return ProgressiveMediaSource.Factory(FileDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(file.toUri()))
    }

    @Suppress("SwallowedException")
    @VisibleForTesting
    fun getMicroVideoOffset(localUri: Uri): Int {
        // Stays -1 when the stream can't be opened, no pattern matches or an IOException occurs.
        var position = -1
        contentResolver.openInputStream(localUri)?.use { inputStream ->
            try {
                val ftyps = FTYP_PATTERNS.map { ftyp -> ftyp.toByteArray() }

                var read = 0
                var overlapping = ByteArray(0)
                var index = 0
                var overlapStart = 0
                // Find out ftyp atom position
                while (read != -1 && position == -1) {
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream, ending the loop after one more pass over
                    // the previous block.
                    read = inputStream.read(buffer)
                    val chunk = if (read > 0) buffer.copyOf(read) else ByteArray(0)

                    // Joining the previous block to the current one lets a pattern split across a
                    // 1024-byte boundary still be found.
                    val effectBuffer = overlapping + chunk
                    // Patterns are tried in list order and the first with a positive head wins,
                    // not the earliest in the file.
                    for (ftyp in ftyps) {
                        var startingLook = effectBuffer.indexOf(ftyp)
                        // effectBuffer begins at file position overlapStart, the total bytes read
                        // before the previous block.
                        if (startingLook > -1 && index > 0) {
                            // Plus previous offset
                            startingLook += overlapStart
                        }
                        // The four bytes before "ftyp" are the box's size field, so the box starts
                        // there: a match at window index 100 with overlapStart 1024 gives file
                        // position 1124 and a result of 1120.
                        val videoHeadPosition = startingLook - PREFIX_VIDEO_HEADER

                        // NOTE: If ftypXXX is at the beginning of the file
                        if (videoHeadPosition > 0) {
                            position = videoHeadPosition
                            break
                        }
                    }
                    index++
                    overlapStart += overlapping.size
                    overlapping = chunk
                }
            } catch (e: IOException) {
                // Ignore
            }
        }
        return position
    }

    /**
     * Naive scan returning the first index where subArray occurs, or -1; when subArray is longer
     * than the array the range is empty.
     */
    private fun ByteArray.indexOf(subArray: ByteArray): Int {
        val lastIndex = this.size - subArray.size
        for (i in 0..lastIndex) {
            var j = 0
            while (j < subArray.size) {
                if (subArray[j] != this[i + j]) {
                    break
                }
                j++
            }
            if (j == subArray.size) {
                return i
            }
        }
        return -1
    }

    companion object {
        private const val NO_POSITION = -1
        private const val PREFIX_VIDEO_HEADER = 4
        /* Methods:
            1. "ftypmp42"
            2. "ftypisom"
            3. "ftypiso6"
         */
        private val FTYP_PATTERNS = listOf("ftypmp42", "ftypisom", "ftypiso6")
    }
}
