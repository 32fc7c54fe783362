package com.zalvono.projectkailash.util.map

/**
 * Reduced form of [MapViewItem], see [MapViewItem.getClusterItem].
 */
data class MapViewClusterItem(
    val id: Long,
    val unitId: Long,
    val inTeamLib: Boolean,
    val originalLatLng: MapLatLng,
    val convertedLatLng: MapLatLng,
    val thumbnailUrl: String? = null,
    val isAmeDefect: Boolean,
    val isVideo: Boolean,
    val date: Long = 0,
) {
    /**
     * Equality uses only id, both positions, thumbnailUrl and date; unitId, inTeamLib, isAmeDefect
     * and isVideo are ignored, so items differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MapViewClusterItem) {
            return false
        }

        return id == other.id && originalLatLng == other.originalLatLng && convertedLatLng == other.convertedLatLng
            && thumbnailUrl == other.thumbnailUrl && date == other.date
    }

    /**
     * Hashes the same five fields that equals compares, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        return java.util.Objects.hash(id, originalLatLng, convertedLatLng, thumbnailUrl, date)
    }
}
