package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * What the current user may do with an album or a folder. Nothing is allowed by default.
 */
data class AccessPermission(
    @SerializedName("view")
    var view: Boolean = false,

    @SerializedName("download")
    var download: Boolean = false,

    @SerializedName("upload")
    var upload: Boolean = false,

    @SerializedName("manage")
    var manage: Boolean = false,

    @SerializedName("own")
    var own: Boolean = false
)
