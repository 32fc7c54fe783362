package com.zalvono.projectkailash.widget

/**
 * An adapter whose items can be selected by dragging, starting at [startDragSelection].
 */
interface ICanDragSelection {
    fun startDragSelection(position: Int)
}
