/*
 * Pairs a smart album type with the album covers used for its collage.
 */
package com.zalvono.projectkailash.datasource.item

import com.zalvono.projectkailash.datasource.AlbumRepository

data class SmartAlbumCoverItem(
    var type: AlbumRepository.SmartAlbumType,
    var coverCollage : List<AlbumCoverItem>
)
