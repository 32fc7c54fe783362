package com.zalvono.projectkailash.ui

/**
 * A tap on an item of a list.
 */
fun interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
