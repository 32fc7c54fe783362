package com.zalvono.projectkailash.ui.lightbox.similar.ui.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zalvono.projectkailash.R

/**
 * Gallery item that scales up to its max size when it is centered, and shrinks back to its min size otherwise.
 */
class GalleryItemFrameLayout : FrameLayout {
    private var maxSize = 0

    private var minSize = 0

    /**
     * Null until the first update, so the first call always animates.
     */
    private var lastIsCenter: Boolean? = null

    private var lastAlignRight: Boolean? = null

    private var sizeAnimator: ValueAnimator? = null

    private var translateAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.GalleryItemFrameLayout).apply {
            maxSize = getDimensionPixelSize(R.styleable.GalleryItemFrameLayout_maxSize, 0)
            minSize = getDimensionPixelSize(R.styleable.GalleryItemFrameLayout_minSize, 0)
            recycle()
        }
    }

    fun update(isCenter: Boolean, alignRight: Boolean) {
        // Layout and scroll passes call this over and over. It returns early on unchanged state so
        // a running animation isn't restarted.
        if (lastIsCenter == isCenter && lastAlignRight == alignRight) return

        updateByAnimator(isCenter, alignRight)
        lastIsCenter = isCenter
        lastAlignRight = alignRight
    }

    private fun updateByAnimator(isCenter: Boolean, alignRight: Boolean) {
        // scaleX are always allied to scaleY. We could just pick one to animate
        val currentScale = scaleX
        // The scale is relative to the min size. For example, minSize 100 and maxSize 300 give a
        // centred target of 3.
        val targetScale = if (isCenter) maxSize / minSize.toFloat() else 1f

        // The old animator is cancelled so two animators can't fight. The new one starts from the
        // current, possibly mid-animation, value.
        sizeAnimator?.cancel()
        sizeAnimator = ValueAnimator.ofFloat(currentScale, targetScale).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                scaleX = value
                scaleY = value
            }
        }

        // Total distance of the translation. E.g., the item is 100px wide, and it becomes 300px, then the distance is (300 - 100) / 2 = 100.
        val distance = (maxSize - minSize) / 2f
        val currentX = translationX
        // A centred item goes back to x = 0. Any other item moves the full distance, negated when
        // it is not aligned right.
        val targetX = if (isCenter) 0f else if (alignRight) distance else -distance
        translateAnimator?.cancel()
        translateAnimator = ValueAnimator.ofFloat(currentX, targetX).apply {
            addUpdateListener {
                // x already carries its sign; y is always shifted up by the distance.
                translationX = it.animatedValue as Float
                translationY = -distance
            }
        }

        AnimatorSet()
            .apply {
                // Scale and translation run together over 100 ms.
                duration = 100L
                playTogether(sizeAnimator, translateAnimator)
            }
            .start()
    }
}
