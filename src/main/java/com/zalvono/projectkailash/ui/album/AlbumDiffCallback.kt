/*
 * Diffs two album lists laid out as in AlbumAdapter, placing the same smart strip and filter rows
 * ahead of the albums in both lists and comparing albums by id, then by displayed contents.
 */
package com.zalvono.projectkailash.ui.album

import androidx.recyclerview.widget.DiffUtil
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.util.toInt

class AlbumDiffCallback(
        private val mOldAlbumList: List<AlbumTable>,
        private val mNewAlbumList: List<AlbumTable>,
        private val hasSmartAlbum: Boolean = false,
        private val hasFilter: Boolean = false
) : DiffUtil.Callback() {

    private val smartAlbumIndex get() = if (hasSmartAlbum) 0 else -1

    /**
     * The filter panel sits at 1 behind the smart strip or at 0 alone, and is -1 when absent.
     */
    private val albumFilterIndex get() = if (hasFilter) hasSmartAlbum.toInt() else -1

    private val headerCount: Int get() = hasSmartAlbum.toInt() + hasFilter.toInt()

    override fun getOldListSize(): Int {
        return mOldAlbumList.size + headerCount
    }

    override fun getNewListSize(): Int {
        return mNewAlbumList.size + headerCount
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        return when {
            // The smart strip matches only itself at position 0.
            hasSmartAlbum && (oldItemPosition == smartAlbumIndex || newItemPosition == smartAlbumIndex) -> oldItemPosition == newItemPosition
            // The filter row never matches, so every diff replaces it and it is bound again.
            hasFilter && (oldItemPosition == albumFilterIndex || newItemPosition == albumFilterIndex) -> false
            else -> {
                // Subtracting the header count gives list indices; e.g. with both headers, old
                // position 2 is album 0.
                val oldAlbum = mOldAlbumList[oldItemPosition - headerCount]
                val newAlbum = mNewAlbumList[newItemPosition - headerCount]
                oldAlbum.id == newAlbum.id
            }
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when {
            // The smart row never reports a content change here.
            hasSmartAlbum && (oldItemPosition == smartAlbumIndex || newItemPosition == smartAlbumIndex) -> true
            hasFilter && (oldItemPosition == albumFilterIndex || newItemPosition == albumFilterIndex) -> false
            else -> {
                val oldAlbum = mOldAlbumList[oldItemPosition - headerCount]
                val newAlbum = mNewAlbumList[newItemPosition - headerCount]
                oldAlbum.areDisplayedContentsTheSame(newAlbum)
            }
        }
    }
}
