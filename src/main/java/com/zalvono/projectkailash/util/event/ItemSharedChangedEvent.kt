package com.zalvono.projectkailash.util.event

import android.content.Context
import com.zalvono.projectkailash.R

/**
 * An item started or stopped being shared; [message] tells the user which.
 */
class ItemSharedChangedEvent(context: Context, val isSharing: Boolean, itemName: String) {
    val message: String = context.getString(
        if (isSharing) R.string.str_item_shared_msg else R.string.str_item_stop_sharing_msg,
        itemName
    )
}
