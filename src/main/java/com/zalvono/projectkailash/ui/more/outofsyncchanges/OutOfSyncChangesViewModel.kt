/*
 * Supplies the out-of-sync screen's item list and selection key to the adapter by passing reads
 * through to OutOfSyncChangesManager, which holds the items, subjects and LiveData. Ignore and
 * delete actions first expand the selection to include paired items. When the ViewModel is
 * cleared, it resets this screen's selection state and the manager's data.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.delete.DeleteOpManager
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager
import io.reactivex.Observable
import javax.inject.Inject

class OutOfSyncChangesViewModel @Inject constructor(
    private val imageRepo: ImageRepository,
    private val outOfSyncChangesManager: OutOfSyncChangesManager,
    private val selectionModeManager: SelectionModeManager,
) : ViewModel(),
    OutOfSyncChangesAdapter.OutOfSyncChangesProvider {

    /**
     * Each read returns the manager's subject as an Observable, so callers can subscribe but
     * cannot emit.
     */
    val largePhotoViewPosition: Observable<Int>
        get() = outOfSyncChangesManager.largePhotoViewPositionSubject
    val toggleItemObservable: Observable<Int>
        get() = outOfSyncChangesManager.toggleItemSubject

    val outOfSyncChangesItemLiveData: LiveData<List<TimelineImage>>
        get() = outOfSyncChangesManager.outOfSyncChangesItemLiveData

    val isEmpty: Boolean
        get() = outOfSyncChangesItemList.isEmpty()

    override fun key(): SelectionModeManager.Mode {
        return outOfSyncChangesManager.key()
    }

    /**
     * Read from the manager on every access, not cached, so isEmpty and the adapter always see the
     * current items.
     */
    override val outOfSyncChangesItemList: List<TimelineImage>
        get() = outOfSyncChangesManager.getItems()

    /**
     * The selection is expanded to paired items before it is ignored, and afterwards every item is
     * deselected.
     */
    fun ignoreImages(selectedItems: List<TimelineImage>) {
        val expandedItems = outOfSyncChangesManager.expandToPairedItems(selectedItems)
        imageRepo.ignoreImages(expandedItems)
        selectionModeManager.deselectAll(key())
    }

    /**
     * Returns true only when DeleteOpManager produced a non-null action for the expanded items.
     */
    fun createDeleteActionForSelectedItems(selectedItems: List<TimelineImage>): Boolean {
        val expandedItems = outOfSyncChangesManager.expandToPairedItems(selectedItems)
        return DeleteOpManager.createDeleteAction(expandedItems) != null
    }

    /**
     * The usage set is cleared first, then selection mode is left, then the manager's shared item
     * data is dropped.
     */
    override fun onCleared() {
        selectionModeManager.provideDataSource(key()).usageSet.clear()
        selectionModeManager.leaveSelectionMode(key())
        outOfSyncChangesManager.clearData()

        super.onCleared()
    }
}
