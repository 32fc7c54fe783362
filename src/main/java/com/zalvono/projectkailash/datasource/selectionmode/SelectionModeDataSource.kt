/*
 * Tracks which folders and images are selected, in two separate hash sets. The toggle and set
 * methods change those sets and push the combined count through selectedItemCountSubject. The
 * remaining properties and predicates work out filtered lists and yes/no answers from the current
 * contents of the sets on each call. usageSet records registrants by their class's simple name.
 */
package com.zalvono.projectkailash.datasource.selectionmode

import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.reactivex.subjects.PublishSubject

class SelectionModeDataSource (val mode: SelectionModeManager.Mode, var getParamBuilder: ApiBrowseItem.GetParamBuilder? = null) {

    /**
     * Within this class it only decides whether clear() emits 0, and only init assigns it.
     */
    var isSelecting: Boolean
    /**
     * Holds simple class names, so two instances of the same class share one entry.
     */
    val usageSet: HashSet<String>

    val selectedFolderSet: HashSet<FolderTable>
    val selectedImageSet: HashSet<TimelineImage>

    /**
     * Row of the current single selection, or NO_POSITION when nothing is single-selected.
     */
    private var singleSelectionCurrentPosition: Int

    val selectionModeLiveData: SelectionModeLiveData
    val selectedItemCountSubject: PublishSubject<Int>

    init {
        this.isSelecting = false
        this.usageSet = HashSet()

        this.selectedFolderSet = HashSet()
        this.selectedImageSet = HashSet()

        this.singleSelectionCurrentPosition = RecyclerView.NO_POSITION

        this.selectionModeLiveData = SelectionModeLiveData()
        this.selectedItemCountSubject = PublishSubject.create()
    }

    /**
     * Returns the previously stored position. For example, with row 3 selected, tapping the item
     * at 5 clears the selection, selects it, stores 5 and returns 3. Tapping it again clears it,
     * stores NO_POSITION and returns 5. Subscribers may get several emissions from one call: 0
     * from clear() when isSelecting, the count from toggleSelectedItem, then the count again here.
     */
    fun toggleSelectedItemSingle(item: IFolderItem, newPosition: Int): Int {
        val lastSelectedPosition = singleSelectionCurrentPosition
        var currentPosition = newPosition

        // clear selected and add this item to selection set
        if (selectedItemSet.contains(item)) {
            clear()
            currentPosition = RecyclerView.NO_POSITION
        } else {
            clear()
            toggleSelectedItem(item)
        }

        singleSelectionCurrentPosition = currentPosition
        selectedItemCountSubject.onNext(selectedItemCount)

        return lastSelectedPosition
    }

    /**
     * An item that is neither FolderTable nor TimelineImage changes nothing, but the count is
     * still emitted.
     */
    fun toggleSelectedItem(item: IFolderItem) {
        if (item is FolderTable) {
            toggleFolderSelected(item)
        } else if (item is TimelineImage) {
            toggleImageSelected(item)
        }

        selectedItemCountSubject.onNext(selectedItemCount)
    }

    private fun toggleFolderSelected(item: FolderTable) {
        if (selectedFolderSet.contains(item)) {
            // unselected a selected item
            selectedFolderSet.remove(item)
        } else {
            selectedFolderSet.add(item)
        }
    }

    private fun toggleImageSelected(item: TimelineImage) {
        if (selectedImageSet.contains(item)) {
            // unselected a selected item
            selectedImageSet.remove(item)
        } else {
            selectedImageSet.add(item)
        }
    }

    /**
     * Items of other types are dropped by filterIsInstance. Adding an item already present, or
     * removing one that is absent, is a no-op, and the count is emitted once for the whole list.
     */
    fun setSelected(itemList: List<Any>, selected: Boolean) {
        setFolderSelected(itemList.filterIsInstance(FolderTable::class.java), selected)
        setImageSelected(itemList.filterIsInstance(TimelineImage::class.java), selected)

        selectedItemCountSubject.onNext(selectedItemCount)
    }

    private fun setFolderSelected(items: List<FolderTable>, select: Boolean) {
        for (item in items) {
            when (select) {
                true -> selectedFolderSet.add(item)
                false -> selectedFolderSet.remove(item)
            }
        }
    }

