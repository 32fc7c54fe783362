package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * An item as the server lists it. inTeamLib is not sent by the server: the caller sets it from
 * the space it listed.
 */
data class ImageObjectVo(
    @SerializedName("id")
    var itemId: Long = 0,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("time")
    var time: Long = 0,

    @SerializedName("filename")
    var fileName: String? = null,

    @SerializedName("filesize")
    var fileSize: Long = 0,

    @SerializedName("place")
    var storagePlace: String? = null,

    @SerializedName("indexed_time")
    var indexedTime: Long = 0,

    @SerializedName("owner_user_id")
    var ownerUserId: Long = 0,

    @SerializedName("live_type")
    var liveType: String? = null,

    @SerializedName("additional")
    var imageTableAdditional: ImageTableAdditional? = null,

    @Transient
    var inTeamLib: Boolean = false
)
