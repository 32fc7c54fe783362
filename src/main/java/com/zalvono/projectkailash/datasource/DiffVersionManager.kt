/*
 * Keeps sync bookkeeping for the personal and team libraries in three SharedPreferences files. The
 * main file holds the image diff version and time, timeline paging state, album state and the
 * cursor flag. The second file holds similar-item paging, and the third holds favorites. Methods
 * that take inTeamLib pick either the team key or the personal key, so the two libraries never
 * share a value. Some writes use commit and finish saving before they return, others use apply and
 * save in the background, and logoutClean empties all three files.
 */
package com.zalvono.projectkailash.datasource

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Scoped as a singleton, so every injection point reads and writes through the same instance and
 * the same three preference objects.
 */
@Singleton
class DiffVersionManager @Inject constructor(
    @Named(DiffVersionManager.PREF_NAME) private val sharedPref: SharedPreferences,
    @Named(DiffVersionManager.PREF_NAME_SIMILAR) private val similarSharedPref: SharedPreferences,
    @Named(DiffVersionManager.PREF_NAME_FAVORITE) private val favoriteSharedPref: SharedPreferences,
) {
    /**
     * Returns 0 when no version is stored, which is also the case after resetTimelineDiffVersion
     * or logoutClean.
     */
    fun getDiffVer(inTeamLib: Boolean): Long {
        return sharedPref.getLong(if (inTeamLib) LONG_DIFF_VER_TEAM else LONG_DIFF_VER, 0L)
    }

    fun getDiffTime(inTeamLib: Boolean): Long {
        return sharedPref.getLong(if (inTeamLib) LONG_DIFF_TIME_TEAM else LONG_DIFF_TIME, 0L)
    }

    /**
     * An unset offset reads as 0.
     */
    fun getTimelineFetchOffset(inTeamLib: Boolean): Int {
        return sharedPref.getInt(if (inTeamLib) TIMELINE_TEAM_FETCH_OFFSET else TIMELINE_FETCH_OFFSET, 0)
    }

    fun setTimelineFetchOffset(inTeamLib: Boolean, offset: Int) {
        val editor = sharedPref.edit()
        editor.putInt(if (inTeamLib) TIMELINE_TEAM_FETCH_OFFSET else TIMELINE_FETCH_OFFSET, offset)
        editor.apply()
    }

    /**
     * -1 means no last item id is stored; setTimelineFetchFinished with true and
     * resetTimelineDiffVersion both remove the key, so it reads as -1 again.
     */
    fun getTimelineFetchLastItemId(inTeamLib: Boolean): Long {
        return sharedPref.getLong(if (inTeamLib) TIMELINE_TEAM_FETCH_LAST_ITEM_ID else TIMELINE_FETCH_LAST_ITEM_ID, -1L)
    }

    fun setTimelineFetchLastItemId(inTeamLib: Boolean, lastItemId: Long) {
        val editor = sharedPref.edit()
        editor.putLong(if (inTeamLib) TIMELINE_TEAM_FETCH_LAST_ITEM_ID else TIMELINE_FETCH_LAST_ITEM_ID, lastItemId)
        editor.apply()
    }

    /**
     * Version and time go into one edit with a synchronous commit, so they are saved as a pair;
     * for example (42, 5000) with inTeamLib true stores image_diff_ver_team=42 and
     * image_diff_time_team=5000.
     */
    fun setDiffVersion(version: Long, versionTime: Long, inTeamLib: Boolean) {
        val editor = sharedPref.edit()
        editor.putLong(if (inTeamLib) LONG_DIFF_VER_TEAM else LONG_DIFF_VER, version)
        editor.putLong(if (inTeamLib) LONG_DIFF_TIME_TEAM else LONG_DIFF_TIME, versionTime)

        editor.commit()
    }

    /**
     * Removes the per-library timeline version, time, finished flag, offset and last item id in
     * one commit, so their getters then return 0, 0, false, 0 and -1.
     */
    fun resetTimelineDiffVersion(inTeamLib: Boolean) {
        val editor = sharedPref.edit()
        editor.remove(if (inTeamLib) LONG_DIFF_VER_TEAM else LONG_DIFF_VER)
        editor.remove(if (inTeamLib) LONG_DIFF_TIME_TEAM else LONG_DIFF_TIME)
        editor.remove(if (inTeamLib) TIMELINE_TEAM_FETCH_FINISHED else TIMELINE_FETCH_FINISHED)
        editor.remove(if (inTeamLib) TIMELINE_TEAM_FETCH_OFFSET else TIMELINE_FETCH_OFFSET)
        editor.remove(if (inTeamLib) TIMELINE_TEAM_FETCH_LAST_ITEM_ID else TIMELINE_FETCH_LAST_ITEM_ID)
        editor.remove(if (inTeamLib) SIMILAR_TEAM_FETCH_FINISHED else SIMILAR_FETCH_FINISHED)
        editor.remove(if (inTeamLib) SIMILAR_TEAM_FETCH_OFFSET else SIMILAR_FETCH_OFFSET)
        editor.remove(FAVORITES_DIFF_VER)
        editor.remove(FAVORITES_DIFF_TIME)
        editor.remove(FAVORITES_FETCH_FINISHED)
        editor.commit()
    }

    /**
     * Reads false until setTimelineFetchFinished stores true.
     */
    fun getTimelineFetchFinished(inTeamLib: Boolean): Boolean {
        return sharedPref.getBoolean(if (inTeamLib) TIMELINE_TEAM_FETCH_FINISHED else TIMELINE_FETCH_FINISHED, false)
    }

    /**
     * Marking the timeline finished also drops the last item id in the same edit, so
     * getTimelineFetchLastItemId returns -1 afterwards; marking it unfinished leaves the stored id
     * as it is.
     */
    fun setTimelineFetchFinished(inTeamLib: Boolean, isFinished: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(if (inTeamLib) TIMELINE_TEAM_FETCH_FINISHED else TIMELINE_FETCH_FINISHED, isFinished)
        if (isFinished) {
            editor.remove(if (inTeamLib) TIMELINE_TEAM_FETCH_LAST_ITEM_ID else TIMELINE_FETCH_LAST_ITEM_ID)
        }
        editor.commit()
    }

    /**
     * Album state has no team variant: these properties and the two album methods use one set of
     * keys for both libraries.
     */
    var albumDiffVer: Long
        get() {
            return sharedPref.getLong(ALBUM_DIFF_VER, 0L)
        }
        set(long) {
            val editor = sharedPref.edit()
            editor.putLong(ALBUM_DIFF_VER, long)

            editor.apply()
        }

    var albumDiffTime: Long
        get() {
            return sharedPref.getLong(ALBUM_DIFF_TIME, 0L)
        }
        set(long) {
            val editor = sharedPref.edit()
            editor.putLong(ALBUM_DIFF_TIME, long)

            editor.apply()
        }

    var albumFetchFinished: Boolean
        get() {
            return sharedPref.getBoolean(ALBUM_FETCH_FINISHED, false)
        }
        set(bool) {
            val editor = sharedPref.edit()
            editor.putBoolean(ALBUM_FETCH_FINISHED, bool)

            editor.apply()
        }

    /**
     * Writes version and time together and commits, while the single-value album setters above use
     * apply.
     */
    fun setAlbumDiffVersion(version: Long, versionTime: Long) {
        val editor = sharedPref.edit()
        editor.putLong(ALBUM_DIFF_VER, version)
        editor.putLong(ALBUM_DIFF_TIME, versionTime)
        editor.commit()
    }

    /**
     * Removes only version and time; albumFetchFinished keeps its stored value.
     */
    fun resetAlbumDiffVersion() {
        val editor = sharedPref.edit()
        editor.remove(ALBUM_DIFF_VER)
        editor.remove(ALBUM_DIFF_TIME)
        editor.commit()
    }

    /**
     * Determine whether fetching the similar items has finished
     *
     * @param inTeamLib in team library
     * @return true if everything has been fetched already
     */
    fun getSimilarFetchFinished(inTeamLib: Boolean): Boolean {
        return similarSharedPref.getBoolean(
            if (inTeamLib) SIMILAR_TEAM_FETCH_FINISHED else SIMILAR_FETCH_FINISHED,
            false
        )
    }

    /**
     * Mark whether fetching the similar items has finished.
     *
     * @param inTeamLib in team library
     * @param isFinished set it to true if everything has been fetched
     */
    fun setSimilarFetchFinished(inTeamLib: Boolean, isFinished: Boolean) {
        val editor = similarSharedPref.edit()
        editor.putBoolean(if (inTeamLib) SIMILAR_TEAM_FETCH_FINISHED else SIMILAR_FETCH_FINISHED, isFinished)
        editor.commit()
    }

    /**
     * Reads from the similar-items file, not the main file; an unset offset reads as 0.
     */
    fun getSimilarFetchOffset(inTeamLib: Boolean): Long {
        return similarSharedPref.getLong(
            if (inTeamLib) SIMILAR_TEAM_FETCH_OFFSET else SIMILAR_FETCH_OFFSET,
            0
        )
    }

    /**
     * Saved with apply, while setSimilarFetchFinished commits.
     */
    fun setSimilarFetchOffset(inTeamLib: Boolean, offset: Long) {
        val editor = similarSharedPref.edit()
        editor.putLong(if (inTeamLib) SIMILAR_TEAM_FETCH_OFFSET else SIMILAR_FETCH_OFFSET, offset)
        editor.apply()
    }

    /**
     * Favorites have no team variant; this flag is saved with commit.
     */
    var favoritesFetchFinished: Boolean
        get() {
            return favoriteSharedPref.getBoolean(FAVORITES_FETCH_FINISHED, false)
        }
        set(bool) {
            val editor = favoriteSharedPref.edit()
            editor.putBoolean(FAVORITES_FETCH_FINISHED, bool)

            editor.commit()
        }

    /**
     * Writes version and time in one edit, saved with apply.
     */
    fun setFavoritesDiffVersion(version: Long, versionTime: Long) {
        val editor = favoriteSharedPref.edit()
        editor.putLong(FAVORITES_DIFF_VER, version)
        editor.putLong(FAVORITES_DIFF_TIME, versionTime)
        editor.apply()
    }

    /**
     * Returns (diffVer, diffTime), each 0 when unset, so before setFavoritesDiffVersion has run
     * the result is (0, 0).
     */
    fun getFavoritesDiffVerAndTime(): Pair<Long, Long> {
        val diffVer = favoriteSharedPref.getLong(FAVORITES_DIFF_VER, 0L)
        val diffTime = favoriteSharedPref.getLong(FAVORITES_DIFF_TIME, 0L)
        return Pair(diffVer, diffTime)
    }

    /**
     * Clears every key in all three files; apply updates the in-memory values at once, so later
     * reads return defaults even before the disk writes finish.
     */
    fun logoutClean() {
        with(sharedPref.edit()) {
            clear()
            apply()
        }
        with(similarSharedPref.edit()) {
            clear()
            apply()
        }
        with(favoriteSharedPref.edit()) {
            clear()
            apply()
        }
    }

    /**
     * Stored in the main file with no team variant and read as false when unset.
     */
    var timelineFetchedByCursor: Boolean
        get() {
            return sharedPref.getBoolean(TIMELINE_FETCHED_BY_CURSOR, false)
        }
        set(isCursor) {
            val editor = sharedPref.edit()
            editor.putBoolean(TIMELINE_FETCHED_BY_CURSOR, isCursor)

            editor.apply()
        }


    companion object {
        const val PREF_NAME = "diff_version"
        const val PREF_NAME_SIMILAR = "similar_pref"
        const val PREF_NAME_FAVORITE = "favorite_pref"

        private const val LONG_DIFF_VER = "image_diff_ver"
        private const val LONG_DIFF_TIME = "image_diff_time"
        /**
         * Each team key mirrors a personal key with "team" added to the name, so both libraries
         * keep separate values in the same file.
         */
        private const val LONG_DIFF_VER_TEAM = "image_diff_ver_team"
        private const val LONG_DIFF_TIME_TEAM = "image_diff_time_team"
        private const val TIMELINE_FETCH_FINISHED = "timeline_fetch_finished"
        private const val TIMELINE_FETCH_OFFSET = "timeline_fetch_offset"
        private const val TIMELINE_FETCHED_BY_CURSOR = "timeline_fetched_by cursor"
        private const val TIMELINE_FETCH_LAST_ITEM_ID = "timeline_fetch_last_item_id"
        private const val TIMELINE_TEAM_FETCH_FINISHED = "timeline_team_fetch_finished"
        private const val TIMELINE_TEAM_FETCH_OFFSET = "timeline_team_fetch_offset"
        private const val TIMELINE_TEAM_FETCH_LAST_ITEM_ID = "timeline_team_fetch_last_item_id"

        private const val ALBUM_DIFF_VER = "album_diff_ver"
        private const val ALBUM_DIFF_TIME = "album_diff_time"
        private const val ALBUM_FETCH_FINISHED = "album_fetch_finished"

        private const val SIMILAR_FETCH_FINISHED = "similar_fetch_finished"
        private const val SIMILAR_TEAM_FETCH_FINISHED = "similar_team_fetch_finished"
        private const val SIMILAR_FETCH_OFFSET = "similar_fetch_offset"
        private const val SIMILAR_TEAM_FETCH_OFFSET = "similar_team_fetch_offset"

        private const val FAVORITES_FETCH_FINISHED = "favorites_fetch_finished"
        private const val FAVORITES_DIFF_VER = "favorites_diff_ver"
        private const val FAVORITES_DIFF_TIME = "favorites_diff_time"
    }
}
