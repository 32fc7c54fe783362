package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * A reply whose payload is under "data". A successful reply without data counts as a failure in
 * ConnectionManager.executeCall.
 */
open class BaseDataVo<T> : BaseVo() {
    @SerializedName("data")
    var data: T? = null
}
