/*
 * Lists the two widget spaces, each carrying an integer flag that fromFlag turns back into the
 * enum.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource.item

enum class WidgetSpace(val flag: Int) {
    PERSONAL(1),
    TEAM(2);

    /**
     * Prefix used to distinguish personal-space and team-space widgets.
     */
    val prefix: String
        get() = when(this) {
            PERSONAL -> "P_"
            TEAM -> "T_"
        }

    companion object {
        /**
         * Maps 1 to PERSONAL and 2 to TEAM; any other flag throws IllegalArgumentException.
         */
        fun fromFlag(flag: Int) : WidgetSpace = when(flag) {
            PERSONAL.flag -> PERSONAL
            TEAM.flag -> TEAM
            else -> throw IllegalArgumentException("Unknown flag: $flag")
        }
    }
}
