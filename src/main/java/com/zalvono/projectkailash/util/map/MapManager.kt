/*
 * MapManager shows photos as clustered markers on a Google Map. It hosts the map in a
 * ScrollableMapFragment, receives the map in onMapReady, and builds a ClusterManager whose
 * renderer fills marker icons from thumbnails that arrive asynchronously. The companion initialize
 * must run first, because setMapFragment does nothing unless isInited and supportMap are both
 * true. setupDisplayMetrics reads mMap at the moment it is called, so it should follow onMapReady;
 * setClusterResources then adds the photos. Clicks on a cluster or a single item become a bounds
 * plus a count for the click listener, and onDestroy releases the map, the clusters, the listeners
 * and the location updates.
 */
package com.zalvono.projectkailash.util.map

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider
import com.zalvono.projectkailash.ui.ScrollableMapFragment
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewContentHelper
import com.zalvono.projectkailash.util.Utils
import javax.inject.Inject

/**
 * Implements OnMapReadyCallback so that both setMapFragment overloads can pass this instance
 * straight to getMapAsync.
 */
class MapManager @Inject constructor(
    private val context: Context,
    private val imageRepo: ImageRepository,
    private val contributionTaskProvider: ThumbContributionTaskProvider,
    private val preferenceManager: PreferenceManager
) :
    OnMapReadyCallback {

    // Google Map object
    private var mMap: GoogleMap? = null
    /**
     * Only setupDisplayMetrics or initMap assign it, and onDestroy clears it; the renderer reads
     * it when it is constructed.
     */
    var mClusterManager: ClusterManager<MapViewItem>? = null
        private set
    /**
     * Created with a zero view size; setupDisplayMetrics sets the real size and the grouping
     * distance before any clustering. The one instance is reused by every ClusterManager this
     * class creates.
     */
    private val algorithm = NonHierarchicalViewBasedAlgorithm<MapViewItem>(0, 0)
    /**
     * Asks for high-accuracy fixes every 10 s, and no faster than every 1 s. It is used only when
     * there is no last known location, and the callback removes itself after the first fix.
     */
    private val mLocationRequest: LocationRequest = LocationRequest.Builder(10 * 1_000L)
        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        .setMinUpdateIntervalMillis(1 * 1_000L)
        .build()

    /**
     * Interface to let the user listen the Google Map is ready for use.
     */
    interface OnMapReady {
        // Called at most once per setMapReadyListener call, because onMapReady clears the listener
        // after calling it.
        fun onMapReady()
    }

    /**
     * Held only from setMapFragment until onMapReady, which needs the fragment's view to move the
     * compass and then drops the reference.
     */
    private var mMapFragment: ScrollableMapFragment? = null
    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    private var mMapReadyListener: OnMapReady? = null
    private var mMapItemClickedListener: MapViewContentHelper.OnMapItemClickedListener? = null
    /**
     * When true, onMapReady keeps the default map type and skips the one saved in preferences.
     */
    private var isPhotoInfoView = false

    /**
     * A value of -1 means none is set. ClusterBitmapHelper receives it each time an icon is built,
     * so a change shows only on markers rendered after it.
     */
    private var primaryItemId: Long = -1
    fun getPrimaryItemId(): Long {
        return primaryItemId
    }

    fun setPrimaryItemId(id: Long) {
        primaryItemId = id
    }

    /**
     * The `OnMapReadyCallback` of Google Map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored before anything else, so the listener called below can use this manager's methods
        // against the live map.
        mMap = googleMap
        googleMap.uiSettings.isScrollGesturesEnabled = true
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                R.raw.map_style
            )
        )

        // Default location is set to the center of Taiwan
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(DEFAULT_LAT_LNG))

        // A stored -1 means no type has been saved, so the map keeps its default type.
        if (preferenceManager.mapViewType != -1 && !isPhotoInfoView) {
            googleMap.mapType = preferenceManager.mapViewType
        }
        // Skipped if the fragment has no view. The fragment reference is cleared either way,
        // because the compass is only placed here.
        mMapFragment?.view?.let { setMapCompass(it) }
        mMapFragment = null
        // Runs after the map has been stored and styled; clearing the listener afterwards makes it
        // a one-shot.
        mMapReadyListener?.onMapReady()
        mMapReadyListener = null
    }

    /**
     * Loads the same raw style resource onto the current map again; does nothing when there is no
     * map yet.
     */
    fun refreshDarkStyle() {
        mMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                R.raw.map_style
            )
        )
    }

    fun getMapType(): Int {
        return preferenceManager.mapViewType
    }

    fun setMapType(type: Int) {
        // The preference is written even when no map exists, so the next onMapReady applies it
        // unless this is a photo info view.
        preferenceManager.mapViewType = type
        mMap?.mapType = type
    }

    /**
     * Must be called before the map becomes ready to be notified. Leaving out the flag resets it
     * to false.
     */
    fun setMapReadyListener(listener: OnMapReady, isPhotoInfoView: Boolean = false) {
        mMapReadyListener = listener
        this.isPhotoInfoView = isPhotoInfoView
    }

    fun setMapItemClickedListener(doOnClicked: (Directional180DegreeLatLngBounds, Int) -> Unit) {
        // Wraps the lambda in the helper's listener interface, replacing any earlier listener.
        mMapItemClickedListener = object : MapViewContentHelper.OnMapItemClickedListener {
            override fun onClicked(bounds: Directional180DegreeLatLngBounds, size: Int) {
                doOnClicked(bounds, size)
            }
        }
    }

    /**
     * Add the google map [Fragment] which uses the widget of [R.id.map_container] from activity.
     */
    fun setMapFragment(activity: AppCompatActivity) {
        // Returns silently when initialize has not run or the maps library is missing or failed to
        // start.
        if (supportMap && isInited) {
            var mapFragment =
                activity.supportFragmentManager.findFragmentByTag(TAG_MAP_FRAGMENT) as? ScrollableMapFragment?
            if (mapFragment == null) {
                mapFragment = ScrollableMapFragment()
                // The fragment is kept across configuration changes, so after recreation it is
                // found by tag rather than added a second time.
                mapFragment.retainInstance = true

                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.map_container, mapFragment, TAG_MAP_FRAGMENT).commit()
            }
            mMapFragment = mapFragment
            // getMapAsync is registered for both a newly created fragment and one found by tag,
            // so the map callback arrives either way.
            mapFragment.getMapAsync(this)
            // The fused location client is bound to this activity; moveToCurrentLocation needs it.
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
        }
    }

    /**
     * Same flow as the activity overload, but it uses the child fragment manager, so
     * R.id.map_container must be in this fragment's layout.
     */
    fun setMapFragment(fragment: Fragment) {
        if (!supportMap || !isInited) return

        var mapFragment =
            fragment.childFragmentManager.findFragmentByTag(TAG_MAP_FRAGMENT) as? ScrollableMapFragment?
        if (mapFragment == null) {
            mapFragment = ScrollableMapFragment()
            mapFragment.retainInstance = true

            val transaction = fragment.childFragmentManager.beginTransaction()
            transaction.replace(R.id.map_container, mapFragment, TAG_MAP_FRAGMENT).commit()
        }
        mMapFragment = mapFragment
        mapFragment.getMapAsync(this)
        // If the fragment is not attached, activity is null and the location client keeps whatever
        // value it had before.
        fragment.activity?.let {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(it)
        }
    }

    private fun setMapCompass(view: View) {
        // Looks up the map's own compass view by its tag; returns if the compass or its parent is
        // missing.
        val compass = view.findViewWithTag<View>(TAG_MAP_COMPASS) ?: return
        val compassParent = compass.parent ?: return
        (compassParent as ViewGroup).post {
            // New params replace the compass's own. addRule with 0 clears a rule, so the left and
            // bottom anchors are removed and only top and right apply. Posting waits until the map
            // has laid out its controls.
            val rlp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // position on right top
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            // Converts 62 dp for the top margin and 14 dp for the right margin to pixels for the
            // current display.
            val margin: Int = Utils.dp2px(COMPASS_MARGIN_TOP_DP, context)
            rlp.setMargins(0, margin, Utils.dp2px(COMPASS_MARGIN_END_DP, context), 0)
            compass.layoutParams = rlp
        }
    }

    /**
     * Setup basic config and needed resources for [ClusterManager]. Before setting up, make sure
     * [setMapFragment] is called at least once.
     */
    fun setupDisplayMetrics(uiContext: Context?, size: Size) {
        // Uses the UI context when one is given, so the renderer inflates with that context;
        // otherwise it falls back to the injected context.
        val context = uiContext ?: context
        // Setup some should-set resources
        algorithm.updateViewSize(size.width, size.height)
        // Items whose screen positions lie within 150 px of each other join one cluster.
        algorithm.setMaxDistanceBetweenClusteredItems(DISTANCE_BETWEEN_CLUSTERED_ITEMS)
        // Built with the current mMap, which is null if onMapReady has not run yet.
        val clusterManager = ClusterManager<MapViewItem>(context, mMap)
        mClusterManager = clusterManager
        clusterManager.algorithm = algorithm

        // Setup required resources, like cluster item/cluster rendering
        mClusterManager?.renderer = MapViewItemRenderer(context)
        // Bounds cover the originalLatLng of every item in the cluster, and the count is the
        // cluster size. Returning true consumes the click, so the library's default click
        // behaviour does not run.
        mClusterManager?.setOnClusterClickListener { cluster: Cluster<MapViewItem> ->
            val builder = Directional180DegreeLatLngBounds.Builder()
            cluster.items.forEach { item -> builder.include(item.clusterItem.originalLatLng) }

            mMapItemClickedListener?.onClicked(
                builder.build(),
                cluster.size
            )
            true
        }
        // A single item gives bounds around its own latLng and a count of 1.
        mClusterManager?.setOnClusterItemClickListener { item ->
            val builder = Directional180DegreeLatLngBounds.Builder()
            builder.include(item.latLng)

            mMapItemClickedListener?.onClicked(
                builder.build(),
                1
            )
            true
        }

        // Camera idle events trigger re-clustering for the new viewport, and marker clicks are
        // routed through the ClusterManager so that the two listeners above fire.
        mMap?.setOnCameraIdleListener(mClusterManager)
        mMap?.setOnMarkerClickListener(mClusterManager)
    }

    fun setClusterResources(images: List<TimelineImage>) {
        // Clearing and clustering before the empty check means an empty list still removes the old
        // markers from the map.
        mClusterManager?.clearItems()
        calculateCluster()

        if (images.isEmpty()) return
        images.forEach { image ->
            val thumbUrl = if (image.hasLocal) {
                image.localUri
            } else {
                imageRepo.getImageUrl(image, ThumbSize.SM, null)
            }
            mClusterManager?.addItem(
                MapViewItem(
                    id = image.itemId,
                    unitId = image.unitId,
                    inTeamLib = image.inTeamLib,
                    latLng = MapLatLng(image.latitude, image.longitude),
                    thumbnailUrl = thumbUrl,
                    isAmeDefect = image.isSmAmeDefect,
                    isVideo = image.isVideo,
                    date = image.time
                )
            )
        }
        // A single clustering pass after all items are added, rather than one pass per item.
        calculateCluster()
    }

    /**
     * Request the [ClusterManager] to process the cluster items and re-clustering the items.
     */
    fun calculateCluster() {
        mClusterManager?.cluster()
    }

    /**
     * Adds a plain marker outside the ClusterManager, so clearItems does not remove it; mMap.clear
     * in onDestroy does.
     */
    fun setMapMarker(gps: ImageTableGps) {
        val latLng = LatLng(gps.latitude, gps.longitude)
        mMap?.addMarker(MarkerOptions().position(latLng))
    }

    fun moveToGps(gps: ImageTableGps) {
        val latLng = LatLng(gps.latitude, gps.longitude)
        // Jumps without animation to zoom level 13 centred on the photo's GPS position.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM_LEVEL))
    }

    fun moveToCurrentLocation(activity: AppCompatActivity) {
        // Turns off the map's own location layer; only the camera moves.
        mMap?.isMyLocationEnabled = false
        mFusedLocationProviderClient?.lastLocation?.addOnCompleteListener(
            activity
        ) { task ->
            if (task.isSuccessful) {
                if (task.result != null) {
                    moveToLocation(task.result)
                } else {
                    // No last known location, request fresh updates instead
                    mFusedLocationProviderClient?.requestLocationUpdates(
                        mLocationRequest,
                        mLocationCallback,
                        Looper.getMainLooper()
                    )
                }
            }
        }
    }

    // Moves the camera to the first received location
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Uses the first non-null location in the batch; moveToLocation then unregisters this
            // callback, so at most one move happens.
            for (location in locationResult.locations) {
                if (location != null) {
                    moveToLocation(location)
                    break
                }
            }
        }
    }

    /**
     * Animates to zoom 15 at the fix. Removing updates is harmless when none were requested, as on
     * the last-known-location path.
     */
    private fun moveToLocation(location: Location) {
        val newCamPos = CameraPosition.Builder()
            .target(LatLng(location.latitude, location.longitude))
            .zoom(MAP_MY_LOCATION_ZOOM_LEVEL)
            .build()
        val camUpdate = CameraUpdateFactory.newCameraPosition(newCamPos)
        mMap?.animateCamera(camUpdate)
        mFusedLocationProviderClient?.removeLocationUpdates(mLocationCallback)
    }

    /**
     * Location updates are removed before the client is nulled, otherwise the callback could not
     * be unregistered. Companion state is not reset, so initialize is not run again.
     */
    fun onDestroy() {
        mMap?.clear()
        mMapFragment = null
        mFusedLocationProviderClient?.removeLocationUpdates(mLocationCallback)
        mFusedLocationProviderClient = null
        mMapReadyListener = null
        mMapItemClickedListener = null
        mMap = null
        mClusterManager = null
    }

    /**
     * Injects an existing map and ClusterManager directly. This skips fragment setup, styling and
     * the click and camera listeners wired in setupDisplayMetrics.
     */
    fun initMap(map: GoogleMap, clusterManager: ClusterManager<MapViewItem>) {
        mMap = map
        mClusterManager = clusterManager
    }

    companion object {
        // Support check for google map
        private var isInited = false
        var supportMap = true

        /**
         * Synchronized so that concurrent callers initialize only once. A null context leaves
         * isInited false, so a later call can try again.
         */
        @Synchronized
        fun initialize(context: Context?) {
            if (!isInited && context != null) {
                // Check Google play service library
                try {
                    // Throws ClassNotFoundException when the maps library is absent, which turns
                    // map support off.
                    Class.forName("com.google.android.gms.maps.SupportMapFragment")
                    val initResult = MapsInitializer.initialize(context.applicationContext)
                    // Any result other than SUCCESS also disables the map. Because isInited then
                    // stays true, supportMap never becomes true again in this process.
                    if (initResult != ConnectionResult.SUCCESS) {
                        supportMap = false
                    }
                } catch (e: ClassNotFoundException) {
                    supportMap = false
                }
                isInited = true
            }
        }

        private const val MAP_ZOOM_LEVEL = 13f
        private const val MAP_MY_LOCATION_ZOOM_LEVEL = 15f
        private const val TAG_MAP_FRAGMENT = "map.fragment"
        private const val TAG_MAP_COMPASS = "GoogleMapCompass"

        // Default Map Center Location: Taiwan
        private const val DEFAULT_LATITUDE: Double = 23.974030
        private const val DEFAULT_LONGITUDE: Double = 120.982110
        private val DEFAULT_LAT_LNG: LatLng =
            LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE)

        // Distance in PX within which markers will be grouped.
        private const val DISTANCE_BETWEEN_CLUSTERED_ITEMS = 150

        private const val COMPASS_MARGIN_TOP_DP = 62f
        private const val COMPASS_MARGIN_END_DP = 14f

        const val mapProvider: Int = 0
    }

    /**
     * Renderer class to draw the cluster and cluster item markers.
     */
    inner class MapViewItemRenderer(private val context: Context) :
        DefaultClusterRenderer<MapViewItem>(context, mMap, mClusterManager) {

        override fun onBeforeClusterItemRendered(
            item: MapViewItem,
            markerOptions: MarkerOptions
        ) {
            // A placeholder bitmap is shown first; the real icon replaces it when getItemIcon
            // delivers a bitmap.
            val bitmap = ClusterBitmapHelper.getItemBitmap(context, null)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

            ClusterBitmapHelper.getItemIcon(
                context,
                listOf(item.clusterItem),
                primaryItemId,
                object : ClusterBitmapHelper.Callback {
                    override fun onGetBitmap(bitmap: Bitmap) {
                        // getMarker returns null while the marker is not yet on the map or after
                        // it has been removed, and the icon is then dropped.
                        getMarker(item)?.let {
                            it.setBitmapIcon(bitmap)
                        }
                    }

                    // When the helper reports a missing thumbnail, a thumbnail task is queued by
                    // unitId with no file name.
                    override fun onRequestContributeThumb(item: MapViewClusterItem) {
                        contributionTaskProvider.addThumbTask(
                            unitId = item.unitId,
                            fileName = null,
                            isVideo = item.isVideo,
                            inTeamLib = item.inTeamLib
                        )
                    }
                }
            )
        }

        /**
         * Here the existing marker is passed in, so the new icon goes straight to it without a
         * lookup.
         */
        override fun onClusterItemUpdated(item: MapViewItem, marker: Marker) {
            ClusterBitmapHelper.getItemIcon(
                context,
                listOf(item.clusterItem),
                primaryItemId,
                object : ClusterBitmapHelper.Callback {
                    override fun onGetBitmap(bitmap: Bitmap) {
                        marker.setBitmapIcon(bitmap)
                    }

                    override fun onRequestContributeThumb(item: MapViewClusterItem) {
                        contributionTaskProvider.addThumbTask(
                            unitId = item.unitId,
                            fileName = null,
                            isVideo = item.isVideo,
                            inTeamLib = item.inTeamLib
                        )
                    }
                }
            )
        }

        override fun onBeforeClusterRendered(
            cluster: Cluster<MapViewItem>,
            markerOptions: MarkerOptions
        ) {
            // The cluster placeholder is also given the cluster's size.
            val bitmap = ClusterBitmapHelper.getItemBitmap(context, null, cluster.size)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

            // Icons for the whole cluster are built from every member's clusterItem.
            val items: List<MapViewClusterItem> = cluster.items.map { it.clusterItem }
            ClusterBitmapHelper.getItemIcon(
                context,
                items,
                primaryItemId,
                object : ClusterBitmapHelper.Callback {
                    override fun onGetBitmap(bitmap: Bitmap) {
                        getMarker(cluster)?.let { it.setBitmapIcon(bitmap) }
                    }

                    override fun onRequestContributeThumb(item: MapViewClusterItem) {
                        contributionTaskProvider.addThumbTask(
                            unitId = item.unitId,
                            fileName = null,
                            isVideo = item.isVideo,
                            inTeamLib = item.inTeamLib
                        )
                    }
                }
            )
        }

        /**
         * Re-renders the icon onto the marker that already shows this cluster.
         */
        override fun onClusterUpdated(cluster: Cluster<MapViewItem>, marker: Marker) {
            val items: List<MapViewClusterItem> = cluster.items.map { it.clusterItem }
            ClusterBitmapHelper.getItemIcon(
                context,
                items,
                primaryItemId,
                object : ClusterBitmapHelper.Callback {
                    override fun onGetBitmap(bitmap: Bitmap) {
                        marker.setBitmapIcon(bitmap)
                    }

                    override fun onRequestContributeThumb(item: MapViewClusterItem) {
                        contributionTaskProvider.addThumbTask(
                            unitId = item.unitId,
                            fileName = null,
                            isVideo = item.isVideo,
                            inTeamLib = item.inTeamLib
                        )
                    }
                }
            )
        }

        override fun shouldRenderAsCluster(cluster: Cluster<MapViewItem>): Boolean {
            // Two or more items draw as a cluster; a lone item draws as its own marker.
            return cluster.size > 1
        }

        /**
         * Any Throwable from setIcon is swallowed, so a callback that arrives after the marker is
         * gone leaves the old icon instead of throwing.
         */
        fun Marker.setBitmapIcon(bitmap: Bitmap) {
            try {
                setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            } catch (th: Throwable) {
            }
        }
    }
}
