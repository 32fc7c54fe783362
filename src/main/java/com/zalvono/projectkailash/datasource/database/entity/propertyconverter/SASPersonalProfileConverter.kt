/*
 * Lets ObjectBox keep a SASPersonalProfile in a string column: the profile is saved as Gson JSON
 * and parsed back from that JSON when the entity loads.
 */
package com.zalvono.projectkailash.datasource.database.entity.propertyconverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.datasource.network.vo.objects.SASPersonalProfile
import io.objectbox.converter.PropertyConverter

class SASPersonalProfileConverter : PropertyConverter<SASPersonalProfile?, String?> {
    private val gson = Gson()
    override fun convertToEntityProperty(databaseValue: String?): SASPersonalProfile? {
        // Null stored text maps to a null profile, so Gson never sees null input.
        return databaseValue?.let {
            gson.fromJson<SASPersonalProfile>(it, object : TypeToken<SASPersonalProfile>() {}.type)
        }
    }

    override fun convertToDatabaseValue(entityProperty: SASPersonalProfile?): String? {
        return entityProperty?.let { gson.toJson(it) }
    }
}
