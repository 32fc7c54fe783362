package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

/**
 * An item as the server lists it. Its place tells which library holds it.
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
) {
    /** The item is in the shared space (team library) rather than the personal one. */
    val inTeamLib: Boolean
        get() = storagePlace == PLACE_TEAM

    companion object {
        const val PLACE_TEAM = "team"
    }
}
