/*
 * Persists the similar-upgrade flag in the SharedPreferences injected under PREF_NAME. A missing
 * key reads as false, so a fresh install reports not migrated, and each assignment applies one
 * edit.
 */
package com.zalvono.projectkailash.util.migrate.similar

import android.content.SharedPreferences
import androidx.core.content.edit

import javax.inject.Inject
import javax.inject.Named

/**
 * Preference wrapper class
 *
 * This class preserves all preference keys
 */
class UpgradeSimilarPreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val upgradePref: SharedPreferences
) {

    var isMigratedToSimilar: Boolean
        get() = upgradePref.getBoolean(IS_MIGRATED_TO_SIMILAR, false)
        set(value) = upgradePref.edit {
            putBoolean(IS_MIGRATED_TO_SIMILAR, value)
        }

    companion object {
        const val PREF_NAME = "upgrade_similar"
        private const val IS_MIGRATED_TO_SIMILAR = "is_migrated_to_similar"
    }
}
