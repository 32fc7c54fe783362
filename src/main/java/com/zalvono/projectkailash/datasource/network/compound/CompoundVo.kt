package com.zalvono.projectkailash.datasource.network.compound

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.BaseDataVo

/**
 * Reply of a compound request. result holds one reply object per sub-request, in request order,
 * each parsed later with the VO of its own request.
 */
class CompoundVo : BaseDataVo<CompoundVo.Data>() {
    class Data(
        @SerializedName("has_fail")
        val hasFail: Boolean = false,

        @SerializedName("result")
        val result: List<JsonObject>? = null
    )
}
