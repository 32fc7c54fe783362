/*
 * Groups list entries so DiffUtil can compare them. Identity uses each type's id field, and
 * contents use one field per type.
 */
package com.zalvono.projectkailash.datasource.item

import androidx.recyclerview.widget.DiffUtil
import com.zalvono.projectkailash.datasource.database.entity.FolderTable

interface IFolderItem {

    class ItemDiffCallback : DiffUtil.ItemCallback<IFolderItem>() {
        /**
         * A pair of different types, or of types not listed here, is never the same item, so
         * DiffUtil replaces the row instead of updating it.
         */
        override fun areItemsTheSame(oldItem: IFolderItem, newItem: IFolderItem): Boolean {
            return when {
                oldItem is TimelineImage && newItem is TimelineImage ->
                    oldItem.itemId == newItem.itemId

                oldItem is FolderTable && newItem is FolderTable ->
                    oldItem.id == newItem.id

                else ->
                    false
            }
        }

        override fun areContentsTheSame(oldItem: IFolderItem, newItem: IFolderItem): Boolean {
            return when {
                // Only cacheKey is compared, so changes to other image fields do not cause a
                // rebind.
                oldItem is TimelineImage && newItem is TimelineImage ->
                    oldItem.cacheKey == newItem.cacheKey

                oldItem is FolderTable && newItem is FolderTable ->
                    oldItem.folderName == newItem.folderName

                else ->
                    false
            }
        }
    }

}