    private fun setImageSelected(items: List<TimelineImage>, select: Boolean) {
        for (item in items) {
            when (select) {
                true -> selectedImageSet.add(item)
                false -> selectedImageSet.remove(item)
            }
        }
    }

    fun deselectAll() {
        clear()
    }

    /**
     * The selected image has just become the top pick of its stack.
     */
    fun refreshTopPickUi() {
        // Changes the image objects themselves, not the sets. The count is re-emitted unchanged,
        // so subscribers are notified even though the selection is the same.
        selectedImageSet.forEach { it.isTopPick = true }
        selectedItemCountSubject.onNext(selectedItemCount)
    }

    /**
     * The selected images have left their stack, so they are no longer selected here.
     */
    fun refreshStackUi() = deselectAll()

    fun refreshUnstackUi() = deselectAll()

    /**
     * For example, 2 folders plus 3 images gives 5.
     */
    val selectedItemCount: Int
        get() = selectedFolderSet.size + selectedImageSet.size

    fun clear() {
        selectedFolderSet.clear()
        selectedImageSet.clear()

        // When isSelecting is false the sets are emptied without any emission.
        if (isSelecting) {
            selectedItemCountSubject.onNext(0)
        }
    }

    operator fun contains(item: IFolderItem): Boolean {
        // Either set can be queried with any item, so a folder is simply not found among the
        // images, and the other way round.
        return selectedFolderSet.contains(item) || selectedImageSet.contains(item)
    }

    /**
     * Builds a new set on each access, so changing the result does not change the selection.
     */
    val selectedItemSet: HashSet<IFolderItem>
        get() {
            val set = HashSet<IFolderItem>()
            set.addAll(selectedFolderSet)
            set.addAll(selectedImageSet)
            return set
        }

    /**
     * These lists are copies in HashSet iteration order, not in the order the items were selected.
     */
    val selectedFolderList: List<FolderTable>
        get() = selectedFolderSet.toList()

    val selectedImageList: List<TimelineImage>
        get() = selectedImageSet.toList()

    val hasRemoteImageList: List<TimelineImage>
        get() = selectedImageSet.filter { it.hasRemote }

    val hasRemoteImageIdList: List<Long>
        get() = selectedImageSet.filter { it.hasRemote }.map { it.itemId }

    val hasLocalImageList: List<TimelineImage>
        get() = selectedImageSet.filter { it.hasLocal }

    val type3ImageList: List<TimelineImage>
        get() = selectedImageSet.filter { it.isType3 }

    val type1ImageList: List<TimelineImage>
        get() = selectedImageSet.filter { it.isType1 }

    /**
     * Narrows type1ImageList further, and toList makes one more copy.
     */
    val canAddToAlbumType1ImageList: List<TimelineImage>
        get() = type1ImageList.filter { it.notSyncReason.canAddToAlbum }.toList()

    fun isSimilarGroupSelected(): Boolean {
        return selectedImageSet.find { it.isSimilarGroup } != null
    }

