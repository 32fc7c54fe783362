/*
 * A RecyclerView that, unless the layout turns it off, pads itself for the bottom and side system
 * bars through InsetsHelper. It keeps the last insets it received in a public field so other code
 * can read them.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.graphics.Insets
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Implementation of [RecyclerView] that will protect its children from being drawn underneath
 * the bottom and side system bars, like the navigation bar.
 */
open class InsetsRecyclerView : RecyclerView {

    /**
     * Stays NONE when inset handling is turned off or before any insets arrive, and is overwritten
     * on each inset callback.
     */
    var insets: Insets = Insets.NONE

    constructor(context: Context) : super(context) {
        handleInset(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleInset(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        handleInset(context, attrs, defStyle)
    }

    private fun handleInset(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InsetsRecyclerView, defStyle, 0)

        // Index 0 of the styleable defaults to true, so a view without the attribute still handles
        // insets.
        val consumeInsets = typedArray.getBoolean(0, true)

        // don't need attribute styles after applying attributes
        typedArray.recycle()

        if (consumeInsets) {
            with(InsetsHelper) {
                this@InsetsRecyclerView.applyWindowInsets(
                    InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL
                ) {
                    // Lets items scroll into the inset padding instead of being cut off at its
                    // edge.
                    clipToPadding = false
                    insets = it
                }
            }
        }
    }
}
