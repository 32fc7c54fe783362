package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * One converted version of a video: its quality name and the metadata of the converted file. A
 * motion photo is played as VideoConvert(itemType, motionPhotoMeta), so its quality is the item
 * type "motion_photo".
 */
class VideoConvert(quality: String?, metadata: ImageTableVideoMeta) {

    @SerializedName("quality")
    val quality: String = quality ?: ""

    @SerializedName("metadata")
    val metadata: ImageTableVideoMeta = metadata

    constructor() : this(null, ImageTableVideoMeta())
}
