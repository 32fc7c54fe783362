/*
 * Result of an upload, giving the new item's id and unit id and an optional thumbnail version.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class UploadVo : BaseDataVo<UploadVo.UploadResult>() {
    /**
     * thumbVersion is absent on servers that do not report it.
     */
    data class UploadResult(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("unit_id")
        val unitId: Long = 0,

        @SerializedName("thumb_version")
        val thumbVersion: Int? = null
    )

    /**
     * Holds the same two id keys as UploadResult without the thumbnail version; each id is 0 when
     * missing.
     */
    data class UploadId(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("unit_id")
        val unitId: Long = 0
    )
}
