/*
 * Lists sort-field choices for one page as a radio group and reads and writes the chosen field
 * through SortingManager. The album tab and the shared-with-me page each use their own fixed list
 * of four AlbumSortBy values, and every other page offers all SortBy values. The same list
 * supplies titles, the selected index and the stored value, so a position means the same option in
 * all three.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.SortingManager.AlbumSortBy
import com.zalvono.projectkailash.datasource.SortingManager.Page
import com.zalvono.projectkailash.datasource.SortingManager.SortBy

class SortByAdapter(
    private val page: Page,
    private val sortingManager: SortingManager
) : RadioGroupAdapter() {

    private val sortByOptions by lazy { SortBy.values() }
    private val albumListSortByOptions by lazy {
        // The two album lists differ only in their first entry: CREATE_TIME here and
        // SHARE_MOD_TIME for shared-with-me.
        listOf(AlbumSortBy.CREATE_TIME, AlbumSortBy.ALBUM_NAME, AlbumSortBy.STARTING_TIME, AlbumSortBy.ALBUM_TYPE)
    }
    private val sharedWithMeListSortByOptions by lazy {
        listOf(AlbumSortBy.SHARE_MOD_TIME, AlbumSortBy.ALBUM_NAME, AlbumSortBy.STARTING_TIME, AlbumSortBy.ALBUM_TYPE)
    }

    private val items: List<Int> = when (page) {
        Page.ALBUM_TAB -> albumListSortByOptions.map { it.displayId }
        Page.SHARED_WITH_ME -> sharedWithMeListSortByOptions.map { it.displayId }
        else -> sortByOptions.map { it.displayId }
    }

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int) = context.getString(items[position])

    /**
     * If the stored AlbumSortBy is not in this page's list, indexOf gives -1.
     */
    override fun getSelectedIndex() = when (page) {
        Page.ALBUM_TAB -> {
            albumListSortByOptions.indexOf(sortingManager.getAlbumListSortBy(page))
        }
        Page.SHARED_WITH_ME -> {
            sharedWithMeListSortByOptions.indexOf(sortingManager.getAlbumListSortBy(page))
        }
        else -> sortByOptions.indexOf(sortingManager.getSortByDefault())
    }

    override fun onItemSelected(position: Int) {
        when (page) {
            Page.ALBUM_TAB -> {
                sortingManager.setAlbumListSortBy(page, albumListSortByOptions[position])
            }
            Page.SHARED_WITH_ME -> {
                sortingManager.setAlbumListSortBy(page, sharedWithMeListSortByOptions[position])
            }
            else -> sortingManager.setSortByDefault(sortByOptions[position])
        }
    }
}
