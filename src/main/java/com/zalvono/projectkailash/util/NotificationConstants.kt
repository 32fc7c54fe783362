/*
 * Names the general channel group, the download/upload channel and its two notification IDs.
 */
package com.zalvono.projectkailash.util

object NotificationConstants {
    const val CHANNEL_GROUP_ID_GENERAL = "notification_channel_group_general"
    const val CHANNEL_ID_DL_UL = "DownloadService"
    const val ID_DOWNLOAD = 0x1
    const val ID_UPLOAD = 0x2
}
