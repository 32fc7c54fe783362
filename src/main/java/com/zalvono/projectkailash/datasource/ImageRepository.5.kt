package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.device.withNotSyncReason
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    internal val userSettingsManager: UserSettingsManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val diffVersionManager: DiffVersionManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val localMappingManager: LocalMappingManager,
    private val similarRepository: SimilarRepository,
) {
    private var timelineLoadingPanelHelper: LoadingPanelHelper? = null

    private suspend fun listTimeline(
        inTeamLib: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit = { SnackbarHelper.showError(it) },
    ) {
        val isTeamSpacePermissionNotManagement =
            inTeamLib && !userSettingsManager.teamSpacePermission.isManagement
        val isPersonalSpaceHomeServiceDisabled =
            !inTeamLib && !userSettingsManager.enableHomeService
        // Still report done, so the panel does not wait for a fetch that never runs.
        if (isTeamSpacePermissionNotManagement || isPersonalSpaceHomeServiceDisabled) {
            loadingPanelHelper?.postServerDone()
            return
        }
        timelineLoadingPanelHelper = loadingPanelHelper
        val supportCursorListTimeline =
            connectionManager.apiCapabilities.isSupportCursorListTimeline
        // The saved offset can be negative, so clamp it to 0.
        var offset = diffVersionManager.getTimelineFetchOffset(inTeamLib).coerceAtLeast(0)
        var lastItemId: Long? = diffVersionManager.getTimelineFetchLastItemId(inTeamLib)
        val imageList = mutableListOf<ImageObjectVo>()
        try {
            do {
                // Start over when there is no saved position or the fetch mode differs from the
                // one that saved it. The space's timeline is cleared and a new diff version is
                // recorded.
                if (offset == 0 || diffVersionManager.timelineFetchedByCursor != supportCursorListTimeline || nullOrNegative(
                        lastItemId
                    )
                ) {
                    objectBoxHelper.clearTimelineDataBySpace(inTeamLib)
                    val diffVer = connectionManager.getDiffVer(inTeamLib)
                    diffVersionManager.setDiffVersion(
                        diffVer.diffVersion,
                        diffVer.versionTime,
                        inTeamLib
                    )
                }
                diffVersionManager.timelineFetchedByCursor = supportCursorListTimeline
                val imageObjectVoList = if (!supportCursorListTimeline) {
                    connectionManager.listTimelineByOffset(offset, inTeamLib)
                } else {
                    connectionManager.listTimelineById(inTeamLib, lastItemId)
                }

                // Check if the object array has changed between pages. If so, refetch.
                if (!supportCursorListTimeline && !nullOrNegative(lastItemId) && imageObjectVoList.isNotEmpty()
                    && lastItemId != imageObjectVoList.first().itemId
                ) {
                    timelineLoadingPanelHelper?.resetProgressFlags()
                    imageList.clear()
                    diffVersionManager.setTimelineFetchLastItemId(inTeamLib, -1)
                    offset = 0
                    lastItemId = null
                    diffVersionManager.setTimelineFetchOffset(inTeamLib, offset)
                    continue
                }

                imageList.addAll(imageObjectVoList)
                // Write each page right away only when the panel is first-time inited or observing
                // the database. Otherwise pages build up and are written after the loop.
                if (timelineLoadingPanelHelper != null && (timelineLoadingPanelHelper!!.isFirstTimeInited || timelineLoadingPanelHelper!!.isDatabaseObserved)) {
                    updateDb(imageList, timelineLoadingPanelHelper)
                    imageList.clear()
                }
                lastItemId = imageObjectVoList.lastOrNull()?.itemId
                diffVersionManager.setTimelineFetchLastItemId(inTeamLib, lastItemId ?: -1)
                // Consecutive offset pages overlap by one item, so the previous page's last item
                // should come back first on the next page. For example, a 1000-item page at offset
                // 0 moves the offset to 999.
                offset += (imageObjectVoList.size - 1)
                diffVersionManager.setTimelineFetchOffset(inTeamLib, offset)
            } while (imageObjectVoList.size >= 1000 || (offset == 0 && lastItemId == null))
            if (imageList.isNotEmpty()) {
                updateDb(imageList, timelineLoadingPanelHelper)
            }

            // Items still pending a link after a full fetch were not found on the server, so they
            // are handled as remote deletions.
            val pendingImageIds = objectBoxHelper.getImageTableBox().query(
                withNotSyncReason(
                    ImageTable_.inTeamLib.equal(inTeamLib),
                    ImageTable.NotSyncReason.PENDING_LINK
                )
            ).build().findIds().toList()
            if (pendingImageIds.isNotEmpty()) {
                localMappingManager.onRemoteItemDeleted(pendingImageIds)
            }

            userSettingsQueryHelper.getUserSettingAsync()
            diffVersionManager.setTimelineFetchFinished(inTeamLib, true)
            preferenceManager.setIsTimelineGpsFetched(inTeamLib, true)
            similarRepository.listAndMergeSimilarPhotos(
                isTeamSpace = inTeamLib,
                doWhenFail = doWhenFail,
            )
            fetchDiff(inTeamLib, true)
        } catch (throwable: Throwable) {
            doWhenFail(throwable)
        } finally {
            timelineLoadingPanelHelper?.postServerDone()
            timelineLoadingPanelHelper = null
        }
    }

}
