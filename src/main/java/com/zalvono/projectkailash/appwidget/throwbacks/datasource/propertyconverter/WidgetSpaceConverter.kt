/*
 * Stores a WidgetSpace in ObjectBox as its integer flag and reads it back, treating a null on
 * either side as PERSONAL.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource.propertyconverter

import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace

import io.objectbox.converter.PropertyConverter

class WidgetSpaceConverter: PropertyConverter<WidgetSpace, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): WidgetSpace {
        // A stored value other than 1 or 2 still throws from fromFlag.
        return WidgetSpace.fromFlag(databaseValue ?: WidgetSpace.PERSONAL.flag)
    }

    override fun convertToDatabaseValue(entityProperty: WidgetSpace?): Int? {
        return entityProperty?.flag ?: WidgetSpace.PERSONAL.flag
    }
}
