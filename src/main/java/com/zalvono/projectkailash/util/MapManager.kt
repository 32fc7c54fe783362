/*
 * Hosts a Google map on the image detail screen. initialize checks the Maps SDK and clears the
 * shared supportMap flag if it is unusable. setMapFragment then finds or adds the map fragment and
 * requests the map. onMapReady stores the map and notifies the listener. setMapMarker does nothing
 * until that callback, because mMap is null before it.
 */
package com.zalvono.projectkailash.util

import android.app.FragmentManager
import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.ui.ScrollableMapFragment

class MapManager : OnMapReadyCallback {

    interface OnMapReady {
        fun onMapReady()
    }

    private var mMap: GoogleMap? = null
    private var mMapReadyListener: OnMapReady? = null

    /**
     * Set this before the map is ready: onMapReady calls only the listener set at that moment and
     * never calls a later one.
     */
    fun setMapReadyListener(listener: OnMapReady) {
        mMapReadyListener = listener
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val uiSettings = googleMap.uiSettings
        uiSettings.isScrollGesturesEnabled = true
        mMapReadyListener?.onMapReady()
    }

    fun setMapFragment(fm: FragmentManager) {
        // When this is false, no fragment is added and onMapReady never runs, so mMap stays null.
        if (supportMap) {
            var mapFM = fm.findFragmentByTag(TAG_MAP_FRAGMENT) as ScrollableMapFragment?
            if (mapFM == null) {
                mapFM = ScrollableMapFragment()
                // The retained fragment survives activity recreation, so the tag lookup finds it
                // again instead of adding a duplicate.
                mapFM.retainInstance = true
                fm.beginTransaction()
                        .add(R.id.fl_image_detail_map, mapFM, TAG_MAP_FRAGMENT)
                        .commit()
            }
            // The callback is registered for a newly added fragment and for one found by tag
            // alike, so this instance gets onMapReady either way.
            mapFM.getMapAsync(this)
        }
    }

    fun setMapMarker(gps: ImageTableGps) {
        val location = LatLng(gps.latitude, gps.longitude)
        // Each call adds one more marker and leaves earlier ones on the map.
        mMap?.addMarker(MarkerOptions().position(location))
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, MAP_ZOOM_LEVEL))
    }

    companion object {
        /**
         * This defaults to true, so maps are attempted if initialize was never called.
         */
        var supportMap = true
        const val mapProvider = 0
        private const val MAP_ZOOM_LEVEL = 13.0f

        // Disables maps when the Maps SDK is missing or fails to initialize.
        fun initialize(context: Context) {
            try {
                Class.forName("com.google.android.gms.maps.SupportMapFragment")
                // A nonzero result is a ConnectionResult code other than SUCCESS.
                if (MapsInitializer.initialize(context) != 0) {
                    supportMap = false
                }
            } catch (e: ClassNotFoundException) {
                supportMap = false
            }
        }

        private const val TAG_MAP_FRAGMENT = "map.fragment"
    }

}
