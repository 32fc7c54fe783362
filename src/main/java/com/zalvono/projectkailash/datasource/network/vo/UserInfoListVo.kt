/*
 * Reply listing user accounts as UserInfoObjectVo entries; the list stays null when the reply
 * leaves it out.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.UserInfoObjectVo

class UserInfoListVo : BaseDataVo<UserInfoListVo.UserInfoList>() {
    data class UserInfoList(
        @SerializedName("list")
        val list: List<UserInfoObjectVo>? = null
    )
}
