/*
 * Moves the album, timeline and similar-item diff progress out of the legacy cm_pref
 * SharedPreferences into DiffVersionManager, then sets a done flag through
 * MigrateDiffVersionPrefStorePreferenceManager so later doMigrate calls return at once. When
 * connectionManager is not linked, only the flag is set and the legacy keys are left in place.
 * Otherwise the three steps run in order: each reads its keys with 0 or false defaults, writes
 * them through DiffVersionManager's setters and removes them with apply(). The flag is written
 * only after all three steps return, so an exception in any step leaves it false and the whole
 * copy runs again.
 */
package com.zalvono.projectkailash.util.migrate.diffversionpref

import android.content.Context
import android.content.SharedPreferences
import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.migrate.AbsMigrateManager
import com.zalvono.sylibx.applog.core.SyLog
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MigrateDiffVersionPrefStoreManager @Inject constructor(
    context: Context,
    private val connectionManager: ConnectionManager,
    private val diffVersionManager: DiffVersionManager,
    private val migrateDiffVersionPrefStorePreferenceManager: MigrateDiffVersionPrefStorePreferenceManager
) : AbsMigrateManager(context) {

    /**
     * Legacy store, opened in private mode; each step below reads its keys from it and removes
     * them once copied, so it is emptied key by key rather than deleted.
     */
    private val oldSharePref: SharedPreferences =
        context.getSharedPreferences("cm_pref", Context.MODE_PRIVATE)

    override suspend fun doMigrate() {
        if (migrateDiffVersionPrefStorePreferenceManager.isDiffVersionPrefMigrated()) {
            return
        }


        // Not linked: the log says no login yet, so the run is treated as done; the legacy keys
        // stay in cm_pref, and this class never reads them once the flag is true.
        if (!connectionManager.isLinked) {
            SyLog.d("[Diff Version Migration] No login in yet, no need to migrate.")
            migrateDiffVersionPrefStorePreferenceManager.setDiffVersionPrefMigrated(true)
            return
        }
        migrateAlbumsDiff()
        migrateTimelineDiff()
        migrateSimilarDiff()
        SyLog.d("[Diff Version Migration] migration completed.")
        migrateDiffVersionPrefStorePreferenceManager.setDiffVersionPrefMigrated(true)
    }

    private fun migrateAlbumsDiff() {
        // When no album key is left, the values were already copied, so they are kept.
        if (!oldSharePref.contains(ALBUM_DIFF_VER) && !oldSharePref.contains(ALBUM_DIFF_TIME) &&
            !oldSharePref.contains(ALBUM_FETCH_FINISHED)
        ) {
            return
        }
        // apply on diffVersionManager and with on oldSharePref make both receivers implicit: the
        // assignments and setters below go to DiffVersionManager, while getLong, getBoolean and
        // edit go to the legacy preferences.
        diffVersionManager.apply {
            with(oldSharePref) {
                // Other missing keys fall back to 0 or false, so album progress that was never
                // recorded migrates as not started.
                albumDiffVer = getLong(ALBUM_DIFF_VER, 0)
                albumDiffTime = getLong(ALBUM_DIFF_TIME, 0)
                albumFetchFinished = getBoolean(ALBUM_FETCH_FINISHED, false)

                // The keys are removed only after they are copied, so a run that stops between the
                // two leaves them in place, and the guard above copies the same values again next
                // time.
                edit().apply {
                    remove(ALBUM_DIFF_VER)
                    remove(ALBUM_DIFF_TIME)
                    remove(ALBUM_FETCH_FINISHED)
                }.apply()
            }

        }
    }

    /**
     * Copies personal and team timeline progress; if any one of the eleven keys listed below is
     * present, all of them are copied, and absent ones are written as 0 or false.
     */
    private fun migrateTimelineDiff() {
        // When no timeline key is left, the values were already copied, so they are kept.
        if (listOf(
                TIMELINE_FETCHED_BY_CURSOR, LONG_DIFF_VER, LONG_DIFF_TIME, TIMELINE_FETCH_FINISHED,
                TIMELINE_FETCH_OFFSET, TIMELINE_FETCH_LAST_ITEM_ID, LONG_DIFF_VER_TEAM, LONG_DIFF_TIME_TEAM,
                TIMELINE_TEAM_FETCH_FINISHED, TIMELINE_TEAM_FETCH_OFFSET, TIMELINE_TEAM_FETCH_LAST_ITEM_ID
            ).none { oldSharePref.contains(it) }
        ) {
            return
        }
        diffVersionManager.apply {
            with(oldSharePref) {
                timelineFetchedByCursor = getBoolean(TIMELINE_FETCHED_BY_CURSOR, false)
                // migrate personal timeline diff
                setTimelineFetchOffset(false, getInt(TIMELINE_FETCH_OFFSET, 0))
                setTimelineFetchLastItemId(false, getLong(TIMELINE_FETCH_LAST_ITEM_ID, 0))
                // setDiffVersion takes the team flag last, unlike the other setters; with
                // image_diff_ver stored as 42 and no image_diff_time, this call is
                // setDiffVersion(42, 0, false).
                setDiffVersion(
                    getLong(LONG_DIFF_VER, 0), getLong(LONG_DIFF_TIME, 0),
                    false
                )
                setTimelineFetchFinished(false, getBoolean(TIMELINE_FETCH_FINISHED, false))

                // Migrate team timeline diff
                setTimelineFetchOffset(true, getInt(TIMELINE_TEAM_FETCH_OFFSET, 0))
                setTimelineFetchLastItemId(
                    true,
                    getLong(TIMELINE_TEAM_FETCH_LAST_ITEM_ID, 0)
                )
                setDiffVersion(
                    getLong(LONG_DIFF_VER_TEAM, 0), getLong(LONG_DIFF_TIME_TEAM, 0),
                    true
                )
                setTimelineFetchFinished(true, getBoolean(TIMELINE_TEAM_FETCH_FINISHED, false))

                // remove old preference
                edit().apply {
                    // All eleven keys are removed together so the presence check at the top finds
                    // none on a later run and returns.
                    remove(TIMELINE_FETCHED_BY_CURSOR)

                    remove(LONG_DIFF_VER)
                    remove(LONG_DIFF_TIME)
                    remove(TIMELINE_FETCH_FINISHED)
                    remove(TIMELINE_FETCH_OFFSET)
                    remove(TIMELINE_FETCH_LAST_ITEM_ID)

                    remove(LONG_DIFF_VER_TEAM)
                    remove(LONG_DIFF_TIME_TEAM)
                    remove(TIMELINE_TEAM_FETCH_FINISHED)
                    remove(TIMELINE_TEAM_FETCH_OFFSET)
                    remove(TIMELINE_TEAM_FETCH_LAST_ITEM_ID)
                }.apply()
            }
        }
    }

    /**
     * Unlike the album and timeline steps this one has no presence check, so every call writes all
     * four values, with offset 0 and finished false for absent keys.
     */
    private fun migrateSimilarDiff() {
        diffVersionManager.apply {
            with(oldSharePref) {
                setSimilarFetchOffset(false, getLong(SIMILAR_FETCH_OFFSET, 0))
                setSimilarFetchFinished(false, getBoolean(SIMILAR_FETCH_FINISHED, false))

                setSimilarFetchOffset(true, getLong(SIMILAR_TEAM_FETCH_OFFSET, 0))
                setSimilarFetchFinished(
                    true,
                    getBoolean(SIMILAR_TEAM_FETCH_FINISHED, false)
                )

                edit().apply {
                    remove(SIMILAR_FETCH_OFFSET)
                    remove(SIMILAR_FETCH_FINISHED)

                    remove(SIMILAR_TEAM_FETCH_OFFSET)
                    remove(SIMILAR_TEAM_FETCH_FINISHED)
                }.apply()
            }

        }
    }

    /**
     * Key names as stored in cm_pref; a value that differs from the stored key by even one
     * character makes the matching step read only its default.
     */
    companion object {

        private const val TIMELINE_FETCHED_BY_CURSOR = "timeline_fetched_by cursor"
        private const val LONG_DIFF_VER = "image_diff_ver"
        private const val LONG_DIFF_VER_TEAM = "image_diff_ver_team"
        private const val LONG_DIFF_TIME = "image_diff_time"
        private const val LONG_DIFF_TIME_TEAM = "image_diff_time_team"
        private const val ALBUM_DIFF_VER = "album_diff_ver"
        private const val ALBUM_DIFF_TIME = "album_diff_time"
        private const val TIMELINE_TEAM_FETCH_FINISHED = "timeline_team_fetch_finished"
        private const val TIMELINE_FETCH_FINISHED = "timeline_fetch_finished"
        private const val ALBUM_FETCH_FINISHED = "album_fetch_finished"

        private const val TIMELINE_FETCH_OFFSET = "timeline_fetch_offset"
        private const val TIMELINE_TEAM_FETCH_OFFSET = "timeline_team_fetch_offset"
        private const val TIMELINE_FETCH_LAST_ITEM_ID = "timeline_fetch_last_item_id"
        private const val TIMELINE_TEAM_FETCH_LAST_ITEM_ID = "timeline_team_fetch_last_item_id"

        private const val SIMILAR_TEAM_FETCH_OFFSET = "similar_team_fetch_offset"
        private const val SIMILAR_TEAM_FETCH_FINISHED = "similar_team_fetch_finished"
        private const val SIMILAR_FETCH_OFFSET = "similar_fetch_offset"
        private const val SIMILAR_FETCH_FINISHED = "similar_fetch_finished"
    }

}
