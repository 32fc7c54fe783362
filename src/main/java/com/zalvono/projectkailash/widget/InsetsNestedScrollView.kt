package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

import com.zalvono.projectkailash.R
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Implementation of [NestedScrollView] that will protect its children from being drawn underneath
 * the bottom and side system bars, like the navigation bar.
 */
open class InsetsNestedScrollView : NestedScrollView {

    constructor(context: Context) : super(context) {
        handleInsets(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleInsets(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        handleInsets(context, attrs, defStyle)
    }

    /**
     * Every constructor calls this, so views created in code and from XML get the same inset
     * handling.
     */
    private fun handleInsets(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InsetsNestedScrollView, defStyle, 0)

        // Index 0 is the styleable's first attribute. Insets are consumed unless the layout
        // explicitly sets it to false.
        val consumeInsets = typedArray.getBoolean(0, true)

        // don't need attribute styles after applying attributes
        typedArray.recycle()

        if (consumeInsets) {
            with(InsetsHelper) {
                this@InsetsNestedScrollView.applyWindowInsets(
                    InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL
                ) {
                    // Lets children scroll through the area next to the system bars instead of
                    // being clipped at the padding edge.
                    clipToPadding = false
                }
            }
        }
    }
}
