package com.zalvono.projectkailash.util.event

import android.content.Context
import com.zalvono.projectkailash.R

/**
 * A temporary sharing album was created for [itemCount] items; [message] tells the user.
 */
class TemporaryShareAlbumCreatedEvent(context: Context, itemCount: Int, itemName: String) {
    val show: Boolean = itemCount > 0
    val message: String = context.getString(R.string.str_temp_sharing_album_created_msg, itemCount, itemName)
}
