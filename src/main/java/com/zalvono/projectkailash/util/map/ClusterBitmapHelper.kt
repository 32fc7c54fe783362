package com.zalvono.projectkailash.util.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.Utils

/**
 * Draws map markers: a framed square thumbnail, with the number of photos in a badge when a
 * marker stands for more than one.
 */
object ClusterBitmapHelper {
    private const val MARKER_SIZE_DP = 52f
    private const val FRAME_DP = 3f
    private const val BADGE_TEXT_DP = 11f

    interface Callback {
        fun onGetBitmap(bitmap: Bitmap)
        fun onRequestContributeThumb(item: MapViewClusterItem)
    }

    /**
     * A marker for [count] photos showing [thumbnail], or an empty frame while it has none.
     */
    fun getItemBitmap(context: Context, thumbnail: Bitmap?, count: Int = 1): Bitmap {
        val size = Utils.dp2px(MARKER_SIZE_DP, context)
        val frame = Utils.dp2px(FRAME_DP, context).toFloat()
        val marker = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(marker)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), frame, frame, paint)
        val inner = RectF(frame, frame, size - frame, size - frame)
        if (thumbnail == null) {
            paint.color = Color.LTGRAY
            canvas.drawRect(inner, paint)
        } else {
            // Centre-crop the thumbnail to a square.
            val side = minOf(thumbnail.width, thumbnail.height)
            val left = (thumbnail.width - side) / 2
            val top = (thumbnail.height - side) / 2
            canvas.drawBitmap(thumbnail, Rect(left, top, left + side, top + side), inner, paint)
        }
        if (count > 1) {
            paint.textSize = Utils.dp2px(BADGE_TEXT_DP, context).toFloat()
            val text = count.toString()
            val radius = maxOf(paint.textSize, paint.measureText(text) / 2 + frame)
            paint.color = ContextCompat.getColor(context, R.color.c20)
            canvas.drawCircle(size - radius, radius, radius, paint)
            paint.color = Color.WHITE
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(text, size - radius, radius - (paint.descent() + paint.ascent()) / 2, paint)
        }
        return marker
    }

    /**
     * Loads the thumbnail of the primary item when it is among [items], else of the newest one,
     * and calls back with its marker. An item whose thumbnail the server can't make is handed
     * back for thumbnail contribution.
     */
    fun getItemIcon(context: Context, items: List<MapViewClusterItem>, primaryItemId: Long, callback: Callback) {
        val item = items.firstOrNull { it.id == primaryItemId } ?: items.maxByOrNull { it.date } ?: return
        if (item.isAmeDefect) {
            callback.onRequestContributeThumb(item)
        }
        val url = item.thumbnailUrl ?: return
        Glide.with(context.applicationContext).asBitmap().load(url).centerCrop()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback.onGetBitmap(getItemBitmap(context, resource, items.size))
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
