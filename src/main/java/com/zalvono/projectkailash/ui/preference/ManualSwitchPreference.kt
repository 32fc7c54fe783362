/*
 * Switch preference whose toggling can be handed to a click listener. While a listener is set, the
 * default onClick does nothing, and the wrapping listener toggles the switch only when the
 * caller's listener returns false. setCheckedManually changes the state from code and then
 * notifies the change listener.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreference

class ManualSwitchPreference : SwitchPreference {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var onClickListener: OnPreferenceClickListener? = null
    override fun onClick() {
        if (onClickListener == null) super.onClick()
    }

    override fun setOnPreferenceClickListener(onPreferenceClickListener: OnPreferenceClickListener?) {
        onClickListener = onPreferenceClickListener
        super.setOnPreferenceClickListener(
                onPreferenceClickListener?.let {
                    OnPreferenceClickListener {
                        val clicked = onPreferenceClickListener.onPreferenceClick(it)
                        // super here is SwitchPreference's onClick, which toggles the switch, so a
                        // listener that returns false keeps the usual behaviour.
                        if (!clicked) super.onClick()
                        clicked
                    }
                }
        )
    }

    fun setCheckedManually(newValue: Boolean) {
        if (newValue != isChecked) {
            isChecked = newValue
            // The change listener runs after isChecked is already updated, and its result does not
            // revert it; passing the current value triggers nothing.
            callChangeListener(newValue)
        }
    }
}
