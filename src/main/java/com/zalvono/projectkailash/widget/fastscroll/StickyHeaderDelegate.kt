/*
 * Keeps a copy of the current section header pinned at the top of a RecyclerView with a
 * GridLayoutManager. measureAndLayout must run before draw. It finds the first visible position
 * and asks the adapter for its header. When the header object changes, it rebinds one lazily
 * created view holder. It then measures and lays out that view and computes a vertical offset that
 * pushes the pinned header up as the next header row arrives. draw paints a background and the
 * header view at that offset, and both steps do nothing in selection mode.
 */
package com.zalvono.projectkailash.widget.fastscroll

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R

import kotlin.math.min

class StickyHeaderDelegate(private val recyclerView: RecyclerView) {

    private val adapter: StickyHeaderAdapter
        get() = recyclerView.adapter as StickyHeaderAdapter

    /**
     * Created once with TYPE_HEADER and reused for every section; only its binding changes.
     */
    private val stickyHeaderViewHolder: RecyclerView.ViewHolder by lazy {
        adapter.onCreateViewHolder(recyclerView, StickyHeaderAdapter.TYPE_HEADER)
    }
    private val stickyHeaderView: View
        get() = stickyHeaderViewHolder.itemView

    private val paint = Paint()
    /**
     * Null when no position is visible, which also makes draw return early.
     */
    private var currentHeader: IHeaderItem? = null

    private var yOffset: Float = 0f

    fun measureAndLayout(forceRebind: Boolean = false) {
        if (adapter.isSelectionMode()) {
            return
        }

        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val firstVisibleItemPosition =
            layoutManager.findFirstVisibleItemPosition()

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            currentHeader = null
            return
        }

        val previousHeader: IHeaderItem? = currentHeader
        currentHeader = adapter.getHeader(firstVisibleItemPosition)
        // Uses identity comparison, so a different instance with equal contents still rebinds, and
        // forceRebind rebinds even when the header is unchanged.
        if (forceRebind || previousHeader !== currentHeader) {
            notifyStickyHeaderChange()
        }

        stickyHeaderView.measure(
            recyclerView.measuredWidth,
            recyclerView.measuredHeight
        )

        // Must follow measure, since getYOffset reads the header's measured height.
        yOffset = getYOffset(
            firstVisibleItemPosition,
            layoutManager,
            adapter
        ).toFloat()

        stickyHeaderView.layout(
            0,
            0,
            recyclerView.measuredWidth,
            recyclerView.measuredHeight
        )

        (stickyHeaderView as ViewGroup).findViewById<TextView>(R.id.location)
            ?.let { ellipsizeLocationText(it) }
    }

    private fun notifyStickyHeaderChange() {
        currentHeader?.let { adapter.bindHeader(stickyHeaderViewHolder, it) }
    }

    private fun getYOffset(
        firstVisibleItemPosition: Int,
        layoutManager: GridLayoutManager,
        adapter: StickyHeaderAdapter
    ): Int {
        var yOffset = 0

        // When a header row is already first, there is nothing to push and the offset stays 0.
        if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= adapter.itemCount
            || adapter.getItemViewType(firstVisibleItemPosition) == StickyHeaderAdapter.TYPE_HEADER
        ) {
            return yOffset
        }

        val nextCloseHeaderIndex =
            getNextCloseHeaderIndex(
                firstVisibleItemPosition,
                layoutManager,
                adapter
            )
        if (nextCloseHeaderIndex != RecyclerView.NO_POSITION) {
            val anchor = layoutManager.findViewByPosition(nextCloseHeaderIndex)
            if (anchor != null) {
                val headerHeight = stickyHeaderView.measuredHeight
                // Pushes only while the next header overlaps the pinned one. Height 48 and anchor
                // top 30 give -(48 - 30) = -18, shifting the header 18 px up.
                if (anchor.top < headerHeight) {
                    yOffset = -(headerHeight - anchor.top)
                }
            }
        }

        return yOffset
    }

    private fun getNextCloseHeaderIndex(
        firstVisibleItemPosition: Int,
        layoutManager: GridLayoutManager,
        adapter: StickyHeaderAdapter
    ): Int {
        // Scans the first visible position through spanCount positions after it, clamped to the
        // last index. With spanCount 4, first 10 and itemCount 12 it scans 10 to 11; an empty
        // adapter gives an end of -1 and NO_POSITION.
        val spanCount = layoutManager.spanCount
        val startPosition = firstVisibleItemPosition
        val endPosition = min(
            startPosition + spanCount,
            adapter.itemCount - 1
        )
        if (startPosition <= endPosition) {
            for (position in startPosition..endPosition) {
                if (position < adapter.itemCount && adapter.getItemViewType(position) == StickyHeaderAdapter.TYPE_HEADER) {
                    return position
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    private fun ellipsizeLocationText(location: TextView) {
        val rect = Rect()
        location.getGlobalVisibleRect(rect)
        // The limit is the RecyclerView's measured width plus its margins and paddings, minus the
        // label's end padding.
        val recyclerViewWidth = recyclerView.measuredWidth +
                ((recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
                ((recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) +
                recyclerView.paddingStart + recyclerView.paddingEnd -
                location.paddingEnd
        // Width from the label's on-screen left edge to that limit, less its end margin. A limit
        // of 1024, margin 12 and left 700 leave 312 px, and a label at least that wide is cut with
        // an ending ellipsis.
        val recyclerViewToLeftEdge = recyclerViewWidth - ((location.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) - rect.left

        if (rect.width() >= recyclerViewToLeftEdge) {
            location.text = TextUtils.ellipsize(location.text, location.paint, recyclerViewToLeftEdge.toFloat(), TextUtils.TruncateAt.END)
        }
    }

    fun draw(canvas: Canvas) {
        currentHeader ?: return

        if (adapter.isSelectionMode()) {
            return
        }

        canvas.save()
        // Shifts right past the adapter's interval width and left padding, and vertically by the
        // push offset.
        canvas.translate(
            adapter.getIntervalWidth(recyclerView.context).toFloat() + recyclerView.paddingLeft.toFloat(),
            yOffset
        )
        paint.color = recyclerView.context.getColor(R.color.LC13)
        // A strip the RecyclerView's width by the header's height, painted in LC13 behind the
        // header view.
        canvas.drawRect(
            0f,
            0f,
            recyclerView.measuredWidth.toFloat(),
            stickyHeaderView.measuredHeight.toFloat(),
            paint
        )
        stickyHeaderView.draw(canvas)
        canvas.restore()
    }
}
