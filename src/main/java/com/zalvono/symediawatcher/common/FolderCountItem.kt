package com.zalvono.symediawatcher.common

/**
 * A source folder and the number of items counted in it.
 */
data class FolderCountItem(
    val sourceFolder: MediaSourceItem,
    val count: Int
)
