/*
 * Camera and lens details of an item. Every value is a nullable string that stays null when its
 * key is missing, and none is parsed into a number here.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

data class ImageTableExif(
    @SerializedName("camera")
    var camera: String? = null,

    @SerializedName("focal_length")
    var focalLength: String? = null,

    @SerializedName("iso")
    var iso: String? = null,

    @SerializedName("exposure_time")
    var exposureTime: String? = null,

    @SerializedName("aperture")
    var aperture: String? = null,

    @SerializedName("lens")
    var lens: String? = null
)
