package com.zalvono.projectkailash.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt

/**
 * Looks of the invitees' avatars and capsules.
 */
object InviteeItemUtils {
    private val AVATAR_COLORS = intArrayOf(
        0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF7986CB.toInt(),
        0xFF4FC3F7.toInt(), 0xFF4DB6AC.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt(),
    )
    private const val DISABLED_ALPHA = 0x61

    /**
     * The avatar colour of a name, from its first letter, so a name always gets the same one.
     */
    @ColorInt
    fun getAvatarBgColor(context: Context, initial: Char): Int = AVATAR_COLORS[initial.uppercaseChar().code % AVATAR_COLORS.size]

    /**
     * A capsule of [color] (light grey without one) that ripples when touched, faded when not
     * [isEnabled].
     */
    fun getCapsuleStyleBgRippleDrawable(context: Context, @ColorInt color: Int? = null, isEnabled: Boolean = true): Drawable {
        val fill = color ?: Color.LTGRAY
        val capsule = GradientDrawable().apply {
            cornerRadius = 10000f
            setColor(if (isEnabled) fill else (fill and 0x00FFFFFF) or (DISABLED_ALPHA shl 24))
        }
        return RippleDrawable(ColorStateList.valueOf(0x33000000), capsule, null)
    }
}
