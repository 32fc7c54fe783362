/*
 * Lets DiffUtil work out which preview pages changed between two lists. Items match by equals. Two
 * library photos have the same content when their render keys match. Any other pair falls back to
 * equals.
 */
package com.zalvono.projectkailash.ui.lightbox.preview.ui

import androidx.recyclerview.widget.DiffUtil
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage

/**
 * Items are the same when equal (the same photo); a library photo's page changes with what it
 * renders.
 */
class PreviewDiffCallback(
    private val oldList: List<PreviewImage>,
    private val newList: List<PreviewImage>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Two equal TimelineImages whose render keys differ are rebound. A mixed or non-library pair
     * reaches this call only when equal, so it always counts as unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return if (oldItem is TimelineImage && newItem is TimelineImage) {
            oldItem.renderKey() == newItem.renderKey()
        } else {
            oldItem == newItem
        }
    }
}
