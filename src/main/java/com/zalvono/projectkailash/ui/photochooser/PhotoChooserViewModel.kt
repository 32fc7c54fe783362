/*
 * Backs a photo picker that either adds chosen photos to an album or picks a folder cover, with
 * the mode read from the launching intent. It creates a folder or timeline list fragment for each
 * combination of list mode and library, caches it, and hands it back. Selection state lives in the
 * selection mode manager under the PHOTO_CHOOSER key. The album and cover actions call
 * repositories on the IO dispatcher and report results through LiveData or a callback.
 * initPhotoChooserValues should run before getCurrentFragment so that cover-chooser settings shape
 * the first fragment.
 */
package com.zalvono.projectkailash.ui.photochooser

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeDataSource
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.AddToAlbumContract
import com.zalvono.projectkailash.ui.AddToAlbumOp
import com.zalvono.projectkailash.ui.AddToAlbumResult
import com.zalvono.projectkailash.ui.CopyToLocalResult
import com.zalvono.projectkailash.ui.CreateAlbumResult
import com.zalvono.projectkailash.ui.folder.FolderFragment
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.timeline.TimelineFragment
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.safeSetValueNow
import com.zalvono.projectkailash.util.toInt
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as the dialog contract for adding to or creating albums, and as a selection scope whose
 * key() is always PHOTO_CHOOSER.
 */
