/*
 * Maps a JSON num/den pair to a fraction and formats it for display.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

data class RationalNumber(
    @SerializedName("num")
    var num: Int,
    @SerializedName("den")
    var den: Int
) {
    val displayString: String
        get() {
            return when {
                // Zero wins over den, so 0/5 gives "0", while 4/1 gives "4".
                num == 0 -> "0"
                den == 1 -> "$num"
                else -> "$num/$den"
            }
        }
}
