/*
 * One entry of a smart-category list. The JSON keys id, name, first_level and second_level fill
 * categoryId, categoryName, firstLevelLocale and secondLevelLocale. Every field except the id is
 * nullable, so a key the server leaves out reads as null rather than as 0 or false.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.ThumbnailStatus

/**
 * A person, concept, place or tag album. The place fields are only set for places; sortIndex and
 * displayThreshold only for concepts.
 */
data class SmartCategoryObjectVo(
    @SerializedName("id")
    var categoryId: Long = 0,

    @SerializedName("name")
    var categoryName: String? = null,

    @SerializedName("item_count")
    var itemCount: Int? = null,

    @SerializedName("cover")
    var cover: Long? = null,

    @SerializedName("show")
    var isShow: Boolean? = null,

    @SerializedName("country_id")
    var countryId: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("first_level")
    var firstLevelLocale: String? = null,

    @SerializedName("second_level")
    var secondLevelLocale: String? = null,

    @SerializedName("sort_index")
    var sortIndex: Int? = null,

    @SerializedName("display_threshold")
    var displayThreshold: Int? = null,

    @SerializedName("additional")
    var thumbAdditional: ThumbAdditional? = null
) {
    /**
     * Wraps the additional object, from which only the thumbnail status is read.
     */
    data class ThumbAdditional(
        @SerializedName("thumbnail")
        var thumbnail: ThumbnailStatus? = null
    )
}
