/*
 * Reply listing groups of similar items; the list stays null when the reply leaves it out.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class SimilarListVo : BaseDataVo<SimilarListVo.SimilarList>() {
    data class SimilarList(
        @SerializedName("list")
        val list: List<SimilarVo>? = null
    )
}
