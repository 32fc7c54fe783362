/*
 * A view holder whose item, on gaining focus, passes it on through requestLeftFocus with its bound
 * position.
 */
package com.zalvono.projectkailash.ui.photos

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.util.requestLeftFocus

open class DummyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun onBindViewHolder(position: Int) {
        // Each bind replaces the listener, so only the most recently bound position is used.
        itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requestLeftFocus(position)
            }
        }
    }
}
