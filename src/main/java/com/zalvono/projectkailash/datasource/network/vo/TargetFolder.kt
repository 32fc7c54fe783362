package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * The destination folder of a background copy or move task.
 */
data class TargetFolder(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("folder_path")
    var folderPath: String? = null
)
