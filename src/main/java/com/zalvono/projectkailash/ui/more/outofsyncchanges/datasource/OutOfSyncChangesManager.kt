/*
 * Publishes the images whose records carry the REMOTE_DELETED not-sync reason as a live list with
 * one entry per media store id, for the out-of-sync changes screen and its preview. An ObjectBox
 * live query feeds a mediator. On each update the mediator publishes the deduplicated list and
 * rebuilds a map from media store id to every matching item, which expandToPairedItems uses to
 * restore paired files. Positions given to the preview and selection methods index the
 * deduplicated list. Selection state is kept in the selection mode manager under the
 * OUT_OF_SYNC_CHANGES key.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.device.withNotSyncReason
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewDataSource
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OutOfSyncChangesManager @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    override val selectionModeManager: SelectionModeManager,
) : PreviewDataSource, SelectionModeScope {
    /**
     * Both sort keys are descending, so rows with the same time are ordered by media store id. The
     * mediator keeps the first row per id in this order.
     */
    private val objectBoxLiveData = ObjectBoxLiveData(getOutOfSyncItemQueryBuilder().orderDesc(ImageTable_.time).orderDesc(ImageTable_.mediaStoreId).build())
    /**
     * Replaced on every query update and holds all rows for each id, including the rows dropped
     * from the published list.
     */
    private var mediaStoreIdToAllItems: Map<Long, List<TimelineImage>> = emptyMap()
    val outOfSyncChangesItemLiveData: LiveData<List<TimelineImage>>

    override val largePhotoViewPositionSubject: PublishSubject<Int> = PublishSubject.create()
    val toggleItemSubject: PublishSubject<Int> = PublishSubject.create()

    init {
        outOfSyncChangesItemLiveData = MediatorLiveData<List<TimelineImage>>().apply {
            addSource(objectBoxLiveData) {
                val allItems = it.map(TimelineImage::fromImageTable)
                mediaStoreIdToAllItems = allItems.groupBy { it.mediaStoreId }
                // distinctBy keeps the first item in query order for each id, so two rows with id
                // 10 show as one entry while both stay in the map.
                value = allItems.distinctBy { it.mediaStoreId }
            }
        }
    }

    private fun getOutOfSyncItemQueryBuilder(): QueryBuilder<ImageTable> = objectBoxHelper.imageTableBox.query(withNotSyncReason(ImageTable.NotSyncReason.REMOTE_DELETED))

    /**
     * Out Of Sync Changes item contains only one item of Paired HEIC & JPEG,
     * such as.
     * image_1 (HEIC and JPEG)
     * image_2
     * image_3
     * image_4
     * image_5 (HEIC and JPEG)
     * image_6
     * image_7
     * image_8
     *
     * items = listOf(image_1, image_2, image_3)
     *
     * Each item is expanded to all items sharing its media store id, so `items` is expanded
     * to include image_1 (JPEG version) too.
     *
     * This function will return
     * `listOf(image_1 (HEIC), image_1 (JPEG), image_2 and image_3)`
     */
    fun expandToPairedItems(items: List<TimelineImage>): List<TimelineImage> {
        // An id missing from the map, such as one from an older list, falls back to the item
        // itself rather than being dropped.
        return items.flatMap { mediaStoreIdToAllItems[it.mediaStoreId] ?: listOf(it) }
    }

    override val selectedItemCountSubject: PublishSubject<Int>
        get() = selectionModeManager.provideDataSource(key()).selectedItemCountSubject

    /**
     * Runs its own query instead of reading the live data, so it does not depend on the list
     * having been observed.
     */
    val hasNotSyncChanges: Boolean
        get() = getOutOfSyncItemQueryBuilder().build().findFirst() != null

    /**
     * MediatorLiveData only pulls from its source while it has an active observer, so this stays
     * empty until the list is observed.
     */
    fun getItems(): List<TimelineImage> = outOfSyncChangesItemLiveData.value ?: emptyList()

    fun clearData() {
        selectionModeManager.provideDataSource(key()).clear()
    }

    override fun isSelecting(): Boolean = selectionModeManager.provideDataSource(key()).isSelecting

    override fun getSelectedItemCount(): Int = selectionModeManager.provideDataSource(key()).selectedItemCount

    override fun getItemCount(): Int = getItems().size

    override fun key() = SelectionModeManager.Mode.OUT_OF_SYNC_CHANGES

    override fun getItem(position: Int): PreviewImage = getItems()[position]

    override fun toggleSelectedItem(position: Int) {
        val manager = selectionModeManager.provideDataSource(key())
        // An out-of-range position is ignored and emits nothing on toggleItemSubject, while
        // getItem throws for the same position.
        val item = getItems().getOrNull(position) ?: return
        manager.toggleSelectedItem(item)
        toggleItemSubject.onNext(position)
    }

    override fun isItemSelected(position: Int): Boolean {
        val manager = selectionModeManager.provideDataSource(key())
        val item = getItems().getOrNull(position) ?: return false
        return manager.contains(item)
    }
}
