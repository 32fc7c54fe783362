/*
 * Hides the folder fragment's home overlay while a fast scroll runs and shows it again when the
 * scroll ends.
 */
package com.zalvono.projectkailash.ui.folder

import android.view.View
import com.zalvono.projectkailash.widget.fastscroll.BaseOnFastScrollListenerImpl
import com.zalvono.projectkailash.widget.fastscroll.FastScrollDelegate

class FolderFragmentFastScrollListener(
    private val folder: FolderFragment
) : BaseOnFastScrollListenerImpl(folder) {

    override fun onFastScrollStart(view: View, delegate: FastScrollDelegate) {
        super.onFastScrollStart(view, delegate)
        // The overlay is hidden after the base start handler runs, and on end it is shown before
        // the base end handler runs.
        folder.mHomeOverlayHelper?.hide()
    }

    override fun onFastScrollEnd(view: View, delegate: FastScrollDelegate) {
        folder.mHomeOverlayHelper?.show()
        super.onFastScrollEnd(view, delegate)
    }
}
