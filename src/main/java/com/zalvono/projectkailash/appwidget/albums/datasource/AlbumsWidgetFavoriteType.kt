/*
 * Maps a favorites scope to the numeric categoryId stored in widget settings. fromCategoryId turns
 * an unknown id back into NON_SPECIFIC, and toDisplayName gives NON_SPECIFIC the same label as
 * PERSONAL.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource

import android.content.Context
import com.zalvono.projectkailash.R

enum class AlbumsWidgetFavoriteType(val categoryId: Long) {
    NON_SPECIFIC(-1L),
    PERSONAL(-1001L),
    TEAM(-1002L),
    ALL(-100L);

    fun isNonSpecific(): Boolean = this == NON_SPECIFIC

    companion object {
        /**
         * For example, -1002 gives TEAM, while 5 gives NON_SPECIFIC.
         */
        fun fromCategoryId(cid: Long): AlbumsWidgetFavoriteType =
            entries.firstOrNull { it.categoryId == cid } ?: NON_SPECIFIC

        fun AlbumsWidgetFavoriteType.toDisplayName(context: Context): String = when (this) {
            NON_SPECIFIC -> context.getString(R.string.personal_space)
            PERSONAL -> context.getString(R.string.personal_space)
            TEAM -> context.getString(R.string.team_space)
            ALL -> context.getString(R.string.all_spaces)
        }
    }
}
