/*
 * A user account as the server returns it, with two ids, a name, admin and migration flags, and an
 * optional profile holding the avatar path.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName

data class UserInfoObjectVo(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("uid")
    var uid: Long = 0,

    @SerializedName("name")
    var name: String = "",

    @SerializedName("is_admin")
    var isAdmin: Boolean = false,

    @SerializedName("is_migration_finished")
    var isMigrationFinished: Boolean = false,

    @SerializedName("profile")
    var profile: SASPersonalProfile? = null
)
