/*
 * Loads, stores and deletes per-widget settings in the widget settings box, keyed by the app
 * widget id widened to Long. When no row is stored, a default is built instead, so reads never
 * return null, yet that default is not saved until putWidgetSetting is called with it.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper

import javax.inject.Inject

class ThrowbacksPreferenceManager @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val preferenceManager: PreferenceManager,
) {
    // Prefer team space if home is in the team library; otherwise default to personal space
    private val defaultSpaceFromHome
        get() = if (preferenceManager.isHomeInTeamLib) WidgetSpace.TEAM else WidgetSpace.PERSONAL

    fun getWidgetSetting(appWidgetId: Int): WidgetSettingTable {
        // Widget id 42 looks up key 42L; on a miss the default comes back unsaved, so repeated
        // reads rebuild it each time.
        return objectBoxHelper.widgetSettingsBox.get(appWidgetId.toLong()) ?: getDefaultSetting(appWidgetId)
    }

    fun putWidgetSetting(throwbacksSetting: WidgetSettingTable) {
        objectBoxHelper.widgetSettingsBox.put(throwbacksSetting)
    }

    fun remove(appWidgetId: Int) {
        objectBoxHelper.widgetSettingsBox.remove(appWidgetId.toLong())
    }

    /**
     * The space is read from the home library state at each call, so defaults built before and
     * after that state changes differ.
     */
    fun getDefaultSetting(appWidgetId: Int): WidgetSettingTable{
        return WidgetSettingTable(
            appWidgetId = appWidgetId.toLong(),
            widgetSpace = defaultSpaceFromHome,
            frameShape = WidgetShape.ROUNDED_RECTANGLE
        )
    }
}
