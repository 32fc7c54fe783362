/*
 * A horizontal RecyclerView that snaps one page at a time and keeps the neighbouring page laid out
 * on each side. It draws a black spacer over the gap between pages, and it can set its side
 * margins from display-cutout and system-bar insets when attached. It declines to intercept
 * touches when locked, when more than one pointer is down, or when a horizontally scrollable
 * nested RecyclerView lies under the finger. Page changes go to an OnPageChangeListener, which
 * shares this view's PagerSnapHelper and reads the last intercepted MotionEvent.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

class PagerRecyclerView : RecyclerView {
    /**
     * 24dp spacer in black, drawn over the gap after each page except the last.
     */
    private val mDividerDeco = SpacingItemDecoration(context, 24F, android.R.color.black)
    private val mSnapHelper = PagerSnapHelper()

    private var mPageChangeListener: OnPageChangeListener? = null

    /**
     * Set from the view's XML attributes in initAttrs, defaulting to true when the attribute is
     * absent.
     */
    private var handleInsets = false

    /**
     * When true, both horizontal scrolling and touch interception are refused, so the user cannot
     * swipe between pages.
     */
    var isLocked = false

    /**
     * Runs after the superclass constructor but before each secondary constructor body, so the
     * layout manager and snap helper exist before initAttrs runs.
     */
    init {
        layoutManager = OffscreenLinearLayoutManager(context, HORIZONTAL, false)
        addItemDecoration(mDividerDeco)
        setHasFixedSize(true)
        itemAnimator = null

        // The same helper decides the snapped page for currentView and for the page-change
        // listener.
        mSnapHelper.attachToRecyclerView(this)
    }

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttrs(context, attrs, defStyle)
    }

    val currentView: ViewGroup?
        get() {
            // The cast throws if the layout manager is replaced with one that is not a
            // LinearLayoutManager; the result is null when there are no children or the snapped
            // child is not a ViewGroup.
            val view = mSnapHelper.findSnapView(layoutManager as LinearLayoutManager)
            return if (view is ViewGroup) view
            else null
        }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerRecyclerView, defStyle, 0)
        // Index 0 is the first attribute declared in the PagerRecyclerView styleable.
        handleInsets = typedArray.getBoolean(0, true)
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (handleInsets) {
            // Each inset falls back to 0 when the view has no root insets or no display cutout.
            val cutoutLeftInset = rootWindowInsets?.displayCutout?.safeInsetLeft ?: 0
            val cutoutRightInset = rootWindowInsets?.displayCutout?.safeInsetRight ?: 0
            // On SDK 30 and above, insets are read ignoring visibility, so the margin stays the
            // same while the bars are hidden; older versions use the current system window insets.
            val systemBarLeftInset = if (SdkChecker.isSdk30()) rootWindowInsets?.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())?.left ?: 0
            else rootWindowInsets?.systemWindowInsetLeft ?: 0
            val systemBarRightInset = if (SdkChecker.isSdk30()) rootWindowInsets?.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())?.right ?: 0
            else rootWindowInsets?.systemWindowInsetRight ?: 0

            (layoutParams as MarginLayoutParams).apply {
                // For example, a 90px left cutout with a 0px left bar gives marginStart 90. The
                // cast throws if the parent's params are not MarginLayoutParams, and assigning
                // layoutParams back requests a new layout.
                marginStart = (cutoutLeftInset + systemBarLeftInset)
                marginEnd = (cutoutRightInset + systemBarRightInset)
                layoutParams = this
            }
        }
    }

    fun setOnPageChangeListener(onPageChangeListener: OnPageChangeListener?) {
        // Only one listener is registered at a time; passing null just removes the old one.
        mPageChangeListener?.let { removeOnScrollListener(it) }
        mPageChangeListener = null
        if (onPageChangeListener != null) {
            mPageChangeListener = onPageChangeListener
            // The helper is handed over before the listener is added, so the lateinit field is set
            // before any scroll callback can read it.
            mPageChangeListener?.init(mSnapHelper)
            addOnScrollListener(onPageChangeListener)
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        // Reports the position on the next message-loop pass, even if it is the page already
        // shown.
        post { mPageChangeListener?.didScrollToPosition(position) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Saved so the listener's onScrolled can tell whether the finger has been lifted.
        mPageChangeListener?.currentTouchEvent = ev

        // Let a horizontally scrollable nested list handle the touch itself
        if (findScrollableChildRecyclerViewUnder(this, ev.rawX, ev.rawY) != null) {
            return false
        }
        return if (isLocked || ev.pointerCount > 1) {
            false
        } else {
            try {
                super.onInterceptTouchEvent(ev)
            }catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * With the default depth of 2, this searches the direct children and two further levels below
     * them, and returns the first match in child order.
     */
    private fun findScrollableChildRecyclerViewUnder(
            viewGroup: ViewGroup,
            x: Float,
            y: Float,
            depth: Int = 2
    ): RecyclerView? {
        for (child in viewGroup.children) {
            if (isPointInsideView(x, y, child)) {
                // A nested list whose content fits entirely, so it can scroll in neither
                // direction, does not count and lets the pager take the swipe.
                if (child is RecyclerView && (child.canScrollHorizontally(-1) || child.canScrollHorizontally(1))) {
                    return child
                }
                if (child is ViewGroup && depth > 0) {
                    findScrollableChildRecyclerViewUnder(child, x, y, depth - 1)?.let { candidate ->
                        return candidate
                    }
                }
            }
        }
        return null
    }

    private fun isPointInsideView(x: Float, y: Float, view: View): Boolean {
        val location = IntArray(2)
        // Screen coordinates are used to match the rawX and rawY passed in; edges count as inside.
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        return x >= viewX && x <= viewX + view.width && y >= viewY && y <= viewY + view.height
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
         return if (isLocked) {
            false
        } else {
            super.canScrollHorizontally(direction)
        }
    }

    override fun findViewHolderForAdapterPosition(position: Int): ViewHolder? {
        // NO_POSITION returns null without a lookup.
        if (position == RecyclerView.NO_POSITION) {
            return null
        }
        return super.findViewHolderForAdapterPosition(position)
    }

    companion object {
        private const val OFFSCREEN_LIMIT = 1
    }

    private class OffscreenLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        // Lay out one extra page's width on both sides
        override fun calculateExtraLayoutSpace(state: State, extraLayoutSpace: IntArray) {
            // Index 0 is extra space before the visible area and index 1 is after it; a
            // 1080px-wide pager with no padding lays out 1080px more on each side, enough for one
            // neighbouring page.
            extraLayoutSpace[0] = width - paddingLeft - paddingRight
            extraLayoutSpace[1] = extraLayoutSpace[0]
        }
    }

    abstract class OnPageChangeListener : OnScrollListener() {
        private lateinit var mSnapHelper: PagerSnapHelper
        /**
         * Last reported page; starting at NO_POSITION makes the first real snap position count as
         * a change.
         */
        private var mSnapPosition = RecyclerView.NO_POSITION
        private var lastState = 0

        internal var currentTouchEvent: MotionEvent? = null

        fun init(snapHelper: PagerSnapHelper) {
            mSnapHelper = snapHelper
        }

        fun didScrollToPosition(position: Int) {
            mSnapPosition = position
            onPageSelected(position)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Checks only while the scroll follows a finger lift, such as a fling settling.
            if (currentTouchEvent != null && currentTouchEvent!!.actionMasked == MotionEvent.ACTION_UP) {
                maybeNotifySnapPositionChange(recyclerView)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The idle check catches settles that onScrolled missed, and it runs before
                // onPageStateChanged, so the new page is reported before the state change.
                maybeNotifySnapPositionChange(recyclerView)
            }
            onPageStateChanged(newState)
            lastState = newState
        }

        protected abstract fun onPageSelected(position: Int)
        protected abstract fun onPageStateChanged(state: Int)

        private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
            val snapPosition = mSnapHelper.getSnapPosition(recyclerView)
            // Only changes are reported; NO_POSITION is reported too when there is no snap view.
            if (mSnapPosition != snapPosition) {
                didScrollToPosition(snapPosition)
            }
        }

        private fun PagerSnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
            val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
            val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            return layoutManager.getPosition(snapView)
        }
    }

    private class SpacingItemDecoration(context: Context, widthInDp: Float, @ColorRes colorRes: Int) :
        ItemDecoration() {

        private val dividerWidth = Utils.dp2px(widthInDp, context)
        private val dividerPaint: Paint

        init {
            dividerPaint = Paint().apply {
                color = ContextCompat.getColor(context, colorRes)
                style = Paint.Style.FILL
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager
            // Draws only for this pager's own layout manager.
            if (layoutManager !is OffscreenLinearLayoutManager) return

            // Skip the last child so no divider is drawn after it
            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i) ?: continue

                // A page whose right edge is at or past its own width gives scale 1, and the
                // spacer starts at the page's right edge. A page half scrolled off the left edge
                // (right 540, width 1080) gives 0.5, which moves the spacer half its width further
                // left.
                val scale = (child.right.toFloat() / child.width).coerceIn(-1f, 1f)

                val startX = child.right -
                        dividerWidth * (1f - scale)

                c.drawRect(
                    startX,
                    parent.paddingTop.toFloat(),
                    startX + dividerWidth,
                    (parent.height - parent.paddingBottom).toFloat(),
                    dividerPaint
                )
            }
        }
    }
}
