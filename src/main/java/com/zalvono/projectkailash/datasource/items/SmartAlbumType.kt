/*
 * Defines smart album kinds, each pairing a type string with a private display-name string
 * resource and a drawable resource. fromTypeOrNull turns a type string back into its constant,
 * getDisplayName resolves the name through a Context, and the Boolean properties group constants
 * for callers, so a new constant must be added to the lookup and to each property that should
 * include it.
 */
package com.zalvono.projectkailash.datasource.items

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvono.projectkailash.R

enum class SmartAlbumType(
    val type: String,
    @StringRes private val displayNameResId: Int,
    @DrawableRes val emptyIconResource: Int
) {
    RECENTLY_ADDED(
        type = "recently_added",
        displayNameResId = R.string.str_recently_added,
        emptyIconResource = R.drawable.ic_recently_empty_l
    ),
    PERSON(
        type = "person",
        displayNameResId = R.string.str_person,
        emptyIconResource = R.drawable.ic_people_empty_l
    ),
    /**
     * Its type string is "geocoding", not the constant name, so lookups must use that.
     */
    PLACE(
        type = "geocoding",
        displayNameResId = R.string.str_geocoding,
        emptyIconResource = R.drawable.ic_location_empty_l
    ),
    TAG(
        type = "general_tag",
        displayNameResId = R.string.str_tag,
        emptyIconResource = R.drawable.ic_tag_empty_l
    ),
    VIDEO(
        type = "video",
        displayNameResId = R.string.str_video,
        emptyIconResource = R.drawable.ic_video_empty_l
    )
    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or an unlisted string gives null rather than throwing.
         */
        fun fromTypeOrNull(type: String?): SmartAlbumType? = when (type) {
            PERSON.type -> PERSON
            PLACE.type -> PLACE
            TAG.type -> TAG
            VIDEO.type -> VIDEO
            RECENTLY_ADDED.type -> RECENTLY_ADDED
            else -> null
        }
    }

    val isPerson: Boolean
        get() = this == PERSON

    val isPlace: Boolean
        get() = this == PLACE

    val isTag: Boolean
        get() = this == TAG

    val hideLocation: Boolean
        get() = this == PLACE || this == RECENTLY_ADDED

    val isRecentlyAdded: Boolean
        get() = this == RECENTLY_ADDED

    val isVideo: Boolean
        get() = this == VIDEO

    /**
     * This and isGenerateFromTimeline never overlap, and between them they cover all five
     * constants.
     */
    val isNeedExistingAlbums: Boolean
        get() = this == PERSON || this == PLACE || this == TAG

    val isGenerateFromTimeline: Boolean
        get() = this == VIDEO || this == RECENTLY_ADDED

    fun getDisplayName(context: Context): String = context.getString(displayNameResId)
}
