package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the covers of the horizontal smart-album row: a full spacing at both ends, half of it on
 * each side between two covers.
 */
class SmartAlbumCoverItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    private var spacing = 0

    fun setSpacing(spacingPx: Int) {
        spacing = spacingPx
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val start = if (position == 0) spacing else spacing / 2
        val end = if (position == count - 1) spacing else spacing / 2
        outRect.set(if (isRtl) end else start, 0, if (isRtl) start else end, 0)
    }
}
