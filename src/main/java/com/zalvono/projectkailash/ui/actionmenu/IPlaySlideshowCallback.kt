package com.zalvono.projectkailash.ui.actionmenu

/**
 * A screen that can start a slideshow of what it shows, from the slideshow menu.
 */
interface IPlaySlideshowCallback {
    fun canPlaySlideshow(): Boolean

    fun playSlideshow()
}
