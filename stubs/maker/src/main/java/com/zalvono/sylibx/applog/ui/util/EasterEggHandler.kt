// Stand-in for the maker's app-log library (sylibx.applog.ui.util.EasterEggHandler): counts clicks
// on a view or preference and reports the clicks still needed after each one; at 0 the count
// starts over.
package com.zalvono.sylibx.applog.ui.util

import android.view.View
import androidx.preference.Preference

class EasterEggHandler(private val hits: Int, private val onHit: (remaining: Int) -> Unit) {
    private var remaining = hits

    fun bind(view: View) {
        view.setOnClickListener { hit() }
    }

    fun bind(preference: Preference) {
        preference.setOnPreferenceClickListener { hit(); false }
    }

    private fun hit() {
        remaining--
        val left = remaining
        if (remaining <= 0) remaining = hits
        onHit(left.coerceAtLeast(0))
    }
}
