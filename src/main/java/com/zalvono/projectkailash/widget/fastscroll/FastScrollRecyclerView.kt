package com.zalvono.projectkailash.widget.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

import com.zalvono.projectkailash.widget.InsetsRecyclerView

/**
 * A list with a fast-scroll thumb ([fastScrollDelegate]), drawn over the items by [drawOverlay].
 */
open class FastScrollRecyclerView : InsetsRecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    val fastScrollDelegate: FastScrollDelegate = FastScrollDelegate(this)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy != 0) fastScrollDelegate.onScrolled()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        fastScrollDelegate.onInterceptTouchEvent(e) || super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean =
        fastScrollDelegate.onTouchEvent(e) || super.onTouchEvent(e)

    override fun draw(c: Canvas) {
        super.draw(c)
        drawOverlay(c)
    }

    /**
     * Draws above the items and decorations; subclasses add to it.
     */
    open fun drawOverlay(canvas: Canvas) {
        fastScrollDelegate.draw(canvas)
    }
}
