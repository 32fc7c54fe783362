/*
 * Holds one smart category of a library with its thumbnail fields, ordering and display threshold.
 * Because the id is assignable, fromSmartCategory keeps the categoryId as the key, and a later put
 * of the same id overwrites that row.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A subject (concept) of one space. Lists are ordered by sortIndex; a concept is shown only when
 * its displayThreshold is above 0.
 */
@Entity
data class ConceptTable(
    @Id(assignable = true)
    override var id: Long = 0,
    override var inTeamLib: Boolean = false,
    override var name: String = "",
    override var itemCount: Int = 0,
    override var xlStatus: String? = "",
    override var mStatus: String? = "",
    override var smStatus: String? = "",
    override var cacheKey: String? = "",
    override var thumbUnitId: Long = 0,
    var sortIndex: Int = 0,
    var displayThreshold: Int = 0,
) : ISmartAlbumBaseInfo {
    companion object {
        /**
         * Null values in the VO fall back to defaults: a null categoryName gives "", and a null
         * itemCount, sortIndex or displayThreshold gives 0.
         */
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean): ConceptTable =
            ConceptTable().apply {
                id = smartCategory.categoryId
                this.inTeamLib = inTeamLib
                name = smartCategory.categoryName ?: ""
                itemCount = smartCategory.itemCount ?: 0
                sortIndex = smartCategory.sortIndex ?: 0
                displayThreshold = smartCategory.displayThreshold ?: 0
                // With no thumbAdditional or no thumbnail, the four status and cache strings stay
                // "" and thumbUnitId stays 0.
                smartCategory.thumbAdditional?.thumbnail?.let {
                    xlStatus = it.xlStatus
                    mStatus = it.mStatus
                    smStatus = it.smStatus
                    cacheKey = it.cacheKey
                    thumbUnitId = it.thumbUnitId
                }
            }
    }
}
