/*
 * Glide calls [onResourceReady] with the decoded bitmap, which goes to the panorama view as a mono
 * image; a failed load or a cleared request leaves the view as it is.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.vr.sdk.widgets.pano.VrPanoramaView

/**
 * Hands the bitmap Glide loaded to the panorama view, as one mono 360° image.
 */
class VRImageTarget(vrView: VrPanoramaView) : CustomViewTarget<VrPanoramaView, Bitmap>(vrView) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.loadImageFromBitmap(resource, VrPanoramaView.Options().apply { inputType = VrPanoramaView.Options.TYPE_MONO })
    }

    override fun onLoadFailed(errorDrawable: Drawable?) = Unit

    override fun onResourceCleared(placeholder: Drawable?) = Unit
}
