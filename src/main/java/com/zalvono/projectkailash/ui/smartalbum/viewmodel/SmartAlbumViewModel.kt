/*
 * Pages smart albums of people, places or tags from ConnectionManager into an in-memory list and
 * hands a padded copy to SmartAlbumAdapter. initValuesFromArguments reads the type, an optional
 * country and the personal or team library choice from the arguments built by the companion
 * helpers, and must run before checkToLoadMore. Each load runs on the IO dispatcher, converts raw
 * categories into item types, merges them through addItems, and submits on the main thread while
 * isBusy reports progress. The place root lists one entry per country in a single column; other
 * views use five columns under a header decoration.
 */
package com.zalvono.projectkailash.ui.smartalbum.viewmodel

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.databinding.HeaderAlbumBinding
import com.zalvono.projectkailash.datasource.ConnectionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.items.GeneralTagItem
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.items.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.items.PersonItem
import com.zalvono.projectkailash.datasource.items.PlaceItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.AbstractViewItemDecoration
import com.zalvono.projectkailash.ui.smartalbum.adapter.SmartAlbumAdapter
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.addDummyItems
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartAlbumViewModel @Inject constructor(
        application: Application,
        val adapter: SmartAlbumAdapter,
        val preferenceManager: PreferenceManager,
        private val userSettingsManager: UserSettingsManager,
        private val connectionManager: ConnectionManager) : AndroidViewModel(application) {


    companion object {
        private const val KEY_TYPE = "key_type"
        private const val KEY_COUNTRY_ID = "key_country_id"
        private const val KEY_PLACE_NAME = "key_place_name"
        /**
         * Number of rows left below the current position that starts the next page; with a span of
         * 5, a load starts once fewer than 25 items remain after the position.
         */
        private const val LOAD_MORE_ROW_TRIGGER = 5
        /**
         * Only the type is stored, so initValuesFromArguments finds no country key and the screen
         * opens outside country view.
         */
        fun getTypeArguments(type: SmartAlbumType): Bundle = Bundle().apply {
            putString(KEY_TYPE, type.type)
        }

        /**
         * The country key makes initValuesFromArguments open the country view for this place's
         * country.
         */
        fun getPlaceArguments(item: PlaceItem): Bundle = Bundle().apply {
            putString(KEY_TYPE, SmartAlbumType.PLACE.type)
            putString(KEY_COUNTRY_ID, item.countryId)
            putString(KEY_PLACE_NAME, item.name)
        }

    }


    /**
     * One column for the country list at the place root, five otherwise; it also drives dummy
     * padding, the load-more threshold and which positions count as the header row.
     */
    val spanSize: Int
        get() = if (isPlaceRoot()) 1 else 5

    /**
     * Counts only real albums, not the dummy items added to the list the adapter receives.
     */
    val realLoadedSize: Int
        get() = itemList.size

    /**
     * isBusy goes true when a load starts and false once the list is committed or an error is
     * shown; isSpaceChanged is posted when changed permissions made the available spaces be
     * re-evaluated.
     */
    val isBusy = MutableLiveData<Boolean>()
    val isSpaceChanged = MutableLiveData<Boolean>()

    private var loadMoreJob: Job? = null

    /**
     * The underlying data
     */
    private val itemList = arrayListOf<ISmartAlbumItem>()

    /**
     * isAllAlbumsLoaded stops further requests, and loadedCount is the offset sent to
     * listSmartAlbum.
     */
    private var isAllAlbumsLoaded = false
    private var loadedCount = 0

    var inTeamLib = false
    var placeName: String = ""
        private set
    private var countryId: String? = null
    var type = SmartAlbumType.PERSON
        private set
    var isInCountryView = false
        private set
    private var isViewInited = false

    private val supportChangeSpace: Boolean
        get() = isPlaceRoot() || type.isPerson || type.isTag

    /**
     * True only when the view supports switching and both the personal and team spaces are
     * available.
     */
    val showSpace: Boolean
        get() = supportChangeSpace && hasPersonalSpace && hasTeamSpace

    /**
     * For people the personal space also needs its person flag; other types only need the home
     * service.
     */
    private val hasPersonalSpace: Boolean
        get() = if (type == SmartAlbumType.PERSON) {
            userSettingsManager.enableHomeService && userSettingsManager.personalSpaceEnablePerson
        } else {
            userSettingsManager.enableHomeService
        }

    private val hasTeamSpace: Boolean
        get() = if (type == SmartAlbumType.PERSON) {
            userSettingsManager.isTimelineVisible(true) && userSettingsManager.teamSpaceEnablePerson
        } else {
            userSettingsManager.isTimelineVisible(true)
        }

    /**
     * position is the item the user has reached; force drops every loaded album and restarts from
     * offset 0.
     */
    fun checkToLoadMore(position: Int = 0, force: Boolean = false) {
        if (force) {
            // Cancelling first lets ensureActive in the old job throw, so a stale page cannot be
            // appended to the cleared list.
            loadMoreJob?.cancel()
            loadMoreJob = null
            loadedCount = 0
            itemList.clear()
            adapter.submitList(emptyList())
            adapter.notifyDataSetChanged()
            isAllAlbumsLoaded = false
        }

        // Only one load runs at a time; calls made meanwhile are ignored.
        if (loadMoreJob?.isActive == true) {
            return
        }

        if (!isNeedMore(position)) {
            return
        }
        isBusy.postValue(true)
        loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                userSettingsManager.userSetting
                // Re-evaluates the library before requesting, so the page comes from a space that
                // is still allowed.
                if (userSettingsManager.isPermissionChanged) {
                    determineAvailableSpace()
                    isSpaceChanged.postValue(true)
                }
                if (!isAllAlbumsLoaded) {
                    // An empty result here marks everything as loaded, so nothing further is
                    // requested.
                    val albums: List<ISmartAlbumItem> = if (userSettingsManager.noVisibleTimeline) emptyList()
                    else connectionManager.listSmartAlbum(type, loadedCount, inTeamLib)
                            .mapNotNull {
                                // Types other than person, place and tag produce no items.
                                when (type) {
                                    SmartAlbumType.PERSON -> PersonItem.fromSmartCategory(it, inTeamLib)
                                    SmartAlbumType.PLACE -> GeocodingItem.fromSmartCategory(it, inTeamLib)
                                    SmartAlbumType.TAG -> GeneralTagItem.fromSmartCategory(it, inTeamLib)
                                    else -> null
                                }
                            }
                    ensureActive()
                    if (albums.isNotEmpty()) {
                        // A page shorter than 1000 is treated as the last one: 1000 items asks for
                        // more, 437 ends loading.
                        addItems(albums, albums.size < 1000)
                    }
                    if (albums.size < 1000) {
                        isAllAlbumsLoaded = true
                    }
                }

                // A fresh copy is submitted, padded by addDummyItems from spanSize and the real
                // count.
                val albums = arrayListOf<ISmartAlbumItem>().apply {
                    addAll(itemList)
                    addDummyItems(spanSize, itemList.size)
                }

                withContext(Dispatchers.Main) {
                    // isBusy is cleared in the commit callback, so it stays true until the adapter
                    // has applied the list.
                    adapter.submitList(albums) {
                        isBusy.postValue(false)
                    }
                }
            } catch (ce: CancellationException) {
                // The job was cancelled; nothing to report
            } catch (t: Throwable) {
                // The job ends after an error, so the next call can retry from the same offset.
                SnackbarHelper.showError(t)
                isBusy.postValue(false)
            }
        }
    }

    private fun addItems(addedItems: List<ISmartAlbumItem>, noMoreDataInCategory: Boolean) {
        // The offset counts converted items before filtering and grouping, so dropped people or
        // merged places do not shift the next request.
        loadedCount += addedItems.size
        val needAppendItems: List<ISmartAlbumItem> = when (type) {
            SmartAlbumType.PLACE -> {
                // Country view keeps only this country's places, sorted by item count within this
                // page only.
                if (isInCountryView) {
                    addedItems.filterIsInstance<GeocodingItem>().filter { it.countryId == countryId }
                            .sortedByDescending { it.itemCount }
                } else {
                    // All places loaded so far are grouped by countryId into one PlaceItem per country.
                    // Countries are sorted by number of places, then by name.
                    val map = hashMapOf<String, PlaceItem>()
                    itemList.filterIsInstance<PlaceItem>().forEach {
                        // Copying each list means places from the new page are added to the
                        // copies, not to the lists the adapter already holds.
                        map[it.countryId] = PlaceItem(it.countryId, it.name, ArrayList(it.list))
                    }
                    // Cleared because the regrouped countries replace the whole list when appended
                    // below.
                    itemList.clear()
                    addedItems.filterIsInstance<GeocodingItem>().forEach {
                        putByCountry(map, it)
                    }
                    val placeList = map.keys.mapNotNull { map[it] }
                    // Countries with more places come first, and ties go by name: Japan with 5
                    // beats Chile with 3, which comes before France with 3.
                    placeList.sortedWith(compareByDescending<PlaceItem> { it.list.size }
                            .thenBy { it.name })
                }
            }
            // People without a name are dropped but still counted in loadedCount.
            SmartAlbumType.PERSON -> addedItems.filter { it is PersonItem && it.name.isNotEmpty() }
            else -> addedItems
        }
        itemList.addAll(needAppendItems)
        // Overrides the flag from the page size of this request.
        isAllAlbumsLoaded = noMoreDataInCategory
    }

    /**
     * With 30 items and span 5, position 8 leaves 22 and loads more, while position 4 leaves 26
     * and does not.
     */
    private fun isNeedMore(position: Int): Boolean = !isAllAlbumsLoaded && itemList.size - position < spanSize * LOAD_MORE_ROW_TRIGGER

    fun addAlbumItemDecoration(gridView: VerticalGridView) {
        // The place root has no header decoration.
        if (!isPlaceRoot()) {
            gridView.addItemDecoration(AlbumContentItemDecoration(
                    HeaderAlbumBinding.inflate(LayoutInflater.from(gridView.context),
                            null, false)))
        }
    }

    fun initValuesFromArguments(bundle: Bundle?) {
        if (!isViewInited && bundle != null) {
            // A missing or unknown type falls back to RECENTLY_ADDED, which the listing maps to no
            // items.
            type = SmartAlbumType.fromTypeOrNull(bundle.getString(KEY_TYPE))
                    ?: SmartAlbumType.RECENTLY_ADDED
            // The presence of the key, not its value, selects country view.
            isInCountryView = bundle.containsKey(KEY_COUNTRY_ID)
            if (isInCountryView) {
                countryId = bundle.getString(KEY_COUNTRY_ID)
                placeName = bundle.getString(KEY_PLACE_NAME, "")
            }
            inTeamLib = preferenceManager.getSmartAlbumTypeInTeamLib(type)
            determineAvailableSpace()
        }
    }

    /**
     * With neither space available nothing changes; with only one, inTeamLib is forced to it and
     * stored for this type, e.g. no personal space sets true.
     */
    private fun determineAvailableSpace() {
        if (!(hasPersonalSpace || hasTeamSpace)) return
        if (supportChangeSpace && !(hasPersonalSpace && hasTeamSpace)) {
            val newInTeamLib = when {
                !hasPersonalSpace -> true
                !hasTeamSpace -> false
                else -> inTeamLib
            }
            if (newInTeamLib != inTeamLib) {
                inTeamLib = newInTeamLib
                preferenceManager.setSmartAlbumTypeInTeamLib(type, newInTeamLib)
            }
        }
    }

    fun isPlaceRoot(): Boolean {
        return type.isPlace && !isInCountryView
    }

    private fun putByCountry(map: HashMap<String, PlaceItem>, addedItem: GeocodingItem) {
        // The first place of a country creates its entry, named after that place's country.
        val placeItem = map[addedItem.countryId]
                ?: PlaceItem(addedItem.countryId, addedItem.country, ArrayList())
        placeItem.list.add(addedItem)
        map[addedItem.countryId] = placeItem
    }

    /**
     * Draws the header above the first row and sets the spacing between rows.
     */
    private inner class AlbumContentItemDecoration constructor(binding: HeaderAlbumBinding) : AbstractViewItemDecoration(binding.root) {
        private val firstRowMarginBottom = Utils.dp2px(28f, binding.root.context)
        private val itemMarginBottom = Utils.dp2px(36f, binding.root.context)

        init {
            val context = binding.title.context
            // Place views title the header with the place name; other views use the type's display
            // name.
            binding.title.text = if (type.isPlace) placeName else type.getDisplayName(context)
            generateScreenShot()
        }

        /**
         * Only first-row positions, below spanSize, are pushed down by the header height plus its
         * margin.
         */
        override fun getTopOffset(position: Int): Int = if (position < spanSize) headerHeight + headerMarginBottom else 0

        override fun getHeaderMarginBottom(): Int = firstRowMarginBottom

        override fun getBottomOffset(position: Int): Int = itemMarginBottom
    }
}
