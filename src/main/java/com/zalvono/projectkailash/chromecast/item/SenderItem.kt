/*
 * Wraps a payload of any type with a version number and a command name; each of the companion's
 * three factories pairs one payload type with its own command string, at version 1.
 */
package com.zalvono.projectkailash.chromecast.item

import android.content.Context
import com.google.android.gms.cast.CastDevice

data class SenderItem<T>(var version: Int = 1, var command: String, var data: T?) {
    companion object {
        private const val COMMAND_IDENTIFY = "identify"
        private const val COMMAND_GOTO_INDEX = "goto_index"
        private const val COMMAND_PHOTO_LIST = "photo_list"

        fun getIdentifyItem(
            context: Context,
            authKey: String? = null,
            castDevice: CastDevice? = null
        ): SenderItem<IdentifyItem> {
            // The identify payload is built from the app context, with authKey and castDevice
            // passed through to IdentifyItem.get, so both may be null.
            return SenderItem(1, COMMAND_IDENTIFY, IdentifyItem.get(context, authKey, castDevice))
        }

        fun getShowPhotoItem(gotoIndexItem: GotoIndexItem): SenderItem<GotoIndexItem> {
            return SenderItem(1, COMMAND_GOTO_INDEX, gotoIndexItem)
        }

        fun getPhotoListItem(photoListItem: PhotoListItem): SenderItem<PhotoListItem> {
            return SenderItem(1, COMMAND_PHOTO_LIST, photoListItem)
        }
    }
}
