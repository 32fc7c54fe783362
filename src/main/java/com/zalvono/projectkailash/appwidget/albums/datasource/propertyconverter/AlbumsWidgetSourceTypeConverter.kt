package com.zalvono.projectkailash.appwidget.albums.datasource.propertyconverter

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import io.objectbox.converter.PropertyConverter

/**
 * A Converter that changes source type with String to map into the database.
 */
class AlbumsWidgetSourceTypeConverter : PropertyConverter<AlbumsWidgetSourceType, String> {
    /**
     * A null column value is passed straight to fromName. Whatever it returns, possibly null,
     * becomes the entity property.
     */
    override fun convertToEntityProperty(databaseValue: String?): AlbumsWidgetSourceType? {
        return AlbumsWidgetSourceType.fromName(databaseValue)
    }

    /**
     * Stores the constant's name, so renaming a constant changes what gets written. Rows saved
     * before the rename still hold the old name.
     */
    override fun convertToDatabaseValue(entityProperty: AlbumsWidgetSourceType): String {
        return entityProperty.name
    }
}
