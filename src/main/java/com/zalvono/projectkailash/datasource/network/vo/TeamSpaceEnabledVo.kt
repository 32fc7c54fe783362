/*
 * Reply telling whether the team space is enabled and whether it has the person, concept and
 * similar features.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TeamSpaceEnabledVo : BaseDataVo<TeamSpaceEnabledVo.EnabledData>() {
    /**
     * Every flag reads as false when its key is missing.
     */
    data class EnabledData(
        @SerializedName("enabled")
        val enabled: Boolean = false,

        @SerializedName("enable_person")
        val enablePerson: Boolean = false,

        @SerializedName("enable_concept")
        val enableConcept: Boolean = false,

        @SerializedName("enable_similar")
        val enableSimilar: Boolean = false
    )
}
