/*
 * Turns a Media3 PlayerView into a video view that can be zoomed by pinching and double-tapping
 * and moved by panning, by scaling and translating the video surface directly. When the content
 * aspect ratio is reported, per-axis fit ratios and scale limits are worked out and the surface is
 * reset. After that, touches go through onTouchEvent to a tap detector for pans, double taps and
 * clicks, and to a scale detector for pinches. Zoom and pan changes go through setScale and
 * setTranslation, which keep currentScale and centerPoint in step with the surface. fitToEdge then
 * clamps the result so the video fills the view or stays centred in it.
 */
package com.zalvono.projectkailash.widget.lightbox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.PixelCopy.OnPixelCopyFinishedListener
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import kotlin.math.abs
import kotlin.math.max

@OptIn(UnstableApi::class)
class ZoomablePlayerView : PlayerView {
    companion object {
        private const val TAG = "ZoomablePlayerView"
        private const val DEFAULT_MIN = 1f // Fit to page scale
        private const val DEFAULT_MAX = 4f // Max scale
        /**
         * Double-tap target used only when the fitted video already fills the view on both axes.
         */
        private const val DEFAULT_DOUBLE_TAP = 1.5f // Double-tap scale
    }

    /**
     * fromTouch is true only for pinch steps; finger-up, double-tap animation steps and resetScale
     * report false.
     */
    interface OnScaleChangeListener {
        fun onScaleChange(scale: Float, minimumScale: Float, fromTouch: Boolean)
    }

    private val widthF get() = getWidth().toFloat()
    private val heightF get() = getHeight().toFloat()

    /**
     * Bounds of the displayed video in view coordinates: the view size shrunk by the fit ratio and
     * grown by the zoom, centred on centerPoint. For a 1080-wide view, preScaleRatio.x 1 and
     * currentScale 2, the rect is 2160 wide.
     */
    private val videoRect: RectF
        get() {
            val width = widthF * preScaleRatio.x * currentScale
            val halfWidth = width / 2f
            val height = heightF * preScaleRatio.y * currentScale
            val halfHeight = height / 2f
            return RectF(
                centerPoint.x - halfWidth,
                centerPoint.y - halfHeight,
                centerPoint.x + halfWidth,
                centerPoint.y + halfHeight
            )
        }

    private var currentVideoUri: Uri? = null

    private var currentScale = DEFAULT_MIN
    private var fullScreenScale = DEFAULT_MIN
    private var minScale = DEFAULT_MIN
    private var maxScale = DEFAULT_MAX

    /**
     * Centre of the scaled surface in view coordinates; it stays (0,0) until
     * onContentAspectRatioChanged first centres it, and setTranslation moves it by the same deltas
     * as the surface.
     */
    private val centerPoint = PointF()
    /**
     * Per-axis factors that fit the video into the view without distortion; once computed, one
     * component is 1 and the other at most 1.
     */
    private val preScaleRatio = PointF(1f, 1f)

    private var scaleAnimator: VideoScaleEndAnimator? = null

    private var scaleChangeListener: OnScaleChangeListener? = null

    // Gesture detectors
    private val scaleGestureListener = VideoScaleGestureListener()
    private val scaleGestureDetector: ScaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
    private val tapGestureDetector: GestureDetector = GestureDetector(context, VideoTapGestureListener())

    /**
     * Blocks pinch and double-tap zoom; single-finger panning through onScroll still works.
     */
    var isScaleLocked: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // region Public api
    fun setOnScaleChangeListener(onScaleChangeListener: OnScaleChangeListener) {
        scaleChangeListener = onScaleChangeListener
    }

    /**
     * Scales back to minScale about the view centre. The surface scales about its own centre, so
     * centerPoint is moved by its offset from the view centre times (ratio - 1). With currentScale
     * 2, minScale 1 and centerPoint.x 700 in a 1080-wide view, ratio is 0.5 and dx is -80.
     */
    fun resetScale() {
        val ratio = minScale / currentScale
        if (ratio == 1f) return
        setScale(ratio, false)
        setTranslation(
            (centerPoint.x - widthF / 2f) * (ratio - 1),
            (centerPoint.y - heightF / 2f) * (ratio - 1)
        )
    }

