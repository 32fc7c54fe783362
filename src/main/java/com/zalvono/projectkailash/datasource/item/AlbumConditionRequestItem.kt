/*
 * Builds the JSON request body for an album condition from an AlbumCondition and serializes it
 * with Gson under snake_case keys. fromAlbumCondition copies userId and the policy strings
 * unchanged. It reduces object-list filters to id lists through getLegalIds and turns empty value
 * lists into null through nullIfEmpty. favorite bypasses both helpers, so an empty favorite list
 * is sent as it is.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo

/**
 * The SerializedName values fix the wire keys, so renaming a Kotlin property leaves the JSON
 * unchanged; generalConceptPolicy, for example, is still written as concept_policy.
 */
data class AlbumConditionRequestItem(
    @SerializedName("user_id")
    var userId: Long,
    @SerializedName("aperture")
    var aperture: List<Long>?,
    @SerializedName("camera")
    var camera: List<Long>?,
    @SerializedName("exposure_time_group")
    var exposureTimeGroup: List<ExposureTimeGroup>?,
    @SerializedName("flash")
    var flash: List<Long>?,
    @SerializedName("focal_length_group")
    var focalLengthGroup: List<ConditionRangeObject>?,
    @SerializedName("folder_filter")
    var folderFilter: List<Long>?,
    @SerializedName("general_tag")
    var generalTag: List<Long>?,
    @SerializedName("general_tag_policy")
    var generalTagPolicy: String?,
    @SerializedName("geocoding")
    var geocoding: List<Long>?,
    @SerializedName("iso")
    var iso: List<Long>?,
    @SerializedName("item_type")
    var itemType: List<Int>?,
    @SerializedName("keyword")
    var keyword: List<String>?,
    @SerializedName("keyword_policy")
    var keywordPolicy: String?,
    @SerializedName("lens")
    var lens: List<Long>?,
    @SerializedName("person")
    var person: List<Long>?,
    @SerializedName("person_policy")
    var personPolicy: String?,
    @SerializedName("time")
    var time: List<ConditionDurationFilter>?,
    @SerializedName("rating")
    var rating: List<Int>?,
    @SerializedName("concept")
    var concept: List<Long>?,
    @SerializedName("concept_policy")
    var generalConceptPolicy: String?,
    @SerializedName("favorite")
    var favorite: List<Boolean>?
) {

    companion object {
        /**
         * Aperture, camera, folder, tag, geocoding, iso, lens, person and concept lists lose
         * unnamed entries. Flash, item type, keyword, time, rating, exposure and focal-length
         * lists are kept whole and only collapse to null when empty.
         */
        fun fromAlbumCondition(condition: AlbumCondition): AlbumConditionRequestItem {
            return AlbumConditionRequestItem(
                userId = condition.userId,
                aperture = condition.aperture?.getLegalIds(),
                camera = condition.camera?.getLegalIds(),
                exposureTimeGroup = condition.exposureTimeGroup?.nullIfEmpty(),
                flash = condition.flash?.nullIfEmpty(),
                focalLengthGroup = condition.focalLengthGroup?.nullIfEmpty(),
                folderFilter = condition.folderFilter?.getLegalIds(),
                generalTag = condition.generalTag?.getLegalIds(),
                generalTagPolicy = condition.generalTagPolicy,
                geocoding = condition.geocoding?.getLegalIds(),
                iso = condition.iso?.getLegalIds(),
                itemType = condition.itemType?.nullIfEmpty(),
                keyword = condition.keyword?.nullIfEmpty(),
                keywordPolicy = condition.keywordPolicy,
                lens = condition.lens?.getLegalIds(),
                person = condition.person?.getLegalIds(),
                personPolicy = condition.personPolicy,
                time = condition.time?.nullIfEmpty(),
                rating = condition.rating?.nullIfEmpty(),
                concept = condition.concept?.getLegalIds(),
                generalConceptPolicy = condition.generalConceptPolicy,
                favorite = condition.favorite
            )
        }

        // Keeps only items with a non-empty name and maps them to their ids; null if nothing is left.
        private fun <T> List<T>?.getLegalIds(): List<Long>? {
            // Null or empty input returns null at once, before any element type is checked.
            return if (this.isNullOrEmpty()) null
            else this.asSequence()
                .filter {
                    // Elements that are neither type are dropped here, so the else branch in the
                    // map step below only exists to make the when expression exhaustive.
                    when (it) {
                        is ConditionItemObject -> it.name.isNullOrEmpty().not()
                        is SmartCategoryObjectVo -> it.categoryName.isNullOrEmpty().not()
                        else -> false
                    }
                }
                .map {
                    // For example, items named "x" with id 3 and "" with id 5 yield [3]; if every
                    // name is empty, ifEmpty turns the empty result into null.
                    when (it) {
                        is ConditionItemObject -> it.id
                        is SmartCategoryObjectVo -> it.categoryId
                        else -> 0L
                    }
                }
                .toList().ifEmpty { null }
        }


        /**
         * A non-empty list is returned as the same instance rather than a copy, while both null
         * and an empty list come back as null.
         */
        private fun <T> List<T>?.nullIfEmpty(): List<T>? {
            return this?.ifEmpty { null }
        }
    }
}
