/*
 * Two-choice radio list backed by PreferenceManager.slideshowIsShuffle, with row 0 labelled
 * str_off and row 1 labelled str_on.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.util.toInt

class SlideshowOrderAdapter(private val preferenceManager: PreferenceManager) : RadioGroupAdapter() {
    override fun getItemCount() = slideshowOrders.size

    override fun getTitle(context: Context, position: Int) = context.getString(slideshowOrders[position])

    override fun getSelectedIndex() = preferenceManager.slideshowIsShuffle.toInt()

    override fun onItemSelected(position: Int) {
        // Any position above 0 turns shuffle on, so tapping row 1 stores true and tapping row 0
        // stores false.
        preferenceManager.slideshowIsShuffle = position > 0
    }

    companion object {
        val slideshowOrders = listOf(R.string.str_off, R.string.str_on)
    }
}
