package com.zalvono.projectkailash.ui.tageditor

import com.zalvono.projectkailash.datasource.database.entity.TagTable

/**
 * Taps on the rows of the tag list: a tag, or the row that creates the tag typed.
 */
interface TagAdapterClickedListener {
    fun onTagClicked(adapterPosition: Int, clickedItem: TagTable)

    fun onCreateClicked()
}
