package com.zalvono.projectkailash.ui.timeline

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Marks the timeline dirty once it has gone out of sight, since photos may have changed elsewhere
 * meanwhile; the next timeline emission then refreshes the database once.
 */
@Singleton
class TimelineFragmentDirtyHelper @Inject constructor() : FragmentManager.FragmentLifecycleCallbacks() {

    private var isDirty = false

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
