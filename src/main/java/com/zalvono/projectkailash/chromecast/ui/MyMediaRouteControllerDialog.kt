/*
 * Restyles the media route controller dialog after the support library builds its views in
 * super.onCreate, so lookups run only after that call. Each view is adjusted only if its id is
 * present.
 */
package com.zalvono.projectkailash.chromecast.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteControllerDialog
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.Utils

/**
 * Customize [MediaRouteControllerDialog]
 *
 */
class MyMediaRouteControllerDialog : MediaRouteControllerDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.mr_name)?.let { view ->
            view.layoutParams = view.layoutParams.apply {
                // Fixes the route name's height at DIALOG_TITLE_HEIGHT, converted through
                // Utils.dp2px with the dialog's context.
                height = Utils.dp2px(DIALOG_TITLE_HEIGHT, context)
            }
            // With the height fixed, a long route name is cut with a trailing ellipsis.
            view.ellipsize = TextUtils.TruncateAt.END
        }
        findViewById<View>(R.id.mr_art)?.let { view ->
            view.setPadding(0, 0, 0, Utils.dp2px(ART_PADDING_BOTTOM, context))
        }
        // Zero padding on every side removes the default padding around the main control area.
        findViewById<View>(R.id.mr_media_main_control)?.let { view ->
            view.setPadding(0, 0, 0, 0)
        }
    }

    companion object {
        private const val DIALOG_TITLE_HEIGHT = 60f // in dp
        private const val ART_PADDING_BOTTOM = 16f // in dp
    }
}
