/*
 * Reports vertical scroll offset and range for a grid from measured row heights rather than the
 * default estimate. While the list scrolls, heights of attached children are recorded per view
 * type. computeVerticalScrollRange then walks every item, adds one height per row, stores each
 * item's row top in positionTable and caches the total. computeVerticalScrollOffset adds the first
 * visible item's pixel shift to its stored row top. Any adapter change clears the cached total and
 * the table, and clears the heights too when isChildSizeFixed is false; until heights are known,
 * the default computations are used.
 */
package com.zalvono.projectkailash.widget.fastscroll

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FastScrollGridLayoutManager(
    context: Context,
    private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    spanCount: Int,
    /**
     * This is how many type layouts in your RecyclerView.
     * Mostly, if you have defined header holder, this value should be 2.
     */
    var totalType: Int = 1,

    /**
     * Default is true.
     * Set to false if your item child has different size.
     */
    var isChildSizeFixed: Boolean = true
) : GridLayoutManager(context, spanCount) {

    /**
     * An adapter that implements this decides span sizes: a full-span item fills the whole row and
     * any other item takes one column.
     */
    interface FastScrollSpanSizeLookup {

        fun isFullSpan(position: Int): Boolean

        fun getSpanIndex(position: Int, spanCount: Int): Int
    }

    /**
     * Maps view type to its measured height including vertical margins; filled only from
     * onScrollStateChanged.
     */
    private val childSizesMap = mutableMapOf<Int, Int>()

    /**
     * Holds each position's row top in pixels; it starts empty, so offset lookups fall back to the
     * default until the first data change resizes it.
     */
    private var positionTable: Array<Int?> = arrayOf()

    /**
     * A value of 0 means the total is not yet computed.
     */
    private var preciseVerticalScrollRange = 0

    fun resetChildSize() {
        childSizesMap.clear()
    }

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // All three range callbacks route here, so every change invalidates the cache the same
            // way.
            override fun onChanged() {
                if (!this@FastScrollGridLayoutManager.isChildSizeFixed) {
                    resetChildSize()
                }
                preciseVerticalScrollRange = 0
                positionTable = arrayOfNulls(adapter.itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                onChanged()
            }
        })
        if (adapter is FastScrollSpanSizeLookup) {
            spanSizeLookup = object : SpanSizeLookup() {

                init {
                    isSpanIndexCacheEnabled = true
                    isSpanGroupIndexCacheEnabled = true
                }

                // With spanCount 3, a full-span header gets 3.
                override fun getSpanSize(position: Int): Int {
                    return if ((adapter as FastScrollSpanSizeLookup).isFullSpan(position))
                        this@FastScrollGridLayoutManager.spanCount
                    else
                        1
                }

                override fun getSpanIndex(position: Int, spanCount: Int): Int {
                    return (adapter as FastScrollSpanSizeLookup).getSpanIndex(position, spanCount)
                }

            }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // if precise scroll bar mode is open, this method must add all different item view type and
        // detect every type's height.
        if (state != RecyclerView.SCROLL_STATE_IDLE && childSizesMap.size < totalType) {
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (child == null) continue
                val type = adapter.getItemViewType(getPosition(child))
                val size = childSizesMap[type]
                // if you have more than one layout type, you need to detect all item view height.
                if (size == null) {
                    // The decorated height already includes item decoration insets; margins are
                    // added on top.
                    val height =
                        getDecoratedMeasuredHeight(child) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    if (height > 0) {
                        childSizesMap[type] = height
                    }
                }
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0 || state.itemCount == 0) return 0

        val firstPosition = findFirstVisibleItemPosition()

        val firstVisiblePosition = findViewByPosition(firstPosition)
        // A child scrolled partly above the top has a negative y, so y = -40 gives 40.
        val firstPositionBottom = -(firstVisiblePosition?.y?.toInt() ?: 0)
        val firstPositionTopMargin = (firstVisiblePosition?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        try {
            return if (preciseVerticalScrollRange != 0) {
                val range = positionTable[firstPosition]
                if (range == null) {
                    super.computeVerticalScrollOffset(state)
                } else {
                    // Example: a row top of 300, y of -40 and a topMargin of 8 give 348.
                    range + (firstPositionBottom + firstPositionTopMargin)
                }
            } else {
                super.computeVerticalScrollOffset(state)
            }
        } catch (e: IndexOutOfBoundsException) {
            return super.computeVerticalScrollOffset(state)
        }
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        if (childCount == 0 || state.itemCount == 0) return 0

        if (preciseVerticalScrollRange == 0) {
            // Besides the total, this fills positionTable, so it must run before the offset can
            // use the table.
            val range = getVerticalRangeToPosition(adapter.itemCount)
            if (range == 0) {
                return super.computeVerticalScrollRange(state)
            }
            preciseVerticalScrollRange = range
        }

        return preciseVerticalScrollRange
    }

    // Sums the measured row heights up to the given position, recording each item's offset;
    // returns 0 if a view type's height is not known yet.
    private fun getVerticalRangeToPosition(index: Int): Int {
        var range = 0
        var column = 0
        var rowTop = 0
        try {
            for (i in 0 until index) {
                val span = spanSizeLookup.getSpanSize(i)
                // A new row starts at the first item or when the span no longer fits. For example,
                // with spanCount 3, a full-span header of 50 and items of 100, item 0 gets top 0,
                // items 1 to 3 get top 50, and item 4 starts a row at 150.
                if (column == 0 || column + span > spanCount) {
                    val type = adapter.getItemViewType(i)
                    rowTop = range
                    // The row height comes from the view type of the row's first item; one unknown
                    // type aborts the whole computation.
                    range += childSizesMap[type] ?: return 0
                    column = 0
                }
                positionTable[i] = rowTop
                column += span
            }
        } catch (e: IndexOutOfBoundsException) {
            // The table is resized to the adapter's count so the next pass can fill it.
            positionTable = arrayOfNulls(adapter.itemCount)
            return 0
        }
        return range
    }
}
