package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The envelope every web API reply shares: success, or an error with its code.
 */
open class BaseVo {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    var error: Error? = null

    class Error(
        @SerializedName("code")
        val code: Int = 0,

        @SerializedName("errors")
        val errors: JsonElement? = null
    )
}
