/*
 * Video details of an item that Gson fills from the server reply: the video metadata and the list
 * of video conversions, each left null when absent.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableVideoMeta
import com.zalvono.projectkailash.datasource.network.vo.objects.VideoConvert

data class UnitAdditional(
    @SerializedName("video_meta")
    var videoMeta: ImageTableVideoMeta? = null,

    @SerializedName("video_convert")
    var videoConvert: List<VideoConvert>? = null
)
