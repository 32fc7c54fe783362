/*
 * Lists indexed photo entries, each holding a source and video flag or an error code.
 */
package com.zalvono.projectkailash.chromecast.item

data class PhotoListItem(val photo_list: List<PhotoItem>) {
    data class PhotoItem(
        val index: Int,
        val src: String?,
        val is_video: Boolean?,
        val error: Int? = null
    ) {
        companion object {
            private const val ERROR_NO_ACCESS_PERMISSION = 600

            /**
             * Marks the slot as a no-permission error, with src and is_video left null.
             */
            fun getNoPermissionItem(index: Int) =
                PhotoItem(index, null, null, ERROR_NO_ACCESS_PERMISSION)
        }
    }
}
