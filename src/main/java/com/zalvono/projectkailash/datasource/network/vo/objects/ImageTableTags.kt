/*
 * A tag's id and name, with id 0 and name null when missing.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

data class ImageTableTags(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("name")
    var name: String? = null
)
