package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskFile
import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskInfo
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.vo.QueryVo
import com.zalvono.projectkailash.datasource.network.vo.TaskErrorDetailListVo
import com.zalvono.projectkailash.datasource.network.vo.TaskErrorEntry
import com.zalvono.projectkailash.datasource.network.vo.TaskInfo
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoListVo
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoVo
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylibx.applog.syhttp3.SyLogUtil
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl

/**
 * ConnectionManager acts as a central coordinator for connection and API calls.
 *
 * @param loginInfoManager - LoginInfoManager
 */
@Singleton
class ConnectionManager(
    private val loginInfoManager: LoginInfoManager,
) {
    suspend fun startCopyMoveBgTask(
        action: ApiBrowseFolder.FolderAction,
        itemIdList: List<Long>,
        folderIdList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
    ): Long? {
        val response = executeCall {
            ApiBackgroundTaskFile.getCopyMoveResponse(
                this, action, itemIdList, folderIdList, targetId, inTeamLib, preferenceManager.copyMoveDefaultAction
            )
        }
        // Null when the response carries no task id.
        return response.body()?.data?.taskInfo?.id
    }

    suspend fun getBgTaskStatus(
        taskId: Long,
        isNeedReLogin: Boolean = true,
    ): TaskInfo? {
        val response = executeCall(isNeedReLogin) {
            ApiBackgroundTaskInfo.getGetInfoResponse(this, taskId)
        }
        // Only the first task entry is used; null when the body, data or list is missing or empty.
        return response.body()?.data?.list?.firstOrNull()
    }

    suspend fun getBgTaskErrorDetail(taskId: Long): List<TaskErrorEntry> {
        val response = executeCall {
            ApiBackgroundTaskInfo.getErrorDetailResponse(this, taskId)
        }
        // A missing body, data or list gives an empty list.
        return response.body()?.data?.list.orEmpty()
    }

    fun connectionType(): String? {
        // Null when no server URL is known.
        val httpUrl = loginInfoManager.httpUrl ?: return null
        val url = SynoURL.composeValidURL(httpUrl.host, httpUrl.isHttps, httpUrl.port, httpUrl.port)
        return SyLogUtil.getConnectionInfo(url!!).type
    }

    /**
     * Mutex.unlock throws when the mutex is not locked, so it is only called while locked.
     */
    private fun Mutex.unlockIfLocked() {
        if (isLocked) {
            unlock()
        }
    }

    // Polls the lock state every checkIntervalMs until it is released or the timeout runs out.
    private suspend fun Mutex.waitForUnlocked(belowTimeoutMs: Long, checkIntervalMs: Long = 1000): Boolean {
        // A non-positive interval could never shorten the remaining time, so the lock state is
        // checked once without waiting.
        if (checkIntervalMs <= 0) {
            return !isLocked
        }

        var disTime = belowTimeoutMs
        while (disTime > 0) {
            if (!isLocked) {
                return true
            }

            // The last step shrinks to the time left, so the total wait never exceeds
            // belowTimeoutMs; with 2500 and 1000 it waits 1000, 1000, then 500.
            val interval = if (disTime >= checkIntervalMs) {
                checkIntervalMs
            } else {
                disTime
            }
            delay(interval)
            disTime -= interval
        }

        // A last check after the time runs out, which is also the only check when belowTimeoutMs
        // is zero or negative.
        return !isLocked
    }

    enum class DownloadType(val parameter: String) {
        ITEM("item_id"),
        UNIT("unit_id"),
        FOLDER("folder_id"),
    }

    class QueryResult(
        val httpUrl: HttpUrl? = null,
        val queryVo: QueryVo? = null,
    )

    companion object
}
