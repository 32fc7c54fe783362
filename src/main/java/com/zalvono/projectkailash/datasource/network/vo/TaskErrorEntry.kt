/*
 * A Gson model for one failed task item: its id, type and reason string.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TaskErrorEntry {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("type")
    var type: String = ""

    @SerializedName("reason")
    var reason: String = ""

    /**
     * These are the known reason values to compare against reason. The empty default matches none
     * of them.
     */
    companion object {
        const val REASON_NOT_EXISTED = "not_existed"

        const val REASON_QUOTA_FULL = "quota_full"

        const val REASON_SPACE_FULL = "space_full"

        const val REASON_SKIPPED = "skipped"

        const val REASON_TARGET_NOT_EXISTED = "target_not_existed"
    }
}
