/*
 * Backs the free-up-space screen. It loads media records into FreeUpSpaceHandler on an IO
 * coroutine and keeps the folder selection consistent between the DCIM root and its subfolders. It
 * publishes folder rows and submit state through LiveData. Selection changes go through
 * toggleSelect, then a refresh signal on refreshAdapterPositionSubject, then calculateList, and
 * the load and the calculation share calculateListJob so that a newer run cancels an older one.
 * Deletion runs in sections: setupReleaseUris must build the ReleaseSpaceHelper first, and each
 * successful section then reports the deleted ids, reloads the list and advances to the next
 * section.
 */
package com.zalvono.projectkailash.freeupspace

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.photobackup.ui.ReleaseSpaceHelper
import com.zalvono.projectkailash.widget.ObservableHashSet
import com.zalvono.symediawatcher.common.FolderCountItem
import com.zalvono.symediawatcher.common.MediaSourceItem
import com.zalvono.symediawatcher.common.MediaUtils
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FreeUpSpaceViewModel @Inject constructor(
    private val localMappingManager: LocalMappingManager,
    val preference: FreeUpPreference,
    val freeUpSpaceHandler: FreeUpSpaceHandler
) : ViewModel(), FreeUpPathAdapter.FreeUpSpaceProvider {

    /**
     * Set back to false when a sectioned delete is cancelled.
     */
    var hasShownSectionMsg: Boolean = false
    /**
     * Decides whether generateFolderCountList emits a row for each DCIM subfolder or only the DCIM
     * root row.
     */
    private var dcimExpanded: Boolean = false
    var isEnableSubmit: Boolean = false
    /**
     * Set only after a full load finishes, so listPathList without force does nothing once the
     * first load has completed.
     */
    var isInit: Boolean = false

    val folderCountListLiveData = MutableLiveData<List<FolderCountItem>>()
    /**
     * Receives 0 after every selection change, which refreshes from the first adapter position.
     */
    val refreshAdapterPositionSubject = PublishSubject.create<Int>()

    val selectedFolderSet: ObservableHashSet<String>
        get() = freeUpSpaceHandler.selectedFolderSet

    private val dcimFolderSet: Set<String>
        get() = freeUpSpaceHandler.dcimFolderSet

    private val nonDcimFolderSet: Set<String>
        get() = freeUpSpaceHandler.nonDcimFolderSet

    val folderRecordMap: HashMap<String, ArrayList<ImageTable>>
        get() = freeUpSpaceHandler.folderRecordMap

    val isEnableSubmitLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the number of items still to delete in the sectioned delete, or null once it is
     * cancelled.
     */
    val remainedItemLiveData = MutableLiveData<Int?>()

    /**
     * Shared by listPathList and calculateList; each of them cancels the previous job before
     * launching a new one.
     */
    private var calculateListJob: Job? = null

    private var releaseSpaceHelper: ReleaseSpaceHelper? = null

    override fun isDCIMExpanded(): Boolean {
        return dcimExpanded
    }

    override fun setDCIMExpanded(isDCIMExpanded: Boolean) {
        this.dcimExpanded = isDCIMExpanded
    }

    override fun isContainedDCIM(): Boolean {
        return freeUpSpaceHandler.isContainedDCIM
    }

    override fun setContainedDCIM(value: Boolean) {
        freeUpSpaceHandler.isContainedDCIM = value
    }

    override fun getDcimSubFolderSelectState(): FreeUpPathAdapter.DCIMSubFolderSelectState {
        return when {
            // An empty dcimFolderSet gives ALL, because containsAll of an empty set is true.
            selectedFolderSet.containsAll(dcimFolderSet) -> FreeUpPathAdapter.DCIMSubFolderSelectState.ALL
            selectedFolderSet.intersect(dcimFolderSet).isNotEmpty() -> FreeUpPathAdapter.DCIMSubFolderSelectState.SEMI_SELECTED
            else -> FreeUpPathAdapter.DCIMSubFolderSelectState.NONE
        }
    }

    val isEnableReleaseSpace: Boolean
        get() {
            val status = RequestStatus.idle
            // Elvis binds tighter than ==, so a null status counts as idle, and the result is true
            // only when the status is idle and isEnableSubmit is set.
            return FreeUpSpaceManager.statusLiveData.value ?: status == status && isEnableSubmit
        }

    override fun isItemsSelected(folderPath: String): Boolean {
        return selectedFolderSet.contains(folderPath)
    }

    override fun isAllFolderSelected(): Boolean {
        // Each check is true when no folder in its set is missing from the selection, so two empty
        // sets make this return true.
        val isAllDCIMSubFolderNotSelected = dcimFolderSet.firstOrNull { folder ->
            selectedFolderSet.contains(folder).not()
        } == null
        val isAllNonDCIMFolderNotSelected = nonDcimFolderSet.firstOrNull { folder ->
            selectedFolderSet.contains(folder).not()
        } == null
        return isAllDCIMSubFolderNotSelected && isAllNonDCIMFolderNotSelected
    }

    override fun toggleSelectAllFolder() {
        if (isAllFolderSelected()) {
            // Clears the whole selection, including any entries outside the DCIM and non-DCIM
            // sets.
            selectedFolderSet.clear()
        } else {
            selectedFolderSet.addAll(dcimFolderSet)
            selectedFolderSet.addAll(nonDcimFolderSet)
        }
        refreshAdapterPositionSubject.onNext(0)
    }

    val selectedFileUriList: List<Uri>
        get() = freeUpSpaceHandler.getToBeRemovedUris()

    fun isNeedSectionedDelete(): Boolean {
        return releaseSpaceHelper?.isNeedSectionedDelete() ?: false
    }

    fun listPathList(force: Boolean = false, selectAll: Boolean = true) {
        if (!isInit || force) {
            calculateListJob?.cancel()
            // calculateList launches its own job and returns at once, so the folder rows below are
            // generated without waiting for the calculation to finish.
            calculateListJob = viewModelScope.launch(Dispatchers.IO) {
                freeUpSpaceHandler.setSourceData(localMappingManager.listAllType2())
                calculateList(selectAll)
                folderCountListLiveData.postValue(generateFolderCountList())
                isInit = true
            }
        }
    }

    fun calculateList(selectAll: Boolean = true) {
        calculateListJob?.cancel()
        calculateListJob = viewModelScope.launch(Dispatchers.IO) {
            freeUpSpaceHandler.calculate(selectAll)

            // Submit is enabled only when the selection manager holds at least one item after the
            // calculation.
            isEnableSubmitLiveData.postValue(freeUpSpaceHandler.selectionManager.count() > 0)
        }
    }

    /**
     * Builds the rows in a fixed order: the DCIM root first, then the DCIM subfolders (only when
     * expanded, with the root skipped case-insensitively), then the non-DCIM folders. Folders that
     * are missing from folderRecordMap get no row, and each row's count is the size of that
     * folder's record list.
     */
    private fun generateFolderCountList(): ArrayList<FolderCountItem> {
        val folderCountList = ArrayList<FolderCountItem>()
        folderRecordMap[MediaUtils.getDCIMPath()]?.run {
            folderCountList.add(FolderCountItem(MediaSourceItem.getDCIMInstance(), size))
        }
        if (isDCIMExpanded()) {
            dcimFolderSet.forEach { folder ->
                if (folder.equals(MediaUtils.getDCIMPath(), true).not()) {
                    folderRecordMap[folder]?.run {
                        folderCountList.add(FolderCountItem(MediaSourceItem.getDCIMSubFolderInstance(folder), size))
                    }
                }
            }
        }
        nonDcimFolderSet.forEach { folder ->
            folderRecordMap[folder]?.run {
                folderCountList.add(FolderCountItem(MediaSourceItem.getNonDCIMInstance(folder), size))
            }
        }
        //check duplicated folder name
        for (i in 1 until folderCountList.size) {
            val type = folderCountList[i].sourceFolder.type
            if (type == folderCountList[i - 1].sourceFolder.type &&
                folderCountList[i].sourceFolder.getFolderName() == folderCountList[i - 1].sourceFolder.getFolderName()
            ) {
                folderCountList[i].sourceFolder.setShowFullPath(true)
                folderCountList[i - 1].sourceFolder.setShowFullPath(true)
            }
        }
        return folderCountList
    }

    fun setupReleaseUris() {
        // Snapshots the current selected URIs, so later selection changes do not alter the
        // sections being deleted.
        ReleaseSpaceHelper(selectedFileUriList).also {
            remainedItemLiveData.postValue(it.getRemainCount())
            releaseSpaceHelper = it
        }
    }

    fun getCurrentDeleteSection(): List<Uri> {
        return releaseSpaceHelper?.getCurrentSection() ?: emptyList()
    }

    fun onDeleteSectionSuccess() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the current section before moveToNextSection below, so the ids reported as
            // deleted belong to the section that was just removed. ContentUris.parseId takes the
            // numeric last path segment of each URI.
            getCurrentDeleteSection().map { ContentUris.parseId(it) }.run {
                localMappingManager.onLocalItemDeleted(this)
            }
            // Forces a reload so the folder counts no longer include the deleted items.
            listPathList(force = true)
            remainedItemLiveData.postValue(releaseSpaceHelper?.moveToNextSection() ?: 0)
        }
    }

    fun onCancelDeleteSection() {
        // Dropping the helper makes isNeedSectionedDelete false and getCurrentDeleteSection empty.
        releaseSpaceHelper = null
        hasShownSectionMsg = false
        remainedItemLiveData.postValue(null)
        // Without force, this reloads only if no load has completed yet.
        listPathList()
    }

    private fun isDCIMSubfolder(folder: String): Boolean {
        return MediaUtils.isDCIMPath(folder) && folder.equals(MediaUtils.getDCIMPath(), true).not()
    }

    override fun getFolderCountList(): List<FolderCountItem> {
        return folderCountListLiveData.value ?: ArrayList()
    }

    override fun toggleDCIMExpand() {
        setDCIMExpanded(!isDCIMExpanded())
        folderCountListLiveData.postValue(generateFolderCountList())
    }

    /**
     * Toggles the folder, signals the adapter, then recomputes the selected items and the submit
     * state.
     */
    override fun setFolderChecked(folderPath: String) {
        toggleSelect(folderPath)
        refreshAdapterPositionSubject.onNext(0)
        calculateList()
    }

    fun saveSelectedPathToPref() {
        preference.selectedFolderSet = selectedFolderSet
        calculateList()
    }

    fun getSelectedFoldersStr(context: Context): String {
        // With no custom folder set, the label is simply the "all" string.
        if (!preference.hasCustomFolderSet) {
            return context.getString(R.string.all)
        }

        val folderPathList = LinkedList<String>()
        var hasDcim = false
        // A folder named exactly "DCIM" is shown as-is. Later entries containing "DCIM" are
        // skipped, but only if that entry came earlier in the set's iteration order.
        freeUpSpaceHandler.selectedFolderSet.forEach { folder ->
            if (folder.equals("DCIM", true)) {
                folderPathList.add(folder)
                hasDcim = true
            } else {
                if (hasDcim && folder.contains("DCIM", true)) {
                    return@forEach
                }
                try {
                    // Keeps the part after ":/" with a leading slash, so "abc:/Music" becomes
                    // "/Music". A path without ":/" throws at index 1 and is silently left out.
                    folderPathList.add("/" + folder.split(":/")[1])
                } catch (throwable: Throwable) {
                }
            }
        }
        // Exactly one entry shows that entry's text. Any other count, zero included, uses the
        // count message.
        return if (folderPathList.size == 1) folderPathList.first else context.getString(R.string.str_chosen_folder_count_msg, folderPathList.size)
    }

    private fun toggleSelect(folder: String) {
        if (selectedFolderSet.contains(folder).not()) {
            selectedFolderSet.add(folder)
            // Selecting the DCIM root selects every DCIM folder, and selecting a subfolder also
            // selects the root, so the root never stays unselected while a subfolder is selected.
            if (folder.equals(MediaUtils.getDCIMPath(), true)) {
                setAllDCIMSubFolder(true)
            } else if (isDCIMSubfolder(folder) && selectedFolderSet.contains(MediaUtils.getDCIMPath()).not()) {
                selectedFolderSet.add(MediaUtils.getDCIMPath())
            }
        } else {
            selectedFolderSet.remove(folder)
            if (folder.equals(MediaUtils.getDCIMPath(), true)) {
                setAllDCIMSubFolder(false)
            } else if (isDCIMSubfolder(folder)) {
                // Counts only the DCIM subfolders still selected that are also in dcimFolderSet.
                // The root is deselected when none remain.
                val isOtherDCIMSubfolderSelected = selectedFolderSet.filter { isDCIMSubfolder(it) }.intersect(dcimFolderSet).isEmpty().not()
                if (isOtherDCIMSubfolderSelected.not()) {
                    selectedFolderSet.remove(MediaUtils.getDCIMPath())
                }
            }
        }
    }

    fun toggleSelectAll() {
        freeUpSpaceHandler.toggleSelectAll()
    }

    private fun setAllDCIMSubFolder(isChecked: Boolean) {
        dcimFolderSet.forEach { folder ->
            if (isChecked) {
                selectedFolderSet.add(folder)
            } else {
                selectedFolderSet.remove(folder)
            }
        }
    }

    /**
     * The cases are checked in order. With one item selected out of one in total and an isAll
     * mode, the "all items" text wins over the single-item text. The selected count is passed as
     * the format argument, and a null context yields "Clear".
     */
    fun getFreeUpBtnText(context: Context?): String {
        val selectedCounts: Int = freeUpSpaceHandler.getSelectedItemCount()
        val totalCount: Int = freeUpSpaceHandler.getType2Count()
        val freeUpMode: FreeUpPreference.FreeUpMode = preference.freeUpMode
        return context?.getString(
            when {
                selectedCounts == 0 -> R.string.str_free_up_no_item_desc
                selectedCounts == totalCount && freeUpMode.isAll -> R.string.str_free_up_all_items
                selectedCounts == 1 -> R.string.str_free_up_one_item_desc
                else -> R.string.str_free_up_items_desc
            },
            selectedCounts
        ) ?: "Clear"
    }

    /**
     * Returns the header's string resource id. Any failure, including a header that is not a
     * SectionTitle, yields -1.
     */
    fun getBubbleText(position: Int): Int{
        return try {
            (freeUpSpaceHandler.sectionHeaderSparseArray.getSectionHeader(position) as FreeUpSpaceHandler.SectionTitle).title.headerStrRes
        } catch (throwable: Throwable) {
            -1
        }
    }

    fun registerOnPrefChangedListener(listener: FreeUpPreference.OnFreeUpPrefChangedListener) {
        preference.registerOnChangedListener(listener)
    }

    fun unregisterOnPrefChangedListener(listener: FreeUpPreference.OnFreeUpPrefChangedListener) {
        preference.unregisterOnChangedListener(listener)
    }

    override fun onCleared() {
        // Stops any pending load or calculation before the handler releases its own state.
        calculateListJob?.cancel()
        freeUpSpaceHandler.onCleared()
        super.onCleared()
    }
}
