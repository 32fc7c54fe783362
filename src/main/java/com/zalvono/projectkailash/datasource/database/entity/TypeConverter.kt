package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.converter.PropertyConverter

/**
 * Stores the enums of ImageTable (ImageType, LiveType, NotSyncReason) by their stringValue, which
 * is what the queries compare. Each column gets its own instance for its enum type. A stored
 * value that matches no entry, or null, reads back as the enum's first entry (PHOTO, PHOTO, NONE),
 * as their fromString functions do.
 */
class TypeConverter<E : Enum<E>>(private val type: Class<E>) : PropertyConverter<E?, String?> {

    override fun convertToEntityProperty(databaseValue: String?): E? = when (type) {
        ImageTable.ImageType::class.java -> ImageTable.ImageType.fromString(databaseValue)
        ImageTable.LiveType::class.java -> ImageTable.LiveType.fromString(databaseValue)
        ImageTable.NotSyncReason::class.java -> ImageTable.NotSyncReason.fromString(databaseValue)
        else -> throw IllegalArgumentException("No conversion for $type")
    }.let { type.cast(it) }

    override fun convertToDatabaseValue(entityProperty: E?): String? = when (entityProperty) {
        is ImageTable.ImageType -> entityProperty.stringValue
        is ImageTable.LiveType -> entityProperty.stringValue
        is ImageTable.NotSyncReason -> entityProperty.stringValue
        else -> null
    }
}
