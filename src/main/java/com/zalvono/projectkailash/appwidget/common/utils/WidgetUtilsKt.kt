/*
 * Computes widget sizes in dp, either as fixed preview sizes chosen by widget type and frame shape
 * or from the launcher's option bundle, and renders widget bitmaps. clipToShape builds a new ARGB
 * bitmap at 85% of the target size, center-crops the receiver into it, clips it to the frame
 * shape, and can darken the bottom with a gradient. writeTextToBitmap and writeErrorMsg draw onto
 * the bitmap they are called on and return that same bitmap, so they can be chained after
 * clipToShape or getEmptyBitmap. All sizes enter as dp and go through Utils.dp2px. The 210dp and
 * 280dp size buckets appear both in the gradient height and in the caption text size.
 */
package com.zalvono.projectkailash.appwidget.common.utils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.SizeF

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Picks a preview size from fixed tables by widget type. The when has no else, so every WidgetType
 * needs a branch here.
 */
fun getPreviewWidgetSize(
        widgetSetting: WidgetSettingTable
): SizeF {
    return when (widgetSetting.widgetType) {
        WidgetType.THROWBACKS -> {
            getThrowbacksPreviewSize(widgetSetting.frameShape)
        }
        WidgetType.ALBUM,
        WidgetType.PEOPLE_ALBUM,
        WidgetType.FAVORITES -> {
            getAlbumsPreviewSize(widgetSetting.frameShape)
        }
    }
}

/**
 * Throwbacks frames support only rounded rectangle and dialog (160x160) and cookie (170x170). Any
 * other shape is logged and yields 0x0.
 */
private fun getThrowbacksPreviewSize(
        frameShape: WidgetShape
): SizeF {
    return when (frameShape) {
        WidgetShape.ROUNDED_RECTANGLE,
        WidgetShape.DIALOG -> {
            SizeF(160f, 160f)
        }
        WidgetShape.CAPSULE,
        WidgetShape.FLOWER,
        WidgetShape.CIRCLE,
        WidgetShape.SUPERELLIPSE -> {
            SyLog.e("getPreviewWidgetSize(throwbacks Setting) error, $frameShape shape is not supported for throwback widget.")
            SizeF(0f, 0f)
        }
        WidgetShape.COOKIE -> {
            SizeF(170f, 170f)
        }
    }
}

/**
 * Album-style widgets use 260x160 for rounded rectangles, 280x140 for capsules and 170x170 for the
 * square-ish shapes. Dialog is logged as unsupported and yields 0x0.
 */
private fun getAlbumsPreviewSize(
        frameShape: WidgetShape
): SizeF {
    return when (frameShape) {
        WidgetShape.ROUNDED_RECTANGLE -> {
            SizeF(260f, 160f)
        }
        WidgetShape.DIALOG -> {
            SyLog.e("getPreviewWidgetSize(album Setting) error, $frameShape shape is not supported for album widget.")
            SizeF(0f, 0f)
        }
        WidgetShape.CAPSULE -> {
            SizeF(280f, 140f)
        }
        WidgetShape.FLOWER,
        WidgetShape.CIRCLE,
        WidgetShape.SUPERELLIPSE,
        WidgetShape.COOKIE -> {
            SizeF(170f, 170f)
        }
    }
}

/**
 * @return Width and Height in dp
 */
fun getWidgetSize(
    appWidgetOptions: Bundle,
    orientation: Int,
): SizeF {
    // OPTION_APPWIDGET_SIZES exists only from API 31, and the typed getParcelableArrayList
    // overload only from API 33. Below 31 an empty list is used, which forces the min/max fallback
    // below.
    val sizes: List<SizeF>? = if (SdkChecker.isSdk31()) {
        if (SdkChecker.isSdk33()) {
            appWidgetOptions.getParcelableArrayList(
                AppWidgetManager.OPTION_APPWIDGET_SIZES,
                SizeF::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            appWidgetOptions.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES)
        }
    } else {
        emptyList()
    }

    // Landscape takes the second reported size if there is one, otherwise the first; portrait
    // always takes the first. Example: sizes [(200,300),(320,180)] in landscape give 320x180.
    return if (sizes != null && sizes.isNotEmpty()) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                sizes.getOrNull(1) ?: sizes[0]
            }
            else -> { // Configuration.ORIENTATION_PORTRAIT
                sizes[0]
            }
        }
    } else {
        val minWidth: Int = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        val maxWidth: Int = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0)
        val minHeight: Int = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        val maxHeight: Int = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)

        val width: Int
        val height: Int
        // If any of the four bounds is missing (read as 0), the result is 0x0 rather than a
        // half-filled size. Landscape pairs max width with min height, and portrait pairs min
        // width with max height. Example: min 180x110 and max 250x200 give 250x110 in landscape
        // and 180x200 in portrait.
        if (minHeight == 0 || maxHeight == 0 || minWidth == 0 || maxWidth == 0) {
            width = 0
            height = 0
        } else {
            when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    width = maxWidth
                    height = minHeight
                }
                else -> { // Configuration.ORIENTATION_PORTRAIT
                    width = minWidth
                    height = maxHeight
                }
            }
        }
        SizeF(width.toFloat(), height.toFloat())
    }
}

