package com.zalvono.projectkailash.datasource.item

/**
 * One thumbnail of a folder cover. A folderCoverSequence marks a cover the user chose.
 */
data class FolderThumbnailCoverItem(
    val mStatus: String?,
    val smStatus: String?,
    val thumbUnitId: Long,
    val folderCoverSequence: Long?,
    val cacheKey: String?,
    val inTeamLib: Boolean
) : ISmallThumbHolder {

    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady

    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady
}
