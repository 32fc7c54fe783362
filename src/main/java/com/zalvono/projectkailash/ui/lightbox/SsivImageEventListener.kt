package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * A [SubsamplingScaleImageView.DefaultOnImageEventListener] that fades in the Ssiv view and hides the
 * glidePhotoView when the image is ready.
 *
 * @param holder The [LightboxAdapter.LightboxBaseViewHolder] that holds the views of the Lightbox item.
 */
class SsivImageEventListener(
    private val holder: LightboxAdapter.LightboxBaseViewHolder,
) : SubsamplingScaleImageView.DefaultOnImageEventListener() {
    override fun onReady() {
        // Only SSIV holders are revealed; otherwise the glide photo stays the visible view.
        if (holder.useSsiv) {
            holder.ssiv.animate().alpha(1f)
                .setDuration(300)
                .withEndAction {
                    // The photo is hidden only after SSIV is fully opaque, so no blank frame
                    // appears between them.
                    holder.glidePhotoView.alpha = 0f
                    holder.glidePhotoView.visibility = View.GONE
                }
                .start()
        }
    }
}
