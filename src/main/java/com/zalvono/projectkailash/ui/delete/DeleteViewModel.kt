/*
 * Deletes the items held by the shared DeleteOpManager action and reports progress through
 * reqStatLiveData. deleteSelectionItems does the repository work on the app-wide scope with the IO
 * dispatcher, then hands the deleted set and related duplicates to an optional callback.
 * processedItems and duplicatedItems carry state between calls. They are cleared by init, filled
 * by addProcessedItems, and read by onDeleteCompleted for the snackbar count and by insertOpResult
 * when recording the result.
 */
package com.zalvono.projectkailash.ui.delete

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SearchRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.sync.SyncAction
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class DeleteViewModel @Inject constructor(
    val imageRepo: ImageRepository,
    val selectionModeManager: SelectionModeManager,
    private val searchRepository: SearchRepository
) : ViewModel() {

    /**
     * Re-read on every access, so it follows whatever action DeleteOpManager currently holds and
     * may be null.
     */
    val currentSyncAction: SyncAction? get() = DeleteOpManager.action

    var key: SelectionModeManager.Mode = SelectionModeManager.Mode.NONE

    var deleteConfirmMsgId: Int? = null

    var needCheckType2DeleteBoth = true

    var needFlattenStack: Boolean? = null

    var syncActionStarted = false

    // tracks processed items, so insertOpResult can record them
    private val processedItems = arrayListOf<IFolderItem>()
    private var duplicatedItems = arrayListOf<ImageTable>()

    val reqStatLiveData = MutableLiveData<RequestStatus>()

    fun init() {
        processedItems.clear()
        duplicatedItems.clear()
    }

    fun deleteSelectionItems(callback: SelectionModeManager.DeleteItemsCallback? = null) {
        // With no action or nothing to process, no status is posted, so observers keep their
        // previous state.
        val action = currentSyncAction ?: return
        if (action.foldersToBeProcessed.isEmpty() && action.imagesToBeProcessed.isEmpty()) return
        reqStatLiveData.postValue(RequestStatus.busy)

        // runs the deletion in the background
        AppScope.launch(Dispatchers.IO) {
            try {
                val folders = action.foldersToBeProcessed

                // Flattening comes first, so the duplicate lookup and the deletion both work on
                // individual images when flattening is on.
                val toBeDeleted =
                    flattenImageItemsIfNeeded(action)

                val type2Duplicated =
                    imageRepo.findRelatedDuplicatedItem(toBeDeleted).toHashSet()

                imageRepo.deleteImages(folders, toBeDeleted)

                // The count posted as complete is the size of this set, so an item equal to
                // another under its equals is counted once.
                val finalList = hashSetOf<IFolderItem>()
                finalList.addAll(folders)
                finalList.addAll(toBeDeleted)

                callback?.onSuccess(finalList, type2Duplicated)
                reqStatLiveData.postValue(RequestStatus.complete(finalList.size))
            } catch (e: Throwable) {
                callback?.onError()
                SnackbarHelper.showError(e)
                reqStatLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /* When needFlattenStack is true, similar-image groups are expanded
     * into their individual images before deletion. */
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun flattenImageItemsIfNeeded(action: SyncAction): List<TimelineImage> {
        // needFlattenStack is nullable, and null behaves like false.
        return if (needFlattenStack == true) {
            val imageList = arrayListOf<TimelineImage>()
            action.imagesToBeProcessed.forEach {
                if (!it.isSimilarGroup) {
                    imageList += it
                } else {
                    // A similar group of three images becomes three TimelineImages carrying the
                    // group's providerUserId; a group with no images contributes nothing.
                    imageList += it.similarGroup?.images?.map { item ->
                        TimelineImage.fromImageTable(item, it.providerUserId)
                    } ?: emptyList()
                }
            }
            imageList
        } else {
            action.imagesToBeProcessed
        }
    }

    fun onDeleteCompleted() {
        val count = processedItems.size
        // Runs only if the action recorded no throwable and addProcessedItems added at least one
        // item since init.
        if (currentSyncAction?.throwable == null && count > 0) {
            searchRepository.removeItemFromResult(currentSyncAction?.processedImages)

            // A count of 1 picks the singular string; 0 never reaches here.
            val format = if (count <= 1) {
                R.string.str_items_deleted
            } else {
                R.string.str_items_deleted_plurals
            }
            val msg = searchRepository.context.getString(format, count)
            SnackbarHelper.showSticky(String.format(msg))

            // The mode's leaveAfterFinished flag decides between leaving selection mode and just
            // clearing the selection.
            if (key.leaveAfterFinished) {
                selectionModeManager.leaveSelectionMode(key)
            } else {
                selectionModeManager.deselectAll(key)
            }

            EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
        }
    }

    fun getActionConfig(context: Context): ActionConfig {
        val list = currentSyncAction?.allImages ?: emptyList()
        var size = 0
        // A plain image counts 1 and a similar group counts its size, so one plain image plus a
        // group of four gives size 5 and list.size 2.
        list.forEach { size += (it.similarGroup?.count ?: 1) }
        return ActionConfig(
            ImageOp.DELETE,
            size,
            list.size
        )
    }

    fun addProcessedItems(
        items: Iterable<IFolderItem>,
        duplicated: Iterable<ImageTable>
    ) {
        processedItems.addAll(items)
        duplicatedItems.addAll(duplicated)
    }

    fun insertOpResult(isNetworkAvailable: Boolean): Long {
        // Only whether any duplicates were collected is passed on, not the duplicates themselves.
        return DeleteOpManager.insertResult(
            isNetworkAvailable, processedItems, duplicatedItems.isNotEmpty())
    }

}
