package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class SuggestionVo : BaseDataVo<SuggestionVo.SuggestionList>() {
    data class SuggestionList(
        @SerializedName("list")
        val list: List<SearchHistory>? = null
    )

    /**
     * type is one of the SearchHistoryTable suggestion types, for example "keyword" or "album".
     */
    data class SearchHistory(
        @SerializedName("type")
        val type: String = "",

        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("name")
        val name: String = "",

        @SerializedName("passphrase")
        val passphrase: String? = null
    )
}
