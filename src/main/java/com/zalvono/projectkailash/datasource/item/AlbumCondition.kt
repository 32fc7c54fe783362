/*
 * Holds an album's filter conditions as a Gson-mapped data class, each property tied to a
 * snake_case JSON key by @SerializedName. Apart from userId, every property is nullable, and list
 * conditions such as general_tag, keyword, person and concept sit beside a matching String policy
 * field.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

/**
 * All properties are var, so a condition can be changed in place after parsing. The data class
 * generates equals, hashCode and copy over every field. JSON names come from the annotations, so
 * generalConceptPolicy still reads and writes concept_policy if the property is renamed.
 */
data class AlbumCondition(
    @SerializedName("user_id")
    var userId: Long,

    @SerializedName("aperture")
    var aperture: List<ConditionItemObject>?,

    @SerializedName("camera")
    var camera: List<ConditionItemObject>?,

    @SerializedName("exposure_time_group")
    var exposureTimeGroup: List<ExposureTimeGroup>?,

    @SerializedName("flash")
    var flash: List<Long>?,

    @SerializedName("focal_length_group")
    var focalLengthGroup: List<ConditionRangeObject>?,

    @SerializedName("folder_filter")
    var folderFilter: List<ConditionItemObject>?,

    @SerializedName("general_tag")
    var generalTag : List<ConditionItemObject>?,

    @SerializedName("general_tag_policy")
    var generalTagPolicy : String?,

    @SerializedName("geocoding")
    var geocoding : List<ConditionItemObject>?,

    @SerializedName("iso")
    var iso: List<ConditionItemObject>?,

    @SerializedName("item_type")
    var itemType : List<Int>?,

    @SerializedName("keyword")
    var keyword : List<String>?,

    @SerializedName("keyword_policy")
    var keywordPolicy : String?,

    @SerializedName("lens")
    var lens: List<ConditionItemObject>?,

    @SerializedName("person")
    var person: List<SmartCategoryObjectVo>?,

    @SerializedName("person_policy")
    var personPolicy: String?,

    @SerializedName("time")
    var time : List<ConditionDurationFilter>?,

    @SerializedName("rating")
    var rating : List<Int>?,

    @SerializedName("concept")
    var concept : List<ConditionItemObject>?,

    @SerializedName("concept_policy")
    var generalConceptPolicy : String?,

    @SerializedName("favorite")
    var favorite : List<Boolean>?

)
