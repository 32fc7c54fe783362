package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch whose toggle listener runs before the switch flips, so the listener still reads the
 * state from before the toggle. performToggle runs the listener alone, for a container's click.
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

    override fun performClick(): Boolean {
        performToggle()
        return super.performClick()
    }
}
