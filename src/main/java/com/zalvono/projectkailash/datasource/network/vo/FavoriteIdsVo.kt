/*
 * A Gson model for a favorites response: the diff version, the version time and item/user id
 * pairs.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class FavoriteIdsVo : BaseVo() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Every parameter has a default, so a field missing from the JSON keeps 0 or an empty list.
     */
    data class Data(
        @SerializedName("diff_version") var diffVersion: Long = 0,
        @SerializedName("version_time") var versionTime: Long = 0,
        @SerializedName("list") var favoriteIds: List<FavoriteIdVo> = emptyList()
    )

    data class FavoriteIdVo(
        @SerializedName("item_id") var itemId: Long = 0,
        @SerializedName("user_id") var userId: Long = 0
    )
}
