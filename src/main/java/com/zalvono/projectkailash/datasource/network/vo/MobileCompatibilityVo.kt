/*
 * Reply holding the server's mobile compatibility version, under data.mobile_compatibility.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class MobileCompatibilityVo : BaseDataVo<MobileCompatibilityVo.Data>() {
    /**
     * mobileCompatibility is null when the server leaves it out, and major and minor default to 0.
     */
    data class Data(
        @SerializedName("mobile_compatibility")
        val mobileCompatibility: MobileCompatibilityData? = null
    )

    /**
     * The server's mobile compatibility version, for example 1.4.
     */
    data class MobileCompatibilityData(
        @SerializedName("major")
        val major: Int = 0,

        @SerializedName("minor")
        val minor: Int = 0
    )
}
