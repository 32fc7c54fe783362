/*
 * Extension helpers for an activity's window: detect night mode, switch light status-bar and
 * navigation-bar icons, and keep the screen on. Inset handling from a binding's root view is
 * forwarded to InsetsHelper.
 */
package com.zalvono.projectkailash.util

import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Masks uiMode down to its night bits so that other mode flags cannot affect the comparison.
 */
fun AppCompatActivity.isDarkTheme() =
        resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

/**
 * A new controller is built on every read of this property.
 */
val AppCompatActivity.windowInsetsController: WindowInsetsControllerCompat
    get() = WindowInsetsControllerCompat(window, window.decorView)

fun AppCompatActivity.setIsLightStatusBar(isLight: Boolean) {
    // When SdkChecker.isSdk31() is true, the insets controller is used. Otherwise setFlags
    // receives the current systemUiVisibility, and its result replaces that value.
    if (SdkChecker.isSdk31())
            windowInsetsController.isAppearanceLightStatusBars = isLight
    else
            window.decorView.systemUiVisibility =
                    setFlags(
                            window.decorView.systemUiVisibility,
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                            isLight
                    )
}

fun AppCompatActivity.setIsLightNavigationBar(isLight: Boolean) {
    // Uses the same split as the status bar, with the light navigation-bar flag.
    if (SdkChecker.isSdk31())
            windowInsetsController.isAppearanceLightNavigationBars = isLight
    else
            window.decorView.systemUiVisibility =
                    setFlags(
                            window.decorView.systemUiVisibility,
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
                            isLight
                    )
}

/**
 * FLAG_KEEP_SCREEN_ON applies only while this window is visible. Clearing it lets the normal
 * screen timeout resume.
 */
fun AppCompatActivity.keepScreenOn(on: Boolean) {
    if (on) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

fun ViewBinding.applyWindowInsets(
    direction: Int,
    mode: InsetsHelper.Mode = InsetsHelper.Mode.PADDING,
    onSystemInsetsChanged: (insets: Insets) -> Unit = {}
) {
    // with(InsetsHelper) puts its View extension in scope on the root view. By default it applies
    // padding and ignores inset changes.
    with(InsetsHelper) {
        root.applyWindowInsets(direction, mode, onSystemInsetsChanged = onSystemInsetsChanged)
    }
}
