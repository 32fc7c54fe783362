/*
 * Pairs a smart album type with an optional list of collage cover items.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.datasource.item.AlbumCoverItem

data class SmartAlbumCoverItem(
    var type: SmartAlbumType,
    var coverCollage: List<AlbumCoverItem>? = null
) : IAlbumItem
