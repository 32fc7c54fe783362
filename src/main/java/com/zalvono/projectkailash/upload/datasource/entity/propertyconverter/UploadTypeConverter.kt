package com.zalvono.projectkailash.upload.datasource.entity.propertyconverter

import com.zalvono.projectkailash.upload.datasource.UploadType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the upload type by its id; a missing value reads back as NORMAL.
 */
class UploadTypeConverter : PropertyConverter<UploadType, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): UploadType = UploadType.fromId(databaseValue ?: UploadType.NORMAL.id)

    override fun convertToDatabaseValue(entityProperty: UploadType?): Int? = entityProperty?.id
}
