package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.zalvono.projectkailash.datasource.AlbumRepository.NormalAlbumType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the album type by its server type string; null or unknown values read back as NORMAL.
 */
class NormalAlbumTypeConverter : PropertyConverter<NormalAlbumType, String> {
    override fun convertToEntityProperty(databaseValue: String?): NormalAlbumType = NormalAlbumType.fromType(databaseValue)

    override fun convertToDatabaseValue(entityProperty: NormalAlbumType?): String? = entityProperty?.type
}
