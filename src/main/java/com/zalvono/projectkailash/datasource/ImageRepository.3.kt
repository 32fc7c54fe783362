package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class ImageRepository @Inject constructor(
    val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    private val diffVersionManager: DiffVersionManager
) {
    private var refreshPersonalTimelineGpsJob: Job? = null
    private var refreshTeamTimelineGpsJob: Job? = null
    private var timelineLoadingPanelHelper: LoadingPanelHelper? = null

    // Pages through the timeline once, keeps the entries with coordinates, stores them
    // in batches and then marks the GPS data of the timeline as fetched.
    private fun checkMigrateGps(
        inTeamLib: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit = {}
    ) {
        if (!preferenceManager.getIsTimelineGpsFetched(inTeamLib) &&
            diffVersionManager.getTimelineFetchFinished(inTeamLib)
        ) {
            this.timelineLoadingPanelHelper = loadingPanelHelper
            val gpsJob = if (inTeamLib) refreshTeamTimelineGpsJob else refreshPersonalTimelineGpsJob
            // At most one GPS job runs per library; a call while it is active does nothing.
            if (gpsJob == null || !gpsJob.isActive) {
                val job = AppScope.launch(Dispatchers.IO) {
                    val isSupportCursor = connectionManager.apiCapabilities.isSupportCursorListTimeline
                    val list = mutableListOf<ImageObjectVo>()
                    try {
                        var newOffset = 0
                        var id: Long? = null
                        do {
                            val tempList = if (isSupportCursor) {
                                connectionManager.listTimelineById(inTeamLib, id)
                            } else {
                                connectionManager.listTimelineByOffset(newOffset, inTeamLib)
                            }
                            list.addAll(tempList.filter {
                                // Entries without GPS, or with a latitude or longitude of exactly
                                // 0.0, are dropped.
                                it.imageTableAdditional?.gps != null &&
                                        it.imageTableAdditional?.gps?.latitude != 0.0 &&
                                        it.imageTableAdditional?.gps?.longitude != 0.0
                            })
                            // Flush large batches early while the database is observed
                            if (list.size > 10000 &&
                                timelineLoadingPanelHelper?.isDatabaseObserved == true
                            ) {
                                updateDb(list, timelineLoadingPanelHelper)
                                // Clearing after the flush keeps the same rows from being written
                                // twice.
                                list.clear()
                            }
                            newOffset += tempList.size
                            // Cursor paging resumes after the last item's id, while offset paging
                            // uses the running count of items received.
                            id = tempList.lastOrNull()?.itemId
                        } while (isActive && tempList.size >= 1000)
                        if (list.isNotEmpty()) {
                            updateDb(list, null)
                        }
                        // The fetched flag is only set once paging finishes without an exception,
                        // so a failed run is retried on a later call.
                        preferenceManager.setIsTimelineGpsFetched(inTeamLib, true)
                    } catch (error: Throwable) {
                        doWhenFail(error)
                    } finally {
                        // The panel is told the server work is done on success and on failure
                        // alike.
                        timelineLoadingPanelHelper?.postServerDone()
                    }
                }
                if (inTeamLib) {
                    refreshTeamTimelineGpsJob = job
                } else {
                    refreshPersonalTimelineGpsJob = job
                }
            }
        }
    }

    private suspend fun fetchDiff(
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        fetchDiff(inTeamLib, loadingPanelHelper) {
            // No-space permission errors are always shown; other errors only when not silent.
            if (ApiException.determineNoSpacePermissionError(it) || !silentWhenFail) {
                SnackbarHelper.showError(it)
            }
        }
    }
}
