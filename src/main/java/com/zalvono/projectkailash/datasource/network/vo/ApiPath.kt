package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * One entry of the API info map: the CGI path of an API and the versions the server offers.
 */
data class ApiPath(
    @SerializedName("path")
    val path: String = "",

    @SerializedName("minVersion")
    val minVersion: Int = 1,

    @SerializedName("maxVersion")
    val maxVersion: Int = 1
)
