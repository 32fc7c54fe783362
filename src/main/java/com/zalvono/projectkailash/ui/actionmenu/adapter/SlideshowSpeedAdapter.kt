/*
 * Radio list of slideshow intervals in seconds that reads and writes
 * PreferenceManager.slideshowSpeed.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager

class SlideshowSpeedAdapter(private val preferenceManager: PreferenceManager) : RadioGroupAdapter() {
    private val items = listOf(2, 5, 10, 20, 30, 60)

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int): String =
        context.getString(R.string.str_seconds, items[position])

    /**
     * indexOf gives -1 when the stored speed is not one of the six values, for example 15, so no
     * row is checked until the user picks one.
     */
    override fun getSelectedIndex() = items.indexOf(preferenceManager.slideshowSpeed)

    override fun onItemSelected(position: Int) {
        preferenceManager.slideshowSpeed = items[position].toInt()
    }
}
