package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * The smart album categories the server has enabled, by id (for example "person" or "video").
 */
class AlbumCategoryVo : BaseDataVo<AlbumCategoryVo.CategoryList>() {
    data class CategoryList(
        @SerializedName("list")
        val list: List<Category>? = null
    )

    data class Category(
        @SerializedName("id")
        val id: String? = null
    )
}
