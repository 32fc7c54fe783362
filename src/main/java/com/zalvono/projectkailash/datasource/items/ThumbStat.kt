/*
 * Maps status strings to constants; fromString turns null or any unknown string into BROKEN, so
 * "broken" itself reaches BROKEN only through the fallback branch.
 */
package com.zalvono.projectkailash.datasource.items

enum class ThumbStat(val stringValue: String) {
    READY("ready"),
    CONVERTING("converting"),
    AME_DEFECT("ame_defect"),
    BROKEN("broken");

    companion object {
        fun fromString(strStat: String?): ThumbStat = when (strStat) {
            READY.stringValue -> READY
            CONVERTING.stringValue -> CONVERTING
            AME_DEFECT.stringValue -> AME_DEFECT
            else -> BROKEN
        }
    }

    fun isReady() = READY == this

    fun isConverting() = CONVERTING == this
}
