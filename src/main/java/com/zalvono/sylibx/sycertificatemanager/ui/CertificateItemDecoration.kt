/*
 * Draws a divider drawable under each visible RecyclerView child except the last, inset on the
 * left by a padding given in dp. The drawable and the pixel inset are resolved once at
 * construction, and onDraw paints the dividers beneath the item views.
 */
package com.zalvono.sylibx.sycertificatemanager.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.sycertificatemanager.R

class CertificateItemDecoration(context: Context, paddingStart: Int = 0) : RecyclerView.ItemDecoration() {

    /**
     * Null when the drawable cannot be loaded, in which case drawVertical draws nothing.
     */
    private val mDivider: Drawable?
    private val mPaddingStart: Int

    init {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider)
        // Converts once so each draw pass works in pixels.
        mPaddingStart = dpToPx(paddingStart, context)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVertical(c, parent)
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        mDivider ?: return
        // Spans from the parent's left padding plus the inset to the parent's width minus its
        // right padding.
        val left = parent.paddingLeft + mPaddingStart
        val right = parent.width - parent.paddingRight
        // With zero or one child the loop range is empty.
        val childCount = parent.childCount
        // No divider is drawn below the last child
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }

    /**
     * Multiplies by display density and truncates. For example, 16 dp at density 2.0 gives 32 px,
     * and 1 dp at density 1.5 gives 1 px.
     */
    private fun dpToPx(dp: Int, context: Context): Int {
        val r = context.resources
        return (dp * r.displayMetrics.density).toInt()
    }

}
