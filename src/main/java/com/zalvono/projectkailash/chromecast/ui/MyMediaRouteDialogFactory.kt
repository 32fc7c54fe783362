package com.zalvono.projectkailash.chromecast.ui

import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

/**
 * Makes the cast button open the customized controller dialog.
 */
class MyMediaRouteDialogFactory : MediaRouteDialogFactory() {
    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return MyMediaRouteControllerDialogFragment()
    }
}
