/*
 * Tells DiffUtil how to compare the three kinds of album list entries handled here; entries of
 * different kinds never match.
 */
package com.zalvono.projectkailash.datasource.items

import androidx.recyclerview.widget.DiffUtil

interface IAlbumItem {

    class ItemDiffCallback : DiffUtil.ItemCallback<IAlbumItem>() {
        override fun areItemsTheSame(oldItem: IAlbumItem, newItem: IAlbumItem): Boolean {
            return when {
                // Cover items are identified by their type alone, so two covers with the same type
                // are treated as one item.
                oldItem is SmartAlbumCoverItem && newItem is SmartAlbumCoverItem ->
                    oldItem.type == newItem.type

                oldItem is AlbumItem && newItem is AlbumItem ->
                    oldItem.id == newItem.id

                // Any two DummyItem entries count as the same item with equal contents, so
                // placeholders are never rebound.
                oldItem is DummyItem && newItem is DummyItem ->
                    true

                else ->
                    false
            }
        }

        override fun areContentsTheSame(oldItem: IAlbumItem, newItem: IAlbumItem): Boolean {
            return when {
                oldItem is SmartAlbumCoverItem && newItem is SmartAlbumCoverItem ->
                    oldItem.coverCollage == newItem.coverCollage

                // Delegates to AlbumItem to decide which displayed fields matter.
                oldItem is AlbumItem && newItem is AlbumItem ->
                    oldItem.areDisplayedContentsTheSame(newItem)

                oldItem is DummyItem && newItem is DummyItem ->
                    true

                else ->
                    false
            }
        }
    }

}
