/*
 * Keeps one server user as an ObjectBox row keyed by the user's own id, with the profile saved as
 * a String through SASPersonalProfileConverter.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.SASPersonalProfileConverter
import com.zalvono.projectkailash.datasource.network.vo.objects.SASPersonalProfile
import com.zalvono.projectkailash.datasource.network.vo.objects.UserInfoObjectVo
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A user of the server, keyed by the user id, as shown for album providers.
 */
@Entity
data class UserInfoTable(
    @Id(assignable = true)
    var id: Long = 0,
    var name: String = "",
    @Convert(converter = SASPersonalProfileConverter::class, dbType = String::class)
    var profile: SASPersonalProfile? = null,
) {
    companion object {
        /**
         * Copies id, name and profile from the network object; putting the result with a nonzero
         * id replaces any row under that user id.
         */
        fun fromUserInfoObjectVo(userInfo: UserInfoObjectVo): UserInfoTable =
            UserInfoTable(id = userInfo.id, name = userInfo.name, profile = userInfo.profile)
    }
}
