/*
 * Persists two booleans in the SharedPreferences instance injected under PREF_NAME, and each reads
 * false when absent. The setters use apply(), so the in-memory value changes at once while the
 * disk write is queued asynchronously.
 */
package com.zalvono.projectkailash.util.gen2

import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Named

class UpgradeGen2PreferenceManager @Inject constructor(
        @Named(PREF_NAME) private val upgradePref: SharedPreferences
) {

    var isGen2PromotionShown: Boolean
        get() = upgradePref.getBoolean(IS_GEN_2_PROMOTION_SHOWN, false)
        set(value) {
            upgradePref.edit().putBoolean(IS_GEN_2_PROMOTION_SHOWN, value).apply()
        }

    var isMigratedToGen2: Boolean
        get() = upgradePref.getBoolean(IS_MIGRATED_TO_GEN_2, false)
        set(value) {
            upgradePref.edit().putBoolean(IS_MIGRATED_TO_GEN_2, value).apply()
        }

    companion object {
        const val PREF_NAME = "upgrade_gen2"
        private const val IS_GEN_2_PROMOTION_SHOWN = "is_gen_2_promotion_shown"
        private const val IS_MIGRATED_TO_GEN_2 = "is_migrated_to_gen_2"
    }
}
