/*
 * Adapts a map item to the maps-utils clustering library: getPosition turns its MapLatLng into a
 * Google Maps LatLng, and clusterItem copies its fields into a MapViewClusterItem.
 */
package com.zalvono.projectkailash.util.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class MapViewItem(
    private val id: Long,
    private val unitId: Long,
    private val inTeamLib: Boolean,
    val latLng: MapLatLng,
    val thumbnailUrl: String? = null,
    private val isAmeDefect: Boolean,
    private val isVideo: Boolean,
    val date: Long = 0,
    // ClusterItem start
    private val mTitle: String? = null,
    private val mSnippet: String? = null,
) : ClusterItem {
    /**
     * Built once, on first read, from latLng; since latLng is a val, the cached LatLng stays in
     * step with it.
     */
    private val mPosition by lazy {
        LatLng(latLng.latitude, latLng.longitude)
    }

    /**
     * A new object is created on every read, and originalLatLng and convertedLatLng both get the
     * same latLng.
     */
    val clusterItem: MapViewClusterItem
        get() = MapViewClusterItem(
            id = id,
            unitId = unitId,
            inTeamLib = inTeamLib,
            originalLatLng = latLng,
            convertedLatLng = latLng,
            thumbnailUrl = thumbnailUrl,
            isAmeDefect = isAmeDefect,
            isVideo = isVideo,
            date = date
        )

    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String? {
        return mTitle
    }

    override fun getSnippet(): String? {
        return mSnippet
    }

    /**
     * Returns 0 for every item, so no item is drawn above another.
     */
    override fun getZIndex(): Float? {
        return 0f
    }
    // ClusterItem end
}
