/*
 * Tracks folder navigation as a stack of browse records. Entering a folder pushes a placeholder
 * record and saves the position on the folder being left. Going back pops the top record and makes
 * the new top current. Id, subfolder and image reads all go through the current record, and fall
 * back to 0 or a new empty list when nothing has been entered.
 */
package com.zalvono.projectkailash.ui.folder

import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import java.util.Stack

class BrowseStack {
    private val stack: Stack<FolderBrowseRecord> = Stack()
    var currentFolder: FolderBrowseRecord? = null
    val size
        get() = stack.size

    fun onEnterFolder(
        folder: FolderTable,
        positionRecord: PositionRecord = PositionRecord()
    ) {
        // entering the parent of the current folder is ignored
        if (stack.size == 0 || currentFolder?.folderInfo?.let { folder.id == it.parentId } != true) {
            val record = FolderBrowseRecord.createPlaceHolder(folder)
            // Runs before currentFolder is replaced, so the position is stored on the outgoing
            // record.
            currentFolder?.enterPositionRecord = positionRecord
            currentFolder = record
            stack.push(record)
        }
    }

    fun onBackToParent() {
        // Needs at least two records: pop on an empty Stack and peek after removing the last
        // record both throw EmptyStackException.
        stack.pop()
        currentFolder = stack.peek()
    }

    fun getCurrentFolderId(): Long {
        return currentFolder?.folderInfo?.id ?: 0
    }

    fun getCurrentFolderList(): MutableList<FolderTable> {
        return currentFolder?.subFolderList ?: ArrayList()
    }

    fun getCurrentImageList(): MutableList<TimelineImage> {
        return currentFolder?.itemList ?: ArrayList()
    }

    fun clear() {
        stack.clear()
        currentFolder = null
    }

    fun updateChangedFolderInBrowseStack(updatedFolder: FolderTable) {
        if (size == 0) {
            return
        }
        // Scans from the top, so only the nearest record whose folder is the parent is updated. It
        // returns there even when the child is not in that record's list.
        for (i in stack.size-1 downTo 0) {
            if (stack[i].folderInfo?.id == updatedFolder.parentId) {
                val subFolderList = stack[i].subFolderList
                val currentIndex = subFolderList.indexOfFirst { it.id == updatedFolder.id }
                if (currentIndex != -1) {
                    subFolderList[currentIndex] = updatedFolder
                }
                return
            }
        }
    }
}
