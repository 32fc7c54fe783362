/*
 * Gives an implementing screen a default way to put focus back: if its root view doesn't already
 * contain focus, it searches the view tree for the first RecyclerView that has children and
 * requests focus on it. `getView` has the same signature as Fragment's, so a fragment satisfies it
 * without extra code.
 */
package com.zalvono.projectkailash.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.widget.KailashAppBar

interface FocusRecoverable {
    fun getView(): View?

    fun setupFocus(view: View? = getView()) {
        // Non-ViewGroup or null views and views already holding focus are left alone.
        if (view !is ViewGroup || view.hasFocus()) {
            return
        }
        val findFocusableRecyclerView = findFocusableRecyclerView(view)
        findFocusableRecyclerView?.requestFocus()
    }

    private fun findFocusableRecyclerView(
        viewGroup: ViewGroup
    ): RecyclerView? {
        for (child in viewGroup.children) {
            // App bar subtrees are skipped, so focus never lands in a list inside the bar.
            if (child is KailashAppBar) {
                continue
            }
            // Depth-first in child order; the first RecyclerView with at least one child wins, and
            // empty ones are passed over.
            if (child is RecyclerView
                && child.childCount > 0) {
                return child
            }
            if (child is ViewGroup) {
                val findFocusableRecyclerView =
                    findFocusableRecyclerView(child)
                if (findFocusableRecyclerView != null) {
                    return findFocusableRecyclerView
                }
            }
        }
        return null
    }
}
