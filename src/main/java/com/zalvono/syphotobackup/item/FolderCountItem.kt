package com.zalvono.syphotobackup.item

/**
 * A source folder and the number of backed-up items in it.
 */
data class FolderCountItem(
    val sourceFolder: PBSourceItem,
    val count: Int
)
