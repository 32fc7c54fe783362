package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * A taken-time range of a condition album, in seconds. A null bound is open.
 */
data class ConditionDurationFilter(
    @SerializedName("start_time")
    var startTime: Long? = null,

    @SerializedName("end_time")
    var endTime: Long? = null
)
