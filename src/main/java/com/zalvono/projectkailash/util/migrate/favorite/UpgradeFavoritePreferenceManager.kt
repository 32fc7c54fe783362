/*
 * Stores whether favorites were migrated as one boolean in the SharedPreferences injected under
 * PREF_NAME; the getter returns false until true is written, and writes go through asynchronous
 * apply().
 */
package com.zalvono.projectkailash.util.migrate.favorite

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

class UpgradeFavoritePreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val migratePref: SharedPreferences
) {
    fun isMigratedToFavorite(): Boolean {
        return migratePref.getBoolean(IS_MIGRATED_TO_FAVORITE, false)
    }

    fun setMigratedToFavorite(isMigrated: Boolean) {
        migratePref.edit().apply {
            putBoolean(IS_MIGRATED_TO_FAVORITE, isMigrated)
        }.apply()
    }

    companion object {
        private const val IS_MIGRATED_TO_FAVORITE = "is_migrated_to_favorite"

        const val PREF_NAME = "migrate_favorite"
    }
}
