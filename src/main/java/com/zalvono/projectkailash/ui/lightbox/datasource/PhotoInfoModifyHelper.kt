package com.zalvono.projectkailash.ui.lightbox.datasource

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the rows the user changed while a lightbox is open (rotated, favorited, restacked …).
 * Once one is kept the lightbox is in snapshot mode: it holds on to the list it shows, so the
 * changed photos don't move away under the user, and shows each changed photo from the row kept
 * here. Leaving the last lightbox forgets them.
 */
@Singleton
class PhotoInfoModifyHelper @Inject constructor() {

    private var lightboxCount = 0
    private var snapshotMode = false
    private val modifiedRecords = HashMap<Long, ImageTable>()

    @Synchronized
    fun onEnterLightbox() {
        lightboxCount++
    }

    @Synchronized
    fun onLeaveLightbox() {
        if (lightboxCount > 0) lightboxCount--
        if (lightboxCount == 0) {
            snapshotMode = false
            modifiedRecords.clear()
        }
    }

    @Synchronized
    fun isSnapshotMode(): Boolean = snapshotMode

    /**
     * Ignored while no lightbox is open.
     */
    @Synchronized
    fun putModifiedRecord(vararg images: ImageTable) {
        if (lightboxCount == 0) return
        images.forEach { modifiedRecords[it.itemId] = it }
        snapshotMode = true
    }

    /**
     * The changed row of [image], or [image] itself.
     */
    @Synchronized
    fun getImageTableRecord(image: ImageTable): ImageTable = modifiedRecords[image.itemId] ?: image

    @Synchronized
    fun getTimelineImageRecord(image: TimelineImage): TimelineImage =
        modifiedRecords[image.itemId]?.let { TimelineImage.fromImageTable(it, image.providerUserId) } ?: image

    @Synchronized
    fun onItemDeleted(itemId: Long) {
        modifiedRecords.remove(itemId)
    }
}
