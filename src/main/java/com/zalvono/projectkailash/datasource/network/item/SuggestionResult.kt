package com.zalvono.projectkailash.datasource.network.item

import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable

/**
 * Search suggestions for one keyword, from the personal and the team space.
 */
data class SuggestionResult(
    val keyword: String,
    val personalResult: List<SearchHistoryTable>,
    val teamResult: List<SearchHistoryTable>
) {
    companion object {
        val emptyItem: SuggestionResult
            get() = SuggestionResult("", emptyList(), emptyList())
    }
}
