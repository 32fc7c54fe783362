/*
 * Backs the album tab by subscribing to repository streams for the user's own albums, albums
 * shared with the user and smart album covers, and exposing them as LiveData. Own and shared lists
 * are merged into one list, sorted by the saved sort and filter preferences. listAlbum must run
 * first to start those subscriptions; refresh only asks the repository to update, and new data
 * reaches the screen through the subscribed streams. Two loading panel helpers feed one combined
 * loading flag, and the class also answers AlbumAdapter's layout and content queries from current
 * LiveData values.
 */
package com.zalvono.projectkailash.ui.album

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.PreferenceManager.AlbumFilterType
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.SortingManager.AlbumSortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.toInt
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class AlbumViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    private val connectionManager: ConnectionManager,
    private val sortingManager: SortingManager,
    private val preferenceManager: PreferenceManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val normalLoadingPanelHelper: LoadingPanelHelper,
    private val sharedLoadingPanelHelper: LoadingPanelHelper,
    val userSettingsQueryHelper: UserSettingsQueryHelper,
    val userSettingsManager: UserSettingsManager
) :
    ViewModel(),
    AlbumAdapter.AlbumProvider {

    /**
     * Set by the caller; when true it pushes the filter row and the first album row down by one
     * position.
     */
    var isSmartAlbumShown: Boolean = false

    private var normalAlbumDisposable: Disposable? = null
    private var sharedAlbumDisposable: Disposable? = null
    private var smartAlbumCoverDisposable: Disposable? = null

    private val myAlbumLiveData: MutableLiveData<AlbumListItem> = MutableLiveData()
    private val shareAlbumLiveData: MutableLiveData<AlbumListItem> = MutableLiveData()
    /**
     * Ignores the emitted values from either helper and recomputes isLoadingComplete, so the flag
     * reflects both panels whenever one of them changes.
     */
    val combinedLoadingPanelLiveData: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
        .apply {
            addSource(normalLoadingPanelHelper.refreshLoadingPanelLiveData) {
                value = isLoadingComplete
            }
            addSource(
                sharedLoadingPanelHelper.refreshLoadingPanelLiveData
            ) { value = isLoadingComplete }
        }

    val allAlbumMediatorLiveData: MediatorLiveData<AlbumListItem> =
        MediatorLiveData<AlbumListItem>().apply {
            // sortAlbumList writes this mediator's value itself, so the lambda only picks the list
            // to sort: own albums plus the last shared list in all-albums mode, otherwise own
            // albums alone.
            addSource(myAlbumLiveData) {
                sortAlbumList(
                    currentSortBy,
                    currentSortDirection,
                    if (currentDisplayFilterBy.isAllAlbums()) {
                        it.albumList + (shareAlbumLiveData.value?.albumList ?: emptyList())
                    } else it.albumList
                )
            }
            // Outside all-albums mode a shared emission still re-sorts the own list, which is how
            // the empty shared list posted by refresh clears shared albums from the merged result.
            addSource(shareAlbumLiveData) {
                sortAlbumList(
                    currentSortBy,
                    currentSortDirection,
                    if (currentDisplayFilterBy.isAllAlbums()) {
                        (myAlbumLiveData.value?.albumList ?: emptyList()) + it.albumList
                    } else myAlbumLiveData.value?.albumList ?: emptyList()
                )
            }
        }

    val smartAlbumCoverListLiveData: MutableLiveData<List<SmartAlbumCoverItem>> = MutableLiveData()
    var currentAlbumList: List<AlbumTable> = emptyList()

    val smartAlbumRefreshIndexObservable: PublishSubject<Int> =
        albumRepo.smartAlbumCoverChangeSubject

    private fun disposeAll() {
        normalAlbumDisposable?.dispose()
        sharedAlbumDisposable?.dispose()
        smartAlbumCoverDisposable?.dispose()
    }

    private fun isAlbumFilterShown(): Boolean {
        return isNeedShowAlbumFilter
    }

    /**
     * The filter row sits just after the smart album row when that row is shown, else at the top;
     * -1 means no filter row, which cannot happen while isNeedShowAlbumFilter returns true.
     */
    val albumFilterIndex: Int
        get() = if (isAlbumFilterShown()) {
            isSmartAlbumShown.toInt()
        } else {
            -1
        }

    /**
     * Sums the toInt values of both row flags; if toInt maps true to 1, showing both rows puts the
     * first album at position 2.
     */
    val normalAlbumStartIndex: Int
        get() = isSmartAlbumShown.toInt() + isAlbumFilterShown().toInt()

    val currentSortBy: AlbumSortBy
        get() = sortingManager.getAlbumListSortBy(SortingManager.Page.ALBUM_TAB)

    val currentSortDirection: SortDirection
        get() = sortingManager.getAlbumListSortDirection(SortingManager.Page.ALBUM_TAB)

    val currentDisplayFilterBy: AlbumFilterType
        get() = preferenceManager.albumFilterBy

    override val isSupportSorting: Boolean
        get() = connectionManager.apiCapabilities.isSupportAlbumSorting

    override fun onCleared() {
        disposeAll()
        super.onCleared()
    }

    /**
     * Work runs on the io scheduler, so results are delivered with postValue rather than setValue;
     * the empty error consumer means a failing stream just stops emitting without reporting
     * anything.
     */
    fun listAlbum() {
        normalAlbumDisposable =
            albumRepo.observeNormalAlbum(true, normalLoadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .subscribe({
                    myAlbumLiveData.postValue(AlbumListItem(it!!))
                }, Functions.emptyConsumer())
        sharedAlbumDisposable =
            albumRepo.observeSharedWithMeAlbum(
                true,
                sharedLoadingPanelHelper
            )
                .subscribeOn(SchedulerProvider.io())
                .subscribe({
                    shareAlbumLiveData.postValue(AlbumListItem(it!!))
                }, Functions.emptyConsumer())
        smartAlbumCoverDisposable =
            albumRepo.observeSmartAlbumsCover()
                .subscribeOn(SchedulerProvider.io())
                .subscribe({
                    smartAlbumCoverListLiveData.postValue(it)
                }, Functions.emptyConsumer())
    }

    /**
     * Does not post own albums directly; updated rows arrive only through the
     * normalAlbumDisposable stream, so listAlbum must have been called for a refresh to show.
     */
    fun refresh(silentWhenFail: Boolean = false) {
        userSettingsQueryHelper.getUserSettingAsync()
        albumRepo.updateNormalAlbumDb(silentWhenFail, normalLoadingPanelHelper)
        if (currentDisplayFilterBy.isAllAlbums()) {
            albumRepo.updateSharedWithMeAlbumDb(silentWhenFail, sharedLoadingPanelHelper)
        } else {
            // Skipping the shared update is not enough on its own, because the mediator would keep
            // the last shared list; posting an empty one removes it.
            shareAlbumLiveData.postValue(AlbumListItem(emptyList()))
        }
        updateSmartAlbumCover(silentWhenFail)
    }

    private fun updateSmartAlbumCover(silentWhenFail: Boolean = false) {
        albumRepo.updateEnabledSmartAlbumList(silentWhenFail)
    }

    /**
     * Only persists the choice; the displayed list changes when sortAlbumList is called or either
     * source emits again.
     */
    fun saveSortingPref(
        sortBy: AlbumSortBy,
        sortDirection: SortDirection
    ) {
        sortingManager.setAlbumListSortBy(SortingManager.Page.ALBUM_TAB, sortBy)
        sortingManager.setAlbumListSortDirection(SortingManager.Page.ALBUM_TAB, sortDirection)
    }

    /**
     * The default argument is the currently displayed merged list, so a call with only sort
     * options re-sorts what is on screen.
     */
    fun sortAlbumList(
        sortBy: AlbumSortBy,
        sortDirection: SortDirection,
        listItem: List<AlbumTable> = albumList
    ) {
        val sortedList =
            SortingManager.getSortedAlbumList(
                SortingManager.Page.ALBUM_TAB,
                listItem,
                sortBy,
                sortDirection
            )
        // Uses setValue, so this must run on the main thread, unlike the postValue calls in
        // listAlbum.
        allAlbumMediatorLiveData.value = AlbumListItem(sortedList, true)
    }

    fun saveDisplayFilter(displayFilterType: AlbumFilterType) {
        // Choosing the filter already in use does nothing, avoiding a redundant analytics event
        // and refresh.
        if (displayFilterType != currentDisplayFilterBy) {
            preferenceManager.albumFilterBy = displayFilterType
            firebaseAnalyticsHelper.logAlbumListFilterChange(displayFilterType)
            // Passes true so the refresh triggered by a filter change runs with silentWhenFail
            // set.
            refresh(true)
        }
    }

    val hasShownNotificationPermissionRequest: Boolean
        get() = preferenceManager.hasShownNotificationPermissionRequest

    override val isNeedShowAlbumFilter: Boolean
        get() = true

    /**
     * Stays false until the first cover list arrives, and also when the arrived list is empty.
     */
    override val isNeedShowSmartAlbumCover: Boolean
        get() = smartAlbumCoverListLiveData.value?.isNotEmpty() ?: false

    override val smartAlbumCoverList: List<SmartAlbumCoverItem>
        get() = smartAlbumCoverListLiveData.value ?: emptyList()

    override val albumList: List<AlbumTable>
        get() = allAlbumMediatorLiveData.value?.albumList ?: emptyList()

    /**
     * In all-albums mode both panels must report their views initialised; otherwise the shared
     * panel is ignored because no shared data is requested.
     */
    override val isLoadingComplete: Boolean
        get() = if (currentDisplayFilterBy.isAllAlbums()) {
            sharedLoadingPanelHelper.isViewInited() && normalLoadingPanelHelper.isViewInited()
        } else {
            normalLoadingPanelHelper.isViewInited()
        }

    /**
     * The tab reported to the adapter depends only on the album's isSharedWithMe flag, not on the
     * current filter.
     */
    override fun openFrom(album: AlbumTable): Int {
        return if (album.isSharedWithMe) {
            AlbumAdapter.OPEN_FROM_SHARING_TAB
        } else {
            AlbumAdapter.OPEN_FROM_ALBUM_TAB
        }
    }
}
