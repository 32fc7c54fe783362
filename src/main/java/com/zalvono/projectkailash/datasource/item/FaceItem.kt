package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * A face found in an item, listed for a person.
 */
data class FaceItem(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("additional")
    var additional: Additional? = null
) : IMergePeopleItem {

    data class Additional(
        @SerializedName("thumbnail")
        var thumbnail: ThumbnailStatus? = null
    )
}
