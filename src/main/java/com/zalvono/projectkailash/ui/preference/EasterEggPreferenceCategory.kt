/*
 * Preference category that hands its title view to an EasterEggHandler built with 10 on every
 * bind, and runs the registered listener when the handler reports 0. setEasterEggListener wraps a
 * lambda in the listener interface and replaces any earlier one. The handler callback reads the
 * field only when it runs, so the listener can be set at any time.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.zalvono.sylibx.applog.ui.util.EasterEggHandler

class EasterEggPreferenceCategory(context: Context, attrs: AttributeSet) : PreferenceCategory(context, attrs) {

    interface EasterEggListener {
        fun onEasterEggActivated()
    }

    private var easterEggListener: EasterEggListener? = null

    fun setEasterEggListener(runnable: () -> Unit) {
        this.easterEggListener = object : EasterEggListener {
            override fun onEasterEggActivated() = runnable()
        }
    }

    // Notifies the listener once the remaining click count reaches zero
    private val easterEggHandler = EasterEggHandler(10) {
        if (it == 0) easterEggListener?.onEasterEggActivated()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Assumes the layout has a title view; assigning the result to the non-null View type
        // makes a missing one fail here.
        val title: View = holder.findViewById(android.R.id.title)
        this.easterEggHandler.bind(title)
    }
}
