/*
 * Preference that exposes a button inside its layout: on each bind, the view with id clear_cache
 * gets a click listener that forwards to the callback last registered through setOnButtonClick.
 * The callback is read at click time, so it works whether it is registered before or after
 * binding.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zalvono.projectkailash.R

class ClearCachePreference : Preference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var callback: Callback? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // If the layout has no view with this id, findViewById gives null and no listener is
        // attached.
        holder.findViewById(R.id.clear_cache)?.setOnClickListener {
            callback?.onButtonClick()
        }
    }

    fun setOnButtonClick(block: () -> Unit) {
        callback = object : Callback {
            override fun onButtonClick() = block()
        }
    }

    interface Callback {
        fun onButtonClick()
    }
}
