/*
 * Draws a rounded, shadowed popup bubble holding a text label to the left of a fast-scroll thumb.
 * A Builder supplies the layout, text view id, colors, shadow and spacing, and the constructor
 * converts the spacing values through Utils.dp2px. setText updates the label and re-measures the
 * inflated layout only when the text changes. show and dismiss toggle a flag, and drawIndicator
 * paints the background and layout onto the caller's canvas while that flag is set and the label
 * is non-empty.
 */
package com.zalvono.projectkailash.widget.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.fixLayoutSize
import com.zalvono.projectkailash.util.Utils

class PopupIndicator private constructor(
    private val parent: ViewGroup,
    private val layoutResource: Int,
    private val textViewId: Int,
    @ColorInt
    private val backgroundColor: Int,
    private val shadowInfo: ShadowInfo,
    @Px
    borderRadius: Float,
    extraPadding: PointF,
    @Px
    paddingToThumb: Float
) {

    companion object {
        // Vertical offset of the popup, in dp
        private const val POSITION_TOP_FIX_DP = -3f
        /**
         * These dp defaults go to the constructor and ShadowInfo, which convert them to pixels;
         * SHADOW_RADIUS is converted the same way.
         */
        private const val BORDER_RADIUS_DP = 15f
        private const val PADDING_TO_THUMB_DP = 10f
        private const val SHADOW_RADIUS = 2f
        private const val SHADOW_OFFSET_X_DP = 0f
        private const val SHADOW_OFFSET_Y_DP = 1.5f
    }

    private val textView: TextView? by lazy {
        rootView.findViewById(textViewId)
    }

    /**
     * Inflated once, on first use, with attachToRoot false so it never joins parent's hierarchy;
     * doLayout measures it and drawIndicator draws it by hand.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
    }

    private var mPreviousText: String? = null

    @Px
    private val paddingToThumbPx = Utils.dp2px(paddingToThumb, parent.context)

    @Px
    private val borderRadiusPx = Utils.dp2px(borderRadius, parent.context).toFloat()

    /**
     * The default extra padding is (0, POSITION_TOP_FIX_DP), which shifts the popup 3 dp up after
     * conversion.
     */
    private val extraPaddingPx: Point = Point(
        Utils.dp2px(extraPadding.x, parent.context),
        Utils.dp2px(extraPadding.y, parent.context)
    )

    /**
     * Fills the rounded background and casts the shadow beneath the layout drawn over it.
     */
    private val mShadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
        setShadowLayer(shadowInfo.radiusPx, shadowInfo.dxPx, shadowInfo.dyPx, shadowInfo.color)
    }
    private var mDrawIndicator = false

    /**
     * These stay 0 until doLayout runs, so the background has a size only after a setText call
     * with changed text.
     */
    private var mLayoutWidth = 0
    private var mLayoutHeight = 0

    fun dismiss() {
        mDrawIndicator = false
    }

    fun show() {
        mDrawIndicator = true
    }

    fun setText(text: String?) {
        if (text.isNullOrEmpty()) {
            textView?.text = ""
        } else {
            textView?.text = text
        }
        // Compares the raw argument, so switching from null to an empty string still triggers a
        // layout.
        if (mPreviousText != text) {
            doLayout()
        }
        mPreviousText = text
    }

    fun drawIndicator(rect: Rect, canvas: Canvas) {
        if (mDrawIndicator) {
            val text = textView?.text
            if (text.isNullOrEmpty()) {
                return
            }
            // Puts the popup's right edge paddingToThumbPx left of the thumb rect. y centres it:
            // top 100, bottom 140 and height 30 give (240 - 30) / 2 = 105, so the popup spans 105
            // to 135 around the middle at 120.
            val x = rect.left - mLayoutWidth - paddingToThumbPx.toFloat()
            val y = (rect.bottom + rect.top - mLayoutHeight).half()
            canvas.save()
            canvas.translate(x + extraPaddingPx.x, y + extraPaddingPx.y)
            canvas.drawRoundRect(
                0f, 0f,
                mLayoutWidth.toFloat(), mLayoutHeight.toFloat(),
                borderRadiusPx, borderRadiusPx,
                mShadowPaint
            )
            // Drawn after the round rect so the layout sits on top of the shadowed background.
            rootView.draw(canvas)
            canvas.restore()
        }
    }

    private fun doLayout() {
        val layoutSize = rootView.fixLayoutSize(parent)
        mLayoutWidth = layoutSize.width
        mLayoutHeight = layoutSize.height
    }

    private fun Int.half() = this / 2f

    class ShadowInfo(context: Context, @Px val radius: Float, @Px dx: Float, @Px dy: Float, @ColorInt val color: Int) {
        val dxPx = Utils.dp2px(dx, context).toFloat()
        val dyPx = Utils.dp2px(dy, context).toFloat()
        val radiusPx = Utils.dp2px(radius, context).toFloat()
    }

    class Builder(private val parent: ViewGroup) {
        @LayoutRes
        private var layoutResource: Int = R.layout.fast_scroll_popup

        @IdRes
        private var textViewId: Int = R.id.text

        @ColorInt
        private var backgroundColor: Int = ContextCompat.getColor(parent.context, R.color.LC11)

        @ColorInt
        private var shadowColor: Int = ContextCompat.getColor(parent.context, R.color.LC10)

        @Px
        private var shadowInfo: ShadowInfo = ShadowInfo(
            parent.context,
            SHADOW_RADIUS,
            SHADOW_OFFSET_X_DP,
            SHADOW_OFFSET_Y_DP,
            shadowColor
        )

        @Px
        private var borderRadius: Float = BORDER_RADIUS_DP
        private var extraPadding: PointF = PointF(0f, POSITION_TOP_FIX_DP)

        @Px
        private var paddingToThumb: Float = PADDING_TO_THUMB_DP

        fun build(): PopupIndicator {
            return PopupIndicator(
                parent, layoutResource, textViewId, backgroundColor,
                shadowInfo, borderRadius, extraPadding, paddingToThumb
            )
        }
    }
}
