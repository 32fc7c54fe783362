package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets

import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * There is no styleable, so window insets are always applied.
 */
class InsetsToolbar : Toolbar {

    var insets: Insets = Insets.NONE
        /**
         * Only the inset callback can change this. Outside code can read it but not set it.
         */
        private set

    constructor(context: Context) : super(context) {
        handleInsets()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleInsets()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        handleInsets()
    }

    private fun handleInsets() {
        with(InsetsHelper) {
            // Only HORIZONTAL is requested here. The top inset is applied by hand to this toolbar
            // below.
            this@InsetsToolbar.applyWindowInsets(
                InsetsHelper.Direction.HORIZONTAL
            ) {
                // The top inset is applied to this toolbar so the whole bar sits below the status bar
                this@InsetsToolbar.setPadding(this@InsetsToolbar.paddingLeft, it.top, this@InsetsToolbar.paddingRight, this@InsetsToolbar.paddingBottom)
                insets = it
            }
        }
    }

}