    override fun onContentAspectRatioChanged(
        contentFrame: AspectRatioFrameLayout?,
        aspectRatio: Float
    ) {
        // The returns below leave the whole method, so zero video or view sizes keep the previous
        // fit, although currentVideoUri has already been updated.
        player?.let { player ->
            player.currentMediaItem?.localConfiguration?.uri?.let { uri ->
                val isSameUrl = uri == currentVideoUri
                currentVideoUri = uri

                val videoSize = PointF(player.videoSize.width.toFloat(), player.videoSize.height.toFloat())
                if (videoSize.x == 0f || videoSize.y == 0f) return
                if (widthF == 0f || heightF == 0f) return

                // Example: a 1080x1920 view (0.5625) showing 1920x1080 video (1.778) gives
                // preScaleRatio (1, 0.316), a strip filling the width.
                val screenAspectRatio = widthF / heightF
                val videoAspectRatio = videoSize.x / videoSize.y
                val preRatio = PointF(preScaleRatio.x, preScaleRatio.y)
                if (screenAspectRatio > videoAspectRatio) {
                    preScaleRatio.set(videoAspectRatio / screenAspectRatio, 1f)
                } else if (screenAspectRatio < videoAspectRatio) {
                    preScaleRatio.set(1f, screenAspectRatio / videoAspectRatio)
                } else {
                    preScaleRatio.set(1f, 1f)
                }

                // The transform is reset only for new media or a changed fit, so repeated reports
                // for the same video keep the user's zoom.
                if (!isSameUrl || preRatio != preScaleRatio) {
                    val isScreenVertical = widthF < heightF
                    val isVideoVertical = videoSize.x < videoSize.y
                    if (isScreenVertical == isVideoVertical) {
                        minScale = max(preScaleRatio.x, preScaleRatio.y)
                        maxScale = DEFAULT_MAX
                    } else {
                        minScale = DEFAULT_MIN
                        maxScale = DEFAULT_MAX
                    }

                    // The double-tap target zooms the fitted video until its short side fills the
                    // view, capped at DEFAULT_MAX; in the example above it is 1/0.316 = 3.16.
                    fullScreenScale = if (widthF * preScaleRatio.x < widthF) {
                        (1f / preScaleRatio.x).coerceAtMost(DEFAULT_MAX)
                    } else if (heightF * preScaleRatio.y < heightF) {
                        (1f / preScaleRatio.y).coerceAtMost(DEFAULT_MAX)
                    } else {
                        DEFAULT_DOUBLE_TAP
                    }

                    videoSurfaceView?.let {
                        it.scaleX = preScaleRatio.x
                        it.scaleY = preScaleRatio.y
                        it.translationX = 0f
                        it.translationY = 0f
                    }
                    // The surface returns to the fitted scale with no translation, and
                    // currentScale and centerPoint are reset to match.
                    currentScale = DEFAULT_MIN
                    centerPoint.set(widthF / 2f, heightF / 2f)
                }
            }
        }
    }

