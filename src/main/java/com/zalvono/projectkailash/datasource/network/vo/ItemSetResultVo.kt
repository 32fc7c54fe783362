package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * Reply of Browse.Item set: the items that could not be changed, if any.
 */
class ItemSetResultVo : BaseDataVo<ItemSetResultVo.SetResult>() {
    data class SetResult(
        @SerializedName("error_list")
        val errorList: List<ErrorItem>? = null
    )

    data class ErrorItem(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("code")
        val code: Int = 0
    )
}
