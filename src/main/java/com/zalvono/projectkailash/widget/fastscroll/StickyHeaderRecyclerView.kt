/*
 * A FastScrollRecyclerView that pins section headers when its adapter is a StickyHeaderAdapter.
 * setAdapter creates or clears the delegate before passing the adapter to the superclass.
 * drawOverlay recomputes and draws the header on each call, then lets the superclass draw its
 * overlay over it.
 */
package com.zalvono.projectkailash.widget.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class StickyHeaderRecyclerView : FastScrollRecyclerView {

    companion object{
        private const val TAG = "StickyHeaderRecyclerView"
    }
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private var mStickyHeaderDelegate: StickyHeaderDelegate? = null

    override fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) {
        mStickyHeaderDelegate = if (adapter is StickyHeaderAdapter) {
            StickyHeaderDelegate(this)
        } else {
            null
        }
        super.setAdapter(adapter)
    }

    /**
     * Rebinds the current header even if the same header object is still first.
     */
    fun notifyStickyHeaderChange() {
        mStickyHeaderDelegate?.measureAndLayout(true)
    }

    override fun drawOverlay(canvas: Canvas) {
        mStickyHeaderDelegate?.let {
            it.measureAndLayout()
            it.draw(canvas)
        }
        super.drawOverlay(canvas)
    }
}
