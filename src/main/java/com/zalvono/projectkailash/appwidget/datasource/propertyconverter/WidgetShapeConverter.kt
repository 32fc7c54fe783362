/*
 * Converts a WidgetShape to and from its name string so that ObjectBox can store it.
 */
package com.zalvono.projectkailash.appwidget.datasource.propertyconverter

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape

import io.objectbox.converter.PropertyConverter

class WidgetShapeConverter: PropertyConverter<WidgetShape, String> {
    override fun convertToEntityProperty(databaseValue: String?): WidgetShape? {
        return WidgetShape.fromName(databaseValue)
    }

    override fun convertToDatabaseValue(entityProperty: WidgetShape?): String {
        // A null shape is saved as ROUNDED_RECTANGLE's name, so the stored value is never null.
        return entityProperty?.name ?: WidgetShape.ROUNDED_RECTANGLE.name
    }
}
