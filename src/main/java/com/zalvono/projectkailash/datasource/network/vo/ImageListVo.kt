/*
 * Reply of an item list, with ImageObjectVo entries under data.list.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo

class ImageListVo : BaseDataVo<ImageListVo.ImageList>() {
    data class ImageList(
        @SerializedName("list")
        val list: List<ImageObjectVo>? = null
    )
}
