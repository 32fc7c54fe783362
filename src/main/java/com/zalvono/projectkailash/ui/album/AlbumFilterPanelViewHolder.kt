/*
 * Binds the bar above the album grid. The filter button shows the label of the current display
 * filter. The sort button shows only where sorting is supported. Both buttons forward taps to a
 * host callback that is passed in at each bind, not held by the holder.
 */
package com.zalvono.projectkailash.ui.album

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemAlbumFilterPanelBinding
import com.zalvono.projectkailash.datasource.PreferenceManager

/**
 * The bar above the album grid: the display filter in use and, where the server sorts, the sort
 * button.
 */
class AlbumFilterPanelViewHolder(
    binding: ItemAlbumFilterPanelBinding,
) : RecyclerView.ViewHolder(binding.root) {

    interface OnFilterButtonCallback {
        fun onFilterClicked()
        fun onSortingClicked()
    }

    private val btnFilter = binding.btnFilter
    private val btnSorting = binding.btnSorting

    /**
     * Runs on every bind and replaces both listeners each time, so a null callback leaves both
     * buttons doing nothing instead of keeping an earlier host's listener.
     */
    fun onBindViewHolder(
        isSupportSorting: Boolean,
        filterBy: PreferenceManager.AlbumFilterType,
        callback: OnFilterButtonCallback?,
    ) {
        btnFilter.setText(filterBy.stringRes)
        btnFilter.setOnClickListener { callback?.onFilterClicked() }
        // GONE, not INVISIBLE, so the hidden button gives up its space in the layout.
        btnSorting.visibility = if (isSupportSorting) View.VISIBLE else View.GONE
        btnSorting.setOnClickListener { callback?.onSortingClicked() }
    }
}