/**
 * Returns a new bitmap unless a resource-masked shape has no drawable, in which case the receiver
 * is returned untouched. The launcher size is in dp, and the output size is in px.
 */
fun Bitmap.clipToShape(
    context: Context,
    shape: WidgetShape,
    launcherWidgetSize: SizeF,
    withGradient: Boolean = false,
    isPreview: Boolean = false
): Bitmap {
    val maxPixels = Float.MAX_VALUE

    // Fall back to the display size when the launcher size is not finite
    val actualSize = if (!(abs(launcherWidgetSize.width) <= maxPixels) || !(abs(launcherWidgetSize.height) <= maxPixels)) {
        val displayMetrics = context.resources.displayMetrics
        SizeF(displayMetrics.widthPixels.toFloat(), displayMetrics.heightPixels.toFloat())
    } else {
        launcherWidgetSize
    }

    // Preview sizes are used as given. For real widgets, the shape first narrows the size to its
    // own width and height.
    val shapedSize = if(isPreview) {
        actualSize
    } else {
        shape.getWidthHeight(actualSize)
    }
    // Takes 85% of the dp size, converted to px. Zero or negative results become 1, so that
    // createBitmap never gets a non-positive dimension.
    val newWidth = Utils.dp2px(shapedSize.width * 0.85f, context).takeIf {
        it > 0
    } ?: 1
    val newHeight = Utils.dp2px(shapedSize.height * 0.85f, context).takeIf {
        it > 0
    } ?: 1
    val output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(output)
    val paint = Paint().apply {
        // Enable anti-aliasing
        isAntiAlias = true
    }

    // Scale the bitmap to fully cover the target area
    val scaleFactor = maxOf(newWidth.toFloat() / this.width, newHeight.toFloat() / this.height)
    // The larger of the two ratios makes the scaled source cover both axes. Example: a 1000x500
    // source into 300x300 gives factors 0.3 and 0.6, so it becomes 600x300 and is drawn at x =
    // -150, cropping the sides evenly.
    val scaledWidth = (this.width * scaleFactor).toInt()
    val scaledHeight = (this.height * scaleFactor).toInt()
    val scaledBitmap = Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)

    when (shape) {
        // Clips to a rectangle with 28dp corners, inset 8dp on every side. restoreToCount in
        // finally removes the clip even if drawing throws, so the gradient step below starts
        // unclipped.
        WidgetShape.ROUNDED_RECTANGLE -> {
            val rxDp = 28 // Thumbnail corner
            val marginDp = 8 // 8dp gap
            val cornerRadius = Utils.dp2px(rxDp.toFloat(), context)
            val margin = Utils.dp2px(marginDp.toFloat(), context)

            val path = Path()
            val rect = RectF(
                margin.toFloat(),
                margin.toFloat(),
                newWidth.toFloat() - margin,
                newHeight.toFloat() - margin
            )
            path.addRoundRect(
                rect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                Path.Direction.CW
            )
            val checkPoint = canvas.save()
            try {
                canvas.clipPath(path)
                canvas.drawBitmap(
                    scaledBitmap,
                    (newWidth - scaledBitmap.width) / 2f,
                    (newHeight - scaledBitmap.height) / 2f,
                    paint
                )
            } finally {
                canvas.restoreToCount(checkPoint)
            }
        }
        WidgetShape.DIALOG -> {
            val rxDp = 28 // Thumbnail corner
            val marginDp = 8 // 8dp gap
            val cornerRadius = Utils.dp2px(rxDp.toFloat(), context)
            val margin = Utils.dp2px(marginDp.toFloat(), context) // 8dp margin

            // Traces the dialog outline clockwise, starting at the bottom-left corner and going
            // straight up. This leaves the bottom-left corner square while the top-left, top-right
            // and bottom-right corners get 28dp arcs, all inset 8dp.
            val path = Path().apply {
                // 更新内缩逻辑，考虑到间隙
                moveTo(margin.toFloat(), newHeight - margin.toFloat()) // 从底边的起始点开始，考虑margin
                lineTo(margin.toFloat(), margin + cornerRadius.toFloat()) // 左边向上线条，考虑margin
                arcTo(
                    RectF(
                        margin.toFloat(),
                        margin.toFloat(),
                        margin + 2 * cornerRadius.toFloat(),
                        margin + 2 * cornerRadius.toFloat()
                    ), // 左上角圆弧，考虑margin
                    180f, 90f, false
                )
                lineTo(newWidth - margin - cornerRadius.toFloat(), margin.toFloat()) // 上边线条，考虑margin
                arcTo(
                    RectF(
                        newWidth - margin - 2 * cornerRadius.toFloat(),
                        margin.toFloat(),
                        newWidth - margin.toFloat(),
                        margin + 2 * cornerRadius.toFloat()
                    ), // 右上角圆弧，考虑margin
                    270f, 90f, false
                )
                lineTo(newWidth - margin.toFloat(), newHeight - margin.toFloat()) // 右边向下线条，考虑margin
                arcTo(
                    RectF(
                        newWidth - margin - 2 * cornerRadius.toFloat(),
                        newHeight - margin - 2 * cornerRadius.toFloat(),
                        newWidth - margin.toFloat(),
                        newHeight - margin.toFloat()
                    ), // 右下角圆弧，考虑margin
                    0f, 90f, false
                )
                close()
            }
            val checkPoint = canvas.save()
            try {
                canvas.clipPath(path)
                canvas.drawBitmap(
                    scaledBitmap,
                    (newWidth - scaledBitmap.width) / 2f,
                    (newHeight - scaledBitmap.height) / 2f,
                    paint
                )
            } finally {
                canvas.restoreToCount(checkPoint)
            }
        }
        else -> {
            val shapeResourceId = if (isPreview && shape == WidgetShape.CAPSULE) {
                // For a shape of Capsule, the widget picker displays <preview> with the same <layout>, yet sizes of two are different due to max cell constraints
                // We crop based on the size at build time, so we should use a new drawable resource.
                R.drawable.widget_shape_capsule
            } else {
                shape.resId()
            }
            // A shape with no drawable (id 0 or a null drawable) returns the original bitmap,
            // neither scaled nor cropped.
            if (shapeResourceId == 0) {
                return this
            }

            val shapeDrawable = ContextCompat.getDrawable(context, shapeResourceId) ?: return this
            // The shape drawable is rasterised at the output size to act as a mask. The xfermode
            // is set only after the mask is drawn, so the mask draws normally; then SRC_IN keeps
            // source pixels only where the mask has alpha.
            val shapeBitmap = shapeDrawable.toBitmap(newWidth, newHeight)

            val checkPoint = canvas.save()
            try {
                // Draw the shape bitmap on the canvas
                canvas.drawBitmap(shapeBitmap, 0f, 0f, paint)

                // Set the xfermode to show only the intersection of the source and destination
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                // Draw the scaled bitmap
                canvas.drawBitmap(
                    scaledBitmap,
                    (newWidth - scaledBitmap.width) / 2f,
                    (newHeight - scaledBitmap.height) / 2f,
                    paint
                )
            } finally {
                canvas.restoreToCount(checkPoint)
            }
        }
    }

    // The size buckets test newWidth/newHeight, which is the output bitmap, not the source. A small
    // bitmap (under 210dp wide and 280dp tall) gets 75dp. Big (at least 280dp wide and over 280dp
    // tall) gets 160+8 = 168dp. Anything else gets 110+8 = 118dp.
    if (withGradient) {
        val gradientHeightValue =
            if (newWidth < Utils.dp2px(210f, context) && newHeight < Utils.dp2px(280f, context)) {
                75
            } else {
                (if (newWidth >= Utils.dp2px(280f, context) && newHeight > Utils.dp2px(280f, context)) {
                    160
                } else {
                    110
                }) + 8
            }
        // Example: a 600x700px output at density 2 is 300x350dp, which falls in the big bucket, so
        // the gradient is 168dp or about 336px tall.
        val gradientHeight = Utils.dp2px(gradientHeightValue.toFloat(), context)

        // Calculate gradient positions
        val startY = newHeight - gradientHeight.toFloat()
        // startY goes negative when the gradient is taller than the bitmap. CLAMP holds the end
        // colours outside the range, so the fade is cut off rather than rescaled.
        val endY = newHeight.toFloat()

        val gradientPaint = Paint().apply {
            isAntiAlias = true
            shader = LinearGradient(
                0f, startY,
                0f, endY,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.widget_bottom_gradient_end)
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
            // SRC_ATOP paints only over pixels already present, so the transparent area outside
            // the clipped shape stays transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        val checkPoint = canvas.save()
        try {
            // Draw the gradient rectangle
            canvas.drawRect(
                0f,
                startY,
                newWidth.toFloat(),
                endY,
                gradientPaint
            )
        } finally {
            canvas.restoreToCount(checkPoint)
        }
    }


    return output
}

