package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch whose state its screen sets: it never flips itself. A tap on it runs the toggled
 * listener, which still reads the state from before the change, then the click listener, as the
 * rows around these switches do with performToggle and performClick.
 */
class ToggleSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    private var onToggledListener: (() -> Unit)? = null

    fun setOnToggledListener(listener: () -> Unit) {
        onToggledListener = listener
    }

    fun performToggle() {
        onToggledListener?.invoke()
    }

    override fun toggle() {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && isEnabled) {
            performToggle()
            performClick()
        }
        return true
    }
}
