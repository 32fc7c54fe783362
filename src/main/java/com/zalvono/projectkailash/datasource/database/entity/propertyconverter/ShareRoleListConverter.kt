package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import io.objectbox.converter.PropertyConverter

/**
 * Stores the share roles as a JSON array. A missing column reads back as an empty list.
 */
class ShareRoleListConverter : PropertyConverter<List<ShareRoleItem>, String> {
    private val gson = Gson()

    override fun convertToEntityProperty(databaseValue: String?): List<ShareRoleItem> =
        databaseValue?.let { gson.fromJson<List<ShareRoleItem>>(it, object : TypeToken<List<ShareRoleItem>>() {}.type) } ?: emptyList()

    override fun convertToDatabaseValue(entityProperty: List<ShareRoleItem>?): String? = entityProperty?.let { gson.toJson(it) }
}
