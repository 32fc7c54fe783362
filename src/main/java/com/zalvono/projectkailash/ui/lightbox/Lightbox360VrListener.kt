package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener

/**
 * A [VrPanoramaEventListener] that fades out and hides the glidePhotoView
 * when the panorama 360 image loading is successful.
 *
 * @param holder The [LightboxAdapter.Lightbox360ViewHolder] that holds the views of the Lightbox item.
 */
class Lightbox360VrListener(
    private val holder: LightboxAdapter.Lightbox360ViewHolder,
) : VrPanoramaEventListener() {

    /**
     * Fade out the glidePhotoView when the panorama image loads successfully. When the animation ends,
     * set the visibility of the glidePhotoView to GONE.
     */
    override fun onLoadSuccess() {
        super.onLoadSuccess()
        // Fading over 300 ms instead of hiding at once lets the loaded panorama show through the
        // photo gradually.
        holder.glidePhotoView.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                // Alpha 0 alone keeps the view in layout; GONE removes it once the fade ends.
                holder.glidePhotoView.visibility = View.GONE
            }
    }
}
