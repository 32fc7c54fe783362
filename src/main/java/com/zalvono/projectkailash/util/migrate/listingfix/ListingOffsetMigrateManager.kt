/*
 * Runs a one-time migration that seeds the timeline fetch positions kept by DiffVersionManager
 * from images already stored in ObjectBox. doMigrate first checks a preference-backed flag and
 * returns at once if it is set. Otherwise it writes cursor positions and then time positions for
 * both the non-team and team libraries, and only then sets the flag. Every query combines
 * hasRemoteCondition with an inTeamLib filter. If either step throws, the flag stays false and the
 * whole migration runs again on the next call.
 */
package com.zalvono.projectkailash.util.migrate.listingfix

import android.content.Context

import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.device.hasRemoteCondition
import com.zalvono.projectkailash.migrate.AbsMigrateManager

import javax.inject.Inject

class ListingOffsetMigrateManager @Inject constructor(
    context: Context,
    private val objectBoxHelper: ObjectBoxHelper,
    private val migratePrefManager: ListingOffsetMigratePreferenceManager,
    private val diffVersionManager: DiffVersionManager,
) : AbsMigrateManager(context) {

    /**
     * Backed by the preference manager, so the value survives restarts; only this class can write
     * it.
     */
    var isMigratedListingOffset: Boolean
        get() = migratePrefManager.isMigratedListingOffset
        private set(value) { migratePrefManager.isMigratedListingOffset = value }

    override suspend fun doMigrate() {
        if (isMigratedListingOffset) {
            return
        }
        migrateCursorBaseOffset()
        migrateTimeBaseOffset()
        isMigratedListingOffset = true
    }

    /**
     * For each library, takes the matching image with the largest itemId and stores that id as the
     * last fetched id. If nothing matches, 0 is stored; for example, an empty team library gives
     * 0.
     */
    private fun migrateCursorBaseOffset() {
        val lastNonTeamImage = objectBoxHelper.imageTableBox.query(
            hasRemoteCondition.and(
                ImageTable_.inTeamLib.equal(false)
            )
        ).orderDesc(
            ImageTable_.itemId
        ).build().findFirst()
        diffVersionManager.setTimelineFetchLastItemId(
            inTeamLib = false,
            lastItemId = lastNonTeamImage?.itemId ?: 0,
        )

        val lastTeamImage = objectBoxHelper.imageTableBox.query(
            hasRemoteCondition.and(
                ImageTable_.inTeamLib.equal(true)
            )
        ).orderDesc(
            ImageTable_.itemId
        ).build().findFirst()
        diffVersionManager.setTimelineFetchLastItemId(
            inTeamLib = true,
            lastItemId = lastTeamImage?.itemId ?: 0,
        )
    }

    /**
     * Stores the number of matching images in each library as its fetch offset; for example, 350
     * non-team images give an offset of 350. count() returns a Long, which is narrowed with
     * toInt().
     */
    private fun migrateTimeBaseOffset() {
        val nonTeamImageSize = objectBoxHelper.imageTableBox.query(
            hasRemoteCondition.and(
                ImageTable_.inTeamLib.equal(false)
            )
        ).build().count().toInt()
        diffVersionManager.setTimelineFetchOffset(
            inTeamLib = false,
            offset = nonTeamImageSize
        )

        val teamImageSize = objectBoxHelper.imageTableBox.query(
            hasRemoteCondition.and(
                ImageTable_.inTeamLib.equal(true)
            )
        ).build().count().toInt()
        diffVersionManager.setTimelineFetchOffset(
            inTeamLib = true,
            offset = teamImageSize
        )
    }
}
