/*
 * Picks the smallest ready thumbnail size, preferring SM, then M, else NOT_AVAILABLE.
 */
package com.zalvono.projectkailash.datasource.item

interface ISmallThumbHolder {

    val isSmReady: Boolean

    val isMReady: Boolean

    val availableSmallSize: ThumbSize
        get() = when {
            isSmReady -> ThumbSize.SM
            isMReady -> ThumbSize.M
            else -> ThumbSize.NOT_AVAILABLE
        }

}