/**
 * Draws onto the receiver through a Canvas, so the bitmap must be mutable. The text size uses the
 * same small, medium and big thresholds as the gradient (16, 20 and 24dp), tested on the bitmap's
 * px size.
 */
fun Bitmap.writeTextToBitmap(
    context: Context,
    shape: WidgetShape,
    text: String
): Bitmap {
    val marginDp = 8
    val keyLine = Utils.dp2px(marginDp.toFloat(), context)

    val canvas = Canvas(this)
    val paint = TextPaint().apply {
        textSize = if (width < Utils.dp2px(210f, context) && height < Utils.dp2px(280f, context)) {
            // Small widget
            Utils.dp2px(16f, context)
        } else {
            if (width >= Utils.dp2px(280f, context) && height > Utils.dp2px(280f, context)) {
                // Big widget
                Utils.dp2px(24f, context)
            } else {
                // Medium widget
                Utils.dp2px(20f, context)
            }
        }.toFloat()
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        color = ContextCompat.getColor(context, R.color.LC4)
    }

    // The receiver's px size is narrowed by the shape. The wrap width is 86% of the shape width
    // minus an 8dp keyline on each side, floored at 0. Example: a 400px shape width with a 16px
    // keyline gives (400-32)*0.86 = 316px.
    val shapeSize = SizeF(width.toFloat(), height.toFloat())
    val realSize = shape.getWidthHeight(shapeSize)
    val textWidth = ((realSize.width - (keyLine * 2)) * 0.86f).roundToInt().coerceAtLeast(0)
    val staticLayout = StaticLayout.Builder.obtain(
        text,
        0,
        text.length,
        paint,
        textWidth,
    ).build()

    val checkPoint = canvas.save()
    try {
        // Places the layout so that its bottom sits keyLine plus 7% of the shape height above the
        // canvas bottom, indented keyLine plus 7% of the shape width. Extra lines push the text
        // upward, because the layout height is subtracted.
        canvas.translate(
            keyLine + realSize.width * 0.07f,
            canvas.height - keyLine - realSize.height * 0.07f - staticLayout.height
        )
        staticLayout.draw(canvas)
    } finally {
        canvas.restoreToCount(checkPoint)
    }

    return this
}

