/*
 * Turns a pinch on a RecyclerView into one request to switch to a larger or smaller view mode,
 * anchored on the adapter position of the child nearest the pinch focus. onScaleBegin picks that
 * child and resets the state, and onScale multiplies the scale factors together. onScale notifies
 * the listener once, when the running scale first moves above or below 1. After that the type
 * stays LARGE or SMALL until the next gesture begins, and a gesture with no child found is set to
 * BLOCK and ignored.
 */
package com.zalvono.projectkailash.ui.timeline

import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScaleGestureListener(
    private val imageRecyclerView: RecyclerView,
    private val viewModeListener: ScaleViewModeListener
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Running product of the detector's scale factors since the gesture began.
     */
    private var scale = 1.0f
    private var scaleType: ScaleType
    /**
     * Adapter position found at gesture start and passed to the listener.
     */
    private var mClosestIndex: Int

    init {
        scaleType = ScaleType.NONE
        mClosestIndex = -1
    }

    interface ScaleViewModeListener {
        fun onScaleToSmallerViewMode(index: Int)
        fun onScaleToLargerViewMode(index: Int)
    }

    enum class ScaleType {
        BLOCK, NONE, LARGE, SMALL
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (scaleType == ScaleType.BLOCK) return true
        scale *= detector.scaleFactor
        // For example, factors 0.98 then 1.05 give a scale of 0.98, which fires SMALL. The later
        // 1.029 fires nothing, because the type is no longer NONE.
        if (scaleType == ScaleType.NONE &&
            scale > 1
        ) {
            scaleType = ScaleType.LARGE
            viewModeListener.onScaleToLargerViewMode(mClosestIndex)
        } else if (scaleType == ScaleType.NONE &&
            scale < 1
        ) {
            scaleType = ScaleType.SMALL
            viewModeListener.onScaleToSmallerViewMode(mClosestIndex)
        }

        // Clamped to the range 0.1 to 5.0 only after the direction check, so the clamp never
        // affects which mode fires.
        scale = scale.coerceAtLeast(0.1f).coerceAtMost(5.0f)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // The focus is treated as relative to the RecyclerView and is shifted to screen
        // coordinates by its on-screen origin, to match the child positions taken with
        // getLocationOnScreen.
        val x = detector.focusX.toInt()
        val y = detector.focusY.toInt()
        val location = IntArray(2)
        imageRecyclerView.getLocationOnScreen(location)
        val closestIndex = findClosestIndex(imageRecyclerView, location[0] + x, location[1] + y)

        // A result of -1, whether there are no children or no adapter position, blocks the whole
        // gesture.
        if (closestIndex == -1) {
            scaleType = ScaleType.BLOCK
        } else {
            scale = 1.0f
            scaleType = ScaleType.NONE
            mClosestIndex = closestIndex
        }
        return true
    }

    /**
     * Compares squared distances to each child's center, so no square root is needed. A touch at
     * (100,100) against a center at (103,104) scores 9+16=25, and on a tie the earlier child is
     * kept.
     */
    private fun findClosestIndex(recyclerView: RecyclerView, eventX: Int, eventY: Int): Int {
        var closestView: View? = null
        var md = Int.MAX_VALUE

        for (i in 0 until recyclerView.childCount) {
            val imageItem: View = recyclerView.getChildAt(i)

            val location = IntArray(2)
            imageItem.getLocationOnScreen(location)
            val mX = location[0]
            val mY = location[1]
            val mW = imageItem.width
            val mH = imageItem.height

            val centerX = mX + mW / 2
            val centerY = mY + mH / 2
            val distance = (eventX - centerX) * (eventX - centerX) +
                    (eventY - centerY) * (eventY - centerY)
            if (distance < md) {
                md = distance
                closestView = imageItem
            }
        }

        if (closestView == null) return -1
        return recyclerView.getChildAdapterPosition(closestView)
    }
}
