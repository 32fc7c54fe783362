package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.widget.PagerRecyclerView

/**
 * Follows the strip of a similar stack's photos: the photo centred in it is shown large. Position
 * 0 of the strip is the entry to the stack's grid, so photo i sits at i + 1.
 */
class GalleryPageChangeListener(
    private val holder: LightboxAdapter.LightboxSimilarViewHolder,
) : PagerRecyclerView.OnPageChangeListener() {

    override fun onPageStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        val stackPosition = position - 1
        if (stackPosition < 0 || stackPosition >= holder.mSimilarProvider.itemCount) return
        if (stackPosition == holder.mSimilarProvider.galleryPosition) return
        holder.mSimilarProvider.galleryPosition = stackPosition
        holder.pager.scrollToPosition(stackPosition)
        if (holder.heldRenderKey == holder.adapter.lightboxProvider.getCurrentItem()?.renderKey()) {
            holder.mLightboxListener.onPageSelected(stackPosition)
        }
    }
}
