/*
 * Converts a WidgetType to and from its name string so that ObjectBox can store it.
 */
package com.zalvono.projectkailash.appwidget.datasource.propertyconverter

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType

import io.objectbox.converter.PropertyConverter

class WidgetTypeConverter: PropertyConverter<WidgetType, String> {
    override fun convertToEntityProperty(databaseValue: String?): WidgetType? {
        return WidgetType.fromName(databaseValue)
    }

    override fun convertToDatabaseValue(entityProperty: WidgetType?): String {
        // A null type is saved as THROWBACKS's name, so the stored value is never null.
        return entityProperty?.name ?: WidgetType.THROWBACKS.name
    }
}
