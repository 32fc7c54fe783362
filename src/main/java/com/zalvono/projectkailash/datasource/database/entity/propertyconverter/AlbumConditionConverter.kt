/*
 * Lets ObjectBox keep an AlbumCondition in a string column by writing it as Gson JSON and parsing
 * that JSON back on load.
 */
package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import io.objectbox.converter.PropertyConverter

class AlbumConditionConverter : PropertyConverter<AlbumCondition?, String?> {
    private val gson = Gson()
    override fun convertToEntityProperty(databaseValue: String?): AlbumCondition? {
        // A null column yields null without calling Gson, and a null entity is stored as null.
        return databaseValue?.let { gson.fromJson<AlbumCondition>(it, object : TypeToken<AlbumCondition>() {}.type) }
    }

    override fun convertToDatabaseValue(entityProperty: AlbumCondition?): String? {
        return entityProperty?.let { gson.toJson(it) }
    }
}
