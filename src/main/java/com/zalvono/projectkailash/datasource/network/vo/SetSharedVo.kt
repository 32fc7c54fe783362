/*
 * Reply to a share request, holding a passphrase and a sharing link that each stay null when the
 * server leaves them out.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class SetSharedVo : BaseDataVo<SetSharedVo.ShareData>() {
    data class ShareData(
        @SerializedName("passphrase")
        val passphrase: String? = null,

        @SerializedName("sharing_link")
        val sharingLink: String? = null
    )
}
