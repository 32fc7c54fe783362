/*
 * Shows the image at the intent's data URI in a panorama view built by [VRHelper], which the user
 * turns by dragging. Rendering follows the activity's lifecycle: it resumes in onResume, pauses in
 * onPause and shuts down in onDestroy. If the image fails to load, the error shows as a snackbar
 * and the screen closes.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.google.vr.sdk.widgets.pano.VrPanoramaView
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.SnackbarHelper
import javax.inject.Inject

/**
 * A 360° photo on the whole screen, to look around in.
 */
class Photo360Activity : BaseActivity() {

    @Inject
    lateinit var vrHelper: VRHelper

    private var vrView: VrPanoramaView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no URI there is nothing to show, so the screen closes at once and vrView stays
        // null.
        val uri = intent.data ?: return finish()
        val view = vrHelper.generateVRView(this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Here the photo is looked around in by dragging it.
        view.setPureTouchTracking(true)
        view.setTouchTrackingEnabled(true)
        setContentView(view)
        vrView = view
        vrHelper.setupVRImage(uri, view, object : VRHelper.OnErrorCallback {
            override fun onError(e: Throwable) {
                SnackbarHelper.showError(e)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        vrView?.resumeRendering()
    }

    override fun onPause() {
        vrView?.pauseRendering()
        super.onPause()
    }

    override fun onDestroy() {
        // vrView is null when onCreate returned early, so each lifecycle call is skipped in that
        // case.
        vrView?.shutdown()
        vrView = null
        super.onDestroy()
    }

    companion object {
        fun getIntent(context: Context, imageUri: Uri): Intent =
            Intent(context, Photo360Activity::class.java).apply { data = imageUri }
    }
}
