/*
 * Data section of a response; has_fail maps to hasFail.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

import com.google.gson.annotations.SerializedName

internal class CompoundDataVo {
    @SerializedName("has_fail")
    var hasFail: Boolean? = null
    var result: List<ResultVo>? = null
}
