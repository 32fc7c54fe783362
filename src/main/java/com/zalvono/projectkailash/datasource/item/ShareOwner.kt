package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * The owner of a share, as the server sends it.
 */
data class ShareOwner(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("name")
    var name: String? = null
)
