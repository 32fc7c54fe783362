/*
 * Models a person album built from a smart-category response, with identity reduced to its id and
 * a companion comparator for listing order. The factory fills a fresh default instance, so an
 * absent name, count or thumbnail leaves the constructor defaults.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

data class PersonItem(
    override var id: Long = 0,
    override var inTeamLib: Boolean = false,
    override var name: String = "",
    override var itemCount: Int = 0,
    override var xlStatus: String? = "",
    override var mStatus: String? = "",
    override var smStatus: String? = "",
    override var cacheKey: String? = "",
    override var thumbUnitId: Long = 0,
    var cover: Long? = null
) : ISmartAlbumBaseInfo {

    override fun hashCode(): Int {
        // Truncates the Long id to Int, so distinct ids may share a hash, and equals still
        // separates them by full id.
        return id.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PersonItem
        // Only id decides equality, so two items that differ in name or count are still equal.
        return id == other.id
    }

    companion object {
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean): PersonItem {
            val item = PersonItem()
            item.id = smartCategory.categoryId
            item.inTeamLib = inTeamLib
            item.name = smartCategory.categoryName ?: ""
            item.itemCount = smartCategory.itemCount ?: 0
            item.cover = smartCategory.cover

            // Without a thumbnail, xlStatus, mStatus, smStatus and cacheKey stay "" and
            // thumbUnitId stays 0.
            smartCategory.thumbAdditional?.thumbnail?.let {
                item.xlStatus = it.xlStatus
                item.mStatus = it.mStatus
                item.smStatus = it.smStatus
                item.cacheKey = it.cacheKey
                item.thumbUnitId = it.thumbUnitId
            }

            return item
        }

        // Named persons first, then by descending item count
        fun getComparator(): Comparator<PersonItem> {
            return Comparator { item, otherItem ->
                if (item.name.isNotEmpty() && otherItem.name.isEmpty()) {
                    -1
                } else if (item.name.isEmpty() && otherItem.name.isNotEmpty()) {
                    1
                } else {
                    // Subtraction gives descending count: counts 3 and 10 yield 7, which places
                    // the item with 10 first.
                    otherItem.itemCount - item.itemCount
                }
            }
        }
    }
}
