/*
 * Keeps the multi-select state for each Mode and runs actions on the selected items: share,
 * download, favorite, delete, rename, copy/move, album removals and edits to similar stacks. A map
 * holds one SelectionModeDataSource per Mode, which provideDataSource creates on first use, and
 * most public methods look that source up and forward to it or read its selected sets. Callers
 * enter a mode, toggle items, then start an action; when it succeeds the action either leaves the
 * mode or only deselects, depending on Mode.leaveAfterFinished. Background calls run on AppScope
 * with Dispatchers.IO and report through reqStatLiveData. copyMoveHelper and pendingSyncAction are
 * single slots shared by all modes, and leaving any mode resets them.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeDataSource
import com.zalvono.projectkailash.datasource.sync.SyncAction
import com.zalvono.projectkailash.download.DownloadTaskManager
import com.zalvono.projectkailash.ui.delete.ActionConfig
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.safeSetValue
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * One instance is shared app-wide, so the data source map, the copy/move snapshot, the pending
 * delete action and the request status are shared by every screen that injects it.
 */
@Singleton
class SelectionModeManager @Inject constructor(
    private val context: Context,
    private val shareBottomSheetHelper: ShareBottomSheetHelper,
    private val nativeShareSheetUtil: NativeShareSheetUtil,
    private val downloadTaskManager: DownloadTaskManager,
    private val searchRepository: SearchRepository,
    private val userSettingsManager: UserSettingsManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val imageOwnerHelper: ImageOwnerHelper
) {
    companion object {
        /**
         * Compared with the number of entries in selectedImageSet before flattenIfRequire runs;
         * shareSelectionItems throws ShareTooMuchItemException above it, so 1001 selected entries
         * throw while exactly 1000 go through.
         */
        const val SHARE_TO_3RD_PARTY_LIMIT = 1000
        const val ADD_TO_ALBUM_LIMIT = 5000
    }

    /**
     * Each mode carries its action-mode menu and bottom-sheet menu resource ids (left at 0 where
     * not given, as for NONE and PHOTO_CHOOSER), whether select-all is offered, and whether a
     * finished action leaves selection mode; OUT_OF_SYNC_CHANGES and SIMILAR set it false, so
     * their actions only deselect.
     */
    enum class Mode(@MenuRes val actionModeMenu: Int = 0, @MenuRes val bottomSheetMenu: Int = 0, val isEnableSelectAll: Boolean = true, val leaveAfterFinished: Boolean = true) {
        NONE,
        TIMELINE(R.menu.selection_mode_select, R.menu.selection_mode_bottom_sheet_timeline, isEnableSelectAll = false),
        ALBUM(R.menu.selection_mode_album, R.menu.selection_mode_bottom_sheet_album),
        SMART_ALBUM(R.menu.selection_mode_album, R.menu.selection_mode_bottom_sheet_smart_album),
        FOLDER(R.menu.selection_mode_select, R.menu.selection_mode_bottom_sheet_folder),
        SEARCH(R.menu.selection_mode_album, R.menu.selection_mode_bottom_sheet_search),
        /**
         * Only the action-mode menu is passed here, so bottomSheetMenu stays 0 for this mode.
         */
        OUT_OF_SYNC_CHANGES(R.menu.selection_mode_out_of_sync_changes, leaveAfterFinished = false),
        SIMILAR(R.menu.selection_mode_similar_grid, R.menu.selection_mode_bottom_sheet_similar_grid, leaveAfterFinished = false),
        PHOTO_CHOOSER;

        companion object {
            /**
             * Indexes entries by declaration order, so 0 gives NONE and 1 gives TIMELINE; a value
             * outside 0..8 throws IndexOutOfBoundsException, and reordering the constants changes
             * what any stored ordinal maps to.
             */
            fun getFromOrdinal(ordinal: Int): Mode {
                return entries[ordinal]
            }
        }
    }

    /**
     * Hooks a page exposes so it can react when selection mode starts and ends.
     */
    interface SelectablePage {
        fun onEnterSelectionMode()
        fun onLeaveSelectionMode()
    }

    /**
     * Keyed by Mode; provideDataSource adds entries on a miss and only removeSelectionMode takes
     * them out.
     */
    private val dataSources = hashMapOf<Mode, SelectionModeDataSource>()
    /**
     * Set by setupCopyMove and read by checkConflict and copyMoveItems; null means copyMoveItems
     * falls back to the live selection.
     */
    private var copyMoveHelper: CopyMoveHelper? = null
    /**
     * Set by createDeleteAction and cleared by onDeleteCompleted, which reads its processed
     * images, and by leaveSelectionMode.
     */
    var pendingSyncAction: SyncAction? = null

    /**
     * One status stream for all modes: idle on entering a mode, busy while background work runs,
     * then complete (sometimes with a count) or error.
     */
    val reqStatLiveData = MutableLiveData<RequestStatus>()

    /**
     * Reads the map directly, so a mode with no data source yet reports false without one being
     * created.
     */
    fun isSelecting(mode: Mode) : Boolean {
        return dataSources[mode]?.isSelecting ?: false
    }

    /**
     * Returns at once if the mode is already selecting, so an active session keeps its existing
     * getParamBuilder. The context parameter shadows the injected context field.
     */
    fun enterSelectionMode(context: Context, mode: Mode, getParamBuilder: ApiBrowseItem.GetParamBuilder? = null) {
        if (isSelecting(mode)) {
            return
        }

        val dataSource = provideDataSource(mode)
        dataSource.isSelecting = true
        dataSource.getParamBuilder = getParamBuilder

        // The idle status goes through postValue, which is delivered later on the main thread,
        // while the mode flag is set through safeSetValue.
        reqStatLiveData.postValue(RequestStatus.idle)
        dataSource.selectionModeLiveData.safeSetValue(true)

        (context as? SnackbarHelper.SnackbarHelperCallback)?.onClearSnackbar()
    }

    /**
     * Does nothing if the mode is not selecting. Otherwise it stops selecting and clears the
     * selection, then resets the shared slots. With notifyChange false, observers are not told
     * that the mode ended.
     */
    fun leaveSelectionMode(mode: Mode, notifyChange: Boolean = true) {
        if (!isSelecting(mode)) return

        provideDataSource(mode).let {
            it.isSelecting = false
            it.clear()
        }

        // These two slots are not per mode, so leaving any mode drops a delete action or copy/move
        // snapshot that was prepared in any other mode.
        pendingSyncAction = null
        copyMoveHelper = null
        if (notifyChange)
            // postValue can be called off the main thread, which matters because the IO coroutines
            // in renameFolder, copyMoveItems and the album and similar actions call this method.
            provideDataSource(mode).selectionModeLiveData.postValue(false)
    }

    /**
     * Drops the mode's source only when it reports no registered usage; the next access then
     * builds a fresh, empty one.
     */
    fun removeSelectionMode(mode: Mode) {
        if (dataSources[mode]?.noUsage().isTrue()) {
            dataSources.remove(mode)
        }
    }

    /**
     * Registers viewContext as a user of the source before observing; removeSelectionMode checks
     * these registrations through noUsage.
     */
    fun observeSelectionMode(mode: Mode, viewContext: Context, owner: LifecycleOwner, observer: Observer<Boolean>) {
        val dataSource = provideDataSource(mode)
        dataSource.registerUsage(viewContext)
        dataSource.selectionModeLiveData.observe(owner, observer)
    }

    fun toggleSelectedItemSingle(mode: Mode, item: IFolderItem, newPosition: Int): Int {
        return provideDataSource(mode).toggleSelectedItemSingle(item, newPosition)
    }

    fun toggleSelectedItem(mode: Mode, item: IFolderItem) {
        return provideDataSource(mode).toggleSelectedItem(item)
    }

    fun setSelected(mode: Mode, itemList: List<Any>, selected: Boolean) {
        return provideDataSource(mode).setSelected(itemList, selected)
    }

    /**
     * Same as clear: the selection empties but isSelecting stays true, unlike leaveSelectionMode.
     */
    fun deselectAll(mode: Mode) {
        clear(mode)
    }

    fun getSelectedItemCount(mode: Mode): Int {
        return provideDataSource(mode).selectedItemCount
    }

    fun clear(mode: Mode) {
        provideDataSource(mode).clear()
    }

    fun contains(mode: Mode, item: IFolderItem): Boolean {
        return provideDataSource(mode).contains(item)
    }

    fun getSelectedFolderList(mode: Mode): List<FolderTable> {
        return provideDataSource(mode).selectedFolderList
    }

    fun getSelectedImageList(mode: Mode): List<TimelineImage> {
        return provideDataSource(mode).selectedImageList
    }

    fun getHasRemoteImageList(mode: Mode): List<TimelineImage> {
        return provideDataSource(mode).hasRemoteImageList
    }

    fun getHasRemoteImageIdList(mode: Mode): List<Long> {
        return provideDataSource(mode).hasRemoteImageIdList
    }

    fun getType1ImageList(mode: Mode): List<TimelineImage> {
        return provideDataSource(mode).type1ImageList
    }

    fun getCanAddToAlbumType1ImageList(mode: Mode): List<TimelineImage> {
        return provideDataSource(mode).canAddToAlbumType1ImageList
    }

    fun isSimilarGroupSelected(mode: Mode): Boolean {
        return provideDataSource(mode).isSimilarGroupSelected()
    }

    fun isEmpty(mode: Mode): Boolean {
        return provideDataSource(mode).isEmpty()
    }

    fun isNotEmpty(mode: Mode): Boolean {
        return !provideDataSource(mode).isEmpty()
    }

    /**
     * Count expands similar groups while the last argument counts selected entries: one entry
     * whose group count is 5 plus one plain image gives count 6 and size 2.
     */
    fun getActionConfig(mode: Mode, op: ImageOp): ActionConfig {
        return provideDataSource(mode).run {
            val selectedImageList = selectedImageSet.toList()
            val count = selectedImageList.sumOf { it.similarGroup?.count ?: 1 }
            ActionConfig(op, count, selectedImageList.size)
        }
    }

    fun isExceedAddToAlbumLimit(mode: Mode): Boolean {
        return provideDataSource(mode).isExceedAddToAlbumLimit()
    }

    fun allSelectedItemsAreImage(mode: Mode): Boolean {
        return provideDataSource(mode).allSelectedItemsAreImage()
    }

    fun isType1ItemSelected(mode: Mode): Boolean {
        return provideDataSource(mode).isType1ItemSelected()
    }

    fun onlyRemoteImageSelected(mode: Mode): Boolean {
        return provideDataSource(mode).onlyRemoteImageSelected()
    }

    fun onlySimilarImageSelected(mode: Mode): Boolean {
        return provideDataSource(mode).onlySimilarImageSelected()
    }

    fun onlyOneRemoteImageSelected(mode: Mode): Boolean {
        return provideDataSource(mode).onlyOneRemoteImageSelected()
    }

    fun onlyOneFolderSelected(mode: Mode): Boolean {
        return provideDataSource(mode).onlyOneFolderSelected()
    }

    fun onlyOneSimilarSelected(mode: Mode): Boolean {
        return provideDataSource(mode).onlyOneSimilarSelected()
    }

    fun canEditFolderPermission(mode: Mode): Boolean {
        return provideDataSource(mode).canEditFolderPermission()
    }

    fun isAllImagesOwnedByMe(mode: Mode): Boolean {
        return provideDataSource(mode).isAllImagesOwnedByMe(imageOwnerHelper)
    }

    fun isAllImagesProvidedByMe(mode: Mode): Boolean {
        return provideDataSource(mode).isAllImagesProvidedByMe(imageOwnerHelper)
    }

    fun isAllImagesInSameSpace(mode: Mode): Boolean {
        return provideDataSource(mode).isAllImagesInSameSpace()
    }

    /**
     * An empty selection returns false, on purpose, because Kotlin's all would return true for an
     * empty set.
     */
    fun isAllImagesEditable(mode: Mode): Boolean {
        return provideDataSource(mode).run {
            if (selectedImageSet.isEmpty()) {
                false
            } else {
                selectedImageSet.all { image ->
                    isImageEditable(image)
                }
            }
        }
    }

    fun isAllImagesBackupDuplicated(mode: Mode): Boolean {
        return provideDataSource(mode).isAllImagesBackupDuplicated()
    }

    fun isHasImageCanAddToAlbum(mode: Mode): Boolean {
        return provideDataSource(mode).isHasImageCanAddToAlbum()
    }


    /**
     * Images in the team library need the management permission; any other image must be owned by
     * the current user.
     */
    private fun isImageEditable(image: TimelineImage): Boolean {
        return if (image.inTeamLib) {
            // Team Space images need the management permission
            userSettingsManager.teamSpacePermission == UserSettingsManager.TeamSpacePermission.MANAGEMENT
        } else {
            imageOwnerHelper.isOwnedByMe(image)
        }
    }

    /**
     * Enabled only when every selected item is a remote image, no folder is selected, and either
     * temporary sharing or downloading is allowed for the whole selection.
     */
    fun isEnableShareBtn(mode: Mode, downloadPermission: Boolean, inAlbum: Boolean): Boolean {
        return provideDataSource(mode).run {
            onlyRemoteImageSelected() && !isFolderSelected() &&
                    (isAllCanTemporaryShare(mode, downloadPermission, inAlbum) || isAllCanDownload(mode, downloadPermission))
        }
    }

    // In an album all photos must be provided by me; elsewhere the download permission decides.
    private fun isAllCanTemporaryShare(mode: Mode, downloadPermission: Boolean, inAlbum: Boolean): Boolean {
        return if (inAlbum) {
            isAllImagesProvidedByMe(mode)
        } else {
            downloadPermission
        }
    }

    /**
     * An empty remote list returns false; otherwise every remote image must pass canDownloadByMe
     * with the given permission.
     */
    fun isAllCanDownload(mode: Mode, downloadPermission: Boolean): Boolean {
        val hasRemoteImageList = provideDataSource(mode).hasRemoteImageList
        if (hasRemoteImageList.isEmpty()) {
            return false
        }
        return hasRemoteImageList.all { image ->
            imageOwnerHelper.canDownloadByMe(image, downloadPermission)
        }
    }

    /**
     * Unlike isAllImagesEditable, an empty selection returns true; otherwise each image must have
     * space available in its own library, team or personal.
     */
    fun isAllImagesSpaceAvailable(mode: Mode): Boolean {
        val selectedImageList = provideDataSource(mode).selectedImageSet
        if (selectedImageList.isEmpty()) {
            return true
        }
        return selectedImageList.all {
            userSettingsManager.isSpaceAvailable(it.inTeamLib)
        }
    }

    fun hasDeletableItem(mode: Mode): Boolean {
        return provideDataSource(mode).hasDeletableItem()
    }

    /**
     * Returns silently when nothing is selected; throws when more than SHARE_TO_3RD_PARTY_LIMIT
     * entries are selected.
     */
    @Throws(ShareTooMuchItemException::class)
    fun shareSelectionItems(context: Context, fm: FragmentManager, mode: Mode, flatten: Boolean? = null, downloadPermission: Boolean = true, inAlbum: Boolean = false) {
        provideDataSource(mode).run {
            if (selectedImageSet.isEmpty()) return

            if (selectedImageSet.size > SHARE_TO_3RD_PARTY_LIMIT) {
                throw ShareTooMuchItemException()
            }

            // A temporary share link also needs no type-1 item in the selection and sharing turned
            // on in user settings.
            val isTemporarySharePermitted = isAllCanTemporaryShare(mode, downloadPermission, inAlbum) &&
                    !isType1ItemSelected() && userSettingsManager.enableSharing

            // The intent is built from the selection first, then the mode is left or deselected,
            // and only then the activity starts. Leaving clears the data source, so building the
            // intent after it would share an empty list.
            if (SdkChecker.isSupportSystemShareSheet()) {
                val intent = nativeShareSheetUtil.createMediaShareIntent(
                    context,
                    FlattenUtils.flattenIfRequire(selectedImageSet, flatten),
                    isTemporarySharePermitted,
                    false,
                    getParamBuilder
                )

                if (mode.leaveAfterFinished) {
                    leaveSelectionMode(mode)
                } else {
                    deselectAll(mode)
                }

                return context.startActivityAndSkipPassCode(intent)
            }

            // On the legacy bottom sheet the selection stays until the sheet reports the share as
            // done.
            return legacyShareSelectionItems(fm, mode, isTemporarySharePermitted, flatten)
        }
    }

    /**
     * The share list is fixed when the sheet is built; the callback leaves or deselects only when
     * onShared fires, so a dismissed sheet keeps the selection.
     */
    private fun legacyShareSelectionItems(fm: FragmentManager, mode: Mode, isTemporarySharePermitted: Boolean, flatten: Boolean?) {
        provideDataSource(mode).let {
            val onSharedCallback = object : ShareBottomSheetHelper.Callback {
                override fun onShared() {
                    if (mode.leaveAfterFinished) {
                        leaveSelectionMode(mode)
                    } else {
                        deselectAll(mode)
                    }
                }
            }
            shareBottomSheetHelper.builder()
                .setShareList(
                    FlattenUtils.flattenIfRequire(it.selectedImageSet, flatten),
                    isTemporarySharePermitted,
                    it.getParamBuilder
                )
                .show(fm, onSharedCallback)
        }
    }

    /**
     * Only images are queued and folders in the selection are ignored. The mode is left or
     * deselected even when no image was selected.
     */
    fun downloadSelectionItems(mode: Mode, flatten: Boolean? = null) {
        provideDataSource(mode).let {
            if (it.isImageSelected()) {
                downloadTaskManager.addToDownloadQueue(
                    FlattenUtils.flattenIfRequire(it.selectedImageSet, flatten),
                    it.getParamBuilder
                )
            }
        }

        if (mode.leaveAfterFinished) {
            leaveSelectionMode(mode)
        } else {
            deselectAll(mode)
        }
    }

    /**
     * Favorites are set to one state for all items: if any selected item is not a favorite, all
     * become favorites; only when every item already is one are they unfavorited. For example, 3
     * selected with 2 favorites gives isFavorite true.
     */
    fun toggleFavoriteForItems(mode: Mode, imageRepo: ImageRepository, flatten: Boolean? = null, setToCallback: ((List<Long>, Boolean) -> Unit)? = null) {
        provideDataSource(mode).let {
            if (it.isImageSelected()) {
                val flattenList = FlattenUtils.flattenIfRequire(it.selectedImageSet, flatten)
                val isFavorite = it.selectedImageSet.any { item ->
                    !item.isFavorite
                }
                imageRepo.setFavorite(flattenList, isFavorite, true, setToCallback)
            }
        }

        if (mode.leaveAfterFinished) {
            leaveSelectionMode(mode)
        } else {
            deselectAll(mode)
        }
    }

    /**
     * Builds a delete action from the selected folders, the type-3 images and the images that have
     * a local copy.
     */
    fun createDeleteAction(mode: Mode): SyncAction {
        return provideDataSource(mode).let {
            SyncAction.delete(
                it.selectedFolderSet.toList(),
                it.type3ImageList,
                it.hasLocalImageList
            )
        }.also {
            // Keep the sync action, so that `onDeleteCompleted` can use its processed images.
            pendingSyncAction = it
        }
    }

    /**
     * On error or a count of 0 or less, it only drops the pending action, with no snackbar, exit
     * or status update. On success it removes the processed images from search results and shows a
     * sticky snackbar. It leaves the mode only when leaveAfterFinished is set and never deselects
     * otherwise.
     */
    fun onDeleteCompleted(mode: Mode, deletedCount: Int, throwable: Throwable?) {
        if (throwable != null || deletedCount <= 0) {
            pendingSyncAction = null
            return
        }

        val list = pendingSyncAction?.processedImages
        searchRepository.removeItemFromResult(list)

        // A count of 1 picks the singular string and 2 or more picks the plural.
        val message = if (deletedCount <= 1) {
            context.getString(R.string.str_items_deleted, deletedCount).format()
        } else {
            context.getString(R.string.str_items_deleted_plurals, deletedCount).format()
        }
        SnackbarHelper.showSticky(message)

        if (mode.leaveAfterFinished) {
            leaveSelectionMode(mode)
        }

        // Sent as a sticky event, so a subscriber that registers later still receives the cover
        // refresh.
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
        reqStatLiveData.postValue(RequestStatus.complete(deletedCount))
        pendingSyncAction = null
    }

    /**
     * Renames only the first selected folder. If no folder is selected, nothing runs and no busy
     * status is posted.
     */
    fun renameFolder(mode: Mode, folderRepo: FolderRepository, folderName: String) {
        provideDataSource(mode).let { dataSource ->
            dataSource.selectedFolderSet.firstOrNull()?.id?.let { folderId ->
                reqStatLiveData.postValue(RequestStatus.busy)

                // On success it posts complete, then leaves or deselects. On failure it shows the
                // error and posts it, and the selection stays as it was.
                AppScope.launch(Dispatchers.IO) {
                    runCatching {
                        folderRepo.renameFolder(folderId, folderName)
                        reqStatLiveData.postValue(RequestStatus.complete())
                        if (mode.leaveAfterFinished) {
                            leaveSelectionMode(mode)
                        } else {
                            deselectAll(mode)
                        }
                    }.onFailure { ex ->
                        SnackbarHelper.showError(ex)
                        reqStatLiveData.postValue(RequestStatus.error(ex))
                    }
                }
            }
        }
    }

    /**
     * Snapshots the selected folders plus the remote images, flattened if required. With an empty
     * selection, copyMoveHelper is not touched.
     */
    fun setupCopyMove(mode: Mode, flatten: Boolean? = null) {
        provideDataSource(mode).let { dataSource ->
            if (dataSource.isNotEmpty()) {
                copyMoveHelper = CopyMoveHelper(dataSource.selectedFolderSet.toList() + FlattenUtils.flattenIfRequire(dataSource.hasRemoteImageList, flatten))
            }
        }
    }

    /**
     * Returns false when there is no snapshot, so conflicts can only be found after setupCopyMove
     * has run.
     */
    fun checkConflict(destFolder: FolderTable): Boolean {
        return copyMoveHelper?.checkConflict(destFolder) ?: false
    }

    /**
     * Uses the copyMoveHelper snapshot if there is one, else the live selection, and splits it
     * into folder ids and photo ids on the calling thread before work starts on IO. isTeamLib ends
     * up as the inTeamLib of the last item visited and is used as the source space for the whole
     * request. Returns the launched Job.
     */
    fun copyMoveItems(mode: Mode, imageRepo: ImageRepository, folderRepo: FolderRepository, chosenFolder: FolderTable, action: ApiBrowseFolder.FolderAction): Job {
        return provideDataSource(mode).let { dataSource ->
            reqStatLiveData.postValue(RequestStatus.busy)

            var isTeamLib = false
            val selectedItems = copyMoveHelper?.selectedItems ?: dataSource.selectedItemSet
            val folderIds = ArrayList<Long>()
            val photoIds = ArrayList<Long>()
            selectedItems.forEach { item ->
                if (item is FolderTable) {
                    folderIds.add(item.id)
                    isTeamLib = item.inTeamLib
                } else {
                    // Every item that is not a folder is cast to TimelineImage; any other type
                    // throws ClassCastException on the caller's thread before the coroutine
                    // starts.
                    item as TimelineImage
                    photoIds.add(item.itemId)
                    isTeamLib = item.inTeamLib
                }
            }

            AppScope.launch(Dispatchers.IO) {
                runCatching {
                    copyMoveItems(imageRepo, folderRepo, action, folderIds, photoIds, isTeamLib, chosenFolder)
                    firebaseAnalyticsHelper.logCopyMoveActionType(action)
                    // The count is the number of entries taken from the snapshot or selection,
                    // folders included, not the number of files inside folders.
                    reqStatLiveData.postValue(RequestStatus.complete(selectedItems.size))
                    if (mode.leaveAfterFinished) {
                        leaveSelectionMode(mode)
                    } else {
                        deselectAll(mode)
                    }
                }.onFailure { ex ->
                    SnackbarHelper.showError(ex)
                    reqStatLiveData.postValue(RequestStatus.error(ex))
                }
            }
        }
    }

    /**
     * Without background-task support, photos and then folders are sent as two separate calls.
     * With it, one call carries both lists. Then a move of photos across spaces also calls
     * handleCrossSpaceMove: moving from personal (false) into a team folder (true) triggers it,
     * but a copy never does.
     */
    private suspend fun copyMoveItems(imageRepository: ImageRepository, folderRepository: FolderRepository, action: ApiBrowseFolder.FolderAction, folderList: List<Long>, photoIds: List<Long>, isSrcTeamSpace: Boolean, destFolder: FolderTable) {
        if (!folderRepository.isSupportCopyMoveBgTask) {
            imageRepository.copyMovePhotos(action, photoIds, destFolder, isSrcTeamSpace)
            folderRepository.copyMoveFolders(action, folderList, destFolder.id, isSrcTeamSpace)
        } else {
            val destFolderId = destFolder.id
            folderRepository.copyMoveByBgTask(action, photoIds, folderList, destFolderId, isSrcTeamSpace)

            if (action.isMove() && photoIds.isNotEmpty() && isSrcTeamSpace != destFolder.inTeamLib) {
                imageRepository.handleCrossSpaceMove(photoIds, isSrcTeamSpace)
            }
        }
    }

    /**
     * The data source is looked up on the caller's thread, but its id list is read inside the
     * coroutine. Busy is posted inside runCatching and complete in also, so the UI unblocks after
     * both success and failure and no error status is posted. The mode is left on success whatever
     * leaveAfterFinished says.
     */
    fun removePhotosFromPersonAlbum(mode: Mode, albumContentRepo: AlbumContentRepository, personId: Long, inTeamLib: Boolean): Job {
        val dataSource = provideDataSource(mode)

        return AppScope.launch(Dispatchers.IO) {
            runCatching {
                // "busy" for UI block
                reqStatLiveData.postValue(RequestStatus.busy)

                val imageIdList = dataSource.hasRemoteImageIdList
                albumContentRepo.personDeleteFace(personId, imageIdList, inTeamLib)
                // Uses the repository's context for the string, not the injected one.
                SnackbarHelper.show(getItemRemovedString(albumContentRepo.context, imageIdList.size))

                leaveSelectionMode(mode)
            }.onFailure { ex ->
                SnackbarHelper.showError(ex)
            }.also {
                // "complete" for UI unblock
                reqStatLiveData.postValue(RequestStatus.complete())
            }
        }
    }

    /**
     * Same flow as removePhotosFromPersonAlbum, but the selected remote images are hidden from the
     * concept album.
     */
    fun removePhotosFromConceptAlbum(mode: Mode, albumContentRepo: AlbumContentRepository, conceptId: Long, inTeamLib: Boolean): Job {
        val dataSource = provideDataSource(mode)

        return AppScope.launch(Dispatchers.IO) {
            runCatching {
                // "busy" for UI block
                reqStatLiveData.postValue(RequestStatus.busy)

                val imageIdList = dataSource.hasRemoteImageIdList
                albumContentRepo.conceptHideItem(conceptId, imageIdList, inTeamLib)
                SnackbarHelper.show(getItemRemovedString(albumContentRepo.context, imageIdList.size))

                leaveSelectionMode(mode)
            }.onFailure { ex ->
                SnackbarHelper.showError(ex)
            }.also {
                // "complete" for UI unblock
                reqStatLiveData.postValue(RequestStatus.complete())
            }
        }
    }

    /**
     * Runs only when exactly one image is selected and it belongs to a similar group. The mode is
     * not left afterwards, so the user stays on the stack.
     */
    fun setSimilarTopPick(mode: Mode, imageRepo: ImageRepository) {
        val dataSource = provideDataSource(mode)
        val selectedList = dataSource.selectedImageList

        if (selectedList.size != 1) return

        val image = selectedList.firstOrNull() ?: return
        val similarGroup = image.similarGroup ?: return

        AppScope.launch(Dispatchers.IO) {
            reqStatLiveData.postValue(RequestStatus.busy)

            runCatching {
                imageRepo.similarSetTopPick(similarGroup, image.itemId, image.inTeamLib)
                // Complete is posted before the UI refresh on the main thread, so observers
                // unblock before the top pick redraws.
                reqStatLiveData.postValue(RequestStatus.complete())

                withContext(Dispatchers.Main) {
                    dataSource.refreshTopPickUi()
                }

                SnackbarHelper.show(context.getString(R.string.str_set_top_pick_success))
            }.onFailure { ex ->
                reqStatLiveData.postValue(RequestStatus.error(ex))
                SnackbarHelper.showError(ex)
            }
        }
    }

    /**
     * The group and the team flag come from the first selected image, and every selected id is
     * removed from that group. The original top pick is kept so undo can restore it.
     */
    fun removePhotosFromSimilar(mode: Mode, imageRepo: ImageRepository) {
        val dataSource = provideDataSource(mode)
        val selectedList = dataSource.selectedImageList

        if (selectedList.isEmpty()) return

        val image = selectedList.firstOrNull() ?: return
        val similarGroup = image.similarGroup ?: return
        val originalTopPickId = similarGroup.topPick
        val isInTeamLib = image.inTeamLib
        val imageIdList = selectedList.map { it.itemId }

        AppScope.launch(Dispatchers.IO) {
            reqStatLiveData.postValue(RequestStatus.busy)

            runCatching {
                imageRepo.similarRemoveItemFromStack(similarGroup, imageIdList, isInTeamLib)
                reqStatLiveData.postValue(RequestStatus.complete())

                withContext(Dispatchers.Main) {
                    dataSource.refreshStackUi()
                }

                val size = imageIdList.size
                // One removed item uses the singular string without a count; more use the plural
                // with the count, so 3 gives the plural string formatted with 3.
                val message = if (size <= 1) {
                    context.getString(R.string.str_remove_from_stack_success)
                } else {
                    context.getString(R.string.str_remove_from_stack_success_plurals, size)
                }

                // Sticky, with an undo action built from the same group, ids, original top pick
                // and team flag used in the removal.
                SnackbarHelper.showSticky(message, context.getString(R.string.str_undo), SnackbarHelper.Duration.UNDOABLE, getUndoScope(imageRepo, similarGroup, imageIdList, originalTopPickId, isInTeamLib))
            }.onFailure { ex ->
                reqStatLiveData.postValue(RequestStatus.error(ex))
                SnackbarHelper.showError(ex)
            }
        }
    }

    /**
     * Ungroups the whole group of the first selected image. The ids for the message count and for
     * undo are all the group's images, not only the selected ones, and the team flag comes from
     * the group. leaveWhenSuccess decides the exit, not Mode.leaveAfterFinished.
     */
    fun unstackSimilar(mode: Mode, imageRepo: ImageRepository, leaveWhenSuccess: Boolean = true) {
        val dataSource = provideDataSource(mode)
        val selectedList = dataSource.selectedImageList

        if (selectedList.isEmpty()) return

        val image = selectedList.firstOrNull() ?: return
        val similarGroup = image.similarGroup ?: return
        val originalTopPickId = similarGroup.topPick
        val isInTeamLib = similarGroup.inTeamLib
        val imageIdList = similarGroup.images.map { it.itemId }

        AppScope.launch(Dispatchers.IO) {
            reqStatLiveData.postValue(RequestStatus.busy)

            runCatching {
                imageRepo.similarUngroup(listOf(similarGroup), isInTeamLib)
                reqStatLiveData.postValue(RequestStatus.complete())

                withContext(Dispatchers.Main) {
                    dataSource.refreshUnstackUi()
                }

                SnackbarHelper.showSticky(context.getString(R.string.str_unstack_all_sucess, imageIdList.size), context.getString(R.string.str_undo), SnackbarHelper.Duration.UNDOABLE, getUndoScope(imageRepo, similarGroup, imageIdList, originalTopPickId, isInTeamLib))

                if (leaveWhenSuccess) {
                    leaveSelectionMode(mode)
                }
            }.onFailure { ex ->
                reqStatLiveData.postValue(RequestStatus.error(ex))
                SnackbarHelper.showError(ex)
            }
        }
    }

    /**
     * When tapped, the callback posts busy on the tapping thread, then runs similarUndo on IO and
     * posts complete or error.
     */
    private fun getUndoScope(imageRepo: ImageRepository, group: SimilarGroup, itemIds: List<Long>, originalTopPick: Long, inTeamLib: Boolean): SnackbarHelper.ActionCallback {
        return object : SnackbarHelper.ActionCallback { override fun onClickAction() {
            reqStatLiveData.postValue(RequestStatus.busy)

            AppScope.launch(Dispatchers.IO) {
                runCatching {
                    imageRepo.similarUndo(group, itemIds, originalTopPick, inTeamLib)
                    reqStatLiveData.postValue(RequestStatus.complete())
                }.onFailure { ex ->
                    reqStatLiveData.postValue(RequestStatus.error(ex))
                    SnackbarHelper.showError(ex)
                }
            }
        } }
    }

    /**
     * Only a count of exactly 1 uses the singular string, so 0 and 2 or more both use the plural.
     */
    private fun getItemRemovedString(context: Context, itemCount: Int): String {
        return if (itemCount == 1) {
            context.getString(R.string.str_items_removed).format(itemCount)
        } else {
            context.getString(R.string.str_items_removed_plurals).format(itemCount)
        }
    }

    /**
     * Creates and stores a source on a miss, so even a read-only getter such as
     * getSelectedItemCount builds an empty source for a mode that had none.
     */
    fun provideDataSource(mode: Mode): SelectionModeDataSource {
        return dataSources[mode]
            ?: SelectionModeDataSource(mode).apply {
                dataSources[mode] = this
            }
    }

    /**
     * Inline, so block can return from the calling function; it gets the same source
     * provideDataSource returns, created on demand.
     */
    inline fun <R> withDataSource(mode: Mode, block: (source: SelectionModeDataSource) -> R): R {
        val dataSource = provideDataSource(mode)
        return block(dataSource)
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only what it needs.
     */
    interface Callback {
        fun onPrepareActionModeMenuItem(menu: Menu) {}

        fun onActionModeMenuItemSelected(menu: MenuItem?) {}
    }

    /**
     * Success reports the deleted items and the duplicated images as separate sets.
     */
    interface DeleteItemsCallback {
        fun onSuccess(deletedItemSet: Set<IFolderItem>, duplicatedItemSet: Set<ImageTable>)
        fun onError()
    }

    /**
     * Thrown by shareSelectionItems when the selection is larger than SHARE_TO_3RD_PARTY_LIMIT.
     */
    class ShareTooMuchItemException : IllegalStateException()
}
