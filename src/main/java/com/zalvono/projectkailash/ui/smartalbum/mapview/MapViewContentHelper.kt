package com.zalvono.projectkailash.ui.smartalbum.mapview

import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.util.map.Directional180DegreeLatLngBounds
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The area of the map the user tapped, and the photos listed for it, handed from the map to the
 * screens it opens (the photos of the area, the lightbox).
 */
@Singleton
class MapViewContentHelper @Inject constructor() {

    interface OnMapItemClickedListener {
        fun onClicked(bounds: Directional180DegreeLatLngBounds, size: Int)
    }

    @get:JvmName("currentBoundsValue")
    @set:JvmName("currentBounds")
    var currentLatLngBounds: Directional180DegreeLatLngBounds? = null

    fun getCurrentLatLngBounds(): Directional180DegreeLatLngBounds? = currentLatLngBounds

    fun setCurrentLatLngBounds(bounds: Directional180DegreeLatLngBounds?) {
        currentLatLngBounds = bounds
    }

    var timelineImages: List<TimelineImage> = emptyList()
        private set

    fun update(images: List<TimelineImage>) {
        timelineImages = images
    }

    fun clear() {
        currentLatLngBounds = null
        timelineImages = emptyList()
    }
}
