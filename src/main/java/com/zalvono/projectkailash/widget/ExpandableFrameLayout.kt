package com.zalvono.projectkailash.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * FrameLayout with expand/collapse managed by a ValueAnimator on height.
 * - setExpanded(boolean, boolean) sets pending intent.
 * - onMeasure computes desired size (animatedValue if in-anim, snap to 0 if collapsing without animate).
 * - onLayout applies pending intent for snap or starts ValueAnimator.
 */
class ExpandableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var isAnimating: Boolean = false
    private var animator: ValueAnimator? = null
    var expandedHeight: Int = 0
        private set
    private var isExpanded = true
    private var animatedHeight = 0

    /**
     * Holds bit flags: a direction plus an optional PENDING_ANIMATE. For example, an animated
     * collapse is 2 or 4 = 6.
     */
    private var pendingAction = PENDING_NONE

    companion object {
        const val PENDING_NONE = 0
        const val PENDING_EXPAND = 1
        const val PENDING_COLLAPSE = 2
        const val PENDING_ANIMATE = 4
    }

    /**
     * Only records the intent. It is acted on in the next onLayout.
     */
    fun setExpanded(isExpanded: Boolean, animate: Boolean) {
        this.isExpanded = isExpanded
        pendingAction = (if (isExpanded) PENDING_EXPAND else PENDING_COLLAPSE) or
                (if (animate) PENDING_ANIMATE else 0)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // interpret pendingAction to determine desired height
        val animate = pendingAction != PENDING_NONE && (pendingAction and PENDING_ANIMATE) != 0

        // measure natural height unless animating
        if (!isAnimating) {
            // Measures unconstrained to capture the natural content height. This is skipped while
            // animating so the clamped size is not recorded. Zero results are ignored, keeping the
            // last known height.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            measuredHeight.takeIf { it > 0 }?.let { h -> expandedHeight = h }
        }

        // decide which height to pass to children
        val heightMeasureSpec = when {
            // The animation value wins first. A pending animation holds the current height until
            // onLayout starts the animator, which avoids a jump. A collapse without animation
            // snaps to 0.
            isAnimating -> animatedHeight
            animate -> height
            !animate && !isExpanded -> 0
            else -> null
        }
        if (heightMeasureSpec == null) {
            // if we're expanded and it's not animating then remeasure here to make sure exact fit to children
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // apply pending intent (do it in onLayout so we measure/layout first)
        if (pendingAction == PENDING_NONE) return
        val animate = (pendingAction and PENDING_ANIMATE) != 0

        when {
            pendingAction and PENDING_EXPAND != 0 -> applyHeight(expandedHeight, animate)
            pendingAction and PENDING_COLLAPSE != 0 -> applyHeight(0, animate)
        }

        // clear it
        pendingAction = PENDING_NONE

    }

    private fun applyHeight(target: Int, animate: Boolean) {
        // cancel previous
        animator?.cancel()
        val start = height

        if (!animate) {
            // Clearing the flag lets the next measure use the natural height or 0 rather than
            // animatedHeight.
            isAnimating = false
            updateHeight(target)
            return
        }

        // The duration is 10 ms per dp moved, capped at 200. For example, 30 px at density 3 is 10
        // dp, giving 100 ms. 300 px is 100 dp, giving 1000, which is capped to 200.
        val diff = (abs(start - target) / resources.displayMetrics.density * 10).roundToInt().coerceAtMost(200)
        animator = ValueAnimator.ofInt(start, target).apply {
            isAnimating = true
            duration = diff.toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener { updateHeight(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                // cancel also fires onAnimationEnd. This flag keeps isAnimating true when a newer
                // animator replaced this one.
                var isCanceled = false
                override fun onAnimationCancel(animation: Animator) {
                    isCanceled = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (!isCanceled) isAnimating = false
                }
            })
            start()
        }
    }

    /**
     * Use getLocalVisibleRect to check
     * whether the view is visible within its parent
     */
    fun isVisibleOnWindow(): Boolean {
        val rect = Rect()
        // The height check also rejects a zero-height rect, such as a collapsed view.
        return getLocalVisibleRect(rect) && rect.height() > 0
    }

    private fun updateHeight(h: Int) {
        animatedHeight = h
        requestLayout()
    }

}
