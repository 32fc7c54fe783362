/*
 * Creates a VrPanoramaView, places it in a ConstraintLayout and loads a panorama image into it
 * with Glide. setup inserts, constrains and loads the view only when it is not already in the
 * given layout, so repeated calls for the same layout do nothing. getImageUris orders the URIs,
 * and setupVRImage reads them by position: the first is the full image and the second, if present,
 * is a thumbnail. Bitmaps go to the view through VRImageTarget.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.vr.sdk.widgets.pano.VrPanoramaView
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.glide.addOnLoadFailedListener
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import javax.inject.Inject

class VRHelper @Inject constructor(private val imageRepo: ImageRepository) {

    /**
     * bindToCurrentView finds the view in its ConstraintSet by this generated id, and the zero
     * height leaves the size to those constraints.
     */
    fun generateVRView(context: Context): VrPanoramaView {
        return VrPanoramaView(context).apply {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
            setPureTouchTracking(false)
            setTouchTrackingEnabled(false)
            setFullscreenButtonEnabled(false)
            setInfoButtonEnabled(false)
            setStereoModeButtonEnabled(false)
        }
    }

    fun setup(
        image: TimelineImage,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
        vrView: VrPanoramaView,
        currentView: ConstraintLayout
    ) {
        // vrView must have no parent or already be in currentView, because adding a view that has
        // another parent throws IllegalStateException.
        if (!isVrViewExists(vrView, currentView)) {
            bindToCurrentView(vrView, currentView)
            setupVRImage(getImageUris(image, getParamBuilder), vrView)
        }
    }

    private fun isVrViewExists(vrView: VrPanoramaView, currentView: ConstraintLayout): Boolean {
        val parent = vrView.parent
        return parent != null && parent == currentView
    }

    private fun bindToCurrentView(vrView: VrPanoramaView, currentView: ConstraintLayout) {
        // Index 0 draws the panorama beneath the other children. It is centred on both axes with a
        // width-to-height ratio of 2, so a 1080-pixel-wide view is 540 pixels high.
        currentView.addView(vrView, 0)
        ConstraintSet().apply {
            centerHorizontally(vrView.id, ConstraintSet.PARENT_ID)
            centerVertically(vrView.id, ConstraintSet.PARENT_ID)
            setDimensionRatio(vrView.id, "2")
            applyTo(currentView)
        }
    }

    /**
     * A local file is returned on its own. Otherwise the first entry is ORIGINAL size for
     * isAmeDefect images and XL for others, followed by an SM thumbnail unless forceHighResolution
     * is set, so the array is never empty.
     */
    fun getImageUris(
        image: TimelineImage,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
        forceHighResolution: Boolean = false
    ): Array<Uri> {
        // render local file first if available
        image.localUri?.let { return arrayOf(Uri.parse(it)) }

        val imageSize = if (image.isAmeDefect) ThumbSize.ORIGINAL else ThumbSize.XL

        val xlImage = Uri.parse(imageRepo.getImageUrl(image, imageSize, getParamBuilder))

        if (forceHighResolution) return arrayOf(xlImage)

        val thumbnailImage = Uri.parse(imageRepo.getImageUrl(image, ThumbSize.SM, getParamBuilder))
        return arrayOf(xlImage, thumbnailImage)
    }

    fun setupVRImage(uri: Uri, vrView: VrPanoramaView, errorCallback: OnErrorCallback? = null) {
        setupVRImage(arrayOf(uri), vrView, errorCallback)
    }

    private fun setupVRImage(uris: Array<Uri>, vrView: VrPanoramaView, errorCallback: OnErrorCallback? = null) {
        // the second uri, if present, is loaded as a low-resolution thumbnail
        val thumbnailRequest = uris.getOrNull(1)?.let { uri ->
            Glide.with(vrView)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions.centerInsideTransform())
        }

        // The error callback runs only when both a throwable and a callback are present.
        Glide.with(vrView)
            .asBitmap()
            .load(uris[0])
            .addOnLoadFailedListener { e ->
                if (e != null && errorCallback != null) {
                    errorCallback.onError(e)
                }
            }
            .thumbnail(thumbnailRequest)
            .into(VRImageTarget(vrView))
    }

    interface OnErrorCallback {
        fun onError(e: Throwable)
    }
}
