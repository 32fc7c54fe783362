package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.ShareRole

/**
 * Users and groups that an album or folder can be shared with.
 */
class ShareRoleListVo : BaseDataVo<ShareRoleListVo.ShareRoleList>() {
    data class ShareRoleList(
        @SerializedName("list")
        val list: List<ShareRole>? = null
    )
}
