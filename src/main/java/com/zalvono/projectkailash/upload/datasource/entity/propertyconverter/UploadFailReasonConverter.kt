package com.zalvono.projectkailash.upload.datasource.entity.propertyconverter

import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import io.objectbox.converter.PropertyConverter

/**
 * Stores the fail reason by its id; a missing value reads back as UNKNOWN.
 */
class UploadFailReasonConverter : PropertyConverter<UploadFailReason, Long> {
    override fun convertToEntityProperty(databaseValue: Long?): UploadFailReason =
        databaseValue?.let { UploadFailReason.get(it) } ?: UploadFailReason.UNKNOWN

    override fun convertToDatabaseValue(entityProperty: UploadFailReason?): Long? = entityProperty?.id
}
