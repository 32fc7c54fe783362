package com.zalvono.projectkailash.upload.videoconverter

import android.media.MediaExtractor
import android.media.MediaFormat

/**
 * The first video track of a file: its index and format, -1 and null when there is none.
 */
class TrackInfo() {
    var videoIndex: Int = -1
        private set
    var videoMediaFormat: MediaFormat? = null
        private set

    constructor(extractor: MediaExtractor) : this() {
        for (index in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(index)
            if (format.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                videoIndex = index
                videoMediaFormat = format
                break
            }
        }
    }

    /** H.265 video is converted before upload. */
    val isHevcVideo: Boolean
        get() = videoMediaFormat?.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_VIDEO_HEVC
}
