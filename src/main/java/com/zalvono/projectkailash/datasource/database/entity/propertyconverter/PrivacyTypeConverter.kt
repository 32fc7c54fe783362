package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the privacy type by its server value; an unknown or missing value reads back as UNKNOWN.
 */
class PrivacyTypeConverter : PropertyConverter<PrivacyType, String> {
    override fun convertToEntityProperty(databaseValue: String?): PrivacyType = PrivacyType.fromValue(databaseValue)

    override fun convertToDatabaseValue(entityProperty: PrivacyType?): String? = entityProperty?.value
}
