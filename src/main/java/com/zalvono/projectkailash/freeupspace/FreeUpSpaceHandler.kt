/*
 * Builds the free-up-space preview from a list of images. It deduplicates the source, groups items
 * by folder (DCIM or other) and filters them by the chosen folders, size and age. It then sorts
 * them and, in size mode, splits them into sections under headers. Calls run in order:
 * setSourceData rebuilds the folder data, calculate filters and sorts, and sortAndSegmentation can
 * re-sort on its own. Every selection change goes through selectionManager and is pushed to
 * toggleItemSubject and selectedItemCountSubject. Sort mode and direction are read from and
 * written to pref, so they persist.
 */
package com.zalvono.projectkailash.freeupspace

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.SectionHeaderSparseArray
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewDataSource
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.protectedSubList
import com.zalvono.projectkailash.util.safeSetValueNow
import com.zalvono.projectkailash.widget.ObservableHashSet
import com.zalvono.projectkailash.widget.observableHashSetOf
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaStoreSource
import com.zalvono.symediawatcher.common.MediaUtils
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.ZoneOffset
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FreeUpSpaceHandler @Inject constructor(private val pref: FreeUpPreference, val selectionManager: FreeUpSelectionManager) : PreviewDataSource {
    /**
     * Unfiltered source, unique by mediaStoreId; only setSourceData refills it.
     */
    private val rawType2Items = ArrayList<ImageTable>()
    private val filterPathSet = HashSet<String>()
    /**
     * Filtered and sorted items with no banner or headers; it is also the default input of
     * sortAndSegmentation.
     */
    val displayList = ArrayList<ImageTable>() // depends on the sorting method
    var currentMode: SortingManager.SortBy
        get() = pref.sortBy
        set(value) {
            pref.sortBy = value
        }

    private var currentSortDirection: SortingManager.SortDirection
        get() = pref.sortDirection
        set(value) {
            pref.sortDirection = value
        }

    var isContainedDCIM = false
    /**
     * Maps the chunkedImageList index of each section title to that title; it is only filled in
     * file-size mode.
     */
    var sectionHeaderSparseArray: SectionHeaderSparseArray<SectionTitle> = SectionHeaderSparseArray()
    /**
     * Holds the displayed items with the Banner at index 0 and, in file-size mode, section titles
     * placed between them.
     */
    var chunkedImageList: FreeUpPreviewList = FreeUpPreviewList()

    /**
     * -1 means not yet computed; calculate resets it, and pickByTimeThreshold computes it once per
     * run.
     */
    private var timeThresholdSec = -1L

    /**
     * false while calculate runs, true once the lists and selection are built.
     */
    val isReady = MutableLiveData(false)

    override val largePhotoViewPositionSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    override val selectedItemCountSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    val toggleItemSubject = PublishSubject.create<List<ImageTable>>()
    val displayListLiveData: MutableLiveData<List<TimelineImage>> = MutableLiveData()

    /**
     * Folder path to its items; the DCIM root key collects every item under DCIM, subfolders
     * included.
     */
    var folderRecordMap = HashMap<String, ArrayList<ImageTable>>()

    var dcimFolderSet: Set<String> = emptySet()

    var nonDcimFolderSet: Set<String> = emptySet()

    var selectedFolderSet: ObservableHashSet<String> = observableHashSetOf()

    /**
     * Compares counts only: with 10 items shown and 9 selected it returns true.
     */
    fun isSomeItemsDeselectedManually() = selectionManager.count() != displayList.size

    /**
     * True when the folder, size or time filters removed at least one source item.
     */
    fun isSomeItemsFilteredOut() = displayList.size != rawType2Items.size

    fun getType2Count() = rawType2Items.size

    /**
     * clearSrcData also wipes the selection and the chosen folders before the new list is loaded.
     */
    fun setSourceData(newImageList: List<ImageTable>) {
        clearSrcData()
        rawType2Items.addAll(newImageList.distinctBy { it.mediaStoreId }) // may contain duplicated item, remove it
        refreshDataSets()
    }

    /**
     * Rebuilds folderRecordMap, splits its keys into DCIM and non-DCIM sets, then restores which
     * folders are selected.
     */
    fun refreshDataSets() {
        initFolderRecordMap()
        val dcimSet = HashSet<String>()
        val nonDcimSet = HashSet<String>()
        folderRecordMap.keys.forEach {
            when {
                // Both the DCIM root itself and any key that isDCIMPath accepts go into the DCIM
                // set.
                it.equals(MediaUtils.getDCIMPath(), ignoreCase = true) -> dcimSet.add(it)
                MediaUtils.isDCIMPath(it) -> dcimSet.add(it)
                else -> nonDcimSet.add(it)
            }
        }

        dcimFolderSet = dcimSet.toSortedFolderSet()
        nonDcimFolderSet = nonDcimSet.toSortedFolderSet()

        selectedFolderSet.clear()

        // A saved folder is restored only if it still has items in folderRecordMap; a null saved
        // set selects no folder.
        if (pref.hasCustomFolderSet) {
            val selectedSet = pref.selectedFolderSet ?: emptySet()
            dcimFolderSet.forEach {
                if (selectedSet.contains(it)) {
                    selectedFolderSet.add(it)
                }
            }
            nonDcimFolderSet.forEach {
                if (selectedSet.contains(it)) {
                    selectedFolderSet.add(it)
                }
            }
        } else {
            // With no custom choice saved, every known folder is selected.
            selectedFolderSet.addAll(dcimFolderSet)
            selectedFolderSet.addAll(nonDcimFolderSet)
        }
    }

    private fun initFolderRecordMap() {
        // The backup folder set is refreshed for images, and for videos only when the settings are
        // not photo-only.
        SyMediaWatcher.getSettings().refreshBackupFolderSet(MediaStoreSource.EXTERNAL_IMAGE)
        if (!SyMediaWatcher.getSettings().isUploadPhotoOnly()) {
            SyMediaWatcher.getSettings().refreshBackupFolderSet(MediaStoreSource.EXTERNAL_VIDEO)
        }

        isContainedDCIM = false
        // Items with a null localPath get no folder key, so a custom folder filter never returns
        // them, though they stay in rawType2Items.
        folderRecordMap = HashMap<String, ArrayList<ImageTable>>().also { map ->
            rawType2Items.forEach {
                it.localPath?.let { path ->
                    val fullPath = Utils.getFolderPath(path)

                    when {
                        // An item at DCIM/Camera/a.jpg is recorded under both the DCIM root and
                        // DCIM/Camera; an item directly in DCIM is recorded once.
                        MediaUtils.isDCIMPath(path) -> {
                            isContainedDCIM = true
                            map.addRecord(MediaUtils.getDCIMPath(), it)
                            // The own-folder record is skipped only when the item's folder
                            // equals the DCIM root.
                            if (!fullPath.equals(MediaUtils.getDCIMPath(), true)) {
                                map.addRecord(fullPath, it)
                            }
                        }
                        else -> map.addRecord(fullPath, it)
                    }
                }
            }
        }
    }

    /**
     * Clears the previous display and selection, filters, sorts and optionally selects everything,
     * with isReady false for the whole run.
     */
    suspend fun calculate(selectAll: Boolean = true) {
        isReady.safeSetValueNow(false)

        clearDisplayData()
        timeThresholdSec = -1
        // ALL mode ignores the folder, size and time filters.
        val fileList = if (pref.freeUpMode == FreeUpPreference.FreeUpMode.ALL) {
            rawType2Items // No filter conditions
        } else {
            collectItemsInSelectedFolders()
                .filter { pickBySizeThreshold(it) }
                .filter { pickByTimeThreshold(it) }
        }
        sortAndSegmentation(fileList)

        // With selectAll false, nothing is selected, since clearDisplayData already cleared the
        // selection.
        if (selectAll) {
            setSelected(fileList, true)
        }

        isReady.safeSetValueNow(true)
    }

    fun sortAndSegmentation(filteredList: List<ImageTable> = displayList) {
        resetSort()

        // The input is copied before displayList is cleared, because the default argument is
        // displayList itself and clearing it first would empty the input.
        val list = ArrayList(filteredList)
        displayList.clear()
        // sort by file size or by time, in the current sort direction
        val comparator =
            if (currentMode == SortingManager.SortBy.FILE_SIZE) {
                SizeComparator(currentSortDirection.directionFlag)
            } else {
                TimeComparator(currentSortDirection.directionFlag)
            }

        displayList.addAll(list.sortedWith(comparator))
        // Size mode rebuilds chunkedImageList with section titles; time mode only appends the
        // sorted items after the Banner.
        if (currentMode == SortingManager.SortBy.FILE_SIZE) {
            classifyItemsBySize(displayList)
        } else {
            chunkedImageList.addAll(displayList)
        }

        // postValue delivers the mapped list to observers later on the main thread, not at once.
        displayListLiveData.postValue(displayList.map { TimelineImage.fromImageTable(it) })
    }

    private fun pickBySizeThreshold(item: ImageTable): Boolean {
        // NONE keeps every item; otherwise an item is kept when its fileSize is at least
        // byteValue.
        return if (pref.sizeThreshold == FreeUpPreference.SizeThreshold.NONE) {
            true
        } else {
            (item.fileSize >= pref.sizeThreshold.byteValue)
        }
    }

    private fun pickByTimeThreshold(item: ImageTable): Boolean {
        if (pref.timeThreshold == FreeUpPreference.TimeThreshold.NONE) {
            return true
        } else {
            if (timeThresholdSec < 0) {
                // threshold is counted back from the start of tomorrow in UTC
                val localDateNow = LocalDate.now()
                // Start of tomorrow in UTC: if today is day D, A_WEEK gives the start of D-6 UTC
                // as the cutoff.
                val tomorrow = localDateNow.atStartOfDay(ZoneOffset.UTC).plusDays(1)

                val thresholdDate = when (pref.timeThreshold) {
                    FreeUpPreference.TimeThreshold.A_WEEK -> tomorrow.minusWeeks(1)
                    FreeUpPreference.TimeThreshold.A_MONTH -> tomorrow.minusMonths(1)
                    FreeUpPreference.TimeThreshold.A_YEAR -> tomorrow.minusYears(1)
                    FreeUpPreference.TimeThreshold.TWO_YEARS -> tomorrow.minusYears(2)
                    else -> tomorrow
                }
                // Stored as epoch seconds, so item.time is compared in seconds.
                val thresholdSec = thresholdDate.toEpochSecond()
                timeThresholdSec = thresholdSec
            }

            // Keeps items whose time is at or before the cutoff, that is, ones old enough.
            return item.time <= (timeThresholdSec)
        }
    }

    /**
     * Being a data class, two titles are equal when threshold and count match, which matters when
     * getSectionRange looks one up.
     */
    data class SectionTitle(val title: FreeUpPreference.SizeThreshold, val itemCount: Int) : IFreeUpPreviewItem

    // Add banner at index 0 by default
    object Banner : IFreeUpPreviewItem

    /**
     * The Banner sits at index 0 from construction and again after every clear, so real entries
     * start at index 1.
     */
    class FreeUpPreviewList : ArrayList<IFreeUpPreviewItem>() {
        init {
            add(Banner)
        }

        override fun clear() {
            super.clear()
            add(Banner)
        }
    }

    // Insert section title
    private fun classifyItemsBySize(items: List<ImageTable>) {
        // Sections follow the entries order; DESC reverses it so that sections match the item sort
        // direction.
        val sectionList = FreeUpPreference.SizeThreshold.entries.toList()
        val scanList: Iterable<FreeUpPreference.SizeThreshold>
        if (currentSortDirection == SortingManager.SortDirection.DESC) {
            scanList = sectionList.reversed()
        } else {
            scanList = sectionList
        }
        val headerSparseArray = SectionHeaderSparseArray<SectionTitle>()
        val finalList = FreeUpPreviewList()
        // Items are already sorted, so each filtered section keeps that order; an item shows in
        // every section whose range contains its size.
        scanList.forEach { sizeThreshold ->
            items
                .filter { it.pickBySizeThreshold(sizeThreshold.threshold) }
                .also { list ->
                    if (list.isNotEmpty()) {
                        val sectionHeader = SectionTitle(sizeThreshold, list.size)
                        // The index is read before the header is added, so it is the header's own
                        // position: with 3 items in the first section, its header is at 1, items
                        // at 2 to 4, and the next header at 5.
                        headerSparseArray.append(finalList.size, sectionHeader)
                        finalList.add(sectionHeader)
                        finalList.addAll(list)
                    }
                }
        }

        // Both fields are replaced with the newly built objects rather than refilled.
        sectionHeaderSparseArray = headerSparseArray
        chunkedImageList = finalList
    }

    private fun ImageTable.pickBySizeThreshold(range: LongRange): Boolean {
        return range.contains(fileSize)
    }

    /**
     * A null first argument always sorts first; dirFlag's sign flips the order of non-null items.
     */
    private class TimeComparator(val dirFlag: Int) : Comparator<ImageTable> {
        override fun compare(o1: ImageTable?, o2: ImageTable?) =
            when {
                o1 == null -> -1
                o2 == null -> dirFlag
                else -> (o1.time compareTo o2.time) * dirFlag
            }
    }

    private class SizeComparator(val dirFlag: Int) : Comparator<ImageTable> {
        override fun compare(o1: ImageTable?, o2: ImageTable?) =
            when {
                o1 == null -> -1
                o2 == null -> dirFlag
                else -> (o1.fileSize compareTo o2.fileSize) * dirFlag
            }
    }

    /**
     * Sets isReady directly, so it must run on the main thread, as LiveData setValue requires.
     */
    fun onCleared() {
        isReady.value = false
        clearSrcData()
        clearDisplayData()
    }

    private fun HashMap<String, ArrayList<ImageTable>>.addRecord(fullPath: String, item: ImageTable) {
        // The list is created the first time a key is seen and stored back under it.
        val records = this[fullPath] ?: ArrayList()
        records.add(item)
        this[fullPath] = records
    }

    private fun collectItemsInSelectedFolders(): List<ImageTable> {
        return if (pref.hasCustomFolderSet) {
            val list = ArrayList<ImageTable>()
            // The DCIM root's list also holds the items of every DCIM subfolder, which their own
            // keys add, so only the files directly in DCIM are taken from it.
            selectedFolderSet.forEach { path ->
                folderRecordMap[path]?.let {
                    // With DCIM/a.jpg and DCIM/Camera/b.jpg, choosing the DCIM root yields only
                    // a.jpg; b.jpg comes in only if DCIM/Camera is chosen as well. A null
                    // localPath is matched as an empty folder.
                    list.addAll(if (path.equals(MediaUtils.getDCIMPath(), true)) it.filter { item -> Utils.getFolderPath(item.localPath ?: "").equals(path, true) } else it)
                }
            }
            list
        } else {
            // No custom folder choice: every source item, those with a null localPath included.
            rawType2Items
        }
    }

    private fun clearSrcData() {
        rawType2Items.clear()
        folderRecordMap.clear()
        filterPathSet.clear()
        selectionManager.clear()
        selectedFolderSet.clear()
    }

    /**
     * Also clears the selection and posts an empty list so observers drop old items.
     */
    private fun clearDisplayData() {
        displayList.clear()
        sectionHeaderSparseArray.clear()
        chunkedImageList.clear()
        displayListLiveData.postValue(emptyList())
        selectionManager.clear()
    }

    private fun Set<String>.toSortedFolderSet(): Set<String> {
        // Ordered by folder name, case-insensitive, then by full path, so two folders with the
        // same name under different parents both stay and sit next to each other.
        return toSortedSet(
            compareBy(
                { Utils.getFolderName(it).lowercase() },
                { it.lowercase() }
            )
        )
    }

    /**
     * Empties the headers and the preview list; the preview list keeps only its Banner.
     */
    private fun resetSort() {
        sectionHeaderSparseArray.clear()
        chunkedImageList.clear()
    }

    override fun isItemSelected(position: Int): Boolean {
        return this.isItemSelected(displayList[position])
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    /**
     * The preview is always in selection mode.
     */
    override fun isSelecting(): Boolean {
        return true
    }

    override fun getItem(position: Int): TimelineImage {
        return TimelineImage.fromImageTable(displayList[position])
    }

    override fun toggleSelectedItem(position: Int) {
        toggleSelection(displayList[position])
    }

    override fun getSelectedItemCount(): Int {
        return selectionManager.count()
    }

    //region item selection
    fun isItemSelected(item: ImageTable): Boolean {
        return selectionManager.isSelected(item)
    }

    fun toggleSelection(item: ImageTable) {
        selectionManager.toggle(item)
        notifyOnSelectionChanged(listOf(item))
    }

    fun setSelected(item: ImageTable, select: Boolean) {
        this.setSelected(listOf(item), select)
    }

    fun setSelected(items: List<ImageTable>, select: Boolean) {
        when (select) {
            true -> selectionManager.selectAll(items)
            false -> selectionManager.deselectAll(items)
        }
        notifyOnSelectionChanged(items)
    }

    fun setSelected(startPos: Int, endPos: Int, select: Boolean) {
        runCatching {
            // Banner and section titles in the range are dropped by filterIsInstance; any failure
            // is swallowed by runCatching, and nothing is notified.
            val list = chunkedImageList.protectedSubList(startPos, endPos)
                .filterIsInstance<ImageTable>()
            when (select) {
                true -> selectionManager.selectAll(list)
                false -> selectionManager.deselectAll(list)
            }
            notifyOnSelectionChanged(list)
        }
    }

    fun toggleSelectAll() {
        // If the selected count differs from the shown count, everything shown is selected;
        // otherwise the whole selection is cleared.
        when (isSomeItemsDeselectedManually()) {
            true -> selectionManager.selectAll(displayList)
            false -> selectionManager.deselectAll()
        }
        notifyOnSelectionChanged(displayList)
    }

    fun isAllItemsSelectedInSection(sectionTitle: SectionTitle): Boolean {
        val sectionRange = sectionHeaderSparseArray.getSectionRange(sectionTitle)

        // Fails to false when the range cannot be taken; a range with no images gives true, since
        // all of an empty list holds.
        return runCatching {
            chunkedImageList.protectedSubList(sectionRange.first, sectionRange.last)
                .filterIsInstance<ImageTable>()
        }.getOrElse {
            return false
        }.all { isItemSelected(it) }
    }

    fun toggleAllItemsInSection(sectionTitle: SectionTitle) {
        // The current state is read before changing anything: a fully selected section is cleared,
        // otherwise the whole section is selected.
        val isAllSelectedInSection = isAllItemsSelectedInSection(sectionTitle)

        val list = runCatching {
            val sectionRange = sectionHeaderSparseArray.getSectionRange(sectionTitle)
            chunkedImageList.protectedSubList(sectionRange.first, sectionRange.last)
                .filterIsInstance<ImageTable>()
        }.getOrElse {
            return
        }
        when (isAllSelectedInSection) {
            true -> selectionManager.deselectAll(list)
            false -> selectionManager.selectAll(list)
        }

        notifyOnSelectionChanged(list)
    }

    fun getToBeRemovedUris(): List<Uri> {
        // Selected items with no localUri are skipped.
        return selectionManager.selectedItems.toList().mapNotNull { image ->
            image.localUri?.let { Uri.parse(it) }
        }
    }

    private fun notifyOnSelectionChanged(items: List<ImageTable>) {
        // The count is read after the change, so subscribers see the new total.
        toggleItemSubject.onNext(items)
        selectedItemCountSubject.onNext(getSelectedItemCount())
    }
    //endregion
}
