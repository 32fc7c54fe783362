/*
 * Maps the mode string stored in a fragment's arguments to the kind of menu to build, reusing the
 * fragment's MODE constants as keys.
 */
package com.zalvono.projectkailash.ui.actionmenu

enum class MenuType(val key: String) {
    SWITCH_SPACE(ActionMenuFragment.MODE_SWITCH_SPACE),
    CHANGE_SORTING(ActionMenuFragment.MODE_CHANGE_SORTING),
    SLIDESHOW(ActionMenuFragment.MODE_SLIDESHOW),
    SLIDESHOW_SPEED(ActionMenuFragment.MODE_SLIDESHOW_SPEED),
    SLIDESHOW_ORDER(ActionMenuFragment.MODE_SLIDESHOW_ORDER);

    companion object {
        /**
         * Null or unknown keys fall back to SWITCH_SPACE.
         */
        fun fromKey(key: String?): MenuType = when (key) {
            CHANGE_SORTING.key -> CHANGE_SORTING
            SLIDESHOW.key -> SLIDESHOW
            SLIDESHOW_SPEED.key -> SLIDESHOW_SPEED
            SLIDESHOW_ORDER.key -> SLIDESHOW_ORDER
            else -> SWITCH_SPACE
        }
    }
}
