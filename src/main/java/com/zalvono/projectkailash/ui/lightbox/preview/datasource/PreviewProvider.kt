package com.zalvono.projectkailash.ui.lightbox.preview.datasource

/**
 * The selection a preview page shows and toggles, by position.
 */
interface PreviewProvider {
    fun isSelecting(): Boolean

    fun isItemSelected(position: Int): Boolean

    fun toggleSelectedItem(position: Int)
}
