/*
 * Wraps a PhotoView so that taps, long presses and finger lifts reach a LightboxListener, and
 * replaces the stock double-tap zoom with its own toggle. init builds a new attacher, hooks up its
 * tap and double-tap listeners, and uses reflection to install it as PhotoView's own attacher. A
 * double tap only records its time. The zoom fires in dispatchTouchEvent on the next ACTION_UP
 * within the time limit, unless isScaleLocked is set.
 */
package com.zalvono.projectkailash.widget.lightbox

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxListener
import java.lang.reflect.Field
import uk.co.senab.photoview.DefaultOnDoubleTapListener
import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class LightboxPhotoView : PhotoView {

    /**
     * Overrides onDoubleTap without calling super, so the default double-tap zoom never runs;
     * dispatchTouchEvent reads the time stamp it records.
     */
    inner class MyOnPhotoViewDoubleTapListener :
        DefaultOnDoubleTapListener(attacher) {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            mLastDoubleTapTime = System.currentTimeMillis()
            return true
        }
    }

    var isScaleLocked = false

    private var lightboxListener: LightboxListener? = null

    /**
     * Starts at -1, so the elapsed time is huge and no zoom fires before the first double tap.
     */
    private var mLastDoubleTapTime = -1L

    lateinit var attacher: PhotoViewAttacher

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun init() {
        super.init()
        this.attacher = object : PhotoViewAttacher(this) {}
        attacher.setOnDoubleTapListener(MyOnPhotoViewDoubleTapListener())
        // Listeners live on the attacher, so one set earlier is wired again onto the new attacher.
        lightboxListener?.let { attachLightboxListener(it) }
        try {
            val field: Field =
                PhotoView::class.java.getDeclaredField("mAttacher")
            field.isAccessible = true
            field.set(this, attacher)
        } catch (e: Throwable) {
            // PhotoView keeps its own attacher if the field cannot be replaced
        }
    }

    private fun attachLightboxListener(listener: LightboxListener) {
        attacher.setOnViewTapListener { _, _, _ -> listener.onViewTap() }
        attacher.setOnLongClickListener { listener.onLongClick(); true }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            lightboxListener?.onTouchUp()
            // Example: a double tap at 1000 ms and a lift at 1150 ms gives 150 < 300, so
            // scalePhoto zooms around the lift point; a lift at 1400 ms does nothing.
            if (!isScaleLocked &&
                System.currentTimeMillis() - mLastDoubleTapTime < DOUBLE_TAP_ZOOM_IN_TIME_LIMIT) {
                scalePhoto(event.x, event.y)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun setLightboxListener(lis: LightboxListener) {
        lightboxListener = lis
        attachLightboxListener(lis)
    }

    private fun scalePhoto(x: Float, y: Float) {
        // Toggles the zoom. Below 2.5 it zooms in to 2.5 around the touch point; otherwise it
        // animates back to the minimum scale. The zoom animation ends a hair under 2.5 (e.g.
        // 2.4999998), so the comparison allows a small tolerance.
        if (attacher.scale < TAPPED_ZOOM_IN_SCALE - SCALE_TOLERANCE) {
            attacher.setScale(TAPPED_ZOOM_IN_SCALE, x, y, true)
        } else {
            attacher.setScale(attacher.minimumScale, x, y, true)
        }
    }

    companion object {
        private const val TAG = "LightboxPhotoView"
        private const val TAPPED_ZOOM_IN_SCALE = 2.5f
        private const val SCALE_TOLERANCE = 0.01f
        /**
         * In milliseconds, compared against differences of System.currentTimeMillis().
         */
        private const val DOUBLE_TAP_ZOOM_IN_TIME_LIMIT = 300
    }
}
