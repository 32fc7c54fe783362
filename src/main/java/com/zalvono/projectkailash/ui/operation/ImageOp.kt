/*
 * Lists the actions offered on images, pairing each with its title string and the menu item id
 * that triggers it. Menu items or stored ordinals map back to an action, with UNKNOWN as the
 * fallback.
 */
package com.zalvono.projectkailash.ui.operation

import android.content.Context
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.zalvono.projectkailash.R

enum class ImageOp(
    @StringRes val titleRes: Int,
    @IdRes val menuItemId: Int,
) {
    UNKNOWN(0, 0),
    SHARE(R.string.str_share, R.id.action_share),
    DELETE(R.string.str_delete, R.id.action_delete),
    DOWNLOAD(R.string.str_download, R.id.action_download),
    MOVE_TO_FOLDER(R.string.str_move_to, R.id.action_move_to_folder),
    COPY_TO_FOLDER(R.string.str_copy_to, R.id.action_copy_to_folder),
    EDIT_TAG(R.string.str_edit_tag, R.id.action_edit_tag),
    EDIT_RATING(R.string.str_edit_rating, R.id.action_edit_rating),
    ADD_TO_ALBUM(R.string.str_add_to_album, R.id.action_add_to_album),
    SET_FAVORITE(R.string.str_favorite, R.id.action_favorite),
    ;

    /**
     * UNKNOWN has no title resource, so it returns an empty string instead of looking up resource
     * 0.
     */
    fun getTitle(context: Context): String = if (titleRes != 0) context.getString(titleRes) else ""

    fun isDelete(): Boolean = this == DELETE

    companion object {
        /**
         * Ordinals follow declaration order, so reordering the entries changes what a stored
         * number maps to. Out-of-range values give UNKNOWN.
         */
        fun fromOrdinal(ordinal: Int): ImageOp = entries.getOrNull(ordinal) ?: UNKNOWN

        fun fromMenuItem(menuItem: MenuItem?): ImageOp = if (menuItem == null) {
            UNKNOWN
        } else {
            entries.firstOrNull { menuItem.itemId == it.menuItemId } ?: UNKNOWN
        }
    }
}
