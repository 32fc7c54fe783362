package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class is responsible for querying image data.
 */
@Singleton
class ImageRepository @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    internal val diffVersionManager: DiffVersionManager,
    internal val objectBoxHelper: ObjectBoxHelper,
    private val localMappingManager: LocalMappingManager,
    internal val similarRepository: SimilarRepository
) {

    private suspend fun fetchDiff(
        isFromTeamSpace: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit
    ) {
        try {
            var diffTimes = 0
            // At most five diff pages are fetched per call, even when the server still reports
            // hasNext.
            do {
                diffTimes++
                val diffVo = connectionManager.getDiff(isFromTeamSpace)

                diffVo.itemDiff?.let {
                    if (!it.modifiedList.isNullOrEmpty()) {
                        updateDb(it.modifiedList, loadingPanelHelper = loadingPanelHelper)
                    }
                    // Deleted and merged items are handled alike; a null list is skipped.
                    listOfNotNull(it.deletedList, it.mergedList).flatten().let { deleted ->
                        if (deleted.isNotEmpty()) {
                            // Duplicate flags are cleared for every removed item, including those
                            // the legacy filter drops below.
                            localMappingManager.clearRelatedDuplicatedFlag(deleted)
                            localMappingManager.filterOutCrossSpaceMovedItemsForLegacy(deleted).let { filtered ->
                                if (filtered.isNotEmpty()) {
                                    localMappingManager.onRemoteItemDeleted(filtered)
                                }
                            }
                        }
                    }
                    if (!it.movedList.isNullOrEmpty()) {
                        localMappingManager.clearRelatedDuplicatedFlag(it.movedList)
                        localMappingManager.onRemoteItemMoved(it.movedList, isFromTeamSpace)
                    }
                }

                diffVo.similarDiff?.forEach { similarVo ->
                    updateSimilarGroup(isFromTeamSpace, similarVo)
                }

                // The version is stored after each page is applied, so the pages already processed
                // stay recorded if a later request throws.
                diffVersionManager.setDiffVersion(diffVo.diffVersion, diffVo.versionTime, isFromTeamSpace)
                if (!diffVo.hasNext) {
                    break
                }
            } while (diffTimes < 5)
            userSettingsQueryHelper.getUserSettingAsync()
            loadingPanelHelper?.postServerDone()
        } catch (throwable: Throwable) {
            // An out-of-sync diff is recovered by clearing tables (local images kept) and starting
            // a full update, so doWhenFail is not called and postServerDone is not posted here.
            if (ApiException.determineDiffOutOfSyncError(throwable)) {
                clearTablesKeepLocalImage()
                updateImageDBAsync(isFromTeamSpace)
            } else {
                loadingPanelHelper?.postServerDone()
                doWhenFail.invoke(throwable)
            }
        }
    }

    private fun updateSimilarGroup(isFromTeamSpace: Boolean, similarVo: SimilarVo) {
        // Replacing the group inside one transaction keeps a removed group from persisting without
        // its new contents.
        objectBoxHelper.runInTx {
            similarRepository.removeSimilarGroup(isFromTeamSpace, similarVo.id)
            similarRepository.addSimilarGroup(isFromTeamSpace, similarVo)
        }
    }

}
