/*
 * Extends the media3 control view so that keys drive the progress bar without it taking focus, and
 * so that the controls slide vertically by their own height over 430 ms when shown or hidden.
 * animateScrubberSeeking briefly reveals the scrubber after a seek. Each call cancels the previous
 * reveal, so only the latest one runs its hide.
 */
package com.zalvono.projectkailash.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomPlayerControlView : PlayerControlView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val progressBar = findViewById<DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress)
        // Make progress bar not focusable
        progressBar.isFocusable = false

        // Hide the scrubber initially
        progressBar.hideScrubber(false)

        // Each left or right key press on the time bar moves the position by 5000 ms, so three
        // presses move it 15 s.
        progressBar.setKeyTimeIncrement(5000L)
    }

    override fun hide() {
            // Slides from no offset down to a Y offset equal to the view's height, so a 200 px
            // tall view ends 200 px below its place.
            val animate = TranslateAnimation(
                0f,
                0f,
                0f,
                this.height.toFloat()
            )

            val duration: Long = 430

            animate.duration = duration

            animate.interpolator = AccelerateDecelerateInterpolator()

            startAnimation(animate)

          // This is called right after the slide starts, without waiting for it to end.
          hideImmediately()
    }

    override fun show() {
        super.show()

        // Starts one view height below the final place and slides back to zero offset, reversing
        // the motion of hide; super.show runs first so the view is visible while it moves.
        val animate = TranslateAnimation(
            0f,
            0f,
            this.height
                .toFloat(),
            0f
        )

        val duration: Long = 430

        animate.duration = duration

        animate.interpolator = AccelerateDecelerateInterpolator()

        startAnimation(animate)

    }

    private var job: Job? = null

    fun animateScrubberSeeking() {
        val progressBar = findViewById<DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress)
        // Cancelling the earlier job also cancels its pending delay, so during rapid seeks the
        // scrubber stays shown until 1 s after the last one.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            progressBar.animateScrubber()
        }
    }

}

/**
 * Shows the scrubber while a key seek moves it, then hides it again, both with a short fade.
 */
private suspend fun DefaultTimeBar.animateScrubber() {
    showScrubber(250L)
    delay(1000L)
    hideScrubber(250L)
}
