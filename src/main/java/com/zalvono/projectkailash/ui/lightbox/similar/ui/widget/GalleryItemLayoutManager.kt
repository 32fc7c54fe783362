/*
 * Lays out gallery items horizontally. After every layout pass and every scroll, each child is
 * checked against the horizontal center of the RecyclerView. A GalleryItemFrameLayout child is
 * then told whether it covers that center and whether it comes after the centered child, and real
 * items fade by position. A decoration pads the first and last items: item 0 sits just left of the
 * center slot, and the last item can be scrolled into it. A scroll listener added on attach hides
 * the position-0 entry view once it reaches the left edge and reports that to an optional
 * listener.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.Utils

class GalleryItemLayoutManager(private val recyclerView: RecyclerView) :
    LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false) {

    private val resources = recyclerView.context.resources

    /**
     * The 12 dp sticky gap, converted to pixels.
     */
    private val stickyItemDistance = Utils.dp2px(STICKY_ITEM_DISTANCE, recyclerView.context)

    private val normalItemSize = resources.getDimensionPixelSize(R.dimen.griditem_gallery_width)

    private val focusedItemSize =
        resources.getDimensionPixelSize(R.dimen.griditem_gallery_out_rect)

    private val spacingItemDecoration = SpacingItemDecoration()

    private var showFirstItemListener: ShowFirstItemListener? = null

    private val internalFirstItemFullyVisibleListener = FirstItemFullyVisibleListener()

    init {
        // Added once here so its padding applies to every layout pass.
        recyclerView.addItemDecoration(spacingItemDecoration)
    }

    /**
     * In the parent's coordinates, so it matches ranges shifted by parentLeft.
     */
    val containerCenter: Int
        get() = (recyclerView.left + recyclerView.right) / 2

    val parentLeft: Int
        get() = recyclerView.left

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        selectChild()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        selectChild()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        val result = super.scrollHorizontallyBy(dx, recycler, state)
        selectChild()
        return result
    }

    private fun getSelectedRange(selectedRange: View): IntRange {
        // Decorated edges are relative to the RecyclerView, and adding parentLeft moves them into
        // the same space as containerCenter. The end is exclusive, so two touching children cannot
        // both contain the center.
        return (getDecoratedLeft(selectedRange) + parentLeft)..<(getDecoratedRight(selectedRange) + parentLeft)
    }

    /**
     * Align for centerd item.
     */
    private fun selectChild() {
        val childCount = childCount
        var isCenter = false
        var alignRight = false
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Adapter position 0 (the entry item) and NO_POSITION (-1) are both excluded.
            val isRealItem = recyclerView.getChildAdapterPosition(child) > 0
            if (isRealItem) {
                // add center click listener
                child.setOnClickListener(CenterOnClickListener())
                // set alpha by right position
                val uncoveredWidth = child.right - normalItemSize
                // Alpha is the share of normalItemSize that lies right of the first normalItemSize
                // pixels. With normalItemSize 100, right edge 150 gives 0.5; right ≤ 100 gives 0;
                // right ≥ 200 gives 1.
                val alpha = uncoveredWidth.toFloat() / normalItemSize
                child.alpha = alpha.coerceIn(0f, 1f)
            }
            isCenter = getSelectedRange(child).contains(containerCenter)
            // items after the centered one are aligned right
            if (child is GalleryItemFrameLayout) {
                child.update(isCenter, alignRight)
            }
            // Children before the centered one get alignRight false, and so does the centered one
            // itself. Every child after it gets true.
            alignRight = isCenter || alignRight
        }
    }

    /**
     * Returns the first child covering the center, or null when the center falls in a gap or no
     * child is laid out.
     */
    fun findSnapTarget(): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val isCenter = getSelectedRange(child).contains(containerCenter)
            if (isCenter) return child
        }
        return null
    }

    private fun centerChildView(child: View) {
        // Positive distances move content left. Example: parentLeft 0, child 400..500, center 300
        // gives a scroll of 150.
        val scrollDistance = parentLeft + (child.left + child.right) / 2 - containerCenter
        recyclerView.smoothScrollBy(scrollDistance, 0)
    }

    private inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return

            // add space before the first item to make it sticky
            if (position == 0) {
                // Example: container 0..1000 (center 500), normal 100, sticky 12, focused 200
                // gives a left inset of 288. Item 0 then ends at 388, and with the 12 px right
                // gap, item 1 starts at 400, which is center minus focused/2.
                outRect.left = containerCenter - parentLeft - normalItemSize - stickyItemDistance -
                        focusedItemSize / 2
                outRect.right = stickyItemDistance
                return
            }

            // add space after the last item to let it go to center
            val itemCount = parent.adapter?.itemCount
            // With no adapter, itemCount is null and this never matches.
            if (position + 1 == itemCount) {
                // Padding of center minus half the focused size lets the last item scroll up to
                // the center slot.
                val negativeSpacing = containerCenter - focusedItemSize / 2
                outRect.left = 0
                outRect.right = negativeSpacing
                return
            }

            outRect.left = 0
            outRect.right = 0
        }
    }

    private inner class CenterOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            centerChildView(v)
        }
    }

    fun scrollPositionToCenter(position: Int) {
        // Posted so the offset and scroll use the finished layout. The offset repeats item 0's
        // left-inset formula.
        recyclerView.post {
            val offset =
                (recyclerView.right + recyclerView.left) / 2 - parentLeft - normalItemSize -
                        stickyItemDistance - focusedItemSize / 2
            scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Registers the listener that checks whether the first entry item is fully visible to the user in the RecyclerView.
     */
    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)

        view?.apply {
            // Removing first keeps repeated attaches from registering the listener twice.
            removeOnScrollListener(internalFirstItemFullyVisibleListener)
            addOnScrollListener(internalFirstItemFullyVisibleListener)
        }
    }

    fun determineEntryVisibility() {
        // Post so the check runs with the final layout state.
        recyclerView.post {
            val entryView = findViewByPosition(0)
            // A view that is not laid out counts as gone, and so does one whose left edge has
            // reached 0 or beyond.
            val isFullyGone = if (entryView == null) true else entryView.left <= 0

            entryView?.visibility = if (isFullyGone) View.GONE else View.VISIBLE
            // The listener receives the same gone flag used for visibility.
            showFirstItemListener?.onFirstItemVisible(isFullyGone)
        }
    }

    private inner class FirstItemFullyVisibleListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            determineEntryVisibility()
        }
    }

    fun setShowFirstItemListener(listener: ShowFirstItemListener?) {
        showFirstItemListener = listener
    }

    interface ShowFirstItemListener {
        fun onFirstItemVisible(isCompletelyVisible: Boolean)
    }

    companion object {
        private const val STICKY_ITEM_DISTANCE = 12f
    }
}
