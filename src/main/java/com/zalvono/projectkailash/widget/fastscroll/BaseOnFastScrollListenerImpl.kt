package com.zalvono.projectkailash.widget.fastscroll

import android.view.View

/**
 * Turns pull-to-refresh off while the user drags the fast-scroll thumb, and on again after.
 */
open class BaseOnFastScrollListenerImpl(private val refreshable: IRefreshable) : FastScrollDelegate.OnFastScrollListener {

    interface IRefreshable {
        fun setEnableRefreshing(enable: Boolean)
    }

    override fun onFastScrolled(view: View, delegate: FastScrollDelegate, touchDeltaY: Int, viewScrollDeltaY: Int, scrollPercent: Float) {}

    override fun onFastScrollStart(view: View, delegate: FastScrollDelegate) {
        refreshable.setEnableRefreshing(false)
    }

    override fun onFastScrollEnd(view: View, delegate: FastScrollDelegate) {
        refreshable.setEnableRefreshing(true)
    }
}
