package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

/**
 * List reply of the person, concept, place and tag APIs.
 */
class SmartCategoryListVo : BaseDataVo<SmartCategoryListVo.SmartCategoryList>() {
    data class SmartCategoryList(
        @SerializedName("list")
        val list: List<SmartCategoryObjectVo>? = null
    )
}
