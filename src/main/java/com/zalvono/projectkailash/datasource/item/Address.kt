package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * Address levels of an item, from the country down to a landmark. A level the server leaves out
 * stays empty.
 */
data class Address(
    @SerializedName("country")
    var country: String = "",

    @SerializedName("state")
    var state: String = "",

    @SerializedName("county")
    var county: String = "",

    @SerializedName("city")
    var city: String = "",

    @SerializedName("town")
    var town: String = "",

    @SerializedName("district")
    var district: String = "",

    @SerializedName("village")
    var village: String = "",

    @SerializedName("route")
    var route: String = "",

    @SerializedName("landmark")
    var landmark: String = ""
)
