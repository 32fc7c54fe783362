/*
 * Shows the library's photos as clusters on a map, with a loading panel until the view model
 * reports the view ready, and buttons to change the map type or jump to the device location. The
 * fragment forwards lifecycle events to a MapManager held by MapViewViewModel. onCreate wires the
 * manager's listeners, and the image LiveData feeds cluster resources. Both onMapReady and the
 * first non-empty list move the camera, to the default GPS from the arguments or else to the
 * newest image's GPS. Tapping a cluster stores its bounds in MapViewContentHelper before opening a
 * content activity.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.zalvono.projectkailash.databinding.FragmentMapViewBinding
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.map.MapManager
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction
import com.zalvono.sylibx.ui.style.InsetsHelper.Mode
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import javax.inject.Inject

class MapViewFragment : BaseFragment(), MapManager.OnMapReady {

    companion object {
        const val KEY_HAS_DEFAULT_STATE = "has_default_state"
        const val KEY_IN_TEAM_LIB = "in_team_lib"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_DEFAULT_ITEM_ID = "default_item_id"

        /**
         * Builds an instance whose arguments carry a starting position and item id. Because
         * KEY_HAS_DEFAULT_STATE is set to true, both camera paths use this position instead of the
         * newest image's GPS.
         */
        fun getWithDefaultState(inTeamLib: Boolean, gps: ImageTableGps, defaultItemId: Long): MapViewFragment {
            return MapViewFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_HAS_DEFAULT_STATE, true)
                    putBoolean(KEY_IN_TEAM_LIB, inTeamLib)
                    putDouble(KEY_LATITUDE, gps.latitude)
                    putDouble(KEY_LONGITUDE, gps.longitude)
                    putLong(KEY_DEFAULT_ITEM_ID, defaultItemId)
                }
            }
        }
    }

    /**
     * Receives the bounds of the last tapped cluster. The content intents built below are not
     * given those bounds.
     */
    @Inject
    lateinit var mMapViewContentHelper: MapViewContentHelper

    private lateinit var mBinding: FragmentMapViewBinding

    /**
     * These getters read mBinding on each access, so they only work after onCreateView has run.
     */
    private val mMapContainer get() = mBinding.mapContainer
    private val mSwitchMapStyleButton get() = mBinding.btnSwitchMapStyle
    private val mMyLocationButton get() = mBinding.btnMyLocation
    private val mLoadingPanel get() = mBinding.loadingPanel.root

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created.
     */
    private val allowCurrentLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val activity = activity as? BaseActivity ?: return@registerForActivityResult
        // A granted permission with location services off shows the no-service dialog. A denial
        // shows the no-permission dialog.
        when {
            granted && Utils.isLocationEnabled(activity) -> mMapManager.moveToCurrentLocation(activity)
            granted -> DialogHelper.showNoLocationServiceDialog(activity, 0)
            else -> DialogHelper.showNoLocationPermissionDialog(activity, 0)
        }
    }

    /**
     * The map manager lives in the view model rather than in this fragment.
     */
    private val mViewModel: MapViewViewModel by viewModels { viewModelFactory }
    private val mMapManager: MapManager get() = mViewModel.mapManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Without arguments, init is never called, so the view model keeps whatever defaults it
        // has for the default state and item id.
        arguments?.let { arg ->
            mViewModel.init(arg)
        }

        // Initialization runs before the manager is given this fragment and its listeners.
        MapManager.initialize(context)
        mMapManager.setPrimaryItemId(mViewModel.defaultItemId)
        mMapManager.setMapFragment(this)
        mMapManager.setMapReadyListener(this)
        // A cluster of exactly one item opens the lightbox at index 0. Any other count, for
        // example 5, opens the album content list.
        mMapManager.setMapItemClickedListener { latLngBounds, itemCount ->
            val context = context ?: return@setMapItemClickedListener
            mMapViewContentHelper.setCurrentLatLngBounds(latLngBounds)
            startActivity(when (itemCount) {
                1 -> LightboxActivity.getMapContentIntent(context, 0, mViewModel.inTeamLib)
                else -> SmartAlbumContentActivity.getMapContentIntent(context, mViewModel.inTeamLib)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentMapViewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clusters are rebuilt on every emission, from mViewModel.imageList rather than the
        // emitted list. The camera moves only on the first non-empty list, after which isMapInit
        // blocks repeats.
        mViewModel.imageListLiveData.observe(viewLifecycleOwner) { photoList ->
            mMapManager.setClusterResources(mViewModel.imageList)
            if (photoList.isNotEmpty() && !mViewModel.isMapInit) {
                when {
                    mViewModel.hasDefaultState -> mMapManager.moveToGps(mViewModel.defaultGps)
                    else -> mViewModel.getNewestImageGps()?.let { gps -> mMapManager.moveToGps(gps)}
                }

                mViewModel.isMapInit = true
            }
            // Runs on every emission, including empty ones, so the panel state follows each load.
            refreshLoadingPanelVisibility()
        }

        mViewModel.refreshLoadingPanelLiveData.observe(viewLifecycleOwner) {
            refreshLoadingPanelVisibility()
        }

        setupView()
    }

    private fun setupView() {
        refreshLoadingPanelVisibility()

        mSwitchMapStyleButton.applyWindowInsets(Direction.HORIZONTAL, Mode.MARGIN)
        mSwitchMapStyleButton.setOnClickListener { anchor ->
            val context = context ?: return@setOnClickListener
            val popup = MapTypePopup(context, mMapManager.getMapType(), object : MapTypePopup.Callback {
                override fun onSelectType(mapType: Int) {
                    mMapManager.setMapType(mapType)
                }
            })
            val popupContent = popup.contentView
            // Measuring first gives the popup's width before it is shown, which the offset below
            // needs.
            popupContent.measure(makeDropDownMeasureSpec(), makeDropDownMeasureSpec())
            // Shifts the popup left by its own width and up by the anchor's height.
            popup.showAsDropDown(anchor, -popupContent.measuredWidth, -anchor.measuredHeight, Gravity.END)
        }

        mMyLocationButton.applyWindowInsets(Direction.BOTTOM.or(Direction.HORIZONTAL), Mode.MARGIN)
        mMyLocationButton.setOnClickListener {
            allowCurrentLocationLauncher.launch(ACCESS_FINE_LOCATION)
        }
    }

    private fun makeDropDownMeasureSpec(): Int {
        // Combined with UNSPECIFIED mode, the size part sets no limit, so the content measures at
        // its natural size.
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT),
            View.MeasureSpec.UNSPECIFIED
        )
    }

    /**
     * Forces a reload. The progress flags are cleared and the panel is refreshed before listing,
     * so the loading panel can show at once.
     */
    fun refreshCurrentContent() {
        mViewModel.loadingPanelHelper.resetProgressFlags()
        refreshLoadingPanelVisibility()
        mViewModel.listContent(true)
    }

    /**
     * The map and both buttons are always shown together, and the loading panel takes the opposite
     * visibility.
     */
    private fun refreshLoadingPanelVisibility() {
        if (mViewModel.loadingPanelHelper.isViewInited()) {
            mMapContainer.visibility = View.VISIBLE
            mSwitchMapStyleButton.visibility = View.VISIBLE
            mMyLocationButton.visibility = View.VISIBLE
            mLoadingPanel.visibility = View.GONE
        } else {
            mMapContainer.visibility = View.GONE
            mSwitchMapStyleButton.visibility = View.GONE
            mMyLocationButton.visibility = View.GONE
            mLoadingPanel.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume with false, whereas refreshCurrentContent passes true.
        mViewModel.listContent(false)
        mMapManager.refreshDarkStyle()
    }

    override fun onDestroy() {
        mMapManager.onDestroy()
        super.onDestroy()
    }

    /**
     * Called by MapManager once the map is available. It repeats the camera choice from the
     * observer, so the camera moves whether the map or the data comes first, but it leaves
     * isMapInit unchanged.
     */
    override fun onMapReady() {
        mMapManager.setupDisplayMetrics(context, Utils.getWindowSize(context))
        mMapManager.setClusterResources(mViewModel.imageList)
        when {
            mViewModel.hasDefaultState -> mMapManager.moveToGps(mViewModel.defaultGps)
            else -> mViewModel.getNewestImageGps()?.let { gps ->  mMapManager.moveToGps(gps) }
        }
    }
}
