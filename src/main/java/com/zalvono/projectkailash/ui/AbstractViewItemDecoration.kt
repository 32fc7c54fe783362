package com.zalvono.projectkailash.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [headerView] above the first row of a grid, as a picture taken of it by
 * [generateScreenShot]; subclasses tell how much room each item leaves above and below it.
 */
abstract class AbstractViewItemDecoration(private val headerView: View) : RecyclerView.ItemDecoration() {

    private var screenShot: Bitmap? = null

    /**
     * The height of the header as last laid out.
     */
    var headerHeight: Int = 0
        private set

    abstract fun getTopOffset(position: Int): Int

    abstract fun getHeaderMarginBottom(): Int

    open fun getBottomOffset(position: Int): Int = 0

    /**
     * Lays the header out at its wanted size and takes the picture drawn above the grid.
     */
    fun generateScreenShot() {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        headerView.measure(unspecified, unspecified)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        headerHeight = headerView.measuredHeight
        screenShot = if (headerView.measuredWidth > 0 && headerHeight > 0) {
            Bitmap.createBitmap(headerView.measuredWidth, headerHeight, Bitmap.Config.ARGB_8888).also {
                headerView.draw(Canvas(it))
            }
        } else {
            null
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = getTopOffset(position)
        outRect.bottom = getBottomOffset(position)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val bitmap = screenShot ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) {
                val top = child.top - getHeaderMarginBottom() - headerHeight
                canvas.drawBitmap(bitmap, parent.paddingLeft.toFloat(), top.toFloat(), null)
                return
            }
        }
    }
}
