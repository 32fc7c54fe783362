package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * duration is in milliseconds.
 */
data class ImageTableVideoMeta(
    @SerializedName("duration")
    var duration: Long = 0,

    @SerializedName("video_bitrate")
    var videoBitrate: Long = 0,

    @SerializedName("video_codec")
    var videoCodec: String? = null,

    @SerializedName("container_type")
    var containerType: String? = null,

    @SerializedName("framerate")
    var framerate: Double = 0.0,

    @SerializedName("resolution")
    var resolution: ImageTableResolution? = null
)
