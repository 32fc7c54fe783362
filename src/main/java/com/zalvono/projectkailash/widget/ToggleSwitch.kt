package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch that does not flip itself when clicked: its toggle and click listeners read the state
 * from before the click and set the new state themselves. performToggle runs the toggle listener
 * alone, for a container's click.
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

    override fun performClick(): Boolean {
        performToggle()
        return super.performClick()
    }
}
