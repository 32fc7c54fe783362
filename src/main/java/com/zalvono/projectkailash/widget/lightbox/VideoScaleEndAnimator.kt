package com.zalvono.projectkailash.widget.lightbox

import android.animation.ValueAnimator

/**
 * Animates a video's scale from [from] to [to] after a double tap, handing each step's scale to
 * [onUpdate].
 */
class VideoScaleEndAnimator(from: Float, to: Float, private val onUpdate: (Float) -> Unit) {
    private val animator = ValueAnimator.ofFloat(from, to).apply {
        duration = DURATION_MS
        addUpdateListener { onUpdate(it.animatedValue as Float) }
    }

    fun start() = animator.start()

    fun cancel() = animator.cancel()

    private companion object {
        const val DURATION_MS = 200L
    }
}
