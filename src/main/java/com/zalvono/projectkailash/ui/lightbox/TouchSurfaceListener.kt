/*
 * A touch sequence starts at ACTION_DOWN. Movement counts as a drag only once it leaves the touch
 * slop around the down point, and from then on each move reports its delta to [touchMoves]. A
 * release that never became a drag goes to [onClick].
 */
package com.zalvono.projectkailash.ui.lightbox

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Turns touches on a surface into drags (the distance moved since the last event) and taps.
 */
abstract class TouchSurfaceListener : View.OnTouchListener {

    private val lastPoint = PointF()
    private val downPoint = PointF()
    private var isDragging = false

    abstract fun touchMoves(pointF: PointF)

    abstract fun onClick()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(event.x, event.y)
                lastPoint.set(event.x, event.y)
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
                // Example: with a slop of 8 px, a finger 5 px from the down point is still a tap
                // and at 9 px the drag starts. lastPoint follows every move, so the first delta
                // counts from the last event, not from the down point.
                if (!isDragging && (Math.abs(event.x - downPoint.x) > touchSlop || Math.abs(event.y - downPoint.y) > touchSlop)) {
                    isDragging = true
                }
                if (isDragging) {
                    touchMoves(PointF(event.x - lastPoint.x, event.y - lastPoint.y))
                }
                lastPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> if (!isDragging) onClick()
        }
        // Every event is consumed, so the view gets no other touch handling.
        return true
    }
}
