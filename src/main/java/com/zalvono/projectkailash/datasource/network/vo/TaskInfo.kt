/*
 * Holds one task record that Gson fills from JSON, mapping each snake_case key to a Kotlin
 * property; keys the response omits keep the zero, empty-string or null defaults below.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TaskInfo {
    companion object {
        const val STATUS_DONE = "done"
    }

    @SerializedName("completion")
    var completion = 0

    @SerializedName("create_time")
    var createTime = 0L

    @SerializedName("error")
    var error = 0

    @SerializedName("id")
    var id = 0L

    @SerializedName("overwrite")
    var overwrite = 0

    @SerializedName("skip")
    var skip = 0

    /**
     * Stays null when the response has no target_folder object.
     */
    @SerializedName("target_folder")
    var targetFolder: TargetFolder? = null

    @SerializedName("total")
    var total = 0

    @SerializedName("operation")
    var operation = ""

    @SerializedName("status")
    var status = ""

    @SerializedName("error_reason")
    var errorReason = ""

    @SerializedName("extra_info")
    var extraInfo = ""
}
