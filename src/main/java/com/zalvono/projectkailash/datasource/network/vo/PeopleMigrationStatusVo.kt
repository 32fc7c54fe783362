/*
 * A Gson model for migration progress: a raw status string, a completion count and a total.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class PeopleMigrationStatusVo : BaseDataVo<PeopleMigrationStatusVo.Data>() {

    data class Data(
        @SerializedName("status")
        val statusStr: String,
        @SerializedName("completion")
        val completion: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * The status is recomputed from statusStr on every read.
         */
        val status: MigrationStatus
            get() = MigrationStatus.fromString(statusStr)
    }

    enum class MigrationStatus {
        PENDING,
        PROCESSING,
        DONE;

        fun isDone() = this == DONE

        companion object {
            /**
             * Only the exact lower-case "pending" and "processing" match; any other string, such
             * as "PENDING", maps to DONE, so isDone returns true.
             */
            fun fromString(str: String): MigrationStatus {
                return when (str) {
                    "pending" -> PENDING
                    "processing" -> PROCESSING
                    else -> DONE
                }
            }
        }
    }
}
