/*
 * Drives SearchActivity without a server. It submits a keyword, clears the query so the suggestion
 * list shows history, then deletes that entry through its long-press menu and waits for the list
 * to empty. start and end bracket each test with the process.
 */
package com.zalvono.projectkailash.ui.search

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.waitUntil
import com.zalvono.projectkailash.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** A searched keyword is listed as history once the query is cleared; Delete in its row's menu takes the row away at once. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    private val process = AndroidProcess()

    @Before
    fun start() = process.start()

    @After
    fun end() = process.end()

    @Test
    fun deletedHistoryRowLeavesTheList() {
        val search = process.launch(Robolectric.buildActivity(SearchActivity::class.java))
        val query = search.findViewById<SearchView>(R.id.search_text)
        val rows = search.findViewById<RecyclerView>(R.id.recycler_view_suggestions)
        // true submits the query, which records the keyword as history.
        query.setQuery("red", true)
        // false clears the text without submitting, and the list then shows the history.
        query.setQuery("", false)
        assertTrue("the keyword is listed as history", waitUntil { rows.childCount == 1 })

        rows.getChildAt(0).performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the Delete item, as choosing it would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_delete))
        assertTrue("the deleted row leaves the list", waitUntil { rows.childCount == 0 })
    }
}
