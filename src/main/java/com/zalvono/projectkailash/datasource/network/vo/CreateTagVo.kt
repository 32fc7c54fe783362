/*
 * Reply of tag creation, with the new tag under data.tag.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableTags

class CreateTagVo : BaseDataVo<CreateTagVo.TagData>() {
    data class TagData(
        @SerializedName("tag")
        val tag: ImageTableTags? = null
    )
}
