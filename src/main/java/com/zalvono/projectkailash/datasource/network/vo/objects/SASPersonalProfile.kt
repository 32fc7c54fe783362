package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * photo is the avatar's path relative to the server address.
 */
data class SASPersonalProfile(
    @SerializedName("photo")
    var photo: String? = null
)
