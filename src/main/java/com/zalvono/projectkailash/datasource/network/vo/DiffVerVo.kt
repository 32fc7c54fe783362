/*
 * A Gson model for a diff-version response.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class DiffVerVo : BaseVo() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Both getters return 0 when data is absent, so a missing payload reads as version 0 at time
     * 0.
     */
    val diffVersion: Long
        get() = data?.diffVersion ?: 0

    val versionTime: Long
        get() = data?.versionTime ?: 0

    data class Data(
        @SerializedName("diff_version") var diffVersion: Long,
        @SerializedName("version_time") var versionTime: Long
    )
}
