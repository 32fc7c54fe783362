/*
 * Enumerates size codes with string values; isAvailable is false only for NOT_AVAILABLE.
 */
package com.zalvono.projectkailash.datasource.item

enum class ThumbSize(val stringValue: String) {
    ORIGINAL("orig"),
    XL("xl"),
    M("m"),
    SM("sm"),

    NOT_AVAILABLE("na");

    fun isAvailable() = this != NOT_AVAILABLE
}
