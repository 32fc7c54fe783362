package com.zalvono.projectkailash.util.map

/**
 * A map position in degrees, apart from any map provider's own type.
 */
data class MapLatLng(val latitude: Double, val longitude: Double) {
    constructor(other: MapLatLng) : this(other.latitude, other.longitude)
}
