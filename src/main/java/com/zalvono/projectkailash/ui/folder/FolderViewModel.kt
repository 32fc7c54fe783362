/*
 * Drives a folder browser that walks a team or personal library level by level and also serves as
 * a chooser for move, copy, backup destination, photo and cover picking, and search results. The
 * init methods read an Intent or fragment Bundle to set the mode, view mode and library flag, and
 * must run before initFolderBrowsing, which resolves an entry folder and calls enterFolder. Each
 * enterFolder or backToParent changes the top of a BrowseStack, then resubscribes to repository
 * streams for the parent folder, subfolders and images and asks the repositories to refresh from
 * the server. Stream results are written into the stack's current lists and posted as one
 * FolderContentPositionItem through contentPositionLiveData, while password and permission errors
 * go out through isErrorSubject.
 */
package com.zalvono.projectkailash.ui.folder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.toInt
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderViewModel @Inject constructor(private val imageRepo: ImageRepository,
                                          private val folderRepo: FolderRepository,
                                          private val preferenceManager: PreferenceManager,
                                          private val sortingManager: SortingManager,
                                          private val lightboxViewPositionHelper: LightboxViewPositionHelper,
                                          override val selectionModeManager: SelectionModeManager,
                                          private val imageLoadingPanelHelper: LoadingPanelHelper,
                                          private val folderLoadingPanelHelper: LoadingPanelHelper,
                                          val userSettingsManager: UserSettingsManager) : ViewModel(), FolderAdapter.FolderProvider, SelectionModeScope {

    /**
     * Zero means no explicit entry folder, so initFolderBrowsing asks the server for the library
     * root instead.
     */
    private var entryFolderId: Long = 0
    /**
     * Set only from the Intent in move mode; it also sets which library the chooser starts in.
     */
    private var moveFromTeam: Boolean = false

    var rootFolderId: Long = 0

    /**
     * HOME makes inTeamLib read the stored preference; every other view mode uses
     * isChooserInTeamLib.
     */
    private var viewMode = ViewMode.HOME
    private var mMode = FolderMode.MOVE
    /**
     * Selection-mode key whose selection copyMoveItems acts on; it comes from the Intent and stays
     * NONE when the extra is absent.
     */
    private var mCopyMoveKey = SelectionModeManager.Mode.NONE
    /**
     * Returned by key(); it switches to PHOTO_CHOOSER only when the fragment arguments request
     * chooser mode.
     */
    private var mSelectionModeKey = SelectionModeManager.Mode.FOLDER

    var isChooserInTeamLib: Boolean = preferenceManager.isHomeInTeamLib
    var inChooseSourcePage = false
    /**
     * A PublishSubject, so only subscribers present when an error is emitted receive it; nothing
     * is replayed to late subscribers.
     */
    private val isErrorSubject = PublishSubject.create<Throwable>()

    // emits the folder currently being browsed
    private val currentFolderSubject = PublishSubject.create<FolderTable>()

    private var folderDisposable: Disposable? = null
    private var subfolderDisposable: Disposable? = null
    /**
     * Each of these three subscriptions targets one folder id and is replaced together with the
     * others in listFolderContent.
     */
    private var imageDisposable: Disposable? = null

    /**
     * The current folder's images in display order; enterLightbox hands this list to the
     * repository.
     */
    private var folderImages: List<TimelineImage> = ArrayList()

    /**
     * Holds one level per entered folder, with its folder and image lists and the scroll position
     * recorded on entry.
     */
    private val browseStack = BrowseStack()

    var originalFolderContent = FolderContentItem()
    val isBusyLiveData = MutableLiveData<RequestStatus>()

    val contentPositionLiveData = MutableLiveData<FolderContentPositionItem>()
    /**
     * Recomputed whenever either helper emits; it is true only when both the folder and the image
     * helper report their view as inited.
     */
    val combinedLoadingPanelLiveData = MediatorLiveData<Boolean>().apply {
        addSource(folderLoadingPanelHelper.refreshLoadingPanelLiveData) { value = areAllApiFinished() }
        addSource(imageLoadingPanelHelper.refreshLoadingPanelLiveData) { value = areAllApiFinished() }
    }

    var currentFolder: FolderTable? = null

    var hasRecyclerViewScrolled = false

    var currentLayoutManager: GridLayoutManager? = null

    /**
     * The init methods return early when this is true, so values already set up are not
     * overwritten later.
     */
    val isViewInited: Boolean
        get() = imageLoadingPanelHelper.isViewInited() && folderLoadingPanelHelper.isViewInited()

    val isSupportPhotoRequest: Boolean
        get() = imageRepo.connectionManager.apiCapabilities.isSupportPhotoRequest
    val isSupportFolderSetCover: Boolean
        get() = imageRepo.connectionManager.apiCapabilities.isSupportFolderSetCover

    val isSupportPersonalLib: Boolean
        get() = userSettingsManager.enableHomeService

    private val bothSpaceVisible: Boolean
        get() = isSupportPersonalLib && teamSpacePermission.isDisplayed

    /**
     * The choose-source page appears only when both libraries are visible and the mode is copy,
     * share extension, photo request, or a move that did not start in the team library.
     */
    val isDisplayChooseSourcePage: Boolean
        get() = bothSpaceVisible && (isCopy || isShareExt || isPhotoRequest || (isMove && !moveFromTeam))

    /**
     * Sort preferences are keyed by folder id, so each level of the stack keeps its own order.
     */
    val currentSortBy: SortingManager.SortBy
        get() = sortingManager.getFolderSortBy(browseStack.getCurrentFolderId())

    val currentSortDirection: SortingManager.SortDirection
        get() = sortingManager.getFolderSortDirection(browseStack.getCurrentFolderId())

    private fun areAllApiFinished(): Boolean {
        return folderLoadingPanelHelper.isViewInited() && imageLoadingPanelHelper.isViewInited()
    }

    fun isNeedPasswordObservable(): Observable<Throwable> {
        return isErrorSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
    }

    fun getCurrentFolderObservable(): Observable<FolderTable> {
        return currentFolderSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
    }

    /**
     * Converts a lightbox position into a list position by adding the subfolder count, one more
     * when any subfolder exists, and one more in every case; with 3 subfolders and position 0 it
     * maps to 3+1+1+0 = 5, and with none it maps to 0+0+1+0 = 1. Subjects that are not folders map
     * to -1.
     */
    val lightboxPositionObservable: Observable<Int>
        get() = lightboxViewPositionHelper.positionObservable
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .map { lightboxPosition: LightboxViewPositionHelper.LightboxPosition ->
                    if (lightboxPosition.subject.isFolder()) {
                        val subfolderCount = folderContent.subfolderList.size
                        return@map subfolderCount + (subfolderCount > 0).toInt() + 1 + lightboxPosition.position
                    }
                    -1
                }

    val hasShownNotificationPermissionRequest: Boolean
        get() = preferenceManager.hasShownNotificationPermissionRequest

    /**
     * Before the first post this returns a fresh empty item rather than null.
     */
    override val folderContent: FolderContentItem
        get() = contentPositionLiveData.value?.folderContent ?: FolderContentItem()

    override val folderId: Long
        get() = browseStack.getCurrentFolderId()

    override val currentFolderPermission: AccessPermission
        get() = currentFolder?.accessPermission ?: AccessPermission()

    /**
     * With no current folder this reports root.
     */
    override val currentFolderIsRoot: Boolean
        get() = currentFolder?.isRoot ?: true

    override fun showSharingIndicator(): Boolean {
        return inTeamLib && teamSpacePermission.isManagement
    }

    val inTeamLib: Boolean
        get() = if (viewMode != ViewMode.HOME) isChooserInTeamLib else preferenceManager.isHomeInTeamLib

    val teamSpacePermission: UserSettingsManager.TeamSpacePermission
        get() = userSettingsManager.teamSpacePermission

    val enableSharing: Boolean
        get() = userSettingsManager.enableSharing

    override val isInPhotoChooserMode: Boolean
        get() = viewMode == ViewMode.PHOTO_CHOOSER || viewMode == ViewMode.COVER_CHOOSER

    override val isInSingleChooserMode: Boolean
        get() = viewMode == ViewMode.COVER_CHOOSER

    override fun key(): SelectionModeManager.Mode {
        return mSelectionModeKey
    }

    val isMove: Boolean
        get() = mMode == FolderMode.MOVE
    val isCopy: Boolean
        get() = mMode == FolderMode.COPY
    val isBackupTo: Boolean
        get() = mMode == FolderMode.BACKUP_TO
    val isPhotoRequest: Boolean
        get() = mMode == FolderMode.PHOTO_REQUEST
    val isShareExt: Boolean
        get() = mMode == FolderMode.SHARE_EXT
    private val isSearchResult: Boolean
        get() = mMode.isSearchResult
    val isChooser: Boolean
        get() = mMode.isChooser

    /**
     * Clears the lightbox image list so it does not keep the last folder's images after this view
     * model is gone.
     */
    override fun onCleared() {
        disposeListSubscribers()
        imageRepo.setFolderImagesForLightbox(emptyList())
        super.onCleared()
    }

    /**
     * The bottom entry is the entry folder, so going back needs at least two levels.
     */
    fun canBackToParent(): Boolean {
        return browseStack.size > 1
    }

    /**
     * Restores the parent level from the stack, re-posts its lists with the position saved when
     * the child was entered and refreshAll true, then resubscribes and reloads quietly. It returns
     * false and changes nothing when already at the entry level.
     */
    fun backToParent(): Boolean {
        if (!canBackToParent()) return false
        imageRepo.setFolderImagesForLightbox(emptyList())

        browseStack.onBackToParent()
        // The lightbox list was just cleared, so it is rebuilt from the parent level's cached
        // images.
        folderImages = browseStack.getCurrentImageList()
        browseStack.currentFolder?.let {
            it.folderInfo?.let { info -> currentFolderSubject.onNext(info) }
            notifyContentChanged(it.enterPositionRecord, true)
            listFolderContent()
            updateDB(true)
        }
        return true
    }

    /**
     * Sets up chooser modes from an Activity Intent. mMode is assigned first because
     * isDisplayChooseSourcePage and the isBackupTo and isMove checks below read it.
     */
    fun initFolderChooserValues(intent: Intent) {
        if (isViewInited) return

        mMode = FolderMode.fromValue(intent.getIntExtra(KEY_MODE, 0))
        inChooseSourcePage = isDisplayChooseSourcePage
        viewMode = if (isBackupTo) ViewMode.BACKUP_DEST_CHOOSER else ViewMode.FOLDER_CHOOSER

        // viewMode is no longer HOME at this point, so the default inTeamLib here returns the
        // current isChooserInTeamLib.
        if (isBackupTo) isChooserInTeamLib = intent.getBooleanExtra(KEY_TO_TEAM_LIB, inTeamLib)

        if (isMove) {
            moveFromTeam = intent.getBooleanExtra(KEY_MOVE_FROM_TEAM, false)
            isChooserInTeamLib = moveFromTeam
        }

        if (intent.hasExtra(KEY_SELECTION_MODE_KEY)) {
            // The selection-mode key travels as an ordinal and is mapped back with getFromOrdinal;
            // NONE's ordinal is the fallback.
            val ord = intent.getIntExtra(KEY_SELECTION_MODE_KEY, SelectionModeManager.Mode.NONE.ordinal)
            mCopyMoveKey = SelectionModeManager.Mode.getFromOrdinal(ord)
        }
    }

    /**
     * Sets up fragment-hosted modes from arguments built by getInitArguments or similar. A null
     * bundle, or any mode other than search result or chooser, leaves every field unchanged.
     */
    fun initFolderChooserValuesFromFragmentArguments(context: Context, args: Bundle?) {
        if (isViewInited || args == null) return

        val fromValue = FolderMode.fromValue(args)

        // Search results start from the given entry folder; the early return keeps the chooser
        // setup below from running.
        if (fromValue.isSearchResult) {
            entryFolderId = args.getLong(KEY_ENTRY_FOLDER_ID, 0)
            isChooserInTeamLib = args.getBoolean(KEY_TO_TEAM_LIB, inTeamLib)
            viewMode = ViewMode.SEARCH_RESULT
            mMode = fromValue
            return
        }

        // Chooser mode enters photo selection mode on the selection manager right away, so picks
        // are tracked under the PHOTO_CHOOSER key.
        if (fromValue.isChooser) {
            viewMode = ViewMode.PHOTO_CHOOSER

            mSelectionModeKey = SelectionModeManager.Mode.PHOTO_CHOOSER
            selectionModeManager.enterSelectionMode(context, SelectionModeManager.Mode.PHOTO_CHOOSER)

            // An "in_team_lib" entry takes precedence over KEY_TO_TEAM_LIB; when neither is
            // present the current value is kept.
            isChooserInTeamLib = if (args.containsKey("in_team_lib")) {
                args.getBoolean("in_team_lib", isChooserInTeamLib)
            } else {
                args.getBoolean(KEY_TO_TEAM_LIB, isChooserInTeamLib)
            }

            // getInitArguments writes the entry folder id only when one is given, so its presence
            // is what turns a photo chooser into a single-pick cover chooser.
            if (args.containsKey(KEY_ENTRY_FOLDER_ID)) {
                viewMode = ViewMode.COVER_CHOOSER
                entryFolderId = args.getLong(KEY_ENTRY_FOLDER_ID, 0)
            }

            mMode = FolderMode.CHOOSER
        }
    }

    /**
     * Runs only when the stack is empty; otherwise it just refreshes the current folder from the
     * server. Resolution happens on the IO dispatcher, and enterFolder posts its results with
     * postValue.
     */
    fun initFolderBrowsing(silentWhenFail: Boolean = true) {
        if (browseStack.size == 0) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val entryFolder: FolderTable =
                        if (entryFolderId != 0L) {
                            folderRepo.queryRootFolder(entryFolderId, inTeamLib)
                        } else {
                            folderRepo.getRootFolderFromServer(inTeamLib)
                        }

                    rootFolderId = entryFolder.id

                    enterFolder(entryFolder, 0, silentWhenFail)
                } catch (e: Throwable) {
                    // fall back to the stored root folder
                    e.printStackTrace()
                    // Stored root ids are kept separately for the team and personal libraries, so
                    // the fallback follows inTeamLib.
                    rootFolderId = if (inTeamLib) preferenceManager.folderViewTeamRootId else preferenceManager.folderViewRootId
                    try {
                        val entryFolder1 = folderRepo.queryRootFolder(rootFolderId, inTeamLib)
                        enterFolder(entryFolder1, 0, silentWhenFail)
                    } catch (e2: Throwable) {
                        e2.printStackTrace()
                    }
                }
            }
        } else {
            updateDB(true)
        }
    }

    /**
     * Emptying the stack and clearing currentFolder makes initFolderBrowsing take its
     * resolve-from-scratch branch, and it passes false instead of the default true.
     */
    fun forceRefreshFolderBrowsing() {
        imageLoadingPanelHelper.resetProgressFlags()
        folderLoadingPanelHelper.resetProgressFlags()
        browseStack.clear()
        currentFolder = null
        initFolderBrowsing(false)
    }

    /**
     * Asks the repositories to refresh the current folder's info, subfolders and images; the
     * results arrive through the streams subscribed in listFolderContent. Only folder-permission
     * errors from the info refresh are sent to isErrorSubject.
     */
    fun updateDB(silentWhenFail: Boolean) {
        folderRepo.updateFolderInfoDB(browseStack.getCurrentFolderId(), inTeamLib, false) { error: Throwable? ->
                    if (ApiException.determineFolderPermissionError(error!!)) {
                        isErrorSubject.onNext(error)
                    }
                }

        folderRepo.listSubFolder(browseStack.getCurrentFolderId(), inTeamLib, silentWhenFail, folderLoadingPanelHelper)
        imageRepo.listFolderImage(browseStack.getCurrentFolderId(), inTeamLib, silentWhenFail, imageLoadingPanelHelper)
    }

    private fun disposeListSubscribers() {
        folderDisposable?.dispose()
        subfolderDisposable?.dispose()
        imageDisposable?.dispose()
    }

    /**
     * listAfterServerDone is passed to both list streams; enterFolder sets it for a
     * password-protected folder the user does not own.
     */
    private fun listFolderContent(isEnterFolder: Boolean = false, listAfterServerDone: Boolean = false) {
        // Existing subscriptions still point at the previous folder; once disposed, each check
        // below passes and a fresh subscription is made for the current folder id.
        disposeListSubscribers()

        // Reset so the first non-empty subfolder result after entering a folder asks for position
        // 0 exactly once.
        hasRecyclerViewScrolled = false

        if (folderDisposable == null || (folderDisposable != null && folderDisposable!!.isDisposed)) {
            folderDisposable = folderRepo.observeParentFolder(browseStack.getCurrentFolderId())!!
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(
                            Consumer { folderTable: FolderTable? -> currentFolderSubject.onNext(folderTable!!) },
                            Consumer { error: Throwable? -> }
                    )
        }

        if (subfolderDisposable == null || (subfolderDisposable != null && subfolderDisposable!!.isDisposed)) {
            subfolderDisposable = folderRepo.observeSubFolders(browseStack.getCurrentFolderId(), folderLoadingPanelHelper, listAfterServerDone)!!
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(
                            Consumer { fetchedList: List<FolderTable> ->
                                var list = fetchedList

                                // choosing a backup destination in team space without management permission: hide password-protected folders
                                if (viewMode == ViewMode.BACKUP_DEST_CHOOSER &&
                                    currentFolder?.inTeamLib == true &&
                                    !userSettingsManager.teamSpacePermission.isManagement
                                ) {
                                    // The filtered list replaces the level's stored list, so
                                    // sorting and default-name generation also see only the
                                    // remaining folders.
                                    list = list.filter { folder: FolderTable ->
                                        !folder.enablePassword
                                    }
                                }

                                browseStack.getCurrentFolderList().clear()
                                browseStack.getCurrentFolderList().addAll(list)
                                val notifyItem: PositionRecord
                                // Later emissions, or an entered folder with no subfolders, post a
                                // default PositionRecord instead of requesting position 0.
                                if (isEnterFolder && list.isNotEmpty() && !hasRecyclerViewScrolled) {
                                    hasRecyclerViewScrolled = true
                                    notifyItem = PositionRecord(0)
                                } else {
                                    notifyItem = PositionRecord()
                                }
                                notifyContentChanged(notifyItem, false)
                            },
                            Consumer { error: Throwable? -> }
                    )
        }

        // Image results are stored both in the stack level and in folderImages, which keeps the
        // lightbox list in step with what is shown.
        if (imageDisposable == null || (imageDisposable != null && imageDisposable!!.isDisposed)) {
            imageDisposable = imageRepo.observeFolderImageList(browseStack.getCurrentFolderId(), imageLoadingPanelHelper, listAfterServerDone)!!
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(
                            Consumer { folderImages: List<TimelineImage> ->
                                this.folderImages = folderImages
                                browseStack.getCurrentImageList().clear()
                                browseStack.getCurrentImageList().addAll(folderImages)
                                notifyContentChanged()
                            },
                            Consumer { error: Throwable? -> }
                    )
        }
    }

    /**
     * Stored under the current folder's id, so the choice applies to this level only.
     */
    fun saveSortingPref(sortBy: SortingManager.SortBy, sortDirection: SortingManager.SortDirection) {
        sortingManager.setFolderSortBy(browseStack.getCurrentFolderId(), sortBy)
        sortingManager.setFolderSortDirection(browseStack.getCurrentFolderId(), sortDirection)
    }

    /**
     * Sorts both lists of the current level and posts with refreshAll true; folderImages is
     * reassigned so lightbox positions follow the new order.
     */
    fun sortFolderContent(sortBy: SortingManager.SortBy, sortDirection: SortingManager.SortDirection) {
        val sortedFolder = SortingManager.getSortedFolderList(browseStack.getCurrentFolderList(), sortBy, sortDirection)
        browseStack.getCurrentFolderList().clear()
        browseStack.getCurrentFolderList().addAll(sortedFolder)

        val sortedImage = SortingManager.getSortedImageList(browseStack.getCurrentImageList(), sortBy, sortDirection)
        browseStack.getCurrentImageList().clear()
        browseStack.getCurrentImageList().addAll(sortedImage)
        folderImages = sortedImage
        notifyContentChanged(PositionRecord(), true)
    }

    /**
     * Picks the first of baseStr, "baseStr (2)", "baseStr (3)" and so on up to one past the
     * current subfolder count that no subfolder uses. With folders "New" and "New (2)", the
     * candidates "New" and "New (2)" are taken and "New (3)" is returned; the last candidate is
     * returned even if it matches.
     */
    fun generateDefaultFolderName(baseStr: String): String {
        val currentFolderList = browseStack.getCurrentFolderList()
        val maxCount = currentFolderList.size + 1
        outer@
        for (i in 1..maxCount) {
            val genStr: String = if (i == 1) baseStr else "$baseStr ($i)"
            for (folder in currentFolderList) {
                if (folder.folderName != genStr) continue
                if (i != maxCount) continue@outer
            }
            return genStr
        }
        return baseStr
    }

    /**
     * Does nothing when there is no current folder. On success it reports complete, then on the
     * main thread adds the new folder, re-sorts with this level's sort settings and enters it; on
     * failure it shows the error and posts an error status.
     */
    fun createFolder(name: String) {
        currentFolder?.let { folder ->
            isBusyLiveData.postValue(RequestStatus.busy)
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val newFolder = folderRepo.createFolder(folder.id, name, inTeamLib)

                    isBusyLiveData.postValue(RequestStatus.complete())

                    withContext(Dispatchers.Main) {
                        browseStack.getCurrentFolderList().add(newFolder)
                        sortFolderContent(currentSortBy, currentSortDirection)
                        enterFolder(newFolder)
                    }
                } catch (e: Throwable) {
                    SnackbarHelper.showError(e)
                    isBusyLiveData.postValue(RequestStatus.error(e))
                }
            }
        }
    }

    /**
     * Reports a conflict when there is no current folder.
     */
    fun checkConflict(): Boolean {
        currentFolder?.let { folder ->
            return selectionModeManager.checkConflict(folder)
        }
        return true
    }

    fun renameFolder(folderName: String) {
        selectionModeManager.renameFolder(key(), folderRepo, folderName)
    }

    /**
     * Uses the key taken from the Intent rather than key(), and only COPY mode copies; every other
     * mode sends MOVE.
     */
    fun copyMoveItems(folder: FolderTable) {
        selectionModeManager.copyMoveItems(mCopyMoveKey, imageRepo, folderRepo, folder,
            if (isCopy) ApiBrowseFolder.FolderAction.COPY
            else ApiBrowseFolder.FolderAction.MOVE)
    }

    /**
     * Sends the password together with the current folder's sharing passphrase; on success it
     * reloads with failures reported. Permission errors go to isErrorSubject again so the password
     * prompt can reappear, and other errors are shown as a snackbar.
     */
    fun tryFolderPassword(password: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val phrase: String = currentFolder?.sharingPassphrase ?: ""
                imageRepo.connectionManager.tryPassword(phrase, password)

                updateDB(false)
            } catch (err: Throwable) {
                if (ApiException.determineFolderPermissionError(err)) {
                    isErrorSubject.onNext(err)
                } else {
                    SnackbarHelper.showError(err)
                }
            }
        }
    }

    /**
     * Uses postValue, so it can be called from both the IO coroutines and the main-thread stream
     * callbacks; content always comes from the current stack level.
     */
    private fun notifyContentChanged(positionRecord: PositionRecord? = PositionRecord(), refreshAll: Boolean = false) {
        contentPositionLiveData.postValue(
                FolderContentPositionItem(
                        FolderContentItem(browseStack.getCurrentFolderList(), browseStack.getCurrentImageList()),
                        positionRecord!!, refreshAll
                )
        )
    }

    /**
     * The data source is fetched before anything changes so it can be deselected after the move.
     * The record keeps the tapped position, its view's top offset (0 if that view is not laid out)
     * and the orientation, and it is stored with the new level so backToParent can restore the
     * parent's scroll.
     */
    override fun enterFolder(folder: FolderTable, enterPosition: Int, silentWhenFail: Boolean) {
        val dataSource = selectionModeManager.provideDataSource(key())
        imageLoadingPanelHelper.resetProgressFlags()
        folderLoadingPanelHelper.resetProgressFlags()

        val record = PositionRecord(enterPosition).apply {
            currentLayoutManager?.let {
                it.findViewByPosition(enterPosition).let { view -> offset = if (view != null) view.top else 0 }
                orientation = imageRepo.context.getResources().getConfiguration().orientation
            }
        }

        // Everything below reads the new top of the stack, so this push has to happen before the
        // notify, resubscribe and refresh calls.
        browseStack.onEnterFolder(folder, record)

        browseStack.currentFolder?.let {
            it.folderInfo?.let { info -> currentFolderSubject.onNext(info) }
            // Posts right away with position 0 so the view switches folders before any server data
            // arrives.
            notifyContentChanged(PositionRecord(0))
            listFolderContent(true, folder.enablePassword && !folder.accessPermission.own)

            updateDB(silentWhenFail)

            // Photo and cover choosers clear their selection on each folder change, so picks do
            // not carry across folders.
            if (isInPhotoChooserMode) {
                dataSource.deselectAll()
            }
        }
    }

    /**
     * The repository must hold the current images before the activity starts. newTask adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity.
     */
    override fun enterLightbox(context: Context, position: Int, newTask: Boolean, enableSlideshow: Boolean) {
        imageRepo.setFolderImagesForLightbox(folderImages)
        val startFolderIntent = LightboxActivity.getStartFolderIntent(context, position, lightboxFolderItem, enableSlideshow)

        if (newTask) {
            startFolderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(startFolderIntent)
    }

    fun toggleFavForSelectedItems() {
        val dataSource = selectionModeManager.provideDataSource(key())
        // The callback updates isFavorite on matching images in the current level only, then posts
        // a full refresh.
        selectionModeManager.toggleFavoriteForItems(dataSource.mode, imageRepo) { itemIds: List<Long?>, favorite: Boolean? ->
            browseStack.getCurrentImageList().forEach {
                if (itemIds.contains(it.itemId))
                    it.isFavorite = favorite!!
            }
            notifyContentChanged(PositionRecord(), true)
        }
    }

    /**
     * Reads the selected remote image ids before launching the coroutine. Selection mode is left
     * only if setCover returns without throwing; the success snackbar comes from setCover's
     * callback.
     */
    fun setFolderCover() {
        val dataSource = selectionModeManager.provideDataSource(key())
        currentFolder?.let { folder ->
            val hasRemoteImageIdList = dataSource.hasRemoteImageIdList
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    folderRepo.setCover(folder.id,
                        hasRemoteImageIdList,
                            inTeamLib) {
                                SnackbarHelper.showSticky(imageRepo.context.getString(R.string.str_folder_cover_updated))
                            }
                    selectionModeManager.leaveSelectionMode(dataSource.mode)
                } catch (err: Throwable) {
                    SnackbarHelper.showError(err)
                }
            }
        }
    }

    /**
     * The caller owns the returned Disposable and must dispose it; each changed folder is merged
     * into the browse stack and errors are ignored.
     */
    fun observeAttributeChanged(): Disposable {
        return folderRepo.folderAttributeChanged
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(
                        Consumer { folder: FolderTable -> browseStack.updateChangedFolderInBrowseStack(folder) },
                        Functions.emptyConsumer()
                )
    }

    /**
     * Payload of contentPositionLiveData: the current level's lists, where to scroll, and whether
     * the whole list must be redrawn.
     */
    data class FolderContentPositionItem(
            var folderContent: FolderContentItem,
            var positionRecord: PositionRecord = PositionRecord(),
            var refreshAll: Boolean
    )

    enum class ViewMode {
        HOME,
        PHOTO_CHOOSER,
        COVER_CHOOSER,
        FOLDER_CHOOSER,
        BACKUP_DEST_CHOOSER,
        SEARCH_RESULT
    }

    /**
     * Modes travel between screens as ordinals under KEY_MODE, so reordering these entries changes
     * what stored values mean.
     */
    enum class FolderMode {
        MOVE,
        COPY,
        BACKUP_TO,
        SHARE_EXT,
        SEARCH_RESULT,
        CHOOSER,
        PHOTO_REQUEST;

        val isSearchResult: Boolean
            get() = this == SEARCH_RESULT

        val isChooser: Boolean
            get() = this == CHOOSER

        companion object {
            fun fromValue(bundle: Bundle?): FolderMode {
                return bundle?.let { fromValue(it.getInt(KEY_MODE, 0)) } ?: MOVE
            }

            /**
             * Any ordinal outside the entries falls back to MOVE; 6 gives PHOTO_REQUEST and 7
             * gives MOVE. The Bundle overload also returns MOVE for a null bundle or a missing
             * key, since the missing key reads as 0.
             */
            fun fromValue(value: Int): FolderMode {
                for (e in entries) {
                    if (value == e.ordinal) return e
                }
                return MOVE
            }
        }
    }

    companion object {
        const val KEY_MODE = "mode"
        const val KEY_ENTRY_FOLDER_ID = "entry_folder_id"
        const val KEY_MOVE_FROM_TEAM = "move_from_team"
        const val KEY_TO_TEAM_LIB = "to_team_lib"
        const val KEY_SELECTION_MODE_KEY = "selection_mode_key"

        /**
         * The entry folder id and team-library flag are written only together and only when
         * folderId is given; initFolderChooserValuesFromFragmentArguments uses that id's presence
         * to choose cover-chooser mode.
         */
        fun getInitArguments(folderId: Long? = null, toTeamLib: Boolean = false, folderMode: FolderMode): Bundle {
            return Bundle().apply {
                putInt(KEY_MODE, folderMode.ordinal)
                if (folderId != null) {
                    putLong(KEY_ENTRY_FOLDER_ID, folderId)
                    putBoolean(KEY_TO_TEAM_LIB, toTeamLib)
                }
            }
        }
    }
}
