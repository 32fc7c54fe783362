package com.zalvono.projectkailash.appwidget.common.datasource

/**
 * Widget type used across the app.
 */
enum class WidgetType {
    THROWBACKS,
    ALBUM,
    PEOPLE_ALBUM,
    FAVORITES;

    companion object {
        /**
         * Safely parses a [value] string into a [WidgetType].
         * Returns [THROWBACKS] as a default if the value is null or invalid.
         */
        fun fromName(value: String?): WidgetType {
            if (value == null) return THROWBACKS
            // Matching is exact and case-sensitive. Unknown or removed names fall back to
            // THROWBACKS instead of throwing.
            return entries.find { it.name == value } ?: THROWBACKS
        }
    }
}
