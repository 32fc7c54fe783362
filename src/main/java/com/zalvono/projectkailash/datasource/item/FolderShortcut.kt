package com.zalvono.projectkailash.datasource.item

/**
 * Stored in the preferences as JSON, so the fields keep their names.
 */
data class FolderShortcut(
    val folderId: Long,
    val folderPath: String,
    val inTeamLib: Boolean
) : IShortcut
