/*
 * Thumbnail states parsed from their lowercase string values.
 */
package com.zalvono.projectkailash.datasource.item

enum class ThumbStat(val stringValue: String) {
    READY("ready"),
    CONVERTING("converting"),
    AME_DEFECT("ame_defect"),
    BROKEN("broken");

    companion object {
        /**
         * Matching is case-sensitive; null, unknown strings and "Ready" all become BROKEN.
         */
        fun fromString(strStat: String?): ThumbStat {
            return when (strStat) {
                READY.stringValue -> READY
                CONVERTING.stringValue -> CONVERTING
                AME_DEFECT.stringValue -> AME_DEFECT
                else -> BROKEN
            }
        }
    }

    val isAmeDefect: Boolean get() = this == AME_DEFECT
    val isReady: Boolean get() = this == READY
}
