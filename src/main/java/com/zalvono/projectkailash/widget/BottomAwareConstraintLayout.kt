package com.zalvono.projectkailash.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvono.projectkailash.R

/**
 * This [ConstraintLayout] dynamically updates the position of end guideline of the target view
 * based on the visible bottom of the layout, so that the target stays above the region of the
 * layout that is no longer visible.
 */
class BottomAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /** The ID of the view to update the bottom [Guideline] */
    private var targetViewId: Int = View.NO_ID

    /**
     * Resolved in onFinishInflate. Its layout params must be ConstraintLayout.LayoutParams;
     * otherwise the guide end reads as 0 and updates are ignored.
     */
    private var target: View? = null

    /** The end margin of [target] when this layout is initially laid out */
    private var baseEnd: Int = 0

    /** Whether [preDrawListener] has been added to [getViewTreeObserver] */
    private var hasThisOnPreDrawListeners = false

    /**
     * Last visible rect handled by [preDrawListener]. Skip if visible rect unchanged.
     */
    private val lastViewport = Rect()

    /** Last applied end margin of [target]. [Integer.MIN_VALUE] means uninitialized */
    private var lastAppliedEnd: Int = Integer.MIN_VALUE

    /**
     * A listener to be registered to [getViewTreeObserver] by [enableBottomAwareness].
     * It monitors the [getLocalVisibleRect] of this layout to determine where [target] is located.
     */
    val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        // Layout is not laid out yet or zero sized
        if (height <= 0) return@OnPreDrawListener true

        // Layout is off-screen
        val visibleRect = Rect()
        // A false result means no part of the layout is on screen. Returning true still lets
        // drawing proceed.
        if (!getLocalVisibleRect(visibleRect)) return@OnPreDrawListener true

        // Optimization - skip redundant work if viewport didn't change
        if (visibleRect == lastViewport) return@OnPreDrawListener true
        lastViewport.set(visibleRect)

        // Pushes the target upward by the area that is no longer visible at bottom.
        val occluded = (height - visibleRect.bottom).coerceAtLeast(0)
        val newEnd = baseEnd + occluded

        // Optimization - skip if value unchanged
        if (lastAppliedEnd != Integer.MIN_VALUE && lastAppliedEnd == newEnd) return@OnPreDrawListener true

        // Reassigning layoutParams requests a new layout pass.
        setGuideEnd(target, newEnd)
        lastAppliedEnd = newEnd

        // The layout is hidden when the listener is enabled, so that the target view is not
        // shown at its base end guideline value for a short time. Show it once updated.
        if (alpha == 0f) post { alpha = 1f }

        return@OnPreDrawListener true
    }

    /**
     * The target view ID is read from the first attribute of the styleable.
     */
    init { context.obtainStyledAttributes(attrs, R.styleable.BottomAwareConstraintLayout, defStyle, 0).apply {
        targetViewId = getResourceId(0, NO_ID)
    }.recycle() }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (targetViewId != NO_ID) {
            target = findViewById(targetViewId)
            // baseEnd is captured once, after inflation. Every update adds to this base, so
            // repeated shifts never accumulate.
            baseEnd = getGuideEnd(target)
        }
    }

    private fun getGuideEnd(view: View?): Int {
        return (view?.layoutParams as? LayoutParams)?.guideEnd ?: 0
    }

    private fun setGuideEnd(view: View?, margin: Int) {
        val lp = view?.layoutParams as? LayoutParams ?: return
        lp.guideEnd = margin
        view.layoutParams = lp
    }

    fun enableBottomAwareness() {
        // Prevents registering the listener twice and hiding the layout again while it is already
        // active.
        if (!hasThisOnPreDrawListeners) {
            hasThisOnPreDrawListeners = true
            lastViewport.setEmpty()
            lastAppliedEnd = Integer.MIN_VALUE
            alpha = 0f
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    fun disableBottomAwareness() {
        // The guide end is left at its last applied value, not reset to baseEnd.
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)

        // Make sure layout, if previously alpha'd, stays usable after disable.
        alpha = 1f
        hasThisOnPreDrawListeners = false
    }
}