/**
 * Converts the dp size to px. If either side comes out at 0 or less, it returns null instead of a
 * bitmap; otherwise it floods the whole bitmap with the colour resource.
 */
fun getEmptyBitmap(
    context: Context,
    availableSize: SizeF,
    fillColorRes: Int
): Bitmap? {
    val dpHeight = Utils.dp2px(availableSize.height, context)
    val dpWidth = Utils.dp2px(availableSize.width, context)
    if (dpHeight <= 0 || dpWidth <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(
        dpWidth,
        dpHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    val paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, fillColorRes)
    }
    canvas.drawRect(
        0f,
        0f,
        bitmap.width.toFloat(),
        bitmap.height.toFloat(),
        paint
    )

    return bitmap
}

/**
 * Draws the message in place and returns the receiver. It skips drawing when the size is not
 * finite (including NaN) or when the shape-narrowed size converts to 0 or fewer pixels.
 */
fun Bitmap.writeErrorMsg(
    context: Context,
    errorMsgRes: Int,
    shape: WidgetShape,
    availableSize: SizeF
): Bitmap {
    val maxPixels = Float.MAX_VALUE
    // Skip when the size is not finite
    if (!(abs(availableSize.width) <= maxPixels) || !(abs(availableSize.height) <= maxPixels)) {
        return this
    }

    val size = shape.getWidthHeight(availableSize)
    val containerWidth = Utils.dp2px(size.width, context)
    val containerHeight = Utils.dp2px(size.height, context)
    if (containerWidth <= 0 || containerHeight <= 0) {
        return this
    }

    val canvas = Canvas(this)
    val paint = TextPaint().apply {
        textSize = Utils.dp2px(14f, context).toFloat()
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        color = ContextCompat.getColor(context, R.color.LC4)
    }

    val checkPoint = canvas.save()
    try {
        // The wrap width is 76% of the shape-narrowed container. The text is then centred on the
        // whole canvas rather than on that container.
        val textWidth = (containerWidth * 0.76f).roundToInt()
        val staticLayout = StaticLayout.Builder.obtain(
            context.getString(errorMsgRes),
            0,
            context.getString(errorMsgRes).length,
            paint,
            textWidth
        ).setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        // The layout width equals textWidth, so this centres the block as a whole, while
        // ALIGN_CENTER centres each line inside it.
        canvas.translate(
            (canvas.width - staticLayout.width) / 2f,
            (canvas.height - staticLayout.height) / 2f
        )

        staticLayout.draw(canvas)
    } finally {
        canvas.restoreToCount(checkPoint)
    }

    return this
}
