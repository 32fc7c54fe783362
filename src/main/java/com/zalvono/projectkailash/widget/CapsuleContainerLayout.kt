package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import kotlin.math.abs

/**
 * A custom LinearLayout that defines the behavior of the capsule navigator capsule.
 */
class CapsuleContainerLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun show() {
        dispatchOnFastScrollBehavior(true)
    }

    fun hide() {
        dispatchOnFastScrollBehavior(false)
    }

    /**
     * Dispatch the control of the capsule show/hide to [CapsuleOnScrollBehavior], so that the state
     * of capsule stays consistent with the nested scrolling it handles.
     *
     * @param show show capsule navigator if true.
     */
    private fun dispatchOnFastScrollBehavior(show: Boolean) {
        // Does nothing unless the capsule sits in a CoordinatorLayout with a
        // CapsuleOnScrollBehavior.
        val layoutParams = (this.layoutParams as? CoordinatorLayout.LayoutParams) ?: return
        val behavior = (layoutParams.behavior as? CapsuleOnScrollBehavior) ?: return
        if (show) {
            behavior.slideUp(this)
        } else {
            behavior.slideDown(this)
        }
    }

    /**
     * Defines the behavior of the capsule container while the content is scrolled.
     */
    class CapsuleOnScrollBehavior : HideBottomViewOnScrollBehavior<CapsuleContainerLayout> {
        constructor() : super()
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        override fun onStopNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: CapsuleContainerLayout,
            target: View,
            type: Int,
        ) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
            // The capsule reappears whenever nested scrolling stops.
            slideUp(child)
        }

        override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: CapsuleContainerLayout,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray,
        ) {
            // Any consumed vertical movement over 1px hides the capsule, in either direction; 1px
            // or less shows it. super is not called, so the default direction-based handling is
            // replaced.
            if (abs(dyConsumed) > 1) {
                slideDown(child)
            } else {
                slideUp(child)
            }
        }
    }

    /** Contract between [CapsuleContainerLayout] and the segment it's currently showing. */
    interface CapsuleSegmentContract {
        /** Whether the segment is at root level. */
        fun isRoot(): Boolean

        /** Whether the segment represents team library content. */
        fun inTeamLib(): Boolean

        /** Whether the user lacks permission to see the timeline. */
        fun noTimelinePermission(): Boolean

        /** Scroll content of the segment to top. */
        fun scrollToTop()

        /** Set the view mode of the segment. */
        fun setViewMode(mode: HomeOverlayHelper.CapsuleMode)
    }
}
