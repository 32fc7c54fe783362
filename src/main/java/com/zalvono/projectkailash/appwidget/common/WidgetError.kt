/*
 * Defines the widget error kinds, each with an integer id, and maps each kind to string resources.
 * get turns a stored id back into an entry and yields null when nothing matches. widgetErrorMsg
 * accepts that nullable result directly and picks the hint shown on the widget. dialogErrorMsg
 * picks the dialog message, or 0 for the sign-in and empty-source kinds.
 */
package com.zalvono.projectkailash.appwidget.common

import com.zalvono.projectkailash.R

/* ktlint-disable no-multi-spaces */
enum class WidgetError(val id: Int){
    /**
     * Ids must stay unique, because get returns the first entry in declaration order whose id
     * matches, so a duplicate would hide any later entry.
     */
    NO_LOGIN(id = 1),
    SOURCE_IS_EMPTY(id = 2),
    INVALID_PASSWORD(id = 3),
    INVALID_SPACE(id = 4),
    INVALID_ALBUM(id = 5),
    INVALID_PEOPLE(id = 6),
    NO_CONNECTION(id = 7),
    CERTIFICATE_UNTRUSTED(id = 8),
    SESSION_EXPIRED(id = 9),
    FAIL_TO_CONNECT_NAS(id = 10),
    PKG_NOT_FOUND(id = 11),
    ITEM_NOT_FOUND(id = 12),
    NORMAL_ALBUM_NOT_FOUND(id = 13),
    PEOPLE_ALBUM_NOT_ENABLE(id = 14),
    FAVORITES_NOT_SUPPORTED(id = 15),
    UNKNOWN(id = 1000);
    /* ktlint-enable no-multi-spaces */

    companion object {
        const val WIDGET_ERROR_KEY: String = "widget_error"
        /**
         * This is a linear scan over entries. For example, get(5) is INVALID_ALBUM, get(1000) is
         * UNKNOWN, and get(16) or get(0) is null.
         */
        fun get(id: Int) = entries.firstOrNull { it.id == id }

        /**
         * The receiver is nullable so an unmatched id from get still gets a hint. null shares the
         * open-app hint with most kinds. The when lists every entry plus null, so a new entry will
         * not compile until it is mapped here.
         */
        val WidgetError?.widgetErrorMsg: Int
            get() {
                return when (this) {
                    NO_LOGIN, INVALID_PASSWORD, NO_CONNECTION, CERTIFICATE_UNTRUSTED, SESSION_EXPIRED, FAIL_TO_CONNECT_NAS,
                    PKG_NOT_FOUND, ITEM_NOT_FOUND, NORMAL_ALBUM_NOT_FOUND, PEOPLE_ALBUM_NOT_ENABLE, FAVORITES_NOT_SUPPORTED, UNKNOWN, null -> {
                        R.string.widget_hint_open_app
                    }
                    INVALID_SPACE, INVALID_ALBUM, INVALID_PEOPLE -> {
                        R.string.widget_hint_tap_setup
                    }
                    SOURCE_IS_EMPTY -> {
                        R.string.widget_hint_tap_add
                    }
                }
            }

        /**
         * The receiver is non-null, so there is no fallback for a missing error. The when covers
         * every entry, so a new entry must be added here too.
         */
        val WidgetError.dialogErrorMsg: Int
            get() {
                return when (this) {
                    // These kinds, and SOURCE_IS_EMPTY below, return 0 in place of a string
                    // resource id.
                    NO_LOGIN, INVALID_PASSWORD, SESSION_EXPIRED -> 0

                    SOURCE_IS_EMPTY -> 0

                    NO_CONNECTION -> {
                        R.string.hint_widget_network_error
                    }
                    CERTIFICATE_UNTRUSTED -> {
                        R.string.hint_widget_certificate_untrusted
                    }
                    FAIL_TO_CONNECT_NAS -> {
                        R.string.hint_widget_nas_disconnected
                    }
                    PKG_NOT_FOUND -> {
                        R.string.hint_widget_pkg_not_found
                    }
                    // The four not-found kinds share one message.
                    ITEM_NOT_FOUND, NORMAL_ALBUM_NOT_FOUND, PEOPLE_ALBUM_NOT_ENABLE, FAVORITES_NOT_SUPPORTED -> {
                        R.string.error_item_not_exist
                    }
                    UNKNOWN -> {
                        R.string.hint_widget_reloading
                    }
                    INVALID_SPACE -> {
                        R.string.hint_widget_invalid_space
                    }
                    INVALID_ALBUM, INVALID_PEOPLE -> {
                        R.string.hint_widget_invalid_album
                    }
                }
            }
    }
}
