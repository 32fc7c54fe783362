/*
 * Shows one slideshow entry as a radio group item that starts playback through a listener instead
 * of storing a choice.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.R

class StartSlideshowAdapter(
    private val playSlideshowClickListener: PlaySlideshowClickListener
) : RadioGroupAdapter() {

    private val items: List<Int> = listOf(R.string.str_slideshow_play)

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int) = context.getString(items[position])

    override fun onItemSelected(position: Int) = playSlideshowClickListener.playSlideShow()

    /**
     * Returns -1 so the single entry never reports itself as selected.
     */
    override fun getSelectedIndex() = -1

    fun interface PlaySlideshowClickListener {
        fun playSlideShow()
    }
}
