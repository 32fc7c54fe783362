/*
 * Loads the smart album list for one type and exposes it to the fragment through LiveData and to
 * the grid adapter through SmartAlbumProvider. listSmartAlbum subscribes to the repository stream
 * on the io scheduler and delivers on the ui scheduler. Each emission is turned into a display
 * list, with country headers for places, before being posted. Header positions are kept in
 * sectionHeaderTable, which getHeaderIndex reads. type must be set before the first listing, since
 * both the stream and the preferences key off it.
 */
package com.zalvono.projectkailash.ui.smartalbum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.SectionHeaderSparseArray
import com.zalvono.projectkailash.datasource.item.SmartGeoAlbumHeader
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.isNullOrDisposed
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class SmartAlbumGridViewModel @Inject constructor(
    val loadingPanelHelper: LoadingPanelHelper,
    private val albumRepo: AlbumRepository,
    private val preferenceManager: PreferenceManager)
    : ViewModel(), SmartAlbumGridAdapter.SmartAlbumProvider {

    /**
     * The single subscription to the repository stream; null or disposed means the next listing
     * subscribes anew.
     */
    private var mSmartAlbumDisposable: Disposable? = null

    /**
     * Defaults to PLACE until the fragment sets it from its arguments.
     */
    var type: SmartAlbumType = SmartAlbumType.PLACE

    private val sectionHeaderTable = SectionHeaderSparseArray<ISmartAlbumItem>()
    val smartAlbumLiveData = MutableLiveData<List<ISmartAlbumItem>>()
    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData

    /**
     * Stored per type, so a read after type changes returns the other type's setting.
     */
    var inTeamLib: Boolean
        get() = preferenceManager.getSmartAlbumTypeInTeamLib(type)
        set(value) {
            preferenceManager.setSmartAlbumTypeInTeamLib(type, value)
        }

    fun disposeAll() {
        mSmartAlbumDisposable?.dispose()
    }

    override fun onCleared() {
        disposeAll()
        super.onCleared()
    }

    fun listSmartAlbum(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            mSmartAlbumDisposable?.dispose()
        }
        // With a live subscription no second one is made; a silent database update is requested
        // instead.
        if (isNullOrDisposed(mSmartAlbumDisposable)) {
            mSmartAlbumDisposable = albumRepo.observeSmartAlbumList(type, true, loadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe({ smartAlbumLiveData.postValue(getSmartAlbumList(it)) }, {})
        } else {
            refresh(true)
        }
    }

    // For places, groups the items by country and inserts a header before each new country.
    private fun getSmartAlbumList(smartAlbumItemList: List<ISmartAlbumItem>): List<ISmartAlbumItem> {
        // Headers follow changes of countryId between neighbours, so countries X, X, Y give
        // [header X at 0, item, item, header Y at 3, item]; items that are not GeocodingTable are
        // dropped by the filter.
        if (type == SmartAlbumType.PLACE) {
            val ret = mutableListOf<ISmartAlbumItem>()
            // Cleared and rebuilt on each emission so header positions match the list being built.
            sectionHeaderTable.clear()
            val placeList = smartAlbumItemList.filterIsInstance<GeocodingTable>()
            var preCountryId: String? = null
            placeList.forEach {
                if (it.countryId != preCountryId) {
                    preCountryId = it.countryId
                    SmartGeoAlbumHeader(it.country).let {
                        sectionHeaderTable.append(ret.size, it)
                        ret.add(it)
                    }
                }
                ret.add(it)
            }
            return ret
        }
        return smartAlbumItemList
    }

    fun refresh(silentWhenFail: Boolean) {
        albumRepo.updateSmartAlbumDbAsync(type, silentWhenFail, loadingPanelHelper)
    }

    /**
     * Empty before the first emission is posted.
     */
    override val smartAlbumList: List<ISmartAlbumItem> get() = smartAlbumLiveData.value ?: ArrayList()

    override val currentType: SmartAlbumType get() = type

    override fun getHeaderIndex(sectionedPosition: Int): Int = sectionHeaderTable.getHeaderIndex(sectionedPosition)
}