    fun isEmpty(): Boolean {
        return selectedFolderSet.isEmpty() && selectedImageSet.isEmpty()
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    fun isExceedAddToAlbumLimit(): Boolean {
        // Only images with hasRemote are counted. The check is strict, so a count exactly at
        // ADD_TO_ALBUM_LIMIT returns false.
        return hasRemoteImageIdList.size > SelectionModeManager.ADD_TO_ALBUM_LIMIT
    }

    /**
     * @return true if no folder and there are images selected
     */
    fun allSelectedItemsAreImage(): Boolean {
        // An empty selection returns false.
        return selectedFolderSet.isEmpty() && selectedImageSet.isNotEmpty()
    }

    fun isFolderSelected(): Boolean {
        return selectedFolderSet.isNotEmpty()
    }

    fun isImageSelected(): Boolean {
        return selectedImageSet.isNotEmpty()
    }

    fun isType1ItemSelected(): Boolean {
        return selectedImageSet.find { it.isType1 } != null
    }

    /**
     * @return false if a folder is selected
     * @return false if a type1 image is selected
     */
    fun onlyRemoteImageSelected(): Boolean {
        // Despite the name, only the absence of isType1 is checked here; hasRemote is not
        // consulted.
        return !isFolderSelected() && isImageSelected() && !isType1ItemSelected()
    }

    /**
     * @return false if a folder is selected
     * @return false if any image in selected images is not similar type
     */
    fun onlySimilarImageSelected(): Boolean {
        // Any selected folder, or no images at all, gives false. Otherwise the first image without
        // isSimilarGroup ends the check.
        if (!isFolderSelected() && isImageSelected()) {
            for (item in selectedImageSet) {
                if (!item.isSimilarGroup) {
                    return false
                }
            }

            return true
        }

        return false
    }

    /**
     * @return false if a folder is selected
     * @return true if no image in selected images is not a remote image and there is only one selected image
     */
    fun onlyOneRemoteImageSelected(): Boolean {
        return onlyRemoteImageSelected() && selectedImageSet.size == 1
    }

    /**
     * @return if no image is selected and there is only one folder selected
     */
    fun onlyOneFolderSelected(): Boolean {
        return selectedImageSet.isEmpty() && selectedFolderSet.size == 1
    }

    /**
     * @return true if there is only one similar selected
     */
    fun onlyOneSimilarSelected(): Boolean {
        // True only with no folders and exactly one image, which must have isSimilarGroup.
        return selectedImageSet.size == 1 &&
                onlySimilarImageSelected()
    }

    fun canEditFolderPermission(): Boolean {
        return if (onlyOneFolderSelected()) {
            // The guard ensures exactly one folder, so the `?: false` fallback covers only a null
            // returned by firstOrNull.
            selectedFolderSet.firstOrNull()?.canEditFolderPermission() ?: false
        } else false
    }

    fun isAllImagesOwnedByMe(imageOwnerHelper: ImageOwnerHelper): Boolean {
        // An empty image set returns false rather than the vacuous true, and find stops at the
        // first image that is not owned.
        return selectedImageSet.isNotEmpty() &&
                selectedImageSet.find { !imageOwnerHelper.isOwnedByMe(it) } == null
    }

    fun isAllImagesProvidedByMe(imageOwnerHelper: ImageOwnerHelper): Boolean {
        return selectedImageSet.isNotEmpty() &&
                selectedImageSet.find { !imageOwnerHelper.isProvidedByMe(it) } == null
    }

    fun isAllImagesInSameSpace(): Boolean {
        // Images without hasRemote count toward neither side.
        val hasPhotos = selectedImageSet.find { it.hasRemote && !it.inTeamLib } != null
        val hasTeamPhotos = selectedImageSet.find { it.hasRemote && it.inTeamLib } != null

        // False only when remote images of both kinds are present. For example, one remote image
        // outside the team library plus one inside it gives false.
        return !hasPhotos || !hasTeamPhotos
    }

    fun isAllImagesBackupDuplicated(): Boolean {
        // Every selected image must have exactly the BACKING_UP_DUPLICATE reason, and an empty
        // selection gives false.
        return selectedImageSet.isNotEmpty() &&
                selectedImageSet.find { it.notSyncReason != ImageTable.NotSyncReason.BACKING_UP_DUPLICATE } == null
    }

    fun isHasImageCanAddToAlbum(): Boolean {
        return selectedImageSet.isNotEmpty() &&
                selectedImageSet.find { it.notSyncReason.canAddToAlbum } != null
    }

    fun hasDeletableItem(): Boolean {
        // When SdkChecker.isSupportMediaUriOp() is true, any selected item counts, folders
        // included. Otherwise only images with hasRemote count.
        return if (SdkChecker.isSupportMediaUriOp()) {
            selectedItemSet.isNotEmpty()
        } else {
            hasRemoteImageList.isNotEmpty()
        }
    }

    fun registerUsage(used: Any) {
        usageSet.add(used::class.java.simpleName)
    }

    fun unregisterUsage(used: Any) {
        // Removes the entry even if a different instance of the same class registered it.
        usageSet.remove(used::class.java.simpleName)
    }

    fun noUsage(): Boolean {
        return usageSet.isEmpty()
    }
}
