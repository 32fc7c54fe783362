/*
 * Holds two independent booleans in the SharedPreferences injected under PREF_NAME: whether the
 * gen2 promotion was shown and whether the gen2 migration finished. Both read false when never
 * written; setters use apply(), so a later read in the same process sees the new value while the
 * disk write may still be pending.
 */
package com.zalvono.projectkailash.util.migrate.gen2

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

class UpgradeGen2PreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val upgradePref: SharedPreferences
) {
    fun isGen2PromotionShown(): Boolean =
        upgradePref.getBoolean(IS_GEN_2_PROMOTION_SHOWN, false)

    fun setGen2PromotionShown(isShown: Boolean) {
        upgradePref.edit()
            .putBoolean(IS_GEN_2_PROMOTION_SHOWN, isShown)
            .apply()
    }

    fun isMigratedToGen2(): Boolean {
        return upgradePref.getBoolean(IS_MIGRATED_TO_GEN_2, false)
    }

    fun setMigratedToGen2(isMigrated: Boolean) {
        upgradePref.edit().apply {
            putBoolean(IS_MIGRATED_TO_GEN_2, isMigrated)
        }.apply()
    }

    companion object {
        private const val IS_GEN_2_PROMOTION_SHOWN = "is_gen_2_promotion_shown"
        private const val IS_MIGRATED_TO_GEN_2 = "is_migrated_to_gen_2"

        const val PREF_NAME = "upgrade_gen2"
    }
}
