/*
 * Photo sort dialog. getInstance packs the current sort key, direction and default flag into the
 * arguments and attaches a callback. setupSortByView maps the stored key onto one of four radio
 * buttons. onSortSettingResult maps the checked button back to a SortBy and passes it, along with
 * the base class's direction, to the callback.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.SortingManager

/**
 * PhotoSortSettingsFragment lets the user choose how photos are sorted
 */
open class PhotoSortSettingsFragment : BaseSortSettingFragment() {
    companion object {
        /**
         * Example: getInstance(FILE_SIZE, ASC) stores both keys and false for the default flag, so
         * the title becomes "sort by" and the description stays hidden.
         */
        fun getInstance(
            sortBy: SortingManager.SortBy,
            sortDirection: SortingManager.SortDirection,
            isDefaultSorting: Boolean = false,
            callback: ((SortingManager.SortBy, SortingManager.SortDirection) -> Unit)? = null,
        ): PhotoSortSettingsFragment {
            val args = Bundle()
            args.putString(DEFAULT_SORT_BY, sortBy.key)
            args.putString(DEFAULT_SORT_DIRECTION, sortDirection.key)
            args.putBoolean(IS_DEFAULT_SORTING, isDefaultSorting)
            return PhotoSortSettingsFragment().apply {
                arguments = args
                // The callback is held as a field on the instance, not in the arguments bundle.
                mCallback = callback
            }
        }
    }

    protected var mCallback: ((SortingManager.SortBy, SortingManager.SortDirection) -> Unit)? = null

    override fun setupSortByView() { // From BaseSortSettingFragment
        arguments?.let {
            // An absent or unrecognized key takes the empty else branch and leaves the group as
            // the layout defines it.
            when (it.getString(DEFAULT_SORT_BY)) {
                SortingManager.SortBy.FILENAME.key -> {
                    sortByGroup.check(R.id.sort_by_filename)
                }

                SortingManager.SortBy.TAKEN_TIME.key -> {
                    sortByGroup.check(R.id.sort_by_taken_time)
                }

                SortingManager.SortBy.FILE_SIZE.key -> {
                    sortByGroup.check(R.id.sort_by_filesize)
                }

                SortingManager.SortBy.ITEM_TYPE.key -> {
                    sortByGroup.check(R.id.sort_by_item_type)
                }

                else -> {}
            }
        }
    }

    override fun onSortSettingResult() {
        // TAKEN_TIME is the fallback for any other id, including no selection, so the callback
        // always receives a SortBy.
        val sortBy = when (sortByGroup.checkedRadioButtonId) {
            R.id.sort_by_filename -> {
                SortingManager.SortBy.FILENAME
            }

            R.id.sort_by_filesize -> {
                SortingManager.SortBy.FILE_SIZE
            }

            R.id.sort_by_item_type -> {
                SortingManager.SortBy.ITEM_TYPE
            }

            else -> {
                SortingManager.SortBy.TAKEN_TIME
            }
        }
        // With a null callback the choice is dropped, but the base class still dismisses the
        // dialog.
        mCallback?.invoke(sortBy, getSortDirectionResult())
    }

    override fun getSortByViewId(): Int {
        // This layout must contain sort_by_group and the four button ids mapped above.
        return R.layout.rg_sort_photos
    }
}
