/*
 * Reports a copy or move conflict when any selected folder in the same library as the destination
 * would land in itself or in one of its own subfolders.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.IFolderItem

class CopyMoveHelper(val selectedItems: List<IFolderItem>) {

    fun checkConflict(destFolder: FolderTable): Boolean {
        val destPath = destFolder.folderPath + "/"
        for (item in selectedItems) {
            if (item is FolderTable) {
                if (item.inTeamLib == destFolder.inTeamLib) {
                    val srcPath = item.folderPath
                    // With trailing slashes on both sides, only real nesting matches: source
                    // "/a/b" matches destination "/a/b/c/" but not "/a/bc/".
                    if (destPath.startsWith(if (srcPath.endsWith("/")) srcPath else (srcPath + "/"))) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
