/*
 * Holds the state for a map screen of geotagged timeline images. init reads an optional default
 * state from a Bundle. listContent subscribes to the repository's images with valid GPS on the io
 * scheduler and posts each list to imageListLiveData. getNewestImageGps reads that list. While a
 * default state is set, inTeamLib reads the bundled flag, but its setter still writes the
 * preference. onCleared disposes the one held subscription.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableGps
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.map.MapManager
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class MapViewViewModel @Inject constructor(
    private val albumContentRepo: AlbumContentRepository,
    private val preferenceManager: PreferenceManager,
    val loadingPanelHelper: LoadingPanelHelper,
    val mapManager: MapManager
) : ViewModel() {

    /**
     * Set only by init; while true, the inTeamLib getter ignores the stored preference.
     */
    var hasDefaultState = false

    var defaultInTeamLib = false

    var defaultItemId = -1L

    var defaultGps = ImageTableGps()

    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData

    val imageListLiveData = MutableLiveData<List<TimelineImage>>()

    val imageList: List<TimelineImage>
        get() = imageListLiveData.value ?: emptyList()

    var listContentDisposable: Disposable? = null

    var inTeamLib: Boolean
        get() = if (hasDefaultState) {
            defaultInTeamLib
        } else preferenceManager.getSmartAlbumTypeInTeamLib(AlbumRepository.SmartAlbumType.PLACE)
        set(value) = preferenceManager.setSmartAlbumTypeInTeamLib(AlbumRepository.SmartAlbumType.PLACE, value)

    var isMapInit = false

    fun getNewestImageGps(): ImageTableGps? {
        // The empty check returns null instead of letting reduce throw on an empty list.
        return imageList
            .takeIf { it.isNotEmpty() }
            ?.reduce { first, second ->
                if (first.time > second.time) first else second
            }
            ?.let {
                ImageTableGps(it.latitude, it.longitude)
            }
    }

    override fun onCleared() {
        listContentDisposable?.dispose()
        super.onCleared()
    }

    fun init(bundle: Bundle) {
        // Absent keys read as Bundle defaults, so a missing flag leaves the default state off.
        hasDefaultState = bundle.getBoolean("has_default_state")
        if (hasDefaultState) {
            defaultInTeamLib = bundle.getBoolean("in_team_lib")
            defaultGps = ImageTableGps(
                    bundle.getDouble("latitude"),
                    bundle.getDouble("longitude"))
            defaultItemId = bundle.getLong("default_item_id")
        }
    }

    fun listContent(forceRefresh: Boolean = false) {
        // Disposing here lets the guard below fall through and start a fresh subscription;
        // isMapInit is reset alongside it.
        if (forceRefresh) {
            isMapInit = false
            listContentDisposable?.dispose()
        }

        // An active subscription is kept, so repeated calls without forceRefresh do not stack
        // subscriptions.
        if (listContentDisposable != null && !listContentDisposable!!.isDisposed) {
            return
        }

        listContentDisposable =
            albumContentRepo.observeTimelineImageWithValidGps(inTeamLib,true, loadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(
                    { timelineImageList ->
                        imageListLiveData.postValue(timelineImageList)
                    }, {
                        // On failure, post the current list so observers still get a value.
                        imageListLiveData.postValue(imageList)
                    }
                )
    }

}
