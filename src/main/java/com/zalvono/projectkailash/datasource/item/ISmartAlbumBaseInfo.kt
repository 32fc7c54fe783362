/*
 * Shared fields of a smart album entry, with thumbnail readiness derived by parsing the stored
 * status strings through ThumbStat.
 */
package com.zalvono.projectkailash.datasource.item

interface ISmartAlbumBaseInfo : ISmartAlbumItem, ISmallThumbHolder {

    var id: Long

    var inTeamLib: Boolean

    var name: String

    var itemCount: Int

    var xlStatus: String?

    var mStatus: String?

    var smStatus: String?

    var thumbUnitId: Long

    var cacheKey: String?

    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady

    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady

}
