package com.zalvono.projectkailash.thumbcontributor

/**
 * Where a thumbnail to contribute was seen: the album (with its passphrase when shared) or the
 * folder, and whether that folder lets the user contribute. -1 means none.
 */
data class ThumbContributionParam(
    val albumId: Long = -1,
    val passphrase: String? = null,
    val folderId: Long = -1,
    val folderPermission: Boolean = false,
)
