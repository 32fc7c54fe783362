package com.zalvono.projectkailash.ui.album

import com.zalvono.projectkailash.datasource.database.entity.AlbumTable

/**
 * An album list as posted to a screen. [isSortingChanged] marks a list that was only re-sorted, so
 * the screen rebinds it instead of diffing.
 */
data class AlbumListItem(
    val albumList: List<AlbumTable>,
    val isSortingChanged: Boolean = false,
)
