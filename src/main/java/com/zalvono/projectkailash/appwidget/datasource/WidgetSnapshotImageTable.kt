/*
 * Records each snapshot image prepared for a widget as an ObjectBox entity, linked to that
 * widget's settings row through a ToOne relation.
 */
package com.zalvono.projectkailash.appwidget.datasource

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class WidgetSnapshotImageTable(
    @Id var id: Long = 0,
    var appWidgetId: Long = 0,
    var widgetType: WidgetType = WidgetType.THROWBACKS,
    var sourceId: Long = 0,
    var itemId: Long = 0,
    var fileName: String = "",
    var time: Long = 0,
    var indexInPack: Int = 0,
    var packStartTime: Long = 0,
) {
    /**
     * Example: appWidgetId 7, packStartTime 1000, fileName a.jpg gives
     * widget_candidates/7/1000/a.jpg.
     */
    val filePath get() = "widget_candidates/$appWidgetId/$packStartTime/$fileName"
    val previewFilePath get() = "widget_candidates/$appWidgetId/preview/$fileName"

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var widgetSettings: ToOne<WidgetSettingTable>
}