    /**
     * The snapshot size is the fitted, unzoomed video size, since dividing videoRect by
     * currentScale removes the zoom; the example above gives 1080x607. Each branch reports through
     * onGetBitmap, with null when the size is zero, there is no surface or the copy fails.
     */
    fun captureSnapshot(onGetBitmap: (Bitmap?) -> Unit = {}) {
        val width = (videoRect.width() / currentScale).toInt()
        val height = (videoRect.height() / currentScale).toInt()
        if (width == 0 || height == 0) {
            onGetBitmap(null)
            return
        }

        videoSurfaceView?.let { videoSurfaceView ->
            if (videoSurfaceView is SurfaceView) {
                // PixelCopy is asynchronous; the result arrives through the listener on the main
                // looper, and the bitmap is handed over only after SUCCESS.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val listener = OnPixelCopyFinishedListener { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        onGetBitmap(bitmap)
                    } else {
                        onGetBitmap(null)
                    }
                }
                try {
                    PixelCopy.request(
                        videoSurfaceView,
                        bitmap,
                        listener,
                        Handler(Looper.getMainLooper())
                    )
                } catch (e: Exception) {
                    onGetBitmap(null)
                }
            } else if (videoSurfaceView is TextureView) {
                // The texture's bitmap is scaled per axis by preScaleRatio, the same fit that is
                // applied to the surface.
                videoSurfaceView.bitmap?.let { bitmap ->
                    val matrix = Matrix()
                    matrix.postScale(preScaleRatio.x, preScaleRatio.y)
                    val transformedBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    onGetBitmap(transformedBitmap)
                } ?: onGetBitmap(null)
            } else
                onGetBitmap(null)
        } ?: onGetBitmap(null)
    }

    /**
     * The tap detector claims ACTION_DOWN through onDown and single-finger scrolls through
     * onScroll, so only MOVEs it does not consume, such as multi-finger ones, reach the scale
     * detector.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // First feed all events to tap gesture detector
        if (tapGestureDetector.onTouchEvent(event)) {
            return true
        }

        return when (event.actionMasked) {
            // Adding or lifting a finger shifts the focus point; the flag makes the next onScale
            // step resync lastPoint instead of panning by that jump.
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                scaleGestureListener.notifyPointerCountChange()
                true
            }

            // On finger up the video is snapped back inside the edges, and the final scale is
            // reported with fromTouch false.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fitToEdge()
                scaleChangeListener?.onScaleChange(currentScale, minScale, false)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                scaleGestureDetector.onTouchEvent(event) // Only MOVE events are passed to the scale detector
                true
            }

            else -> false
        }
    }

    // endregion

    //region private methods
    private fun setTranslation(dx: Float, dy: Float, fit: Boolean = true) {
        // Surface translation and centerPoint move by the same delta so videoRect keeps matching
        // what is drawn.
        videoSurfaceView?.apply {
            translationX += dx
            translationY += dy
        }
        centerPoint.x += dx
        centerPoint.y += dy
        // fitToEdge passes fit = false, which stops the clamp from calling itself again.
        if (fit) fitToEdge()
    }

    /**
     * scale is a factor relative to the current zoom, not an absolute value. The surface scales
     * about its own centre, so callers translate separately to keep a focus point still.
     */
    private fun setScale(scale: Float, isUserInteraction: Boolean) {
        currentScale *= scale
        videoSurfaceView?.apply {
            scaleX = currentScale * preScaleRatio.x
            scaleY = currentScale * preScaleRatio.y
        }
        scaleChangeListener?.onScaleChange(currentScale, minScale, isUserInteraction)
    }

    /**
     * Each axis is handled on its own: a video no larger than the view is centred, and a larger
     * one is shifted so no gap shows at either edge. A video lying wholly inside the view is left
     * where it is. Example: a 2160-wide video centred at 1500 in a 1080-wide view spans 420..2580,
     * so dx is -420 and the left edge lands on 0.
     */
    private fun fitToEdge() {
        val videoRect = videoRect
        val screenRect = RectF(0f, 0f, widthF, heightF)

        if (screenRect.contains(videoRect)) return

        val dx = when {
            videoRect.width() <= screenRect.width() -> screenRect.width() / 2 - centerPoint.x
            screenRect.right > videoRect.right -> screenRect.right - videoRect.right
            videoRect.left > screenRect.left -> screenRect.left - videoRect.left
            else -> 0f
        }

        val dy = when {
            videoRect.height() <= screenRect.height() -> screenRect.height() / 2 - centerPoint.y
            screenRect.bottom > videoRect.bottom -> screenRect.bottom - videoRect.bottom
            videoRect.top > screenRect.top -> screenRect.top - videoRect.top  // screen top is higher than video top
            else -> 0f
        }
        setTranslation(dx, dy, false)
    }
    //endregion

    //region inner classes
    private inner class VideoScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Set by onTouchEvent when a finger goes down or up, and cleared by the next onScale call.
         */
        private var pointerCountChanged = false
        /**
         * Focus at pinch start; zoom stays anchored to this point for the whole gesture, while
         * lastPoint follows the focus for panning.
         */
        private val scaleBeginFocus = PointF()
        private val lastPoint = PointF()

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (isScaleLocked) return false

            scaleBeginFocus.set(detector.focusX, detector.focusY)
            lastPoint.set(scaleBeginFocus)
            return super.onScaleBegin(detector)
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (isScaleLocked) return false

            if (pointerCountChanged) {
                // Avoid dramatic move
                lastPoint.set(detector.focusX, detector.focusY)
                pointerCountChanged = false
                return true
            }

            // The 0.001 tolerance absorbs float error after clamping lands currentScale on a
            // limit.
            fun isAtScaleLimit(scaleFactor: Float): Boolean {
                return ((scaleFactor < 1 && abs(currentScale - minScale) < 0.001f) ||    // at min scale and try to zoom out
                        (scaleFactor > 1 && abs(currentScale - maxScale) < 0.001f))       // at max scale and try to zoom in
            }

            var correctedFactor : Float
            val scaleFactor = detector.scaleFactor

            // Clamps so the product lands exactly on the limit: with currentScale 3.5 and
            // scaleFactor 1.2, 4.2 exceeds 4, so the factor becomes 4/3.5 = 1.143. A factor of 0
            // marks a pinch pushing past a limit, and then no scaling happens.
            correctedFactor = when {
                isAtScaleLimit(scaleFactor) -> 0f
                scaleFactor < 1 && currentScale * scaleFactor < minScale -> minScale / currentScale       // approaching down to min scale
                scaleFactor > 1 && currentScale * scaleFactor > maxScale -> maxScale / currentScale      // approaching up to max scale
                else -> scaleFactor
            }

            // scale image
            if (correctedFactor > 0f)
                setScale(correctedFactor, true) // Update scale

            // Changes of 1% or more keep the point under the starting focus fixed by pushing
            // centerPoint away from it by (factor - 1). Smaller changes, or pushes past a limit,
            // pan by the focus movement instead, so two-finger drags still move the video.
            val scaleFactor1 = correctedFactor - 1
            if (correctedFactor != 0f && !(abs(scaleFactor1) < 0.01f)) {
                // scale object
                setTranslation(
                    (centerPoint.x - scaleBeginFocus.x) * scaleFactor1,      // due to user moving finger center point also move, so remove this part
                    (centerPoint.y - scaleBeginFocus.y) * scaleFactor1
                )
            }
            else {
                setTranslation(
                    detector.focusX - lastPoint.x,
                    detector.focusY - lastPoint.y
                )
            }
            // Update last focus point, in order to calculate the delta in the next gate
            lastPoint.set(detector.focusX, detector.focusY)

            return true
        }

        fun notifyPointerCountChange() {
            pointerCountChanged = true
        }
    }

    private inner class VideoTapGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true only for the first finger's ACTION_DOWN makes the detector report the
         * gesture as handled, so the view keeps receiving the event stream.
         */
        override fun onDown(e: MotionEvent) = e.action == MotionEvent.ACTION_DOWN

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (isScaleLocked) return false

            // Toggles: any zoom above minScale returns to it, otherwise the video zooms to
            // fullScreenScale.
            val targetScale = if (currentScale > minScale) minScale else fullScreenScale

            val tapX = e.x
            val tapY = e.y
            // A running animation is cancelled first so two animations don't both write the scale.
            scaleAnimator?.cancel()
            // The callback's value is used as an absolute scale and turned into a factor relative
            // to currentScale; the translation keeps the tapped point fixed. With centerPoint.y
            // 960, a tap at y 300 and a step from 1 to 2, dy is 660, moving the centre to 1620.
            scaleAnimator = VideoScaleEndAnimator(
                currentScale,
                targetScale
            ) { _scale: Float ->
                val scale = _scale / currentScale
                setScale(scale, false)
                setTranslation(
                    (centerPoint.x - tapX) * (scale - 1),
                    (centerPoint.y - tapY) * (scale - 1)
                )
            }
            scaleAnimator?.start()
            return true
        }

        /**
         * distanceX and distanceY are the previous position minus the current one, hence the
         * negation. Multi-finger scrolls return false so onTouchEvent hands the MOVE to the scale
         * detector.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e2.pointerCount == 1) {
                setTranslation(-distanceX, -distanceY)
                return true
            }
            return false
        }

        /**
         * Confirmed single taps and long presses become ordinary click and long-click events, so
         * listeners set on the view still fire.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return performClick()
        }

        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }
    }
    //endregion
}
