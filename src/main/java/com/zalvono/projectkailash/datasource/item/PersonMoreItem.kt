package com.zalvono.projectkailash.datasource.item

/**
 * The "more" tile that stands for the people left out of a shrunk person list.
 */
data class PersonMoreItem(val count: Int) : ISmartAlbumItem
