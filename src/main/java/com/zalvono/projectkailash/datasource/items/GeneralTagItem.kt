/*
 * Holds one smart-album tag's display and thumbnail fields, and builds it from a server smart
 * category object, keeping the server-given position alongside.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

/**
 * Smart general tag item built from a smart category
 */
data class GeneralTagItem(
    override var id: Long = 0,
    override var inTeamLib: Boolean = false,
    override var name: String = "",
    override var itemCount: Int = 0,
    override var xlStatus: String? = "",
    override var mStatus: String? = "",
    override var smStatus: String? = "",
    override var cacheKey: String? = "",
    override var thumbUnitId: Long = 0,

    // serverOrder records the item's order as received from the server
    var serverOrder: Int = 0
) : ISmartAlbumBaseInfo {
    companion object {
        /**
         * Builds an all-default item and fills it in place; serverOrder defaults to 0 when the
         * caller gives no position.
         */
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean, serverOrder: Int = 0): GeneralTagItem =
            GeneralTagItem().also {
                it.id = smartCategory.categoryId
                it.inTeamLib = inTeamLib
                // Null name and count fall back, so a category with null categoryName and
                // itemCount yields name "" and itemCount 0.
                it.name = smartCategory.categoryName ?: ""
                it.itemCount = smartCategory.itemCount ?: 0
                it.serverOrder = serverOrder
                // When thumbAdditional or its thumbnail is null, all five thumbnail fields keep
                // their constructor defaults, with thumbUnitId staying 0.
                smartCategory.thumbAdditional?.let { additional ->
                    additional.thumbnail?.let { thumbnail ->
                        it.xlStatus = thumbnail.xlStatus
                        it.mStatus = thumbnail.mStatus
                        it.smStatus = thumbnail.smStatus
                        it.cacheKey = thumbnail.cacheKey
                        it.thumbUnitId = thumbnail.thumbUnitId
                    }
                }
            }
    }
}
