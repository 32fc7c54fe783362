/*
 * Builds the thumbnail data of one cover from four sources: a smart album row, a stored image, a
 * network image and a network category. Each factory copies the thumb unit id, cache key,
 * team-library flag and the two thumbnail status strings. The readiness flags are parsed from
 * those strings on each read.
 */
package com.zalvono.projectkailash.datasource.item

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

/**
 * One cover of a smart album collage. For people, places, concepts and tags itemId is the
 * category id; for image-based covers it is the image's itemId.
 */
data class AlbumCoverItem(
    var itemId: Long = 0,
    var unitId: Long = 0,
    var cacheKey: String? = null,
    var inTeamLib: Boolean = false,
    var mStatus: String? = null,
    var smStatus: String? = null
) : ISmallThumbHolder {

    /**
     * Parsed again on each access, so changing smStatus changes the result.
     */
    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady

    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady

    companion object {
        /**
         * itemId is the smart album's id, not an image id.
         */
        fun fromSmartAlbumBaseTable(item: ISmartAlbumBaseInfo) = AlbumCoverItem(
            itemId = item.id,
            unitId = item.thumbUnitId,
            cacheKey = item.cacheKey,
            inTeamLib = item.inTeamLib,
            mStatus = item.mStatus,
            smStatus = item.smStatus
        )

        fun fromImageTable(image: ImageTable) = AlbumCoverItem(
            itemId = image.itemId,
            unitId = image.thumbUnitId,
            cacheKey = image.cacheKey,
            inTeamLib = image.inTeamLib,
            mStatus = image.mStatus,
            smStatus = image.smStatus
        )

        /**
         * With no additional data or no thumbnail status, unitId becomes 0 and the cache key and
         * both statuses stay null.
         */
        fun fromImageObjectVo(image: ImageObjectVo): AlbumCoverItem {
            val thumbnail = image.imageTableAdditional?.thumbnailStatus
            return AlbumCoverItem(
                itemId = image.itemId,
                unitId = thumbnail?.thumbUnitId ?: 0,
                cacheKey = thumbnail?.cacheKey,
                inTeamLib = image.inTeamLib,
                mStatus = thumbnail?.mStatus,
                smStatus = thumbnail?.smStatus
            )
        }

        /**
         * inTeamLib comes from the caller rather than the category; itemId is the category id.
         */
        fun fromSmartCategoryObjectVo(category: SmartCategoryObjectVo, inTeamLib: Boolean): AlbumCoverItem {
            val thumbnail = category.thumbAdditional?.thumbnail
            return AlbumCoverItem(
                itemId = category.categoryId,
                unitId = thumbnail?.thumbUnitId ?: 0,
                cacheKey = thumbnail?.cacheKey,
                inTeamLib = inTeamLib,
                mStatus = thumbnail?.mStatus,
                smStatus = thumbnail?.smStatus
            )
        }
    }
}
