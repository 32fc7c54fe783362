/*
 * Lists the album sources a widget can draw from, and fromName maps a null or unrecognised stored
 * name to NON_SPECIFIC, the type the default setting uses.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource

enum class AlbumsWidgetSourceType {
    NON_SPECIFIC,
    PEOPLE,
    NORMAL,
    FAVORITES,
    ;
    fun isNonSpecific(): Boolean = this == NON_SPECIFIC
    fun isPeopleOrNormal(): Boolean = this == PEOPLE || this == NORMAL
    fun isFavorites(): Boolean = this == FAVORITES

    companion object {
        fun fromName(name: String?): AlbumsWidgetSourceType =
            entries.firstOrNull { it.name == name } ?: NON_SPECIFIC
    }
}
