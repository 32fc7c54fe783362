package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject constructor(
        private val connectionManager: ConnectionManager,
        val userSettingsManager: UserSettingsManager,
        val diffVersionManager: DiffVersionManager,
        private val objectBoxHelper: ObjectBoxHelper
){
    suspend fun updateFavorites() {
        // Rethrows, so a failed full listing ends updateFavorites before any diff fetch runs.
        val onFail: (Throwable) -> Unit = {
            throw it
        }
        if (diffVersionManager.favoritesFetchFinished) {
            fetchFavoritesDiff(onFail)
        } else {
            listFavorites(onFail)
            fetchFavoritesDiff(onFail)
        }
    }

    private suspend fun listFavorites(
            doWhenFail: ((Throwable) -> Unit)? = null
    ) {
        // Returns without marking the fetch finished.
        if (!connectionManager.apiCapabilities.isSupportFavorite) {
            return
        }

        if (diffVersionManager.favoritesFetchFinished) {
            return
        }

        try {
            // Captured before paging and saved only after the last page, so the stored diff
            // version never runs ahead of the listed favorites.
            val diffVer = connectionManager.getDiffVer(isTeamLibrary = false)
            val enableHomeService = userSettingsManager.enableHomeService
            val enableTeamService = userSettingsManager.teamSpacePermission.isDisplayed

            val favoritesHome = hashSetOf<Long>()
            val favoritesTeam = hashSetOf<Long>()

            var offset = 0
            while (true) {

                val listHomeFavoritesRequest = if (!enableHomeService) {
                    emptyList()
                } else {
                    connectionManager.listFavoriteImages(offset = offset, isTeamLibrary = false)
                }

                val listTeamFavoritesRequest = if (!enableTeamService) {
                    emptyList()
                } else {
                    connectionManager.listFavoriteImages(offset = offset, isTeamLibrary = true)
                }

                // Both libraries share one offset, and the loop stops only when both return an
                // empty page.
                val list = listHomeFavoritesRequest + listTeamFavoritesRequest

                // An empty page means every favorite has been fetched
                if (list.isEmpty()) {
                    if (enableHomeService) {
                        // Uses the IDs gathered across every page, so rows favorited elsewhere are
                        // not wrongly cleared.
                        clearStaleFavoritesInDb(inTeamLib = false, keepItemIds = favoritesHome)
                    }
                    if (enableTeamService) {
                        clearStaleFavoritesInDb(inTeamLib = true, keepItemIds = favoritesTeam)
                    }
                    diffVersionManager.setFavoritesDiffVersion(diffVer.diffVersion, diffVer.versionTime)
                    break
                }

                listHomeFavoritesRequest.forEach { item ->
                    favoritesHome.add(item.itemId)
                }
                listTeamFavoritesRequest.forEach { item ->
                    favoritesTeam.add(item.itemId)
                }

                updateDb(list)

                // Advances by the page size, not the returned count: offsets go 0, 1000, 2000.
                offset += MAX_PAGING_SIZE
            }

            // Reached only when the loop ends on an empty page; after a failure the flag stays
            // false and the next call lists again.
            diffVersionManager.favoritesFetchFinished = true

        } catch (e: Throwable) {
            doWhenFail?.invoke(e)
        }
    }

    private fun clearStaleFavoritesInDb(inTeamLib: Boolean, keepItemIds: Set<Long>) {
        val staleFavs = objectBoxHelper.imageTableBox
                .query(ImageTable_.isFavorite.equal(true).and(ImageTable_.inTeamLib.equal(inTeamLib)))
                .build()
                .find()
                .filter { it.itemId !in keepItemIds }
        if (staleFavs.isEmpty()) return
        staleFavs.forEach { it.isFavorite = false }
        objectBoxHelper.imageTableBox.put(staleFavs)
    }

    companion object {
        // Number of favorites requested per page
        private const val MAX_PAGING_SIZE = 1000
    }
}
