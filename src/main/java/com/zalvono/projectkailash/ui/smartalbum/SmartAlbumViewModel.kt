/*
 * Holds the state of the smart-album screen and decides which fragment it shows. init reads the
 * album type and the photo-info launch data from a Bundle, so it must run before
 * generateNewCurrentFragment. The team-library and map-view flags are stored through
 * preferenceManager, except in photo-info mode, where the values from the bundle are used instead.
 * The tab visibility flags combine the user's space permissions with whether each space allows
 * concept types.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment

import javax.inject.Inject

class SmartAlbumViewModel @Inject constructor(
    private val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager
) : ViewModel() {

    var type = AlbumRepository.SmartAlbumType.PLACE
    var isFromPhotoInfo: Boolean = false
    private var mapViewInTeamLib: Boolean = false // used when opened from photo info
    private var mapViewDefaultGps: ImageTableGps = ImageTableGps() // used when opened from photo info
    private var mapViewItemId: Long = -1 // used when opened from photo info

    var inTeamLib: Boolean
        get() {
            // While isFromPhotoInfo is true, the getter ignores the stored preference, but the
            // setter still writes it for the current type, so setting the value does not change
            // what is read back.
            return if (isFromPhotoInfo) mapViewInTeamLib else preferenceManager.getSmartAlbumTypeInTeamLib(type)
        }
        set(value) {
            preferenceManager.setSmartAlbumTypeInTeamLib(type, value)
        }
    var isPlaceInMapView: Boolean
        get() = preferenceManager.isPlaceInMapView
        set(value) {
            preferenceManager.isPlaceInMapView = value
        }

    /**
     * A concept type shows the team tab only when concepts are enabled for the team space; any
     * other type needs only management permission.
     */
    val isDisplayTeamLib: Boolean
        get() = userSettingsManager.teamSpacePermission.isManagement
                && (userSettingsManager.teamSpaceEnableConcept || !type.isConcept())

    val isDisplayPersonalLib: Boolean
        get() = userSettingsManager.enableHomeService
                && (userSettingsManager.personalSpaceEnableConcept || !type.isConcept())

    /**
     * The space tab appears only when both libraries can be shown, and never in photo-info mode.
     */
    val isDisplaySpaceTab: Boolean
        get() = !isFromPhotoInfo && isDisplayTeamLib && isDisplayPersonalLib

    /**
     * For example, the PLACE type with isPlaceInMapView true gives the map, and any other type
     * gives the grid.
     */
    val inMapView: Boolean
        get() = isFromPhotoInfo || (isPlaceInMapView && type.isPlace())

    fun init(bundle: Bundle) {
        // If the bundle has no "type" key, an empty string is passed to fromType.
        type = AlbumRepository.SmartAlbumType.fromType(bundle.getString("type", ""))
        isFromPhotoInfo = bundle.getBoolean("is_from_photo_info")
        // Outside photo-info mode the map defaults keep their initial values: false, an empty
        // ImageTableGps and -1.
        if (isFromPhotoInfo) {
            mapViewInTeamLib = bundle.getBoolean("in_team_lib")
            mapViewDefaultGps = ImageTableGps(bundle.getDouble("latitude"), bundle.getDouble("longitude"))
            mapViewItemId = bundle.getLong("default_item_id")
        }
    }

    fun generateNewCurrentFragment(): Fragment {
        // Photo-info mode is checked first, so it opens the map at the given position even when
        // the type is not a place.
        return if (isFromPhotoInfo) MapViewFragment.getWithDefaultState(inTeamLib,mapViewDefaultGps, defaultItemId = mapViewItemId)
        else if (inMapView) MapViewFragment()
        else SmartAlbumGridFragment.getFragment(type)
    }
}
