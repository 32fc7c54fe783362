/*
 * Supplies one similar-image group to the stack gallery. setGalleryItems must run first, because
 * it sets the lateinit group and builds the list that the other members read. The chosen position
 * is stored per group id in the lightbox provider.
 */
package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.similar.ui.GalleryAdapter

class SimilarStackProvider(
    private val holder: LightboxAdapter.LightboxSimilarViewHolder,
    private val adapter: LightboxAdapter,
) : GalleryAdapter.StackGalleryProvider {

    private lateinit var mSimilarGroup: SimilarGroup
    private var mSimilarImages: List<TimelineImage> = listOf()

    override fun setGalleryItems(group: SimilarGroup) {
        mSimilarGroup = group
        mSimilarImages = mSimilarGroup.images.map {
            TimelineImage.fromImageTable(it)
        }
    }

    override fun getItem(position: Int): TimelineImage {
        val image = mSimilarGroup.images[position]
        val photoInfo = TimelineImage.fromImageTable(image)
        val item = holder.mPhotoInfoModifyHelper.getTimelineImageRecord(photoInfo)
        // The top-pick flag comes from the list built in setGalleryItems, not from the helper's
        // record.
        item.isTopPick = mSimilarImages[position].isTopPick
        return item
    }

    override val itemCount: Int
        get() = mSimilarImages.size

    override val groupItem: SimilarGroup
        get() = mSimilarGroup

    override var galleryPosition: Int
        get() {
            val topPickPosition = mSimilarImages.indexOfFirst { it.isTopPick }
            val savedPosition =
                adapter.lightboxProvider.getSimilarStackPosition(mSimilarGroup.groupId, topPickPosition)
            // Out-of-range saved positions are clamped and stored again. For example, with no top
            // pick, -1 becomes 0, and a saved 5 with 3 images becomes 2.
            val validPosition = savedPosition.coerceIn(0, mSimilarImages.lastIndex)
            if (validPosition != savedPosition) {
                adapter.lightboxProvider.setSimilarStackPosition(mSimilarGroup.groupId, validPosition)
            }
            return validPosition
        }
        set(position) {
            adapter.lightboxProvider.setSimilarStackPosition(mSimilarGroup.groupId, position)
        }

}
