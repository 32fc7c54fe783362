/*
 * Reply of the admin settings query, telling whether user sharing and the person, concept and
 * similar features are enabled.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * A missing enable_user_sharing key reads as false, while the other flags stay null, so an absent
 * key differs from false.
 */
class SettingAdminGetVo : BaseDataVo<SettingAdminGetVo.AdminData>() {
    /**
     * enableConcept stays null on servers without concept support.
     */
    data class AdminData(
        @SerializedName("enable_user_sharing")
        val enableUserSharing: Boolean = false,

        @SerializedName("enable_person")
        val enablePerson: Boolean? = null,

        @SerializedName("enable_concept")
        val enableConcept: Boolean? = null,

        @SerializedName("enable_similar")
        val enableSimilar: Boolean? = null
    )
}
