/*
 * Sets its own bottom margin to the bottom system-bar inset each time it is attached, so its
 * content sits above the bottom bar.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

class SafeInsetConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        rootWindowInsets?.apply {
            // This method needs API 30, and it gives the inset even while the bars are hidden.
            val navigationBarInset = getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).bottom

            (layoutParams as? MarginLayoutParams)?.let { layoutParams ->
                layoutParams.bottomMargin = navigationBarInset
                this@SafeInsetConstraintLayout.layoutParams = layoutParams
            }
        }
    }
}
