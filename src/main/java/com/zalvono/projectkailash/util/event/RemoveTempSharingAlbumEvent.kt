package com.zalvono.projectkailash.util.event

import android.content.Context
import com.zalvono.projectkailash.R

/**
 * A temporary sharing album was removed; [message] tells the user.
 */
class RemoveTempSharingAlbumEvent(context: Context, itemName: String) {
    val message: String = context.getString(R.string.str_temp_sharing_album_removed_msg, itemName)
}
