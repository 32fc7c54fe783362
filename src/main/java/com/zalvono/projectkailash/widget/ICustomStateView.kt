package com.zalvono.projectkailash.widget

/**
 * A view with one extra on/off state for its drawables.
 */
interface ICustomStateView {
    fun setCustomState(state: Boolean)
}
