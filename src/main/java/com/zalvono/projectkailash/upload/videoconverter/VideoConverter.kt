/*
 * Re-encodes a queued upload's source video into an H.264/AAC MP4 in the app cache, scaled so its
 * longer side is at most 1280 and its frame rate at most 30 fps, using a Media3 Transformer.
 * Construction probes the source with MediaExtractor into a TrackInfo, which both isNeedConvert
 * and the output-size calculation read. startConvert builds the edit, creates the temp file,
 * records its path on the task, starts the export on the main thread and polls progress once a
 * second into the Callback. Completion, an export error or stop ends the poll, and errors and stop
 * also delete the temp file.
 */
package com.zalvono.projectkailash.upload.videoconverter

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.GlEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.google.common.collect.ImmutableList
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.MediaTypeUtil
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance serves one task, and its source is probed in the constructor, so isNeedConvert
 * reflects the state at construction.
 */
class VideoConverter(
    private val context: Context,
    firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    val currentTask: UploadQueueTable,
) {
    /**
     * Set by startConvert and cleared by the listener on completion or error; the launched calls
     * use safe calls, so they do nothing once it is null.
     */
    var transformer: Transformer? = null

    /**
     * Reused by every poll and reset to 0 at each start, so the first reports do not carry an
     * earlier value.
     */
    val progressHolder = ProgressHolder()
    private var updateProgressJob: Job? = null
    /**
     * Stays the no-argument TrackInfo when the task is not a video or probing throws.
     */
    private var trackInfo = TrackInfo()

    init {
        if (MediaTypeUtil.isVideo(context, currentTask)) {
            val videoUri = Uri.parse(currentTask.srcUri)
            var mediaExtractor: MediaExtractor? = null
            try {
                mediaExtractor = MediaExtractor()
                mediaExtractor.setDataSource(context, videoUri, null)
                trackInfo = TrackInfo(mediaExtractor)
            } catch (e: Exception) {
                // A probe failure is only logged; the object is still built with the default
                // TrackInfo.
                firebaseAnalyticsHelper.logVideoConvertError(currentTask.uploadType, e)
                e.printStackTrace()
            } finally {
                // Released in finally, so the native extractor is freed even when setDataSource or
                // TrackInfo throws.
                mediaExtractor?.release()
            }
        }
    }

    private var mCallback: Callback? = null

    /*
     * 判定標準：
     *  - 影片編碼方式：H.265
     *  - 影片短邊像素：> 720
     */
    fun isNeedConvert(): Boolean {
        if (trackInfo.videoIndex < 0) return false
        // HEVC is converted whatever its size.
        if (trackInfo.isHevcVideo) return true

        try {
            // A missing format (!!) or a missing width or height key throws NullPointerException,
            // which is swallowed, so the method answers false.
            val format = trackInfo.videoMediaFormat!!
            val width = format.getInteger(MediaFormat.KEY_WIDTH)
            val height = format.getInteger(MediaFormat.KEY_HEIGHT)
            val shorterSize = min(width, height)
            // For example, 1080x1920 gives 1080 > 720 and converts, while 720x1280 does not.
            if (shorterSize > OUTPUT_SHORT) return true
        } catch (ignore: NullPointerException) {
        }

        return false
    }

    /**
     * Start compress video file, and save the processing file to cache directory.
     */
    fun startConvert(callback: Callback? = null) {
        // Stored in a field because the listener and the poller read it later; a second
        // startConvert replaces it.
        mCallback = callback

        val mediaItem = MediaItem.Builder().setUri(currentTask.srcUri).build()

        // resize the video
        val (outWidth, outHeight) = calculateOutputDimensions(trackInfo)

        val presentation = Presentation.createForWidthAndHeight(
            outWidth,
            outHeight,
            Presentation.LAYOUT_SCALE_TO_FIT
        )

        // Drops frames so the output runs at no more than 30 fps.
        val videoModifier = FrameDropEffect.createDefaultFrameDropEffect(OUTPUT_FPS)
        val videoEffects: List<GlEffect> = listOf(presentation, videoModifier)
        val effects = Effects(/* audioProcessors= */ listOf(), videoEffects)

        val editedMediaItem = EditedMediaItem.Builder(mediaItem)
            .setRemoveAudio(false)
            .setEffects(effects)
            .build()

        val sequence = EditedMediaItemSequence.withAudioAndVideoFrom(
            ImmutableList.of(editedMediaItem)
        )

        val composition = Composition.Builder(ImmutableList.of(sequence))
            .setHdrMode(2)
            .build()

        // Built from the application context so that the listener, which outlives this call, does
        // not hold the given context.
        transformer = Transformer.Builder(context.applicationContext)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .addListener(
                object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        // The poll is cancelled first so that it does not keep reporting after the
                        // final 100.
                        stopProgressUpdater()
                        mCallback?.updateProgress(100)
                        mCallback?.onSuccess()
                        transformer = null
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException,
                    ) {
                        // stop runs asynchronously, so onError can fire before the cancel and the
                        // temp file deletion finish.
                        stop()
                        mCallback?.onError(exportException)
                        transformer = null
                    }
                }
            )
            .build()

        // createTempFile inserts random characters between the prefix and ".mp4", and it throws if
        // the prefix is shorter than three characters.
        val outputFile =
            File.createTempFile(currentTask.getTempFileName(), ".mp4", context.cacheDir)
        val outputFilePath = outputFile.absolutePath
        currentTask.convertTempFilepath = outputFilePath

        mCallback?.onCreateOutputFile(outputFilePath)

        // start, getProgress and cancel are all dispatched to the main thread, so every
        // Transformer call stays on one thread.
        AppScope.launch(Dispatchers.Main) {
            transformer?.start(composition, outputFile.absolutePath)
        }

        startProgressUpdater()
    }

    private fun startProgressUpdater() {
        // Cancels any earlier poller, so two never report at once.
        stopProgressUpdater()
        progressHolder.progress = 0
        updateProgressJob = AppScope.launch(Dispatchers.IO) {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    // Only the getProgress call hops to Main; the callback is then invoked from
                    // the IO dispatcher.
                    transformer?.getProgress(progressHolder)
                }
                mCallback?.updateProgress(progressHolder.progress)
                delay(1000)
            }
        }
    }

    private fun stopProgressUpdater() {
        updateProgressJob?.cancel()
        updateProgressJob = null
    }

    fun stop() {
        // Returns at once; the cancel, the poll shutdown and the file deletion happen later on the
        // coroutine.
        AppScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                transformer?.cancel()
            }
            stopProgressUpdater()
            currentTask.deleteConvertTempFile()
        }
    }

    /**
     * Calculate output video resolution to keep the aspect-ratio.
     *  - The longer side becomes 1280, or keeps its size rounded down to a multiple of 16 when
     *    already smaller, and the shorter side is rounded down to a multiple of 16.
     */
    fun calculateOutputDimensions(trackInfo: TrackInfo): Pair<Int, Int> {
        var inWidth = 1280
        var inHeight = 720
        val outWidth: Int
        val outHeight: Int

        var rotation = 0
        // A rotation of 90 or 270 swaps the width and height below, so the result matches the
        // displayed orientation.
        if (trackInfo.videoMediaFormat?.containsKey(MediaFormat.KEY_ROTATION) == true) {
            rotation = trackInfo.videoMediaFormat?.getInteger(MediaFormat.KEY_ROTATION) ?: 0
        }

        if (rotation % 180 == 0) {
            // With no format the input is taken as 1280x720, which yields 1280x720.
            inWidth = trackInfo.videoMediaFormat?.getInteger(MediaFormat.KEY_WIDTH) ?: OUTPUT_LONG
            inHeight = trackInfo.videoMediaFormat?.getInteger(MediaFormat.KEY_HEIGHT) ?: OUTPUT_SHORT
        } else {
            inWidth = trackInfo.videoMediaFormat?.getInteger(MediaFormat.KEY_HEIGHT) ?: OUTPUT_LONG
            inHeight = trackInfo.videoMediaFormat?.getInteger(MediaFormat.KEY_WIDTH) ?: OUTPUT_SHORT
        }

        // For example, 1920x1080 gives min(1280, 1920) = 1280, while 800x600 keeps 800.
        val outLong = min(OUTPUT_LONG, roundDownBy16(maxOf(inWidth, inHeight).toFloat()))

        // A square input takes this else branch: 1000x1000 becomes 992x992.
        if (inWidth > inHeight) {
            // Landscape 1920x1080 gives 1080*1280/1920 = 720, so the output is 1280x720.
            outWidth = outLong
            outHeight =
                roundDownBy16(inHeight.toFloat() * outLong / inWidth)
        } else {
            // A stored 1920x1080 file with rotation 90 arrives here as 1080x1920 and becomes
            // 720x1280.
            outWidth =
                roundDownBy16(inWidth.toFloat() * outLong / inHeight)
            outHeight = outLong
        }

        return Pair(outWidth, outHeight)
    }

    private fun roundDownBy16(n: Float): Int {
        // Rounds to the nearest integer, then drops the remainder: 721.6 becomes 722, and 722 - 2
        // = 720.
        val roundValue = n.roundToInt()
        return roundValue - (roundValue % 16)
    }

    companion object {
        private const val OUTPUT_LONG = 1280
        private const val OUTPUT_SHORT = 720
        private const val OUTPUT_FPS = 30F
    }

    /**
     * The first two methods default to no-ops, so implementers must supply only onSuccess and
     * onError; updateProgress receives the progress holder's percentage, ending with 100.
     */
    interface Callback {
        fun onCreateOutputFile(outputFilePath: String) {
        }

        fun updateProgress(percent: Int) {
        }

        fun onSuccess()

        fun onError(t: Throwable)
    }
}
