package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * One group of similar items and the item picked to stand for it.
 */
data class SimilarVo(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("item_id")
    val itemId: List<Long> = emptyList(),

    @SerializedName("top_pick")
    val topPick: Long = 0
)
