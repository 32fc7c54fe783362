package com.zalvono.projectkailash.ui.lightbox.datasource

/**
 * What a lightbox page reports to its screen: the photo view's taps and the video player's state
 * (from the widget's listener), and the page a nested pager turned to.
 */
interface LightboxListener : com.zalvono.projectkailash.widget.lightbox.LightboxListener {
    fun onPageSelected(position: Int)
}
