package com.zalvono.projectkailash.ui.folder

/**
 * A list position to restore: the adapter position (-1 for none), the pixel offset of its view and
 * the screen orientation the offset was measured in.
 */
data class PositionRecord(
    var position: Int = -1,
    var offset: Int = 0,
    var orientation: Int = 0,
)
