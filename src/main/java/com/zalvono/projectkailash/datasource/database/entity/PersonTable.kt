package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.item.IMergePeopleItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A person of one space. The server's person id is the key, so a refresh replaces the row.
 */
@Entity
data class PersonTable(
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
    var cover: Long? = null,
    // Hidden persons stay in the table and are left out by the query for shown ones.
    var isShow: Boolean = true,
) : ISmartAlbumBaseInfo, IMergePeopleItem {

    /**
     * Identity is the id alone, so a renamed person still equals its old row.
     */
    override fun hashCode(): Int = id.toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PersonTable
        return id == other.id
    }

    companion object {
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean): PersonTable =
            PersonTable().apply {
                id = smartCategory.categoryId
                this.inTeamLib = inTeamLib
                name = smartCategory.categoryName ?: ""
                itemCount = smartCategory.itemCount ?: 0
                cover = smartCategory.cover
                isShow = smartCategory.isShow ?: true
                // Without a thumbnail, the status fields keep their empty defaults.
                smartCategory.thumbAdditional?.thumbnail?.let {
                    xlStatus = it.xlStatus
                    mStatus = it.mStatus
                    smStatus = it.smStatus
                    cacheKey = it.cacheKey
                    thumbUnitId = it.thumbUnitId
                }
            }

        // Named persons first, then by descending item count
        val comparator: Comparator<PersonTable> = Comparator { item, otherItem ->
            if (item.name.isNotEmpty() && otherItem.name.isEmpty()) {
                -1
            } else if (item.name.isEmpty() && otherItem.name.isNotEmpty()) {
                1
            } else {
                otherItem.itemCount - item.itemCount
            }
        }
    }
}
