/*
 * Shows the album sort options and hands the choice back through a callback. getInstance puts the
 * page key, the default sort key and the default direction key into the arguments, and keeps the
 * callback in a field. The page decides which radio-group layout is shown, setupSortByView checks
 * the button that matches the default key, and onSortSettingResult maps the checked button back to
 * an AlbumSortBy. The chosen value goes to the callback together with getSortDirectionResult().
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.SortingManager.AlbumSortBy
import com.zalvono.projectkailash.datasource.SortingManager.Page
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection

class AlbumSortSettingsFragment : BaseSortSettingFragment() {

    /**
     * Kept only in memory, not in the arguments; while it is null, onSortSettingResult drops the
     * result.
     */
    private var mCallback: ((
            sortBy: AlbumSortBy,
            sortDirection: SortDirection
    ) -> Unit)? = null

    override fun getSortByViewId(): Int {
        // Reads the page key that getInstance stored under PAGE; sharing pages use their own
        // layout.
        val page = Page.fromKey(arguments?.getString(PAGE))
        return if (page.isSharingPage) {
            R.layout.rg_sort_share_album_list
        } else {
            R.layout.rg_sort_album_list
        }
    }

    override fun setupSortByView() {
        arguments?.apply {
            // A missing key, or one that matches no case, leaves the group's checked state
            // unchanged.
            getString("default_sort_by")?.let {
                when (it) {
                    AlbumSortBy.ALBUM_NAME.key -> sortByGroup.check(R.id.sort_by_album_name)
                    AlbumSortBy.ALBUM_TYPE.key -> sortByGroup.check(R.id.sort_by_album_type)
                    AlbumSortBy.SHARING_STATUS.key -> sortByGroup.check(R.id.sort_by_sharing_status)
                    AlbumSortBy.STARTING_TIME.key -> sortByGroup.check(R.id.sort_by_starting_time)
                    AlbumSortBy.CREATE_TIME.key -> sortByGroup.check(R.id.sort_by_create_time)
                    AlbumSortBy.SHARE_MOD_TIME.key -> sortByGroup.check(R.id.sort_by_share_mod_time)
                }
            }
        }
    }

    override fun onSortSettingResult() {
        mCallback?.invoke(
                when (sortByGroup.checkedRadioButtonId) {
                    R.id.sort_by_album_name -> AlbumSortBy.ALBUM_NAME
                    R.id.sort_by_album_type -> AlbumSortBy.ALBUM_TYPE
                    R.id.sort_by_sharing_status -> AlbumSortBy.SHARING_STATUS
                    R.id.sort_by_starting_time -> AlbumSortBy.STARTING_TIME
                    R.id.sort_by_create_time -> AlbumSortBy.CREATE_TIME
                    R.id.sort_by_share_mod_time -> AlbumSortBy.SHARE_MOD_TIME
                    else -> AlbumSortBy.CREATE_TIME
                },
                getSortDirectionResult()
        )
    }

    companion object {
        const val PAGE = "page"

        /**
         * The callback defaults to null, in which case the chosen values are not delivered.
         */
        fun getInstance(
                page: Page,
                sortBy: AlbumSortBy,
                sortDirection: SortDirection,
                callback: ((sortBy: AlbumSortBy, sortDirection: SortDirection) -> Unit)? = null
        ) = AlbumSortSettingsFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE, page.key)
                // Read back in setupSortByView; the direction key is not read by this class.
                putString("default_sort_by", sortBy.key)
                putString("default_sort_direction", sortDirection.key)
            }

            mCallback = callback
        }
    }
}
