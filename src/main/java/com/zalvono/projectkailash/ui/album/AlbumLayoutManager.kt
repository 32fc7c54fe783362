/*
 * Lays album items out on a fast-scroll grid where each cell's width in spans is chosen from the
 * adapter's view type at that position.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager

class AlbumLayoutManager(context: Context, adapter: AlbumAdapter, spanCount: Int, totalType: Int) :
    FastScrollGridLayoutManager(context, adapter, spanCount, totalType) {

    init {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 1 takes a single unit,
                // every other type takes the whole row (span count)
                return if (adapter.getItemViewType(position) == 1) {
                    1
                } else {
                    // This reads the manager's live spanCount property, not the constructor
                    // parameter of the same name that a bare spanCount would capture in this init
                    // block, so later span changes still apply.
                    this@AlbumLayoutManager.spanCount
                }
            }
        }
    }
}
