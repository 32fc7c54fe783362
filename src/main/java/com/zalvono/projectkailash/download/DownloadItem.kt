package com.zalvono.projectkailash.download

import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem

/**
 * One item to download to the device. Items are the same when they are the same server item, so
 * an item already queued is not queued twice.
 */
class DownloadItem(image: TimelineImage, val getParamBuilder: ApiBrowseItem.GetParamBuilder?) {
    val itemId: Long = image.itemId
    val unitId: Long = image.unitId
    val cacheKey: String? = image.cacheKey
    val fileName: String? = image.fileName
    val isVideo: Boolean = image.isVideo
    val isLivePhoto: Boolean = image.isLivePhoto
    val inTeamLib: Boolean = image.inTeamLib

    /** Where the downloaded file was saved; set once the download is done. */
    var localUri: String? = null

    var status: DownloadStatus = DownloadStatus.WAITING

    fun isWaiting(): Boolean = status == DownloadStatus.WAITING

    override fun equals(other: Any?): Boolean = other is DownloadItem && other.itemId == itemId

    override fun hashCode(): Int = itemId.hashCode()

    enum class DownloadStatus {
        WAITING,
        DOWNLOADING,
        COMPLETED,
        ERROR,
    }
}
