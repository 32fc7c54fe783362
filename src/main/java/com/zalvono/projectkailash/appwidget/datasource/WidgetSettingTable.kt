/*
 * Persists per-widget settings as an ObjectBox entity keyed by the home-screen widget id, with
 * shared fields plus throwbacks- and albums-specific ones. Because the id is assignable, callers
 * set appWidgetId themselves instead of letting ObjectBox generate it.
 */
package com.zalvono.projectkailash.appwidget.datasource

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class WidgetSettingTable(
    @Id(assignable = true)
    var appWidgetId: Long = 0,
    var widgetType: WidgetType = WidgetType.THROWBACKS,
    var lastRefreshTime: Long = 0,

    var clickOffset: Int = 0,
    var frameShape: WidgetShape = WidgetShape.ROUNDED_RECTANGLE,

    // for throwbacks
    var widgetSpace: WidgetSpace = WidgetSpace.PERSONAL,
    var throwbacksBottomStringId: Int? = null,

    // for albums
    var categoryType: AlbumsWidgetSourceType = AlbumsWidgetSourceType.NON_SPECIFIC,
    var categoryId: Long = 0,
) {
    /**
     * Fixed negative ids with special meaning; note NO_SELECTED_ID is -1 while the categoryId
     * default is 0, so a fresh row does not match it.
     */
    companion object {
        const val FAVORITES_ALL: Long = -100
        const val FAVORITES_PERSONAL_ID: Long = -1001
        const val FAVORITES_TEAM_ID: Long = -1002
        const val NO_SELECTED_ID: Long = -1
    }
}
