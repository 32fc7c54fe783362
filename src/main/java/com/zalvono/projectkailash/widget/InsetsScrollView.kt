package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import com.zalvono.projectkailash.R
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Implementation of [ScrollView] that will protect its children from being drawn underneath
 * the bottom and side system bars, like the navigation bar.
 */
open class InsetsScrollView : ScrollView {

    constructor(context: Context) : super(context) {
        handleInsets(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleInsets(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        handleInsets(context, attrs, defStyle)
    }

    private fun handleInsets(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InsetsScrollView, defStyle, 0)

        // Index 0 is the styleable's first attribute. Insets are consumed unless the layout
        // explicitly sets it to false.
        val consumeInsets = typedArray.getBoolean(0, true)

        // don't need attribute styles after applying attributes
        typedArray.recycle()

        if (consumeInsets) {
            with(InsetsHelper) {
                // Unlike the other inset views, this one uses MARGIN mode, so the whole view moves
                // off the bars and clipToPadding is left unchanged.
                this@InsetsScrollView.applyWindowInsets(
                    InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL,
                    InsetsHelper.Mode.MARGIN
                )
            }
        }
    }

}
