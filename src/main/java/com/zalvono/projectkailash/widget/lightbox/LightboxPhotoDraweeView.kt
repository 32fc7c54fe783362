/*
 * Photo view for the lightbox that adds a scale lock and its own double-tap zoom. init swaps the
 * library's attacher for one that drops scaling while isScaleLocked is set. Once the view is
 * attached to a window, a double-tap listener only records the time, and dispatchTouchEvent zooms
 * on the ACTION_UP that follows. setLightboxListener sends view taps and long clicks to the host.
 */
package com.zalvono.projectkailash.widget.lightbox

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.facebook.drawee.generic.GenericDraweeHierarchy
import me.relex.photodraweeview.Attacher
import me.relex.photodraweeview.DefaultOnDoubleTapListener
import me.relex.photodraweeview.PhotoDraweeView

/**
 * Class is for [PhotoDraweeView].
 * This class could help to solve the problem of "double tap" zoom in image.
 */
class LightboxPhotoDraweeView : PhotoDraweeView {
    /**
     * While true, both pinch scaling and the double-tap zoom are ignored. Callers set it directly.
     */
    var isScaleLocked = false
    private var lightboxListener: LightboxListener? = null
    /**
     * Time in ms of the last double tap. With -1, the elapsed time is huge, so no zoom fires until
     * a real double tap is recorded.
     */
    private var mLastDoubleTapTime = -1L

    companion object {
        /**
         * Most ms allowed between a recorded double tap and ACTION_UP for the zoom to fire.
         */
        private const val DOUBLE_TAP_ZOOM_IN_TIME_LIMIT = 300
        private const val TAPPED_ZOOM_IN_SCALE = 2.5f
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    override fun init() {
        // The attacher is replaced only when none is bound to this view, and the field is set
        // before super.init() runs.
        if (attacher == null || attacher?.draweeView == null) {
            // Replace the private attacher with one whose onScale respects isScaleLocked.
            PhotoDraweeView::class.java.getDeclaredField("mAttacher")?.apply {
                isAccessible = true
                set(this@LightboxPhotoDraweeView, object : Attacher(this@LightboxPhotoDraweeView) {
                    override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
                        // Factors of zero or below are dropped, and so is every factor while the
                        // view is locked.
                        if (!isScaleLocked && scaleFactor > 0) {
                            super.onScale(scaleFactor, focusX, focusY)
                        }
                    }
                })
            }
        }
        super.init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This runs on every attach. Its onDoubleTap does not call super, so the inherited
        // double-tap zoom never runs.
        setOnDoubleTapListener(MyOnPhotoDraweeDoubleTapListener(attacher))
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                lightboxListener?.onTouchUp()
                // Check if it is double tap
                if (!isScaleLocked && System.currentTimeMillis() - mLastDoubleTapTime < DOUBLE_TAP_ZOOM_IN_TIME_LIMIT) {
                    scalePhoto(event.x, event.y)
                }
            }
        }
        // Events are always passed on, so the zoom check never consumes the touch.
        return super.dispatchTouchEvent(event)
    }

    fun setLightboxListener(lis: LightboxListener) {
        lightboxListener = lis
        setOnViewTapListener { _, _, _ ->
            lightboxListener?.onViewTap()
        }
        setOnLongClickListener {
            lightboxListener?.onLongClick()
            // Returning true consumes the long press.
            true
        }
    }

    inner class MyOnPhotoDraweeDoubleTapListener(attacher: Attacher) : DefaultOnDoubleTapListener(attacher) {
        override fun onDoubleTap(ev: MotionEvent): Boolean {
            mLastDoubleTapTime = System.currentTimeMillis()
            return true
        }
    }

    private fun scalePhoto(x: Float, y: Float) {
        attacher?.apply {
            // The zoom toggles. At scale 1.0 it animates to 2.5 around the tap point, and at 2.5
            // or above it animates back to minimumScale.
            if (scale < TAPPED_ZOOM_IN_SCALE) {
                setScale(TAPPED_ZOOM_IN_SCALE, x, y, true)
            } else {
                setScale(minimumScale, x, y, true)
            }
        }
    }
}
