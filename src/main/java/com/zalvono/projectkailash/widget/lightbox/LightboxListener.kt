/*
 * Callbacks through which a lightbox view reports taps, long clicks, touch release and playback
 * events.
 */
package com.zalvono.projectkailash.widget.lightbox

interface LightboxListener {
    fun onViewTap()
    fun onTouchUp()
    fun onVideoBtnClick()
    fun onPlayerCompleted()
    fun onPlayerError()
    fun onLongClick()
    fun onPlayPauseUpdated(isPlaying: Boolean)
}
