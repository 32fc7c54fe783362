/*
 * Refreshes local image data for the team or personal library, and lets only one refresh run at a
 * time per library. The steps that run depend on the first stage diffVersionManager reports as
 * unfinished: timeline listing, then similar-photo merging, then favorites; if none is unfinished,
 * only the diffs are fetched. The favorites calls get a handler that shows the throwable unless
 * silentWhenFail is true.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper

internal suspend fun ImageRepository.updateImageDBAsync(inTeamLib: Boolean, silentWhenFail: Boolean,
                                               isFavoriteRefresh: Boolean,
                                               loadingPanelHelper: LoadingPanelHelper?) {
    val snackbarHelperHandling = { throwable: Throwable ->
        when (silentWhenFail) {
            false -> {
                SnackbarHelper.showError(throwable)
            }
            true -> {
            }
        }
    }
    // Each library has its own flag, so team and personal fetches can overlap, but a second call
    // for the same library returns without doing anything.
    val isFetching = if (inTeamLib) isFetchingTeamTimeline else isFetchingPersonalTimeline
    // Avoid duplicate call
    if (isFetching.compareAndSet(false, true)) {
        try {
            if (isFavoriteRefresh && inTeamLib) {
                // For non-management users this makes the favorites branch below run, unless an
                // earlier stage is still unfinished.
                if (!userSettingsManager.teamSpacePermission.isManagement) {
                    diffVersionManager.favoritesFetchFinished = false
                }
            }
            checkMigrateGps(inTeamLib, silentWhenFail, loadingPanelHelper)
            when {
                !diffVersionManager.getTimelineFetchFinished(inTeamLib) -> {
                    listTimeline(inTeamLib, loadingPanelHelper)
                    listFavorites(snackbarHelperHandling)
                    fetchFavoritesDiff(snackbarHelperHandling)
                }
                !diffVersionManager.getSimilarFetchFinished(inTeamLib) -> {
                    similarRepository.listAndMergeSimilarPhotos(inTeamLib)
                    fetchDiff(inTeamLib, silentWhenFail, loadingPanelHelper)
                    listFavorites(snackbarHelperHandling)
                    fetchFavoritesDiff(snackbarHelperHandling)
                }
                !diffVersionManager.favoritesFetchFinished -> {
                    fetchDiff(inTeamLib, silentWhenFail, loadingPanelHelper)
                    listFavorites(snackbarHelperHandling)
                    fetchFavoritesDiff(snackbarHelperHandling)
                }
                else -> {
                    fetchDiff(inTeamLib, silentWhenFail, loadingPanelHelper)
                    fetchFavoritesDiff(snackbarHelperHandling)
                }
            }
        } finally {
            // Clearing the flag in finally lets later calls run even after a step throws.
            isFetching.set(false)
        }
    }
}
