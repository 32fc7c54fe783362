package com.zalvono.projectkailash.ui.timeline

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * A new timeline starts dirty, and is marked dirty again once it has gone out of sight, since
 * photos may have changed elsewhere meanwhile; the next timeline emission then refreshes the
 * database from the server once.
 */
class TimelineFragmentDirtyHelper @Inject constructor() : FragmentManager.FragmentLifecycleCallbacks() {

    private var isDirty = true

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f is TimelineFragment) {
            isDirty = true
        }
    }

    /**
     * True while a refresh is due.
     */
    fun onDirty(): Boolean = isDirty

    fun onFinishRefresh() {
        isDirty = false
    }
}
