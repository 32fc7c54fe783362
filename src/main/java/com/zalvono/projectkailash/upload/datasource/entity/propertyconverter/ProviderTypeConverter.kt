package com.zalvono.projectkailash.upload.datasource.entity.propertyconverter

import com.zalvono.projectkailash.upload.datasource.ProviderType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the provider by its id. Rows written before the column existed have none, which the
 * legacy migration looks for, and read back as NORMAL.
 */
class ProviderTypeConverter : PropertyConverter<ProviderType, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): ProviderType = ProviderType.fromId(databaseValue)

    override fun convertToDatabaseValue(entityProperty: ProviderType?): Int? = entityProperty?.id
}