class PhotoChooserViewModel @Inject constructor(
    prefManager: PreferenceManager,
    override val selectionModeManager: SelectionModeManager,
    private val albumContentRepo: AlbumContentRepository,
    private val albumRepo: AlbumRepository,
    private val folderRepo: FolderRepository,
    private val uploadTaskManager: UploadTaskManager,
    private val userSettingsManager: UserSettingsManager
) : ViewModel(),
    AddToAlbumContract,
    SelectionModeScope {

    companion object {
        /**
         * Intent extra keys read by initPhotoChooserValues; KEY_MODE carries a ChooserMode
         * ordinal.
         */
        const val KEY_MODE = "mode"
        const val KEY_ENTRY_FOLDER_ID = "entry_folder_id"
        const val KEY_TO_TEAM_LIB = "to_team_lib"
    }

    /**
     * Each result starts idle; the mutable holders stay private and are exposed read-only through
     * the LiveData properties below.
     */
    private val addToAlbumCallback = MutableLiveData<AddToAlbumResult>(AddToAlbumResult.idle)
    private val createAlbumCallback = MutableLiveData<CreateAlbumResult>(CreateAlbumResult.idle)
    private val copyToLocalCallback = MutableLiveData<CopyToLocalResult>(CopyToLocalResult.idle)

    override val addToAlbumLiveState: LiveData<AddToAlbumResult> = addToAlbumCallback
    override val createAlbumLiveState: LiveData<CreateAlbumResult> = createAlbumCallback
    override val copyToLocalLiveState: LiveData<CopyToLocalResult> = copyToLocalCallback

    /**
     * Keyed by parseFragmentCacheKey, so it holds at most four fragments, which are reused rather
     * than recreated when the mode or library switches back.
     */
    private val fragmentMap: SparseArray<Fragment> = SparseArray() // FolderFragment or TimelineFragment
    /**
     * Starts from the saved home preference; getCurrentFragment and initPhotoChooserValues may
     * force it to FOLDER.
     */
    var currentListMode: HomeFragment.HomeListMode = prefManager.homeListMode

    /**
     * initPhotoChooserValues recomputes this and clears it for the cover chooser.
     */
    var inChooseSourcePage: Boolean = isDisplayChooseSourcePage()
    var inTeamLib = prefManager.isHomeInTeamLib
    val isSupportPersonalSpace get() = userSettingsManager.enableHomeService
    val teamSpacePermission get() = userSettingsManager.teamSpacePermission

    /**
     * True only when the personal space service is enabled and the team space permission is marked
     * as displayed.
     */
    fun isDisplayChooseSourcePage() = isSupportPersonalSpace && teamSpacePermission.isDisplayed

    /**
     * Holds the choice made in the album dialog until it is acted on; only saveAddToAlbumInfo and
     * saveCreateAlbumInfo change it, and isCreatingAlbum reads it.
     */
    var addToAlbumOp: AddToAlbumOp = AddToAlbumOp.noOp()
        private set

    // bit 1: team library, bit 0: folder mode
    private fun parseFragmentCacheKey(homeListMode: HomeFragment.HomeListMode, teamLib: Boolean): Int {
        // For example, folder mode in the team library gives (1 shl 1) or 1 = 3, and timeline mode
        // in personal space gives 0.
        val modeBit = homeListMode.isFolder.toInt() // 0 or 1
        return (teamLib.toInt() shl 1) or modeBit
    }

    private var mMode: ChooserMode = ChooserMode.ADD
    /**
     * Stays 0 unless the cover chooser is launched with the entry folder extra.
     */
    private var entryFolderId: Long = 0
    /**
     * Once set, later calls to initPhotoChooserValues change nothing, so a mode switched through
     * switchListMode is not reset.
     */
    private var isViewInited = false

    var isChooseSourceFragmentInit = false

    fun initPhotoChooserValues(intent: Intent) {
        if (isViewInited) return // dont init again

        // A missing extra reads as 0, which is ADD, and unknown values also fall back to ADD in
        // fromValue.
        mMode = ChooserMode.fromValue(intent.getIntExtra(KEY_MODE, 0))
        inChooseSourcePage = isDisplayChooseSourcePage() // set again

        if (isCoverChooser) {
            entryFolderId = intent.getLongExtra(KEY_ENTRY_FOLDER_ID, 0)
            // Without the extra, the library chosen from preferences is kept.
            inTeamLib = intent.getBooleanExtra(KEY_TO_TEAM_LIB, inTeamLib) // set given mode
            currentListMode = HomeFragment.HomeListMode.FOLDER // always show cover chooser in folder mode
            inChooseSourcePage = false // never show the choose-source page for the cover chooser
        }

        isViewInited = true
    }

    fun getCurrentFragment(): Fragment {
        // In the team library without management permission, only folder mode is allowed; this
        // overwrites the stored mode, so a later switchListMode toggles from FOLDER.
        if (inTeamLib && !teamSpacePermission.isManagement) {
            currentListMode = HomeFragment.HomeListMode.FOLDER
        }

        // The local copy lets the cache key and the fragment choice below use the same mode value.
        val currentListMode: HomeFragment.HomeListMode = this.currentListMode
        val parseFragmentCacheKey: Int = parseFragmentCacheKey(currentListMode, inTeamLib)
        // A fragment is built only when its key has none yet; in the cover chooser the folder
        // fragment is opened at the entry folder in the chosen library.
        if (fragmentMap[parseFragmentCacheKey] == null) fragmentMap.put(
            parseFragmentCacheKey, when (currentListMode) {
                HomeFragment.HomeListMode.FOLDER -> if (isCoverChooser)
                    FolderFragment.getPhotoChooserMode(entryFolderId, inTeamLib)
                else FolderFragment.getPhotoChooserMode()

                else -> TimelineFragment.getPhotoChooserMode()
            }
        )

        return fragmentMap[parseFragmentCacheKey]
    }

    fun switchListMode() {
        // The cover chooser stays in folder mode; otherwise the mode toggles between folder and
        // timeline, and the team-library restriction is applied later in getCurrentFragment.
        currentListMode = if (isCoverChooser) {
            HomeFragment.HomeListMode.FOLDER
        } else if (currentListMode == HomeFragment.HomeListMode.FOLDER) {
            HomeFragment.HomeListMode.TIMELINE
        } else {
            HomeFragment.HomeListMode.FOLDER
        }
    }

    fun deselectAll() {
        selectionModeManager.provideDataSource(key()).deselectAll()
    }

    /* dialogs */
    override fun saveAddToAlbumInfo(albumName: String, albumId: Long, passphrase: String?) {
        // Only records the choice; no request is made here.
        addToAlbumOp = AddToAlbumOp.addToAlbum(albumName, albumId, passphrase)
    }

    override fun addToAlbum(
        albumName: String,
        albumId: Long,
        passphrase: String?,
        remoteIds: List<Long>,
        type1Ids: List<Long>
    ) {
        selectionModeManager.provideDataSource(key())

        // Remote ids are added first; if that throws, the type1 upload is not queued and only the
        // error handling below runs.
        viewModelScope.launch(Dispatchers.IO) {
            var addType1Size = 0
            val addRemoteSize = remoteIds.size

            try {
                albumContentRepo.addToAlbum(remoteIds, albumId, passphrase)

                if (type1Ids.isNotEmpty()) {
                    uploadTaskManager.backupToAlbumForItemIdAsync(
                        type1Ids,
                        albumName,
                        albumId,
                        passphrase
                    )
                    // Set only after the upload is queued, so a success reports the remote count
                    // together with 0 or the number of queued items.
                    addType1Size = type1Ids.size
                }

                // postValue is used because this runs on an IO thread.
                addToAlbumCallback.postValue(
                    AddToAlbumResult.onSuccess(
                        addRemoteSize,
                        addType1Size
                    )
                )
                // Selection mode is left only on success; on failure the selection is kept.
                selectionModeManager.leaveSelectionMode(key())
            } catch (ex: Throwable) {
                // A missing album becomes a force-leave result and a permission failure becomes a
                // permission result; any other error only shows a snackbar and leaves the LiveData
                // unchanged.
                if (ApiException.determineAlbumNotExistsError(ex))
                    addToAlbumCallback.postValue(AddToAlbumResult.onForceLeaveError())
                else if (ApiException.determineAlbumNoPermissionError(ex)) {
                    addToAlbumCallback.postValue(AddToAlbumResult.onPermissionError())
                } else SnackbarHelper.showError(ex)
            }
        }
    }

    /**
     * Returns the launched Job so that the caller can wait for it or cancel it.
     */
    fun setFolderCover(callback: OnSetFolderCoverCallBack? = null): Job {
        val dataSource: SelectionModeDataSource = selectionModeManager.provideDataSource(key())
        // Read before selection mode is left below, so the request uses the selection as it stood.
        val hasRemoteList = dataSource.hasRemoteImageIdList

        // leave selection mode instantly
        selectionModeManager.leaveSelectionMode(key())

        return viewModelScope.launch(Dispatchers.IO) {
            try {
                // The success callback is passed into the repository call, and a null callback
                // simply skips the notification.
                folderRepo.setCover(entryFolderId, hasRemoteList, inTeamLib) { callback?.onSuccess() }
            } catch (ex: Throwable) {
                // Only a folder-not-found error reaches the callback; other errors show a snackbar
                // and the callback hears nothing.
                if (ApiException.determineFolderNotFoundError(ex))
                    callback?.onForceLeaveError()
                else SnackbarHelper.showError(ex)
            }
        }
    }

    interface OnSetFolderCoverCallBack {
        fun onForceLeaveError()
        fun onSuccess()
    }

    override fun saveCreateAlbumInfo(albumName: String) {
        addToAlbumOp = AddToAlbumOp.createAlbum(albumName)
    }

    override fun createAlbum(albumName: String, doUpload: Boolean) {

        val currentSelectionModeDataSource = selectionModeManager.provideDataSource(key())
        // Launched in AppScope rather than viewModelScope, so clearing this view model does not
        // cancel album creation.
        AppScope.launch(Dispatchers.IO) {
            try {
                // Observers see onStarted, then onSuccess or onError, and always onAllFinished
                // from the finally block.
                createAlbumCallback.safeSetValueNow(CreateAlbumResult.onStarted())

                val remoteIdList = currentSelectionModeDataSource.hasRemoteImageIdList
                val type1List = currentSelectionModeDataSource.type1ImageList

                val albumId = albumRepo.createAlbum(albumName, remoteIdList)

                // Type1 items are uploaded into the new album only when doUpload is true;
                // otherwise the album gets only the remote ids.
                if (type1List.isNotEmpty() && doUpload)
                    uploadTaskManager.backupToAlbumForTimelineImageAsync(
                        type1List,
                        albumName,
                        albumId,
                        null
                    )

                // Reached only if album creation did not throw, so a failure keeps the selection.
                selectionModeManager.leaveSelectionMode(key())
                createAlbumCallback.safeSetValueNow(CreateAlbumResult.onSuccess(albumId, albumName))
            } catch (ex: Throwable) {
                createAlbumCallback.safeSetValueNow(CreateAlbumResult.onError(ex))
            } finally {
                createAlbumCallback.safeSetValueNow(CreateAlbumResult.onAllFinished())
            }
        }
    }

    /**
     * Each read builds a new observable that first emits the current count and then later changes,
     * subscribed on the IO scheduler and observed on the UI scheduler.
     */
    val selectedItemCountObservable: Observable<Int>
        get() {
            val dataSource = selectionModeManager.provideDataSource(key())
            return dataSource
                .selectedItemCountSubject
                .startWith(dataSource.selectedItemCount)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
        }

    fun nothingSelected() = selectionModeManager.provideDataSource(key()).isEmpty()
    override val isCreatingAlbum: Boolean get() = addToAlbumOp.isCreatingAlbum
    /**
     * Asks only in ADD mode and only when at least one type1 item's notSyncReason allows adding
     * it; the cover chooser never asks.
     */
    override fun needAskUserForUpload(): Boolean {
        val currentSelectionModeDataSource = selectionModeManager.provideDataSource(key())
        if (isAdd) {
            val type1List = currentSelectionModeDataSource.type1ImageList
            for (item in type1List) {
                if (item.notSyncReason.canAddToAlbum) return true // ask if needs
            }
        }
        return false
    }

    val isAdd get() = mMode == ChooserMode.ADD
    val isCoverChooser get() = mMode == ChooserMode.COVER_CHOOSER
    override fun key() = SelectionModeManager.Mode.PHOTO_CHOOSER

    /* lifecycle */
    override fun onCleared() {
        // Leaves the PHOTO_CHOOSER selection when the picker's view model is cleared, so the
        // selection does not outlive the picker.
        selectionModeManager.leaveSelectionMode(key())
        super.onCleared()
    }

    enum class ChooserMode {
        ADD,
        COVER_CHOOSER;

        companion object {
            /**
             * Matches by ordinal, so 0 gives ADD, 1 gives COVER_CHOOSER and any other value gives
             * ADD.
             */
            fun fromValue(value: Int): ChooserMode {
                for (mode in entries) {
                    if (value == mode.ordinal) return mode
                }
                return ADD
            }
        }
    }
}
