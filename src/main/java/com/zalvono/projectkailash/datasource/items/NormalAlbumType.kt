/*
 * Distinguishes normal albums from condition albums by their type string.
 */
package com.zalvono.projectkailash.datasource.items

enum class NormalAlbumType(val type: String) {

    NORMAL("normal"),
    CONDITION("condition");

    fun isNormal() = this == NORMAL

    fun isCondition() = this == CONDITION

    companion object {

        /**
         * Only an exact "condition" match gives CONDITION; null or anything else gives NORMAL.
         */
        fun fromType(type: String?): NormalAlbumType =
            when (type) {
                CONDITION.type -> CONDITION
                else -> NORMAL
            }

    }

}
