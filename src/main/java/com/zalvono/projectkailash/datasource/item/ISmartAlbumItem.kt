package com.zalvono.projectkailash.datasource.item

/**
 * An entry of a smart album list: an album row or a placeholder such as a header or the "more" tile.
 */
interface ISmartAlbumItem
