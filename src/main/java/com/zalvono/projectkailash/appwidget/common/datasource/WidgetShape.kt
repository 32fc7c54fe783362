package com.zalvono.projectkailash.appwidget.common.datasource

import android.util.SizeF
import com.zalvono.projectkailash.R

/**
 * Shared enum to specify the shape of the widget.
 */
enum class WidgetShape(val displayNameRes: Int) {
    ROUNDED_RECTANGLE(R.string.widget_frame_rectangle),
    COOKIE(R.string.widget_frame_cookie),
    DIALOG(R.string.widget_frame_dialog),
    CAPSULE(R.string.widget_frame_capsule),
    FLOWER(R.string.widget_frame_flower),
    CIRCLE(R.string.widget_frame_circle),
    SUPERELLIPSE(R.string.widget_frame_superellipse),
    ;

    fun resId() = when (this) {
        COOKIE -> R.drawable.widget_shape_cookie
        // 0 means no shape drawable. Android never assigns 0 as a resource id, so callers must
        // treat 0 as "no mask".
        DIALOG -> 0
        CAPSULE -> R.drawable.widget_shape_capsule_horizontal
        FLOWER -> R.drawable.widget_shape_flower
        CIRCLE -> R.drawable.widget_shape_circle
        SUPERELLIPSE -> R.drawable.widget_shape_superellipse
        else -> 0
    }

    /**
     * Calculates the final width and height based on the target size and shape's aspect ratio.
     */
    fun getWidthHeight(size: SizeF): SizeF {
        return when (this) {
            DIALOG, ROUNDED_RECTANGLE -> size
            CAPSULE -> {
                // Largest 16:9 box that fits into the target size
                val unit = minOf(size.width / 16f, size.height / 9f)
                SizeF(16f * unit, unit * 9f)
            }

            else -> {
                // Other shapes are square and use the shorter side, so 200×150 becomes 150×150.
                val side = minOf(size.width, size.height)
                SizeF(side, side)
            }
        }
    }

    companion object {
        /**
         * Safely parses a shape name into a [WidgetShape].
         * Returns [ROUNDED_RECTANGLE] as a default if the name is null or invalid.
         */
        fun fromName(name: String?): WidgetShape {
            if (name == null) return ROUNDED_RECTANGLE
            // Matching is exact and case-sensitive on the enum name. Unknown names fall back to
            // the default instead of throwing.
            return entries.find { it.name == name } ?: ROUNDED_RECTANGLE
        }
    }
}
