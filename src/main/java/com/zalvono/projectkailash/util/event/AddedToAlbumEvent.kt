/*
 * Album-add event whose count selects a singular string for one or fewer items, plural otherwise.
 */
package com.zalvono.projectkailash.util.event

import com.zalvono.projectkailash.R

data class AddedToAlbumEvent(val albumId: Long, val itemCount: Int) : IEvent {
    fun getStringRes() = if (itemCount <= 1) {
        R.string.str_one_item_added
    } else {
        R.string.str_items_added
    }
}
