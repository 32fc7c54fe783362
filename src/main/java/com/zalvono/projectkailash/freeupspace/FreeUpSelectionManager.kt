/*
 * Keeps the set of selected images in a single injected instance, so every user shares one
 * selection.
 */
package com.zalvono.projectkailash.freeupspace

import com.zalvono.projectkailash.datasource.database.entity.ImageTable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FreeUpSelectionManager @Inject constructor() {

    /**
     * A HashSet, so duplicates collapse and lookups depend on ImageTable's equals and hashCode.
     */
    val selectedItems = HashSet<ImageTable>()

    /**
     * Returns the new state, true when the item has just been selected.
     */
    fun toggle(item: ImageTable): Boolean {
        if (isSelected(item)) {
            deselect(item)
            return false
        } else {
            select(item)
            return true
        }
    }

    fun select(item: ImageTable) = selectedItems.add(item)

    fun deselect(item: ImageTable) = selectedItems.remove(item)

    fun selectAll(list: List<ImageTable>) {
        selectedItems.addAll(list)
    }

    /**
     * With null, clears everything; with a list, removes only those items.
     */
    fun deselectAll(items: List<ImageTable>? = null) {
        if (items != null) selectedItems.removeAll(items) else selectedItems.clear()
    }

    fun isSelected(item: ImageTable) = selectedItems.contains(item)

    fun count() = selectedItems.size

    fun clear() = selectedItems.clear()
}
