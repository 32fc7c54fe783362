/*
 * Makes the cast controller fragment show MyMediaRouteControllerDialog by overriding the dialog
 * factory hook, ignoring the saved state.
 */
package com.zalvono.projectkailash.chromecast.ui

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

/**
 * Customize [MediaRouteControllerDialogFragment]
 *
 */
class MyMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {

    override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
        return MyMediaRouteControllerDialog(context)
    }
}
