/*
 * Holds the thumbnail contributor's status and last error in one shared instance and pushes
 * snapshots to registered listeners. setStatus, checkStopStatus and task-count changes all reach
 * onStatusChanged, which posts to the main looper. The snapshot is built inside the posted block,
 * so task count, upload activity and status are read when it runs, not when it was posted.
 */
package com.zalvono.projectkailash.thumbcontributor.ui

import android.content.Context
import android.os.Handler
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ThumbContributorStatusHelper @Inject constructor(
    context: Context,
    private val uploadTaskManager: UploadTaskManager,
    private val thumbContributionTaskProvider: ThumbContributionTaskProvider,
    private val prefManager: ThumbContributionPrefManager
) {

    private val mainHandler: Handler
    var status: ServiceStatus = ServiceStatus.STOPPED
        private set
    /**
     * This is non-null only while the status is an error, because setStatus clears it otherwise.
     */
    private var errorReason: Exception? = null
    private val statusListeners = ArrayList<StatusListener>()

    /**
     * A null LiveData value counts as zero tasks.
     */
    private val taskCount
        get() = thumbContributionTaskProvider.taskCount.value ?: 0

    private val currentStatus: ContributorStatus
        get() = ContributorStatus(
            taskCount,
            status,
            uploadTaskManager.uploadingTaskSetSize > 0,
            errorReason
        )

    val isWorking: Boolean
        get() = isWorking(status)

    val isError: Boolean
        get() = status.isError()

    val hasTask: Boolean
        get() = taskCount > 0

    init {
        mainHandler = Handler(context.mainLooper)
        // A change in task count notifies listeners even when the status itself is unchanged.
        thumbContributionTaskProvider.taskCount.observeForever { onStatusChanged() }
    }

    @Synchronized
    fun setStatus(newStatus: ServiceStatus, exception: Exception? = null) {
        // The exception is dropped for non-error statuses, so a non-error snapshot carries no
        // exception.
        errorReason = if (newStatus.isError()) exception else null
        status = newStatus
        onStatusChanged()
    }

    fun checkStopStatus() {
        // Nothing happens while in an error state, so the error remains until setStatus replaces
        // it. The Wi-Fi rule is checked first, so if both checks fail the result is NO_WIFI.
        if (!isError) {
            val status = when {
                !prefManager.isAllowRunByWifiState() -> ServiceStatus.NO_WIFI
                !prefManager.isNetworkConnected() -> ServiceStatus.NO_NETWORK
                else -> ServiceStatus.STOPPED
            }
            setStatus(status)
        }
    }

    @Synchronized
    private fun onStatusChanged() {
        mainHandler.post {
            val status = currentStatus
            for (listener in statusListeners)
                listener.onStatusChanged(status)
        }
    }

    fun addStatusListener(fireOnceToInit: Boolean, listener: StatusListener) {
        statusListeners.add(listener)
        if (fireOnceToInit)
            // The initial snapshot goes through the main handler rather than being delivered
            // directly from this call.
            mainHandler.post { listener.onStatusChanged(currentStatus) }
    }

    fun removeStatusListener(listener: StatusListener) {
        statusListeners.remove(listener)
    }

    private fun isWorking(thisIsWorking: ServiceStatus): Boolean {
        // Only STARTED and UPLOADING count as working, and error statuses never do.
        return thisIsWorking == ServiceStatus.STARTED || thisIsWorking == ServiceStatus.UPLOADING
    }

    interface StatusListener {
        fun onStatusChanged(status: ContributorStatus)
    }

    class ContributorStatus(
        val taskCount: Int,
        val status: ServiceStatus,
        val isOtherUploading: Boolean,
        val exception: Exception?
    )
}
