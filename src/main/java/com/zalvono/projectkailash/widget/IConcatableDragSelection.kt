package com.zalvono.projectkailash.widget

/**
 * [ICanDragSelection] for an adapter inside a ConcatAdapter: [offset] is the position of its
 * first item in the whole list.
 */
interface IConcatableDragSelection {
    fun startDragSelection(localPosition: Int, offset: Int)
}
