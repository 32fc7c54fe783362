package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.UnitItem

/**
 * One entry per requested item, each with the units (files) that make it up.
 */
class GetUnitsVo : BaseDataVo<GetUnitsVo.UnitsList>() {
    data class UnitsList(
        @SerializedName("list")
        val list: List<ItemUnits>? = null
    )

    data class ItemUnits(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("unit")
        val unit: List<UnitItem>? = null
    )
}
