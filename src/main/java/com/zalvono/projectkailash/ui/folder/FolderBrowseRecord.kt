package com.zalvono.projectkailash.ui.folder

import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.TimelineImage

/**
 * One folder on the browse stack: the folder, the content last listed for it, and where the list
 * stood when a subfolder was entered from it.
 */
class FolderBrowseRecord(
    val folderInfo: FolderTable?,
    val subFolderList: MutableList<FolderTable> = ArrayList(),
    val itemList: MutableList<TimelineImage> = ArrayList(),
    var enterPositionRecord: PositionRecord = PositionRecord(),
) {
    companion object {
        /**
         * A record for a folder whose content is not listed yet.
         */
        fun createPlaceHolder(folder: FolderTable): FolderBrowseRecord = FolderBrowseRecord(folder)
    }
}
