package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * An exposure time range in seconds. A numerator of 0 marks an open bound.
 */
data class ExposureTimeGroup(
    @SerializedName("start")
    var start: RationalNumber,

    @SerializedName("end")
    var end: RationalNumber
)
