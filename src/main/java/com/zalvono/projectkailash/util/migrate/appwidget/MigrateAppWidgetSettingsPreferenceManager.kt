/*
 * Keeps a single boolean in injected SharedPreferences recording whether the widget settings
 * migration finished. It reads false until it is set.
 */
package com.zalvono.projectkailash.util.migrate.appwidget

import android.content.SharedPreferences

import androidx.core.content.edit
import javax.inject.Inject
import javax.inject.Named

class MigrateAppWidgetSettingsPreferenceManager @Inject constructor(
    @Named(PREF_NAME) private val migratePref: SharedPreferences
){
    companion object {
        const val PREF_NAME = "migrate_app_widget_pref"
        private const val isWidgetMigrated = "is_widget_migrated"
    }

    fun isWidgetSettingToDbDuMigrated() = migratePref.getBoolean(isWidgetMigrated, false)

    /**
     * The androidx edit helper applies the change asynchronously by default, rather than
     * committing it.
     */
    fun setWidgetSettingToDbDuMigrated(value: Boolean) {
        migratePref.edit { putBoolean(isWidgetMigrated, value) }
    }
}
