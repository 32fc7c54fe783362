/*
 * One-time migration that marks every stored image as a top pick and resets similar-photo
 * fetching. doMigrate returns if the preference flag is set. Otherwise it loads all rows, sets
 * isTopPick on each and writes them back in a single put. It then records the flag and marks
 * similar fetch as unfinished for both libraries. Because the flag is written before the two
 * resets, a failure in a reset is not retried.
 */
package com.zalvono.projectkailash.util.migrate.similar

import android.content.Context

import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.migrate.AbsMigrateManager

import javax.inject.Inject

class UpgradeSimilarManager @Inject constructor(
    context: Context,
    private val objectBoxHelper: ObjectBoxHelper,
    private val upgradePrefManager: UpgradeSimilarPreferenceManager,
    private val diffVersionManager: DiffVersionManager
) : AbsMigrateManager(context) {

    var isMigratedToSimilar: Boolean
        get() = upgradePrefManager.isMigratedToSimilar
        private set(value) { upgradePrefManager.isMigratedToSimilar = value }

    override suspend fun doMigrate() {
        if (isMigratedToSimilar) {
            return
        }

        objectBoxHelper.imageTableBox.put(
            // Mark all photos as top pick.
            objectBoxHelper.imageTableBox.query().build().find().map {
                it.isTopPick = true
                it
            }
        )

        isMigratedToSimilar = true

        diffVersionManager.setSimilarFetchFinished(
            inTeamLib = false,
            isFinished = false
        )
        diffVersionManager.setSimilarFetchFinished(
            inTeamLib = true,
            isFinished = false
        )
    }
}
