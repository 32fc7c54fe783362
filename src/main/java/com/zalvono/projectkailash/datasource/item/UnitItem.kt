/*
 * Holds one record parsed by Gson, binding each property to a snake_case JSON key; unitAdditional
 * nests a further UnitAdditional object.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; keys missing
 * from the JSON then keep zero, false or null.
 */
data class UnitItem(
    @SerializedName("id")
    var id : Long = 0,
    @SerializedName("live_type")
    var liveType : String? = null,
    @SerializedName("version")
    var version : Int = 0,
    @SerializedName("time")
    var time : Long = 0,
    @SerializedName("filename")
    var filename : String? = null,
    @SerializedName("filesize")
    var filesize : Long = 0,
    @SerializedName("place")
    var place : String? = null,
    @SerializedName("indexed_time")
    var indexedTime : Long = 0,
    @SerializedName("major")
    var major : Boolean = false,
    @SerializedName("additional")
    var unitAdditional : UnitAdditional? = null
)
