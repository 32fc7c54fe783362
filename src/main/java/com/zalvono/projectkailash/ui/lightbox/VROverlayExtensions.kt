package com.zalvono.projectkailash.ui.lightbox

import android.util.Size
import android.view.View
import androidx.core.view.doOnNextLayout

/*
 * Placing the overlays of the 360 player (Video360Activity.rotateViews). The screen stays in
 * portrait while the user turns the device, so the overlays are rotated about their centre and
 * moved with translation to the screen edge that is "down" (bars) or to the corner that is
 * "top-left" (close button) for the user. [vrSize] is the player's size as (shorter side, longer
 * side), which is the portrait screen.
 *
 * The bars get a new width just before and are laid out again, so they are moved after that
 * layout; the close button keeps its layout and is moved at once.
 */

/** Portrait: the bar lies along the bottom edge. */
internal fun View.translationBottom(vrSize: Size) = afterNextLayout {
    moveCenterTo(vrSize.width / 2f, vrSize.height - height / 2f)
}

/** Turned to the left (overlay rotated 90°): the user's bottom is the screen's left edge. */
internal fun View.translationLeft(vrSize: Size) = afterNextLayout {
    moveCenterTo(height / 2f, vrSize.height / 2f)
}

/** Turned to the right (overlay rotated -90°): the user's bottom is the screen's right edge. */
internal fun View.translationRight(vrSize: Size) = afterNextLayout {
    moveCenterTo(vrSize.width - height / 2f, vrSize.height / 2f)
}

/** Portrait: the close button stays where the layout put it, at the top-left corner. */
@Suppress("UNUSED_PARAMETER")
internal fun View.translationTopLeft(vrSize: Size) {
    translationX = 0f
    translationY = 0f
}

/**
 * Turned to the left: the user's top-left is the screen's top-right. The distances to the corner
 * swap axes, so the button keeps its margins as the user sees them.
 */
internal fun View.translationTopRight(vrSize: Size) {
    val (cx, cy) = layoutCenter()
    moveCenterTo(vrSize.width - cy, cx)
}

/** Turned to the right: the user's top-left is the screen's bottom-left. */
internal fun View.translationBottomLeft(vrSize: Size) {
    val (cx, cy) = layoutCenter()
    moveCenterTo(cy, vrSize.height - cx)
}

/** Fades the view in (from transparent) and makes it visible. */
internal fun View.animateShowUp() {
    animate().cancel()
    if (visibility != View.VISIBLE) {
        alpha = 0f
        visibility = View.VISIBLE
    }
    animate().alpha(1f).setDuration(SHOW_UP_DURATION_MS).start()
}

private const val SHOW_UP_DURATION_MS = 200L

/** Centre of the view where the layout put it, without translation. */
private fun View.layoutCenter(): Pair<Float, Float> = (left + right) / 2f to (top + bottom) / 2f

private fun View.moveCenterTo(x: Float, y: Float) {
    val (cx, cy) = layoutCenter()
    translationX = x - cx
    translationY = y - cy
}

private fun View.afterNextLayout(action: View.() -> Unit) {
    doOnNextLayout { it.action() }
}
