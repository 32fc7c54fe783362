package com.zalvono.projectkailash.datasource.item

/**
 * The country header above the places of that country.
 */
data class SmartGeoAlbumHeader(val title: String?) : ISmartAlbumItem
