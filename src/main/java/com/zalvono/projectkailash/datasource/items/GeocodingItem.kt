/*
 * Holds one location-based smart album: the shared album fields plus a country and two locale
 * levels. Instances are built from a server category object by fromSmartCategory, which turns
 * missing strings and counts into empty values and zero. displayName then picks the most specific
 * non-empty locale to show.
 */
package com.zalvono.projectkailash.datasource.items

import android.text.TextUtils
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

data class GeocodingItem(
    override var id: Long = 0,
    override var inTeamLib: Boolean = false,
    override var name: String = "",
    override var itemCount: Int = 0,
    override var xlStatus: String? = "",
    override var mStatus: String? = "",
    override var smStatus: String? = "",
    override var cacheKey: String? = "",
    override var thumbUnitId: Long = 0,
    var countryId: String? = null,
    var country: String = "",
    var firstLevelLocale: String = "",
    var secondLevelLocale: String = "",
    var serverOrder: Int = 0
) : ISmartAlbumBaseInfo {

    /**
     * Falls back from the most specific level: with secondLevelLocale empty and firstLevelLocale
     * "X", the result is "X"; with both empty it is name.
     */
    val displayName: String
        get() = when {
            !TextUtils.isEmpty(secondLevelLocale) -> secondLevelLocale
            !TextUtils.isEmpty(firstLevelLocale) -> firstLevelLocale
            else -> name
        }

    companion object {

        fun fromSmartCategory(
            smartCategory: SmartCategoryObjectVo,
            inTeamLib: Boolean,
            serverOrder: Int = 0
        ): GeocodingItem {
            return GeocodingItem().apply {
                id = smartCategory.categoryId
                this.inTeamLib = inTeamLib

                name = smartCategory.categoryName ?: ""
                itemCount = smartCategory.itemCount ?: 0

                // countryId is copied as is and may stay null, unlike the other location strings.
                countryId = smartCategory.countryId
                country = smartCategory.country ?: ""
                firstLevelLocale = smartCategory.firstLevelLocale ?: ""
                secondLevelLocale = smartCategory.secondLevelLocale ?: ""

                this.serverOrder = serverOrder

                // Without thumbnail data, the status, cache key and unit id fields keep their
                // constructor defaults.
                smartCategory.thumbAdditional?.thumbnail?.let { thumbnail ->
                    xlStatus = thumbnail.xlStatus
                    mStatus = thumbnail.mStatus
                    smStatus = thumbnail.smStatus
                    cacheKey = thumbnail.cacheKey
                    thumbUnitId = thumbnail.thumbUnitId
                }
            }
        }

    }
}
