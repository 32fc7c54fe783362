package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * The session itself comes back as the "id" cookie; the body only carries the trusted device id.
 */
class LoginVo : BaseDataVo<LoginVo.LoginData>() {
    data class LoginData(
        @SerializedName("did")
        val did: String? = null
    )
}
