/*
 * A Gson model whose data payload carries the RAM size from the ram_size field.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class MobileCompatibilitySystemInfoVo : BaseDataVo<MobileCompatibilitySystemInfoVo.SystemInfoVo>() {
    data class SystemInfoVo(
        @SerializedName("ram_size")
        val ramSize: Int
    )
}
