package com.zalvono.projectkailash.upload.datasource.entity.propertyconverter

import com.zalvono.projectkailash.upload.datasource.UploadStatus
import io.objectbox.converter.PropertyConverter

/**
 * Stores the status by its id, which the queue queries compare; unknown ids read back as UNKNOWN.
 */
class UploadStatusConverter : PropertyConverter<UploadStatus, Long> {
    override fun convertToEntityProperty(databaseValue: Long?): UploadStatus =
        databaseValue?.let { UploadStatus.fromId(it) } ?: UploadStatus.UNKNOWN

    override fun convertToDatabaseValue(entityProperty: UploadStatus?): Long? = entityProperty?.id
}
