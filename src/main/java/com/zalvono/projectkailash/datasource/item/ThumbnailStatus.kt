package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * Thumbnail state of an item, album or folder cover. The statuses are [ThumbStat] strings.
 */
data class ThumbnailStatus(
    @SerializedName("xl")
    var xlStatus: String? = null,

    @SerializedName("m")
    var mStatus: String? = null,

    @SerializedName("sm")
    var smStatus: String? = null,

    @SerializedName("cache_key")
    var cacheKey: String? = null,

    @SerializedName("unit_id")
    var thumbUnitId: Long = 0,

    @SerializedName("folder_cover_seq")
    var folderCoverSequence: Long? = null
)
