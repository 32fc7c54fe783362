package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * A user or group with its role on a share, as the server sends it.
 */
data class ShareRole(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("type")
    var typeStr: String? = null,

    @SerializedName("role")
    var roleStr: String? = null
)
