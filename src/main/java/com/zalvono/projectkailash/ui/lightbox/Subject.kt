/*
 * Lists the sources a lightbox can be opened from. It provides a boolean check for each source and
 * a lookup from a stored ordinal.
 */
package com.zalvono.projectkailash.ui.lightbox

enum class Subject {
    TIMELINE,
    ALBUM,
    FOLDER,
    SMART_ALBUM,
    SEARCH,
    MAP;

    /**
     * The renamed getters avoid a JVM signature clash with the same-named functions below. isMap
     * has no matching function and is left unrenamed.
     */
    val isTimeline: Boolean @JvmName("timeline") get() = this == TIMELINE
    val isAlbum: Boolean @JvmName("album") get() = this == ALBUM
    val isFolder: Boolean @JvmName("folder") get() = this == FOLDER
    val isSmartAlbum: Boolean @JvmName("smartAlbum") get() = this == SMART_ALBUM
    val isSearch: Boolean @JvmName("search") get() = this == SEARCH
    val isMap: Boolean get() = this == MAP

    // Callers ask both ways, as a property and as a call.
    fun isTimeline() = isTimeline
    fun isAlbum() = isAlbum
    fun isFolder() = isFolder
    fun isSmartAlbum() = isSmartAlbum
    fun isSearch() = isSearch

    companion object {
        /**
         * Any unknown ordinal, such as -1 or 6, yields TIMELINE instead of throwing.
         */
        fun fromOrdinal(ordinal: Int): Subject = entries.firstOrNull {
            it.ordinal == ordinal
        } ?: TIMELINE
    }
}
