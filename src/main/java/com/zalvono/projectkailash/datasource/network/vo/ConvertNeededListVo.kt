/*
 * Reply listing units that need conversion, found under data.list.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * Units whose thumbnails or converted video the server wants this device to make.
 */
class ConvertNeededListVo : BaseDataVo<ConvertNeededListVo.ConvertNeededList>() {
    data class ConvertNeededList(
        @SerializedName("list")
        val list: List<ConvertNeededVo>? = null
    )

    /**
     * needThumbnail and needVideo are independent flags, and both default to false when absent.
     */
    data class ConvertNeededVo(
        @SerializedName("unit_id")
        val unitId: Long = 0,

        @SerializedName("filename")
        val fileName: String? = null,

        @SerializedName("need_thumbnail")
        val needThumbnail: Boolean = false,

        @SerializedName("need_video")
        val needVideo: Boolean = false
    )
}
