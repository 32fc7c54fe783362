/*
 * Provides stateless helpers for the VR screen: immersive flags, reflective field reads and
 * orientation mapping.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.view.View
import android.view.Window

object VRUtil {

     /**
      * Sticky immersive mode hides both bars until a swipe briefly shows them.
      */
     fun hideSystemUi(window: Window) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Only fields declared on the runtime class are found, not inherited ones, and any failure
     * throws RuntimeException.
     */
    fun getPrivateField(`object`: Any, fieldName: String): Any? {
        try {
            val f = `object`.javaClass.getDeclaredField(fieldName)
            f.isAccessible = true
            return f[`object`]
        } catch (noSuchFieldException: NoSuchFieldException) {
            noSuchFieldException.printStackTrace()
        } catch (illegalAccessException: IllegalAccessException) {
            illegalAccessException.printStackTrace()
        }
        throw RuntimeException()
    }

    /**
     * For example, 270 becomes 90, 90 becomes -90, and 180 stays 180.
     */
    fun getRotation(orientation: Int): Int {
        return when (orientation) {
            270 -> 90
            90 -> -90
            else -> orientation
        }
    }
}
