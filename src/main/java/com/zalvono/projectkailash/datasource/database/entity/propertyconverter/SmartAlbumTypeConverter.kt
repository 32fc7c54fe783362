package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the smart album type by its type string, which is what the category queries compare.
 * Null or unknown values read back as RECENTLY_ADDED.
 */
class SmartAlbumTypeConverter : PropertyConverter<SmartAlbumType, String> {
    override fun convertToEntityProperty(databaseValue: String?): SmartAlbumType = SmartAlbumType.fromType(databaseValue)

    override fun convertToDatabaseValue(entityProperty: SmartAlbumType?): String? = entityProperty?.type
}
