/*
 * Opens the photo sort dialog preset to the given sort and hides its filename and item-type
 * choices; getInstance stores the sort keys as arguments and the callback on the instance.
 */
package com.zalvono.projectkailash.freeupspace

import android.os.Bundle
import android.view.View
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.settings.PhotoSortSettingsFragment

/**
 * Sorts the free-up preview by date or by file size; the photo sorts by name and type don't
 * apply there.
 */
class FreeUpSortDialogFragment : PhotoSortSettingsFragment() {
    companion object {
        fun getInstance(
            sortBy: SortingManager.SortBy,
            sortDirection: SortingManager.SortDirection,
            callback: (SortingManager.SortBy, SortingManager.SortDirection) -> Unit,
        ): FreeUpSortDialogFragment {
            val args = Bundle()
            args.putString(DEFAULT_SORT_BY, sortBy.key)
            args.putString(DEFAULT_SORT_DIRECTION, sortDirection.key)
            return FreeUpSortDialogFragment().apply {
                arguments = args
                // The callback lives only on the instance, not in the arguments, so it is not
                // restored if the system recreates the fragment.
                mCallback = callback
            }
        }
    }

    override fun setupSortByView() {
        // The base setup runs first, so the two options are hidden after it rather than shown
        // again by it.
        super.setupSortByView()
        sortByGroup.findViewById<View>(R.id.sort_by_filename)?.visibility = View.GONE
        sortByGroup.findViewById<View>(R.id.sort_by_item_type)?.visibility = View.GONE
    }
}
