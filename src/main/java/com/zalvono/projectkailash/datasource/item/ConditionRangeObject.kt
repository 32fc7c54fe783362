package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * A focal length range in mm. 0 marks an open bound.
 */
data class ConditionRangeObject(
    @SerializedName("start")
    var start: Int = 0,

    @SerializedName("end")
    var end: Int = 0
)
