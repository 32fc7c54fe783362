/*
 * Keeps each album widget's settings in an ObjectBox box keyed by its app widget id, and hands
 * back an unsaved default when no row exists. The three has*Setting checks share one path. First
 * tidyUp deletes rows whose widget the AppWidgetManager no longer knows. Then a query counts rows
 * whose categoryType equals one source type's name, so widgets that have been removed are not
 * counted.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource

import android.appwidget.AppWidgetManager
import android.content.Context
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable_
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import javax.inject.Inject

class AlbumsPreferenceManager @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper
) {
    fun getWidgetSetting(appWidgetId: Int): WidgetSettingTable {
        // A missing row yields getDefaultSetting, which is not stored until it is passed to
        // putWidgetSetting.
        return objectBoxHelper.widgetSettingsBox.get(appWidgetId.toLong())
            ?: getDefaultSetting(appWidgetId)
    }

    fun putWidgetSetting(albumsSetting: WidgetSettingTable) {
        objectBoxHelper.widgetSettingsBox.put(albumsSetting)
    }

    fun remove(appWidgetId: Int) {
        objectBoxHelper.widgetSettingsBox.remove(appWidgetId.toLong())
    }

    /**
     * Both category fields are NON_SPECIFIC, meaning no source has been chosen yet.
     */
    fun getDefaultSetting(appWidgetId: Int): WidgetSettingTable {
        return WidgetSettingTable(
            appWidgetId = appWidgetId.toLong(),
            widgetType = WidgetType.ALBUM,
            frameShape = WidgetShape.FLOWER,
            categoryType = AlbumsWidgetSourceType.NON_SPECIFIC,
            categoryId = AlbumsWidgetFavoriteType.NON_SPECIFIC.categoryId
        )
    }
    fun hasNormalSetting(context: Context): Boolean {
        tidyUp(context)

        // categoryType is compared against the enum's name string, so a row counts only if it was
        // saved with exactly that spelling, and any count above zero returns true.
        return objectBoxHelper.widgetSettingsBox
            .query(WidgetSettingTable_.categoryType.equal(AlbumsWidgetSourceType.NORMAL.name))
            .build()
            .count() > 0L
    }

    fun hasPeopleSetting(context: Context): Boolean {
        tidyUp(context)
        return objectBoxHelper.widgetSettingsBox
            .query(WidgetSettingTable_.categoryType.equal(AlbumsWidgetSourceType.PEOPLE.name))
            .build()
            .count() > 0L
    }

    fun hasFavoriteSetting(context: Context): Boolean {
        tidyUp(context)
        return objectBoxHelper.widgetSettingsBox
            .query(WidgetSettingTable_.categoryType.equal(AlbumsWidgetSourceType.FAVORITES.name))
            .build()
            .count() > 0L
    }

    private fun tidyUp(context: Context) {
        // Clean up orphaned settings where appWidgetId info no longer exists
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Reads only the appWidgetId column of every stored row, whatever its widgetType.
        val existingPackIds = objectBoxHelper.widgetSettingsBox.query().build()
            .property(WidgetSettingTable_.appWidgetId).findLongs()

        val idsToRemove = existingPackIds.filter {
            // The stored Long id is narrowed to Int for the platform lookup, and a null info means
            // the host no longer has that widget.
            appWidgetManager.getAppWidgetInfo(it.toInt()) == null
        }

        objectBoxHelper.widgetSettingsBox.removeByIds(idsToRemove)
    }
}
