/*
 * Keeps the person smart-album list for the screen and posts it through personAlbumLiveData.
 * listPersonAlbum subscribes to the repository stream and caches each raw list in
 * currentFullAlbumList. getDisplayedAlbumList then filters hidden people, sorts, and may collapse
 * small unnamed people into one "more" item. Show/hide requests compare the selection with that
 * cached list and run on a coroutine, with the progress helper marking busy and idle. The
 * team-library flag lives in preferences, so init must set it before list or migration calls read
 * it.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.PersonMoreItem
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import com.zalvono.projectkailash.ui.PeopleMigrationStatusHelper
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    val loadingPanelHelper: LoadingPanelHelper,
    private val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager,
    val personSelectionModeManager: PersonSelectionModeManager,
    val personProgressStatusHelper: PersonProgressStatusHelper,
    private val peopleMigrationStatusHelper: PeopleMigrationStatusHelper
) : ViewModel(), PersonAdapter.PersonProvider {
    companion object {
        /**
         * People with at most this many items count as small; only small, unnamed people can be
         * collapsed.
         */
        private const val SHRINK_PERSON_LIST_THRESHOLD = 4
    }

    /**
     * Stays null until the first listPersonAlbum call; afterwards it tells whether a live
     * subscription already feeds the LiveData.
     */
    private var mPersonAlbumDisposable: Disposable? = null

    val personAlbumLiveData = MutableLiveData<List<ISmartAlbumItem>>()
    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData
    private var isShrinkList: Boolean = true
    var currentFullAlbumList: List<ISmartAlbumBaseInfo> = emptyList()

    /**
     * Reads and writes the stored preference on each access, so the value is shared with anything
     * else using that preference.
     */
    var inTeamLib: Boolean
        get() = preferenceManager.getSmartAlbumTypeInTeamLib(SmartAlbumType.PERSON)
        set(value) {
            preferenceManager.setSmartAlbumTypeInTeamLib(SmartAlbumType.PERSON, value)
        }

    /**
     * In show/hide mode hidden people stay in the list so they can be selected and switched back
     * on.
     */
    private val isShownHidden: Boolean
        get() = personSelectionModeManager.currentMode == PersonSelectionModeManager.Mode.SHOW_HIDE

    val isDisplayTeamLib: Boolean
        get() = userSettingsManager.teamSpaceEnablePerson &&
                userSettingsManager.teamSpacePermission.isManagement

    val isDisplayPersonalLib: Boolean
        get() = userSettingsManager.personalSpaceEnablePerson &&
                userSettingsManager.enableHomeService

    /**
     * Tabs appear only when both the team and the personal library are shown.
     */
    val isDisplayTabSpace: Boolean
        get() = isDisplayTeamLib && isDisplayPersonalLib

    fun init(arguments: Bundle?) {
        // When the bundle holds a lightbox item, its library choice overrides the stored
        // preference.
        if (arguments?.containsKey("smart_album_item").isTrue()) {
            val item: LightboxSmartAlbumItem? =
                    if (SdkChecker.isSdk33()) {
                        arguments?.getParcelable("smart_album_item", LightboxSmartAlbumItem::class.java)
                    } else {
                        arguments?.getParcelable("smart_album_item")
                    }
            item?.let { inTeamLib = it.inTeamLib }
        }
    }

    fun disposeAll() {
        mPersonAlbumDisposable?.dispose()
    }

    override fun onCleared() {
        disposeAll()
        super.onCleared()
    }

    /**
     * With a live subscription this only asks the repository to refresh, and that refresh fails
     * silently. A forced call disposes that subscription first, so a new one is created.
     */
    fun listPersonAlbum(forceRefresh: Boolean = false) {
        if (forceRefresh)
            mPersonAlbumDisposable?.dispose()

        if (mPersonAlbumDisposable != null) {
            if (mPersonAlbumDisposable?.isDisposed == false) {
                refresh(silentWhenFail = true)
                return
            }
        }

        mPersonAlbumDisposable = albumRepo.observeSmartAlbumList(
            SmartAlbumType.PERSON, true,
            loadingPanelHelper, personProgressStatusHelper = personProgressStatusHelper
        ).subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                // The unfiltered list is cached so later mode changes and show/hide can work
                // without resubscribing.
                currentFullAlbumList = it
                personAlbumLiveData.postValue(getDisplayedAlbumList(it))
            }, Functions.emptyConsumer())
    }

    /**
     * Rebuilds the shown list from the cache, for example after the selection mode changes whether
     * hidden people appear.
     */
    fun postCurrentListChanged() {
        personAlbumLiveData.postValue(getDisplayedAlbumList(currentFullAlbumList))
    }

    private fun getDisplayedAlbumList(smartAlbumList: List<ISmartAlbumBaseInfo>): List<ISmartAlbumItem> {
        val result = smartAlbumList.hidePersonList(isShownHidden).sortedWith(PersonTable.comparator)
        // Shrinking happens only while not expanded and when at least one person has more than the
        // threshold. If every count is 4 or less, or the list is empty, the full sorted list is
        // returned.
        if (isShrinkList && !result.isAllPeopleCountBelowThreshold) {
            return result.shrinkPersonList()
        }
        return result
    }

    private fun List<ISmartAlbumBaseInfo>.hidePersonList(isShownHidden: Boolean): List<PersonTable> {
        return filterIsInstance<PersonTable>()
            .filter { isShownHidden || it.isShow }
    }

    private val List<ISmartAlbumBaseInfo>.isAllPeopleCountBelowThreshold: Boolean
        get() = filterIsInstance<PersonTable>().all {
            it.itemCount <= SHRINK_PERSON_LIST_THRESHOLD
        }

    // Keeps named people and those above the threshold; the rest collapse into a single "more" item.
    private fun List<ISmartAlbumBaseInfo>.shrinkPersonList(): List<ISmartAlbumItem> {
        val shrinkResult = this.filterIsInstance<PersonTable>()
            .filter {
                it.name.isNotEmpty() || it.itemCount > SHRINK_PERSON_LIST_THRESHOLD
            } as MutableList<ISmartAlbumItem>

        // The receiver holds only people, so the difference is how many were dropped. With 10
        // people, 3 named and 2 unnamed with 7 items each, 5 remain and a "more" item with count 5
        // is appended.
        val shrinkCount = size - shrinkResult.size
        if (shrinkCount > 0) {
            shrinkResult.add(PersonMoreItem(shrinkCount))
        }

        return shrinkResult
    }

    /**
     * The parameter shadows the property. listPersonAlbum omits it, so null is passed on rather
     * than the ViewModel's own helper.
     */
    fun refresh(silentWhenFail: Boolean, personProgressStatusHelper: PersonProgressStatusHelper? = null) {
        albumRepo.updateSmartAlbumDbAsync(
            SmartAlbumType.PERSON,
            silentWhenFail,
            loadingPanelHelper,
            personProgressStatusHelper = personProgressStatusHelper
        )
    }

    fun showHidePersonAlbum() {
        if (personSelectionModeManager.isEmpty()) {
            return
        }

        val showList = mutableListOf<Long>()
        val hideList = mutableListOf<Long>()
        // Each selected person's current visibility is taken from the cached full list. Selections
        // not found there are ignored, and the rest are flipped.
        val listItems = currentFullAlbumList.filterIsInstance<PersonTable>()
        personSelectionModeManager.selectedItemList.forEach { selectedItem ->
            val index = listItems.indexOf(selectedItem)
            if (index >= 0) {
                if (listItems[index].isShow) {
                    hideList.add(selectedItem.id)
                } else {
                    showList.add(selectedItem.id)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                personProgressStatusHelper.postBusy()
                albumRepo.showHidePerson(showList, hideList, inTeamLib)
                // Selection mode is left only after the repository call succeeds; an error shows a
                // snackbar and keeps the selection.
                personSelectionModeManager.leaveSelectionMode()
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            } finally {
                // Idle is posted in every case, so the busy state never stays set after an error.
                personProgressStatusHelper.postIdle()
            }
        }
    }

    fun startObservePeopleMigrationStatus(
        owner: LifecycleOwner,
        observer: Observer<PeopleMigrationStatusVo.Data>
    ) {
        // The team-library flag is read once here, so later changes to it do not affect an
        // observation already started.
        peopleMigrationStatusHelper.startObserve(
            inTeamLib,
            viewModelScope,
            owner,
            observer
        )
    }

    fun stopObservePeopleMigrationStatus(owner: LifecycleOwner) {
        peopleMigrationStatusHelper.stopObserve(owner)
    }

    override val personAlbumList: List<ISmartAlbumItem>
        get() = personAlbumLiveData.value ?: emptyList()

    override fun expandPersonList() {
        // Expanding holds for the rest of this ViewModel's life, since nothing here sets the flag
        // back.
        isShrinkList = false
        personAlbumLiveData.postValue(getDisplayedAlbumList(albumRepo.smartAlbumList))
    }
}
