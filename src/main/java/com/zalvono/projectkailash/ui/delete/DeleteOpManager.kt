package com.zalvono.projectkailash.ui.delete

import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.sync.SyncAction
import com.zalvono.projectkailash.datasource.sync.SyncStep
import java.util.concurrent.atomic.AtomicLong

/**
 * Hands the delete action a screen prepared to DeleteActivity, and keeps the outcome of each run
 * for the screen that started it (found by the id DeleteActivity returns).
 */
object DeleteOpManager {

    /**
     * The outcome of a delete: whether it ran, what it deleted, and whether phone copies of the
     * deleted items remain.
     */
    class Result(
        val success: Boolean,
        val items: List<IFolderItem>,
        val hasDuplicated: Boolean,
    )

    /**
     * The action DeleteActivity works on; set by the last createDeleteAction that found something
     * to delete.
     */
    var action: SyncAction? = null
        private set

    private val nextId = AtomicLong(0)
    private val results = HashMap<Long, Result>()

    /**
     * The action for the selection of [key], or null when nothing selected can be deleted.
     */
    fun createDeleteAction(selectionModeManager: SelectionModeManager, key: SelectionModeManager.Mode): SyncAction? {
        if (!selectionModeManager.hasDeletableItem(key)) return null
        return selectionModeManager.createDeleteAction(key).keepIfAny()
    }

    /**
     * The action for [images], or null when none of them can be deleted.
     */
    fun createDeleteAction(images: List<TimelineImage>): SyncAction? {
        if (images.isEmpty()) return null
        return SyncAction.delete(images).keepIfAny()
    }

    private fun SyncAction.keepIfAny(): SyncAction? {
        if (currentStep == SyncStep.DONE) return null
        action = this
        return this
    }

    /**
     * Records an outcome and returns its id.
     */
    @Synchronized
    fun insertResult(isSuccess: Boolean, processed: Iterable<IFolderItem>, hasDuplicated: Boolean): Long {
        val id = nextId.incrementAndGet()
        results[id] = Result(isSuccess, processed.toList(), hasDuplicated)
        return id
    }

    /**
     * The outcome recorded under [id], handed out once.
     */
    @Synchronized
    fun getResult(id: Long): Result? = results.remove(id)
}
