/*
 * Persists the one-shot flag that MigrateDiffVersionPrefStoreManager checks before moving legacy
 * diff-version keys, in the SharedPreferences injected under PREF_NAME; reads default to false, so
 * a store that was never written lets the migration run.
 */
package com.zalvono.projectkailash.util.migrate.diffversionpref

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

class MigrateDiffVersionPrefStorePreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val migratePref: SharedPreferences
) {
    fun isDiffVersionPrefMigrated(): Boolean {
        return migratePref.getBoolean(IS_DIFF_VERSION_PREF_MIGRATED, false)
    }

    fun setDiffVersionPrefMigrated(isMigrated: Boolean) {
        migratePref.edit().apply {
            putBoolean(IS_DIFF_VERSION_PREF_MIGRATED, isMigrated)
        }.apply()
    }

    companion object {
        private const val IS_DIFF_VERSION_PREF_MIGRATED = "is_diff_version_pref_migrated"

        const val PREF_NAME = "migrate_diff_version_pref"
    }
}
