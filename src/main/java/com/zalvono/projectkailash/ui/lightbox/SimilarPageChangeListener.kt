/*
 * Saves the selected page of a similar-image pager as the stack's gallery position. It passes the
 * selection on to the lightbox listener only while this holder's render key matches the lightbox's
 * current item.
 */
package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.widget.PagerRecyclerView

class SimilarPageChangeListener(
    private val holder: LightboxAdapter.LightboxSimilarViewHolder,
    private val adapter: LightboxAdapter,
) : PagerRecyclerView.OnPageChangeListener() {
    override fun onPageStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        holder.mSimilarProvider.galleryPosition = position
        if (holder.heldRenderKey == adapter.lightboxProvider.getCurrentItem()?.renderKey()) {
            holder.mLightboxListener.onPageSelected(position)
        }
    }
}
