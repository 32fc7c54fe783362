/*
 * Tracks which of a fixed set of views last contained focus, so another part of the UI can ask a
 * fragment by tag for that view.
 */
package com.zalvono.projectkailash.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager

object MainFocusFinder {
    /**
     * On each global focus change, records the first listed view that contains focus. If none
     * does, the previous value is kept.
     */
    class OnGlobalFocusChangeListener(private val views: List<View?>) : ViewTreeObserver.OnGlobalFocusChangeListener {
        var lastFocused: View? = null
            private set

        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            for (v in views) {
                if (v?.hasFocus() == true) {
                    lastFocused = v
                    break
                }
            }
        }
    }

    interface TwoColumnFocusFinder {
        var onGlobalFocusChangeListener: OnGlobalFocusChangeListener?

        fun addFocusFinder(displayView: View?, listeningViews: List<View?>) {
            // Replaces the stored listener, and `removeFocusFinder` unregisters only the current
            // one. Call remove before adding again, or the earlier listener stays registered.
            onGlobalFocusChangeListener = OnGlobalFocusChangeListener(listeningViews)
            displayView?.viewTreeObserver?.addOnGlobalFocusChangeListener(
                onGlobalFocusChangeListener
            )
        }

        fun provideLastFocusedItem(): View? {
            return onGlobalFocusChangeListener?.lastFocused
        }

        fun removeFocusFinder(displayView: View?) {
            displayView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(
                onGlobalFocusChangeListener
            )
        }
    }

    /**
     * Returns null when no fragment has this tag or it doesn't implement TwoColumnFocusFinder.
     */
    fun findFocus(fm: FragmentManager, tag: String): View? {
        val fragment = fm.findFragmentByTag(tag)
        return if (fragment is TwoColumnFocusFinder) {
            fragment.provideLastFocusedItem()
        } else null
    }
}
