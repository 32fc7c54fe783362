/*
 * Width and height of an item; each is 0 when its key is missing.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

data class ImageTableResolution(
    @SerializedName("width")
    var width: Long = 0,

    @SerializedName("height")
    var height: Long = 0
)
