/*
 * Keeps a folder's subfolders and images and maps adapter positions to items or to indices of
 * getFullContent. The list is laid out as header, subfolders, header, images, or as header, images
 * when there are no subfolders.
 */
package com.zalvono.projectkailash.ui.folder

import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.util.toInt

data class FolderContentItem(
        var subfolderList: List<FolderTable> = emptyList(),
        var imageList: List<TimelineImage> = emptyList()
) {
    val size: Int get() = subfolderList.size + imageList.size

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size > 0

    /* calculate size with the header */
    val sizeWithHeader: Int get() = subfolderList.size +
            (!subfolderList.isEmpty()).toInt() +
            imageList.size +
            (!imageList.isEmpty()).toInt()

    /**
     * Subfolders come first, then images, matching the order the position methods assume.
     */
    fun getFullContent(): List<IFolderItem> {
        return subfolderList + imageList
    }

    fun clone(folderContentItem: FolderContentItem) {
        // Points this object at new lists holding the other object's elements, not at the other
        // object's own list objects.
        subfolderList = arrayListOf<FolderTable>().let {
            it.addAll(folderContentItem.subfolderList)
            it
        }
        imageList = arrayListOf<TimelineImage>().let {
            it.addAll(folderContentItem.imageList)
            it
        }
    }

    fun getItemFromHeaderList(adapterPosition: Int): IFolderItem? {
        if (adapterPosition == 0) {
            return null
        }
        try {
            return if (subfolderList.isEmpty()) {
                imageList[adapterPosition - 1]
            } else {
                if (adapterPosition <= subfolderList.size) {
                    subfolderList[adapterPosition - 1]
                } else if ((adapterPosition == subfolderList.size + 1)) {
                    /* header */
                    null
                } else {
                    // Example: with 3 subfolders, positions 1-3 are subfolders, 4 is the image
                    // header and 5 maps to imageList[0].
                    imageList[adapterPosition - subfolderList.size - 1 - 1]
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // Out-of-range positions yield null instead of throwing.
            return null
        }
    }

    /**
     * Header rows do not shift the result: with 3 subfolders, position 5 gives 3, the first image
     * in getFullContent, and position 0 gives 0 as well.
     */
    fun getItemPositionOfFullContent(adapterPosition: Int): Int {
        if(adapterPosition == 0) {
            // as a header
            return 0
        }
        if(subfolderList.size > 0) {
            // assumed as contains sub-folder list
            return if(adapterPosition > subfolderList.size + 1) {
                // additional header item
                adapterPosition - 2
            } else {
                adapterPosition - 1
            }
        } else {
            return adapterPosition - 1
        }
    }
}
