package com.zalvono.projectkailash.thumbcontributor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.sylibx.applog.core.SyLog
import java.util.PriorityQueue
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

/**
 * The units whose thumbnails this device should make: the ones the user just met in the app come
 * first, then the ones the server asks for. A unit is done once its thumbnail is sent or can't be
 * made, and is not queued again in this session.
 */
@Singleton
class ThumbContributionTaskProvider @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val userSettingsManager: UserSettingsManager,
    private val prefManager: ThumbContributionPrefManager,
) {
    private val queue = PriorityQueue(INITIAL_CAPACITY, ThumbContributionTask.TaskComparator())
    /** Tasks that failed for now; they run again once the queue is empty. */
    private val postponedTasks = ArrayList<ThumbContributionTask>()
    private val doneUnitIds = HashSet<String>()

    private val mTaskCount = MutableLiveData(0)
    val taskCount: LiveData<Int>
        get() = mTaskCount

    /** The task to work on next, or null when there is none. */
    val task: ThumbContributionTask?
        get() = synchronized(this) { queue.peek() ?: postponedTasks.firstOrNull() }

    fun addThumbTask(
        unitId: Long,
        fileName: String?,
        isVideo: Boolean,
        inTeamLib: Boolean,
        param: ThumbContributionParam = ThumbContributionParam()
    ) {
        if (!prefManager.isSupportThumbContribution()) return
        add(
            ThumbContributionTask.create(
                unitId, fileName, isVideo, inTeamLib,
                needThumb = !isVideo, needVideo = isVideo,
                albumId = param.albumId, passphrase = param.passphrase, folderId = param.folderId
            )
        )
    }

    /**
     * A newer request for a queued unit replaces the older one, so it moves to the front.
     */
    private fun add(task: ThumbContributionTask) {
        synchronized(this) {
            if (doneUnitIds.contains(key(task.unitId, task.inTeamLib))) return
            queue.removeAll { it.unitId == task.unitId && it.inTeamLib == task.inTeamLib }
            postponedTasks.removeAll { it.unitId == task.unitId && it.inTeamLib == task.inTeamLib }
            queue.add(task)
        }
        postCount()
    }

    /**
     * The unit is taken from the current task, or else from the queue.
     */
    fun markTaskDone(unitId: Long) {
        synchronized(this) {
            val doneTask = task?.takeIf { it.unitId == unitId }
                ?: (queue + postponedTasks).firstOrNull { it.unitId == unitId }
                ?: return
            queue.removeAll { it.unitId == unitId && it.inTeamLib == doneTask.inTeamLib }
            postponedTasks.removeAll { it.unitId == unitId && it.inTeamLib == doneTask.inTeamLib }
            doneUnitIds.add(key(unitId, doneTask.inTeamLib))
        }
        postCount()
    }

    /**
     * The current task waits until the others have had their turn.
     */
    fun postponeCurrentTask() {
        synchronized(this) {
            val current = queue.poll() ?: postponedTasks.removeFirstOrNull() ?: return
            postponedTasks.add(current)
        }
        postCount()
    }

    /**
     * Asks the server which units of the spaces the user can use still need thumbnails. Blocks
     * the calling (worker) thread.
     */
    fun queryTasksFromServer() {
        val spaces = mutableListOf<Boolean>()
        if (userSettingsManager.enableHomeService) spaces.add(false)
        if (userSettingsManager.enableTeamSpace) spaces.add(true)
        spaces.forEach { inTeamLib ->
            try {
                val list = runBlocking { connectionManager.listConvertNeededPhotos(inTeamLib) }
                list.forEach { add(ThumbContributionTask.createByVo(it, inTeamLib)) }
            } catch (e: Exception) {
                SyLog.d("ThumbContributionTaskProvider: query failed: ${e.message}")
            }
        }
    }

    fun logoutClean() {
        synchronized(this) {
            queue.clear()
            postponedTasks.clear()
            doneUnitIds.clear()
        }
        postCount()
    }

    private fun postCount() {
        mTaskCount.postValue(synchronized(this) { queue.size + postponedTasks.size })
    }

    private fun key(unitId: Long, inTeamLib: Boolean) = "$inTeamLib:$unitId"

    companion object {
        private const val INITIAL_CAPACITY = 16
    }
}
