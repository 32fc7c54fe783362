/*
 * Extends the Cast expanded controller screen. onCreate first closes the screen if playback has
 * already finished, then adjusts the toolbar, insets and play/pause button size.
 * onCreateOptionsMenu adds a cast button that uses a custom dialog factory. A nested touch
 * listener feeds a GestureDetector so that a downward fling closes the screen with a slide-out
 * animation.
 */
package com.zalvono.projectkailash.chromecast.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.chromecast.MyCastContext
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.ui.style.InsetsHelper
import kotlin.math.abs

/**
 * Customize [ExpandedControllerActivity]
 *
 */
class VideoControlsActivity : ExpandedControllerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        InsetsHelper.enableEdgeToEdge(this)

        val castContext = MyCastContext.getSharedInstance(this)
        // Both values come from the current cast session's media status and are null when any link
        // in the chain is missing; null never matches the finished check below.
        val state = castContext?.sessionManager?.currentCastSession?.remoteMediaClient?.mediaStatus?.playerState
        val errorReason = castContext?.sessionManager?.currentCastSession?.remoteMediaClient?.mediaStatus?.idleReason

        // Handle the case user opened a finished video player
        if (state == MediaStatus.PLAYER_STATE_IDLE && errorReason == MediaStatus.IDLE_REASON_FINISHED) {
            SyLog.d("[Chromecast] VideoControlsActivity opening on a finished video, finish activity.")
            // finish() only requests closing, so super.onCreate below still runs; Android requires
            // it in every onCreate.
            finish()
        }

        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.setContentInsetStartWithNavigation(0)
            with(InsetsHelper) {
                // The with block puts InsetsHelper's extension in scope, padding the toolbar for
                // the top and side system bars under edge-to-edge.
                toolbar.applyWindowInsets(InsetsHelper.Direction.TOP or InsetsHelper.Direction.HORIZONTAL)
            }
        }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.bt_close_dark)

        findViewById<ImageButton>(R.id.button_play_pause_toggle)?.let { button ->
            button.layoutParams = button.layoutParams.apply {
                width = Utils.dp2px(PLAY_PAUSE_BUTTON_SIZE, this@VideoControlsActivity)
                height = Utils.dp2px(PLAY_PAUSE_BUTTON_SIZE, this@VideoControlsActivity)
            }
            (button.parent as? RelativeLayout)?.let { parent ->
                parent.layoutParams = (parent.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = Utils.dp2px(BUTTON_CONTAINER_MARGIN_TOP, this@VideoControlsActivity)
                    bottomMargin = Utils.dp2px(BUTTON_CONTAINER_MARGIN_BOTTOM, this@VideoControlsActivity)
                }
            }
        }
        // Gestures are caught on the root content view, so a fling anywhere that no child consumes
        // can close the screen.
        findViewById<View>(android.R.id.content)?.setOnTouchListener(OnSwipeTouchListener())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.activity_video_controls, menu)
        // CastButtonFactory binds the menu item to the Cast route selector; its action view is
        // then cast to MediaRouteButton and given MyMediaRouteDialogFactory.
        val item = CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        val button = item.actionView as MediaRouteButton
        button.dialogFactory = MyMediaRouteDialogFactory()
        return true
    }

    companion object {
        private const val PLAY_PAUSE_BUTTON_SIZE = 76f // in dp
        private const val BUTTON_CONTAINER_MARGIN_TOP = 0f // in dp
        private const val BUTTON_CONTAINER_MARGIN_BOTTOM = 18f // in dp

        /**
         * Pixels, compared with the raw distance between the fling's first and last events.
         */
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        /**
         * Pixels per second, compared with the vertical fling velocity.
         */
        private const val SWIPE_VELOCITY_THRESHOLD = 100

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an
         * Activity.
         */
        fun getIntent(context: Context) = Intent(context, VideoControlsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    inner class OnSwipeTouchListener : View.OnTouchListener {
        private val gestureDetector = GestureDetector(this@VideoControlsActivity, GestureListener())

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Returning the detector's result marks touches it handled as consumed.
            return gestureDetector.onTouchEvent(event)
        }

        inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent): Boolean {
                // GestureDetector reports a fling only if the gesture's down event was accepted,
                // so true is returned here.
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Without a start event no distance can be measured, so the fling is ignored.
                if (e1 == null) return false
                val deltaX = e2.x - e1.x
                val deltaY = e2.y - e1.y

                // The gesture must be mostly vertical, longer than 100 px and faster than 100
                // px/s. Example: deltaX 30, deltaY 150, velocityY 400 passes; deltaX 200, deltaY
                // 150 fails as horizontal.
                if (abs(deltaY) > abs(deltaX) && abs(deltaY) > SWIPE_DISTANCE_THRESHOLD
                    && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD
                ) {
                    if (deltaY > 0) {
                        onSwipeDown()
                    }
                    // An upward fling that meets the thresholds is also consumed, but does
                    // nothing.
                    return true
                }
                return false
            }

            private fun onSwipeDown() {
                finish()
                // No enter animation for the screen beneath; this one leaves with
                // exit_from_bottom.
                overridePendingTransition(0, R.anim.exit_from_bottom)
            }
        }
    }
}
