package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable.SuggestionType
import io.objectbox.converter.PropertyConverter

/**
 * Stores the suggestion type by its type string; null or unknown values read back as KEYWORD.
 */
class SuggestionTypeConverter : PropertyConverter<SuggestionType, String> {
    override fun convertToEntityProperty(databaseValue: String?): SuggestionType = SuggestionType.fromTypeStr(databaseValue ?: "")

    override fun convertToDatabaseValue(entityProperty: SuggestionType?): String? = entityProperty?.typeStr
}
