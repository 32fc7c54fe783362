/*
 * Reply of a face list, with FaceItem entries under data.list.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.FaceItem

class FaceListVo : BaseDataVo<FaceListVo.FaceList>() {
    data class FaceList(
        @SerializedName("list")
        val list: List<FaceItem>? = null
    )
}
