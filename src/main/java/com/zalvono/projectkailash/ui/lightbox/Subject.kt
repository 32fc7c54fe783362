package com.zalvono.projectkailash.ui.lightbox

enum class Subject {
    TIMELINE,
    ALBUM,
    FOLDER,
    SMART_ALBUM,
    SEARCH,
    MAP;

    val isTimeline: Boolean get() = this == TIMELINE
    val isAlbum: Boolean get() = this == ALBUM
    val isFolder: Boolean get() = this == FOLDER
    val isSmartAlbum: Boolean get() = this == SMART_ALBUM
    val isSearch: Boolean get() = this == SEARCH
    val isMap: Boolean get() = this == MAP

    companion object {
        /**
         * Depends on declaration order, so reordering entries changes the mapping; unknown
         * ordinals fall back to TIMELINE.
         */
        fun fromOrdinal(ordinal: Int): Subject = entries.firstOrNull {
            it.ordinal == ordinal
        } ?: TIMELINE
    }
}
