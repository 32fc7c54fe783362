/*
 * Holds one tag row per server category, built from a SmartCategoryObjectVo and kept with the
 * position the caller gives. The id is assignable and taken from the category id, so storing the
 * same category again replaces its row.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A general tag of one space, kept in the order the server listed it (serverOrder).
 */
@Entity
data class GeneralTagTable(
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
    var serverOrder: Int = 0,
) : ISmartAlbumBaseInfo {
    companion object {
        /**
         * Missing name or count become "" and 0; serverOrder is 0 unless the caller passes it.
         */
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean, serverOrder: Int = 0): GeneralTagTable =
            GeneralTagTable().apply {
                // Assignable id: category 42 is stored as row 42, and a later put of category 42
                // replaces that row.
                id = smartCategory.categoryId
                this.inTeamLib = inTeamLib
                name = smartCategory.categoryName ?: ""
                itemCount = smartCategory.itemCount ?: 0
                this.serverOrder = serverOrder
                // Runs only when both thumbAdditional and thumbnail are present; otherwise the
                // five thumbnail fields keep their defaults, "" and 0.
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
