/*
 * Keeps the listing-offset migration flag as a boolean in the SharedPreferences injected under
 * PREF_NAME. A missing key reads as false, and each assignment is applied through the edit helper.
 */
package com.zalvono.projectkailash.util.migrate.listingfix

import android.content.SharedPreferences
import androidx.core.content.edit

import javax.inject.Inject
import javax.inject.Named

class ListingOffsetMigratePreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val migratePref: SharedPreferences
) {

    var isMigratedListingOffset: Boolean
        get() = migratePref.getBoolean(IS_MIGRATED_LISTING_OFFSET, false)
        set(value) = migratePref.edit {
            putBoolean(IS_MIGRATED_LISTING_OFFSET, value)
        }

    companion object {
        const val PREF_NAME = "migrate_listing_offset_2522"
        private const val IS_MIGRATED_LISTING_OFFSET = "is_migrated_listing_offset"
    }
}
