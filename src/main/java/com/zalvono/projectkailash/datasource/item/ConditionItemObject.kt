/*
 * An id and optional name, mapped to JSON fields by Gson.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

data class ConditionItemObject(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("name")
    var name: String? = null
)
