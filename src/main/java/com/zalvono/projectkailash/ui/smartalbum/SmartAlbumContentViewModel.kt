/*
 * Backs a smart album content screen and the map-based album variant, publishing album content,
 * album info and existing albums through LiveData for the adapter and fragment. init must run
 * first: it reads the category id, type, team-library flag, title and search flag from a Bundle
 * built by getSmartAlbumExtra. listContent then subscribes to repository observables using those
 * values and posts each emission into LiveData, which the SmartAlbumContentProvider overrides read
 * back. The team-library flag lives in PreferenceManager keyed by album type, so it is shared with
 * other screens of the same type. Selection actions all go through SelectionModeManager under
 * Mode.SMART_ALBUM, and onCleared drops the subscriptions and the cached images for this type and
 * category.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType as Type
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper
import com.zalvono.projectkailash.ui.lightbox.Subject
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewContentHelper
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider.io
import com.zalvono.projectkailash.util.SchedulerProvider.ui
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper.StackOpTriggerPoint.LIST
import com.zalvono.projectkailash.util.map.Directional180DegreeLatLngBounds
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SmartAlbumContentViewModel @Inject constructor(
        private val albumContentRepo: AlbumContentRepository,
        private val imageRepo: ImageRepository,
        val preferenceManager: PreferenceManager,
        val loadingPanelHelper: LoadingPanelHelper,
        private val lightboxViewPositionHelper: LightboxViewPositionHelper,
        private val userSettingsManager: UserSettingsManager,
        override val selectionModeManager: SelectionModeManager,
        private val confirmFaceManager: ConfirmFaceManager,
        private val mapViewContentHelper: MapViewContentHelper,
        private val uploadIconStateMediator: UploadIconStateMediator,
        private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper) : ViewModel(),
        SmartAlbumContentAdapter.SmartAlbumContentProvider, SelectionModeScope {

    companion object {
        private const val KEY_CATEGORY_ID = "category_id"
        private const val KEY_TYPE = "type"
        private const val KEY_IN_TEAM_LIB = "in_team_lib"
        private const val KEY_TITLE = "title"
        private const val KEY_ENTER_FROM_SEARCH = "key_enter_from_search"

        /**
         * Optional values are written only when meaningful, so init falls back to its defaults for
         * the rest. For example, categoryId = 0 stores no id and init reads -1, and a null
         * inTeamLib leaves the stored preference in effect.
         */
        fun getSmartAlbumExtra(
                type: Type,
                categoryId: Long? = null,
                inTeamLib: Boolean? = null,
                title: String? = null,
                enterFromSearch: Boolean = false)
                : Bundle {
            val bundle = bundleOf(KEY_TYPE to type.type, KEY_ENTER_FROM_SEARCH to enterFromSearch)
            if (categoryId != null && categoryId > 0) bundle.putLong(KEY_CATEGORY_ID, categoryId)
            if (inTeamLib != null) bundle.putBoolean(KEY_IN_TEAM_LIB, inTeamLib)
            if (!title.isNullOrEmpty()) bundle.putString(KEY_TITLE, title)
            return bundle
        }
    }

    /**
     * Makes init run only once per ViewModel, so a later call with another Bundle changes nothing.
     */
    private var isInit = false
    private var listContentDisposable: Disposable? = null
    private var albumInfoDisposable: Disposable? = null
    private var existingAlbumsDisposable: Disposable? = null
    /**
     * -1 is the value used when the Bundle carries no positive category id.
     */
    var categoryId: Long = -1
    var type: Type = Type.PERSON
    override var title: String = ""
    var enterFromSearch = false

    val smartAlbumContentLiveData = MutableLiveData<TimelineHelper>()
    val smartAlbumInfoLiveData = MutableLiveData<ISmartAlbumItem>()
    val existingAlbumsLiveData = MutableLiveData<List<AlbumTable>>()
    val refreshUploadStateIconObservable = uploadIconStateMediator.refreshUploadStateIconObservable
    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData
    val headerRefreshIndexObservable = albumContentRepo.headerIndexChangeSubject
            .subscribeOn(io())
            .observeOn(ui())

    /**
     * Set only for map albums; while it is null, listContent uses the category-based query even
     * for the map type.
     */
    var mLatLngBounds: Directional180DegreeLatLngBounds? = null

    /**
     * Backed by a preference keyed by type, so writing it before type is assigned stores the value
     * under the wrong type; init therefore sets type first.
     */
    var inTeamLib: Boolean
        get() = preferenceManager.getSmartAlbumTypeInTeamLib(type)
        set(value) = preferenceManager.setSmartAlbumTypeInTeamLib(type, value)

    /**
     * The threshold is 0 for non-concept albums and also while smartAlbumInfo is still null or is
     * not a ConceptTable.
     */
    val displayThreshold: Int
        get() {
            val currentSmartAlbumInfo = smartAlbumInfo
            return if (type.isConcept() && currentSmartAlbumInfo is ConceptTable) currentSmartAlbumInfo.displayThreshold else 0
        }


    /**
     * Each type check passes automatically for types it does not name. For example, a favorite
     * album needs only enableHomeService, while a person album also needs
     * personalSpaceEnablePerson.
     */
    val isDisplayPersonalLib: Boolean
        get() = userSettingsManager.enableHomeService
                && (userSettingsManager.personalSpaceEnablePerson || !type.isPerson())
                && (userSettingsManager.personalSpaceEnableConcept || !type.isConcept())
                && (userSettingsManager.personalSpaceEnableSimilar || !type.isSimilar())

    /**
     * Team space needs management permission plus the matching per-type toggle, except that a
     * favorite album also qualifies with display-only permission.
     */
    val isDisplayTeamLib: Boolean
        get() = (userSettingsManager.teamSpacePermission.isManagement
                && (userSettingsManager.teamSpaceEnablePerson || !type.isPerson())
                && (userSettingsManager.teamSpaceEnableConcept || !type.isConcept())
                && (userSettingsManager.teamSpaceEnableSimilar || !type.isSimilar()))
                || (userSettingsManager.teamSpacePermission.isDisplayed && type.isFavorite())

    /**
     * True when the favorite smart album is shown in the team library
     * with a permission that only allows displaying, not managing.
     */
    val isLimitedByPermissionInFavSmartAlbum: Boolean
        get() {
            // Only a favorite album viewed in the team library can be limited this way; every
            // other case returns false.
            return if (type.isFavorite() && inTeamLib) {
                with(userSettingsManager.teamSpacePermission) {
                    isDisplayed && !isManagement
                }
            } else false
        }

    /**
     * The tab is offered only when both libraries are visible, the album type is generated from
     * the timeline, and no selection is in progress for this screen's key.
     */
    val isNeedShowSpaceTab: Boolean
        get() = isDisplayPersonalLib && isDisplayTeamLib && type.isGenerateFromTimeline() && !selectionModeManager.isSelecting(key())

    /**
     * Checks only the library currently selected for this type.
     */
    val isSupportSpace: Boolean
        get() = if (inTeamLib) isDisplayTeamLib else isDisplayPersonalLib

    /**
     * Person albums can always set a cover; concept albums can do so only when not opened from
     * search.
     */
    val canSetCover: Boolean
        get() = if (type.isPerson()) {
            // face
            true
        } else if (type.isConcept() && !enterFromSearch) {
            // object
            true
        } else {
            false
        }

    /**
     * Each access builds a new chain. It turns a lightbox position into a 1-based index within the
     * sectioned list, read from the current timelineHelper, so position 4 emits
     * getSectionedImageIndex(4) + 1. Subjects other than smart album and map emit -1.
     */
    val albumContentPositionObservable: Observable<Int>
        get() = lightboxViewPositionHelper.positionObservable
                .subscribeOn(io())
                .observeOn(ui())
                .map {
                    when (it.subject) {
                        Subject.SMART_ALBUM -> {
                            timelineHelper.getSectionedImageIndex(it.position) + 1
                        }
                        Subject.MAP -> {
                            timelineHelper.getSectionedImageIndex(it.position) + 1
                        }
                        else -> {
                            -1
                        }
                    }
                }

    val hasShownNotificationPermissionRequest get() = preferenceManager.hasShownNotificationPermissionRequest

    /**
     * Also called from onCleared; the ViewModel can re-subscribe afterwards through listContent.
     */
    fun disposeAll() {
        listContentDisposable?.dispose()
        albumInfoDisposable?.dispose()
        existingAlbumsDisposable?.dispose()
    }

    override fun onCleared() {
        disposeAll()
        mapViewContentHelper.clear()
        // Uses the current type and categoryId, so these must still hold the values set by init.
        albumContentRepo.clearSmartAlbumContentImagesById(type, categoryId)
        super.onCleared()
    }

    fun init(bundle: Bundle) {
        if (!isInit) {
            isInit = true
            categoryId = bundle.getLong(KEY_CATEGORY_ID, -1)
            type = Type.fromType(bundle.getString(KEY_TYPE, ""))
            // When the key is absent, the default is the stored preference itself, so the same
            // value is written back.
            inTeamLib = bundle.getBoolean(KEY_IN_TEAM_LIB, preferenceManager.getSmartAlbumTypeInTeamLib(type))
            title = bundle.getString(KEY_TITLE, "") ?: ""
            enterFromSearch = bundle.getBoolean(KEY_ENTER_FROM_SEARCH, false)

            if (type.isMap()) {
                // An existing bounds value is kept; otherwise the map helper's current bounds are
                // used.
                mLatLngBounds = mLatLngBounds ?: mapViewContentHelper.currentLatLngBounds
            }
        }
    }

    /**
     * Every call replaces the content and info subscriptions, and replaces the existing-albums
     * subscription for types that need it, so repeated calls never stack observers. forceRefresh
     * is not read by this method.
     */
    fun listContent(forceRefresh: Boolean = false) {
        // The previous subscription is disposed before a new one is made, forced or not.
        listContentDisposable?.dispose()

        val hasLatLngBounds = mLatLngBounds != null
        val contentObservable =
                if (type.isMap() && hasLatLngBounds) {
                    // The bounds were checked just above, so the non-null assertion holds here.
                    albumContentRepo
                            .observeMapContentWithHeader(
                                    latLngBounds = mLatLngBounds!!,
                                    inTeamLib = inTeamLib,
                                    updateDb = true,
                                    loadingPanelHelper = loadingPanelHelper)
                            .map {
                                // Pushes each emission's images to the map helper before passing
                                // the same object on to the LiveData.
                                mapViewContentHelper.update(it.timelineImages)
                                it
                            }


                } else {
                    albumContentRepo
                            .observeSmartAlbumContentWithHeader(
                                    id = categoryId,
                                    type = type,
                                    inTeamLib = inTeamLib,
                                    updateDb = true,
                                    loadingPanelHelper = loadingPanelHelper)
                }

        // Errors are dropped by the empty consumer and end the stream, so the LiveData keeps its
        // last value.
        listContentDisposable = contentObservable
                .subscribeOn(io())
                .observeOn(ui())
                .subscribe({ smartAlbumContentLiveData.postValue(it) }, Functions.emptyConsumer())

        albumInfoDisposable?.dispose()
        // Only the first element is posted; an empty list posts null, and displayThreshold then
        // falls back to 0.
        albumInfoDisposable = albumContentRepo.observeSmartAlbumInfo(categoryId, type, inTeamLib, true)
                .subscribeOn(io())
                .subscribe({ smartAlbumInfoLiveData.postValue(it.firstOrNull()) }, Functions.emptyConsumer())

        // Types that do not need existing albums never subscribe, so existingAlbums stays empty
        // for them.
        if (type.isNeedExistingAlbums()) {
            existingAlbumsDisposable?.dispose()
            existingAlbumsDisposable = albumContentRepo.observeSmartExistingAlbum(categoryId, type, false)
                    .subscribeOn(io())
                    .subscribe({ existingAlbumsLiveData.postValue(it) }, Functions.emptyConsumer())
        }
    }

    /**
     * Starts a repository update from the API and subscribes to nothing here; failures are
     * reported through the loading panel unless silentWhenFail suppresses them.
     */
    fun refresh(silentWhenFail: Boolean) {
        albumContentRepo.updateSmartAlbumContentDbFromAPIAsync(
                id = categoryId,
                type = type,
                inTeamLib = inTeamLib,
                silentWhenFail = silentWhenFail,
                loadingPanelHelper = loadingPanelHelper)
    }

    fun refreshInfo() {
        // The info update and the existing-albums update run one after the other in one IO
        // coroutine, which is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            albumContentRepo.updateSmartAlbumInfoDBAsync(
                    categoryId = categoryId,
                    type = type,
                    inTeamLib = inTeamLib,
                    silentWhenFail = true)

            if (type.isNeedExistingAlbums()) {
                albumContentRepo.updateSmartExistingAlbumDB(categoryId, type, true)
            }
        }
    }

    /**
     * Does nothing unless exactly one item is selected; the cover is the first remote image id of
     * that selection.
     */
    fun setSelectedItemAsCover(context: Context) {
        val selectionDataSource = selectionModeManager.provideDataSource(key())
        if (selectionDataSource.selectedItemCount == 1) {
            val photoId = selectionDataSource.hasRemoteImageIdList[0]
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    albumContentRepo.setSmartAlbumCover(categoryId, inTeamLib, photoId, type)
                    // Selection mode is left only after the cover call succeeds; a failure shows
                    // an error and keeps the selection.
                    SnackbarHelper.show(context.resources.getString(R.string.str_set_cover_success))
                    selectionModeManager.leaveSelectionMode(selectionDataSource.mode)
                } catch (throwable: Throwable) {
                    SnackbarHelper.showError(throwable)
                }
            }
        }
    }

    /**
     * The returned Job lets the caller wait for or cancel the face lookup. The busy status is
     * posted first and reset to complete in finally, on success and on failure.
     */
    fun getFaceListAndStartConfirmFace(context: Context): Job {
        val selectionDataSource = selectionModeManager.provideDataSource(key())
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                selectionModeManager.reqStatLiveData.postValue(RequestStatus.busy)
                // The face list is stored in ConfirmFaceManager before the activity starts, so it
                // is already in place when ConfirmFaceActivity opens.
                val faceList = albumContentRepo.personListFace(categoryId, selectionDataSource.hasRemoteImageIdList, inTeamLib)
                confirmFaceManager.setFaceList(faceList, inTeamLib)
                context.startActivity(ConfirmFaceActivity.getIntent(context, categoryId))
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            } finally {
                selectionModeManager.reqStatLiveData.postValue(RequestStatus.complete())
            }
        }
    }

    /**
     * The unstack is logged under the list trigger point before the selection manager performs it.
     */
    fun unstackSelectedItem() {
        firebaseAnalyticsHelper.logUnstack(LIST)
        selectionModeManager.unstackSimilar(key(), imageRepo)
    }

    /**
     * Falls back to an empty helper until the first content emission, so adapter reads never see
     * null.
     */
    override val timelineHelper: TimelineHelper get() = smartAlbumContentLiveData.value ?: TimelineHelper.empty

    override val currentCategoryId: Long get() = categoryId

    override val currentType: Type get() = type

    override val currentInTeamLib: Boolean get() = inTeamLib

    override val smartAlbumInfo get() = smartAlbumInfoLiveData.value

    /**
     * Returns an empty list until the first emission, and for types that never subscribe.
     */
    override val existingAlbums: List<AlbumTable> get() = existingAlbumsLiveData.value ?: mutableListOf()

    override val isFromSearch: Boolean get() = enterFromSearch

    override fun getUploadIconStatus(item: ITimelineItem): UploadIconStatus? = uploadIconStateMediator.getUploadIconStatus(item)

    /**
     * Counts the images left after removing the selection. For example, 10 images with 3 selected
     * and a threshold of 8 leave 7, which is below 8, so the album is hidden. Non-concept albums
     * always return false.
     */
    fun checkAlbumHideAfterDelete(): Boolean {
        val selectionDataSource = selectionModeManager.provideDataSource(key())
        val existenceImagesNum = timelineHelper.timelineImages.size - selectionDataSource.selectedItemCount
        // A concept album is hidden once the remaining images fall below its display threshold.
        return type.isConcept() && existenceImagesNum < displayThreshold
    }

    fun removePhotosFromPersonAlbum() {
        selectionModeManager.removePhotosFromPersonAlbum(key(), albumContentRepo, categoryId, inTeamLib)
    }

    fun removePhotosFromConceptAlbum() {
        selectionModeManager.removePhotosFromConceptAlbum(key(), albumContentRepo, categoryId, inTeamLib)
    }

    /**
     * isFlatten is passed through unchanged; the mode comes from this screen's selection data
     * source.
     */
    fun toggleFavForSelectedItems(isFlatten: Boolean?) {
        val dataSource = selectionModeManager.provideDataSource(key())
        selectionModeManager.toggleFavoriteForItems(dataSource.mode, imageRepo, isFlatten)
    }

    /**
     * Every selection lookup in this ViewModel uses this single key.
     */
    override fun key(): Mode = Mode.SMART_ALBUM

}
