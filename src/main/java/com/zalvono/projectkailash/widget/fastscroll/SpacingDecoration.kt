package com.zalvono.projectkailash.widget.fastscroll

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [spacing] px between the columns of a grid and at its left and right edges, and below
 * each row (none above the first), with all columns the same width. A full-span item (a header)
 * gets the edge spacing on both sides.
 */
class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanIndex = lp?.spanIndex?.takeIf { it >= 0 } ?: 0
        val spanSize = lp?.spanSize?.takeIf { it > 0 } ?: spanCount
        outRect.set(
            spacing - spanIndex * spacing / spanCount,
            0,
            (spanIndex + spanSize) * spacing / spanCount,
            spacing
        )
    }
}
