/*
 * Maps ICustomStateView's flag onto activation so activated selectors follow it.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout whose custom state shows as state_activated.
 */
class CustomStateLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ICustomStateView {

    override fun setCustomState(state: Boolean) {
        // ViewGroup passes activation on to all child views too.
        isActivated = state
    }
}
