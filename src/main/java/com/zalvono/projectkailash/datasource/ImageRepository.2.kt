package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject constructor(
    private val diffVersionManager: DiffVersionManager,
    private val similarRepository: SimilarRepository
) {

    /**
     * One flag per library, so team and personal updates can run at the same time.
     */
    private val isFetchingTeamTimeline = AtomicBoolean(false)
    private val isFetchingPersonalTimeline = AtomicBoolean(false)

    // Failures are rethrown to the caller instead of being shown to the user.
    suspend fun updateImageDB(inTeamLib: Boolean) {
        val isFetchingTimeline = if (inTeamLib) {
            isFetchingTeamTimeline
        } else {
            isFetchingPersonalTimeline
        }

        // A concurrent call for the same library returns at once without waiting for the running
        // update, so callers cannot assume the DB is fresh afterwards.
        if (!isFetchingTimeline.compareAndSet(false, true)) return
        try {
            checkMigrateGps(inTeamLib, null) { throw it }

            when {
                // Until the full timeline list has finished, no diff is fetched; a full list is
                // made instead.
                !diffVersionManager.getTimelineFetchFinished(inTeamLib) -> {
                    listTimeline(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                !diffVersionManager.getSimilarFetchFinished(inTeamLib)-> {
                    similarRepository.listAndMergeSimilarPhotos(inTeamLib) { throw it }
                    fetchDiff(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                !diffVersionManager.getFavoritesFetchFinished() -> {
                    fetchDiff(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                else -> {
                    fetchDiff(inTeamLib, null) { throw it }
                    fetchFavoritesDiff { throw it }
                }
            }
        } finally {
            // Reset in finally so a rethrown failure does not leave the flag set and block every
            // later update for this library.
            isFetchingTimeline.set(false)
        }
    }

    private fun checkMigrateGps(inTeamLib: Boolean,
                                     silentWhenFail: Boolean = false,
                                     loadingPanelHelper: LoadingPanelHelper? = null) {
        checkMigrateGps(
                inTeamLib = inTeamLib,
                loadingPanelHelper = loadingPanelHelper,
                doWhenFail = { throwable ->
                    if (!silentWhenFail) {
                        // Failures are shown to the user unless silentWhenFail is set; they are
                        // never rethrown here.
                        SnackbarHelper.showError(throwable = throwable)
                    }
                })
    }

}
