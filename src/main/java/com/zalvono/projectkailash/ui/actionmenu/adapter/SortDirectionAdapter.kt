/*
 * Lists sort-direction choices for one page as a radio group, with titles taken from SortDirection
 * in declaration order, and stores the pick through SortingManager.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.SortingManager.Page
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection

class SortDirectionAdapter(
    private val page: Page,
    private val sortingManager: SortingManager
) : RadioGroupAdapter() {

    private val items: List<Int> = SortDirection.values().map { it.displayId }

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int) = context.getString(items[position])

    /**
     * The stored direction's ordinal serves as the index because items follows the same
     * declaration order.
     */
    override fun getSelectedIndex() = sortingManager.getAlbumListSortDirection(page).ordinal

    override fun onItemSelected(position: Int) {
        sortingManager.setAlbumListSortDirection(page, if (position == 1) SortDirection.DESC else SortDirection.ASC)
    }
}
