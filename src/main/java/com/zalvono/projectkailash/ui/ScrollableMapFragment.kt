/*
 * Wraps the map view created by SupportMapFragment in a ConstraintLayout and pins it to the
 * layout's four edges. With no attached context it falls back to the unwrapped map view.
 */
package com.zalvono.projectkailash.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.maps.SupportMapFragment

/**
 * A [SupportMapFragment] whose map view is wrapped in a [ConstraintLayout]
 * and constrained to all of its edges.
 */
class ScrollableMapFragment : SupportMapFragment() {
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // context is null when the fragment is not attached, and a ConstraintLayout cannot be
        // built without one.
        val context = context

        return if (context == null) {
            super.onCreateView(layoutInflater, viewGroup, bundle)
        } else {
            // ConstraintSet addresses views by id, so both parent and child get generated ids
            // before the constraints are built.
            val parent = ConstraintLayout(context).apply { id = View.generateViewId() }
            val view = super.onCreateView(layoutInflater, parent, bundle).apply {
                id = View.generateViewId()
            }
            // Index 0 places the map beneath any children added later.
            parent.addView(view, 0)

            ConstraintSet().apply {
                fit(this, view.id, parent.id)
            }.applyTo(parent)

            parent
        }
    }

    /**
     * Connects every edge of child to the matching edge of parent, so the child fills the parent.
     */
    private fun fit(view: ConstraintSet, child: Int, parent: Int) {
        view.connect(child, ConstraintSet.START, parent, ConstraintSet.START)
        view.connect(child, ConstraintSet.END, parent, ConstraintSet.END)
        view.connect(child, ConstraintSet.TOP, parent, ConstraintSet.TOP)
        view.connect(child, ConstraintSet.BOTTOM, parent, ConstraintSet.BOTTOM)
    }
}
