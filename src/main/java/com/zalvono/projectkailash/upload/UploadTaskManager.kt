/*
 * Coordinates the app's upload queue. Task state is stored through uploadObjectBoxHelper, while
 * running tasks are tracked in memory by an uploading set, a map of each task's call and a map of
 * its last progress, all guarded by queueLock. Backup setting changes and newly available networks
 * lead to loadAllTasksAndStartUpload, which resets stale tasks to WAITING and starts the uploader
 * service. Status changes pass through updateTask, which sends failed tasks to analyzeTaskError;
 * that can pause or suspend the uploader and stop every running task. Progress goes out on a
 * PublishSubject and the uncompleted count on LiveData, and both need initWithSettings to run
 * first.
 */
package com.zalvono.projectkailash.upload

import android.content.Context
import android.net.Network
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.CopyFileToLocalHelper
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.migrate.AppMigrator
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.CopyToLocalResult
import com.zalvono.projectkailash.upload.datasource.MyUploadTask
import com.zalvono.projectkailash.upload.datasource.ProviderType
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.NotificationUtils
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.util.lock
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.projectkailash.util.setToNone
import com.zalvono.projectkailash.util.toMediaUriOrNull
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.SyUploadService
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.sylibx.syserviceutil.common.NetworkStatusHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.starter.RetryServiceManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.Collections
import java.util.concurrent.locks.ReentrantLock

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.concurrent.withLock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * There is one instance for the app, so the set and maps below are the only in-memory record of
 * which tasks have a live call.
 */
@Singleton
class UploadTaskManager @Inject constructor(
    private val context: Context,
    private val objectBoxHelper: ObjectBoxHelper,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
    private val localMappingManager: LocalMappingManager,
    private val photoBackupConfig: PhotoBackupConfig,
    private val providerManager: ProviderManager,
    private val upgradeGen2PreferenceManager: UpgradeGen2PreferenceManager,
    private val connectionManager: ConnectionManager,
    private val appMigrator: AppMigrator,
) {
    companion object {
        private const val LOG_TAG = "UploadTaskManager"
    }

    /**
     * Set only from the network callback, and only when the capabilities report available.
     * analyzeTaskError compares a failed task's network with this value to decide whether to block
     * the uploader.
     */
    var latestNetwork: Network? = null
        private set

    /**
     * Replaced on each setupUnCompletedCountSource call, so only one subscription writes to
     * unCompletedCountLiveData.
     */
    private var unCompletedCountDisposable: Disposable? = null
    /**
     * uploadedCount goes up by one for each task saved as COMPLETED and goes back to 0 when
     * stopTask or removeTask finds no uncompleted tasks left.
     */
    val taskCounter: UploadTaskCounter = UploadTaskCounter()
    /**
     * Each network that becomes available triggers a reload. Without force, the reload does
     * nothing while the upload service is running.
     */
    private val networkStatusHelper = NetworkStatusHelper { network, networkCapabilities ->
        if (networkCapabilities.available()) {
            latestNetwork = network
            loadAllTasksAndStartUpload()
            SyLog.d("[Backup] Network change detected")
        }
    }

    /**
     * Guards the two HashMaps, which have no locking of their own. Being reentrant lets removeTask
     * and stopTask call unbindCallWithTask, which takes the lock again, while they already hold
     * it.
     */
    private val queueLock = ReentrantLock()
    /**
     * Synchronized by itself, so size and contains calls work without queueLock. Any loop over it
     * must go through safeToList.
     */
    private val uploadingTaskSet: MutableSet<UploadQueueTable> = Collections.synchronizedSet(HashSet())
    /**
     * Lets stopTask and removeTask cancel a task's call. Entries are added in bindCallWithTask and
     * dropped in unbindCallWithTask.
     */
    private val taskCallMap: HashMap<UploadQueueTable, MyUploadTask> = HashMap()
    private val taskProgressMap: HashMap<UploadQueueTable, UploadStatusProgressData> = HashMap()

    /**
     * The subscription assigns this through setValue, which LiveData allows only on the main
     * thread. logoutClean uses postValue.
     */
    val unCompletedCountLiveData = MutableLiveData<Int>()

    /**
     * A PublishSubject replays nothing, so late subscribers read the current progress through
     * getProgressData.
     */
    private val uploadProgressDataSubject: PublishSubject<UploadStatusProgressData> = PublishSubject.create<UploadStatusProgressData>()

    val uploadProgressObservable: Observable<UploadStatusProgressData>
        get() = uploadProgressDataSubject

    val uploadingTaskSetSize: Int
        get() = uploadingTaskSet.size

    private val uploadPhotoOnly: Boolean
        get() = photoBackupConfig.uploadPhotoOnly

    private val isBackupActivated: Boolean
        get() = photoBackupConfig.isBackupActivated

    /**
     * Builds a new stream on every read, using the flags' current values and starting with a
     * synchronous count. This is why setupUnCompletedCountSource is called again after a flag
     * changes.
     */
    private val uploadingCountObservable: Observable<Int>
        get() = uploadObjectBoxHelper.subscribeUncompletedTaskCount(isBackupActivated, uploadPhotoOnly).startWith(getUnCompleteTaskNum())

    private val uploaderConfigChangedListener = object : PhotoBackupConfig.Listener {
        override fun backupActivatedChanged(newValue: Boolean) {
            if (newValue) {
                loadAllTasksAndStartUpload()
            } else {
                // Turning backup off clears the type-1 mappings and cancels only the backup tasks
                // that are running now.
                localMappingManager.clearAllType1()
                clearAllBackup()
            }
            // Subscribes again so the count uses the new activation flag.
            setupUnCompletedCountSource()
        }

        override fun photoOnlyChanged(newValue: Boolean) {
            if (newValue) {
                // Running backup videos go back to WAITING rather than being canceled.
                stopVideoBackup()

            } else {
                loadAllTasksAndStartUpload()
                SyLog.d("[Backup] Photo only option changed")
            }
            setupUnCompletedCountSource()
        }

        override fun wifiOnlyChanged(newValue: Boolean) = checkAndRefreshBackupQueue()
        override fun chargeOnlyChanged(newValue: Boolean) = checkAndRefreshBackupQueue()

        private fun checkAndRefreshBackupQueue() {
            // The watcher is told first, then canDoBackup decides whether to reload the queue or
            // stop the running backup tasks.
            SyMediaWatcher.onBackupConditionsChanged()
            if (SyMediaUploader.canDoBackup()) {
                BackupCheckJobService.scheduleIfNotRunning(context)
                loadAllTasksAndStartUpload()
                setupUnCompletedCountSource()
            } else {
                stopAllBackupTask()
            }
        }
    }

    fun initWithSettings(watcherSettings: KWatcherSettings) {
        // Order: the listener is registered, then the count feed is set up, then network callbacks
        // start, and any of these can reload tasks.
        watcherSettings.registerOnSharedPreferenceChangeListener(uploaderConfigChangedListener)
        setupUnCompletedCountSource()
        networkStatusHelper.register(context)
    }

    private fun setupUnCompletedCountSource() {
        unCompletedCountDisposable?.dispose()
        unCompletedCountDisposable = uploadingCountObservable.subscribe { unCompletedCountLiveData.value = it }
        // Called only after the new subscription exists.
        uploadObjectBoxHelper.refreshTaskCount(isBackupActivated, uploadPhotoOnly)
    }

    fun clearAllBackup() {
        queueLock.lock {
            // Loops over a copy because removeTask takes each task out of uploadingTaskSet. Only
            // tasks with a live call are affected, not ones waiting in storage.
            for (uploadingTask in uploadingTaskSet.safeToList()) {
                if (uploadingTask.uploadType.isBackup) {
                    removeTask(uploadingTask)
                }
            }
        }
    }

    private fun stopVideoBackup() {
        queueLock.lock {
            for (uploadingTask in uploadingTaskSet.safeToList()) {
                if (uploadingTask.isVideo && (uploadingTask.providerType.isBackup())) {
                    stopTask(uploadingTask)
                }
            }
        }
    }

    /**
     * Does nothing unless connectionManager is linked. force skips the check for a running
     * service, which resumeAllJobTasks and runResumeTasks rely on.
     */
    fun loadAllTasksAndStartUpload(force: Boolean = false) {
        if (connectionManager.isLinked) {
            if (!upgradeGen2PreferenceManager.isGen2PromotionShown()) {
                notifyGen2PromotionIfBackground()
            }

            if (force || !SyMediaUploader.isUploadServiceRunning()) {
                // With permission granted, an earlier permission error is cleared back to WAITING.
                // Without it, the error status is set but loading still goes ahead.
                if (PermissionUtil.hasStoragePermission(context.applicationContext)) {
                    if (SyMediaUploader.status.isStoragePermissionError()) {
                        SyMediaUploader.setStatusMainThread(ServiceStatus.WAITING)
                    }
                } else {
                    SyMediaUploader.setStatusMainThread(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
                }

                // Uncompleted tasks are loaded only after the migration is ready.
                AppScope.launch(Dispatchers.IO) {
                    appMigrator.awaitReady()
                    providerManager.providers.forEach { provider ->
                        val uncompletedTasks = uploadObjectBoxHelper.loadAllUncompletedTasks(provider.id, isBackupActivated, uploadPhotoOnly).map {
                            // Example: a task stored in a failed state that isn't file-caused, and
                            // isn't in uploadingTaskSet, is set to WAITING. The same task in the
                            // set keeps its status because its call is still running. Completed,
                            // waiting and file-error tasks are not changed.
                            if (!it.isWaiting && !it.isCompleted && !it.isFileCausedError && !uploadingTaskSet.contains(it)) {
                                it.status = UploadStatus.WAITING
                                updateTask(it)
                            }
                            it
                        }.also {
                            // The mapped list is used only for this log line.
                            Log.d(LOG_TAG, "loadJab accept, list size: ${it.size}")
                        }
                    }

                    uploadObjectBoxHelper.refreshTaskCount(isBackupActivated, uploadPhotoOnly)

                    // The service starts only with at least one provider and after the Gen2
                    // migration is done.
                    if (providerManager.isNotEmpty && upgradeGen2PreferenceManager.isMigratedToGen2()) {
                        SyMediaUploader.startUploadService()
                    }
                }
            }
        }
    }

    fun logoutClean() {
        // stop upload service first
        val stopIntent = SyUploadService.getIntent(context)
        context.stopService(stopIntent)

        uploadObjectBoxHelper.logoutClean(context)
        // The count is read again after cleanup and posted, so this can run off the main thread.
        unCompletedCountLiveData.postValue(getUnCompleteTaskNum())
    }

    fun moveToComplete(task: UploadQueueTable) {
        // Set before updateTask so notifyUploadingTaskChanged counts the task as uploaded.
        // Unbinding first means the final progress emitted below is not kept in taskProgressMap.
        task.status = UploadStatus.COMPLETED

        task.clearTempFiles(context)
        unbindCallWithTask(task)
        updateTask(task)
        uploadProgressDataSubject.onNext(UploadStatusProgressData(task))
        if (task.uploadType.isBackup) {
            photoBackupConfig.setBackedUpToCurrentSpace()
        }
    }

    fun resumeTasks(tasks: List<UploadQueueTable>, restartService: Boolean, doneAction: () -> Unit = {}) {
        AppScope.launch(Dispatchers.IO) {
            // Runs on IO because runResumeTasks saves each task and may switch to Main.
            runResumeTasks(tasks, this@UploadTaskManager, restartService, doneAction)
        }
    }

    fun removeTask(task: UploadQueueTable) {
        queueLock.lock {
            // Cancels the live call, if there is one, before the task is marked CANCELED and
            // saved.
            taskCallMap[task]?.cancel()

            unbindCallWithTask(task)

            if (getUnCompleteTaskNum() == 0) {
                taskCounter.uploadedCount = 0
            }

            task.clearTempFiles(context)
            task.status = UploadStatus.CANCELED
            updateTask(task)

            objectBoxHelper.removeType1FavRecord(task.srcUri)
        }
    }

    fun stopTask(task: UploadQueueTable) {
        // Failed tasks are left as they are. Any other task loses its call and goes back to
        // WAITING.
        if (task.isError) return
        queueLock.lock {
            taskCallMap[task]?.cancel()

            unbindCallWithTask(task)

            if (getUnCompleteTaskNum() == 0) {
                taskCounter.uploadedCount = 0
            }

            task.status = UploadStatus.WAITING
            updateTask(task)
            // Stored again after unbinding, so a stopped task keeps a progress entry that shows it
            // waiting.
            updateTaskProgress(task, UploadStatusProgressData.buildUploadProgress(task))
        }
    }

    fun updateTask(task: UploadQueueTable) {
        // Exceptions are shown in a snackbar and not rethrown, so callers carry on.
        try {
            if (task.isError) {
                // For failed tasks, analyzeTaskError decides whether to save. Some branches don't
                // save the task.
                analyzeTaskError(task)
            } else {
                // A waiting task that still has a network failure reason blocks the uploader
                // before it is saved.
                if (task.isWaiting && task.failReason == UploadFailReason.NETWORK_ERROR) {
                    SyMediaUploader.blockUntilUploadSuccess()
                }
                uploadObjectBoxHelper.updateTask(task)
            }
            notifyUploadingTaskChanged(task)
        } catch (e: Throwable) {
            SnackbarHelper.showError(e)
        }
    }

    fun updateTaskProgress(task: UploadQueueTable, progressData: UploadStatusProgressData) {
        try {
            queueLock.lock { taskProgressMap[task] = progressData }
            // Emitted after the lock is released, so subscribers don't run while holding
            // queueLock.
            uploadProgressDataSubject.onNext(progressData)
        } catch (e: Throwable) {
            SnackbarHelper.showError(e)
        }
    }

    fun bindCallWithTask(task: UploadQueueTable, uploadTask: MyUploadTask) {
        queueLock.lock {
            taskCallMap[task] = uploadTask
            // Tasks enter uploadingTaskSet only here, together with their call.
            uploadingTaskSet.add(task)
        }
    }

    fun unbindCallWithTask(task: UploadQueueTable) {
        queueLock.lock {
            taskProgressMap.remove(task)
            uploadingTaskSet.remove(task)
            taskCallMap.remove(task)
        }
    }

    fun removeFromTaskProgressMap(task: UploadQueueTable) = queueLock.lock { taskProgressMap.remove(task) }

    fun getProgressData(item: UploadQueueTable): UploadStatusProgressData? = queueLock.withLock { taskProgressMap[item] }

    fun getUnCompleteTaskNum(): Int = uploadObjectBoxHelper.loadAllUncompletedTaskCount(isBackupActivated, uploadPhotoOnly)

    fun getUnCompleteBackupNum(): Int = uploadObjectBoxHelper.loadAllUncompletedBackupCount(uploadPhotoOnly)

    suspend fun addToPhotoBackupQueue(images: List<ImageTable>) {
        // Plain backup: no album, no passphrase, PHOTO_BACKUP provider.
        addToPhotoBackupQueue(images, null, UploadQueueTable.ALBUM_ID_NOT_SET, null, ProviderType.PHOTO_BACKUP)
    }

    fun backupTimelineImageNow(context: Context, itemIds: List<Long>) {
        val imageBox = objectBoxHelper.imageTableBox
        AppScope.launch(Dispatchers.IO) {
            val images = imageBox.get(itemIds)
            // Images are handed to the job service's fast lane instead of being queued here
            // directly.
            BackupCheckJobService.moveToFastLane(context, images)
        }
    }

    suspend fun backupToAlbumForTimelineImage(
        timelineImages: List<TimelineImage>,
        albumName: String?,
        albumId: Long,
        passphrase: String?
    ) {
        backupToAlbumForItemId(timelineImages.map { it.itemId }, albumName, albumId, passphrase)
    }

    fun backupToAlbumForTimelineImageAsync(timelineImages: List<TimelineImage>, albumName: String?, albumId: Long, passphrase: String?) {
        AppScope.launch(Dispatchers.IO) {
            backupToAlbumForTimelineImage(timelineImages, albumName, albumId, passphrase)
        }
    }

    suspend fun backupToAlbumForItemId(itemIds: List<Long>, albumName: String?, albumId: Long, passphrase: String?) {
        val imageBox = objectBoxHelper.imageTableBox
        val images = imageBox.get(itemIds)
        // Order: queue as FASTLANE, drop the same ids from the job service, then mark the images
        // with setToNone. Images that addToPhotoBackupQueue skips are still marked.
        addToPhotoBackupQueue(images, albumName, albumId, passphrase, ProviderType.FASTLANE)
        BackupCheckJobService.removeTasks(itemIds)
        imageBox.setToNone(images)
    }

    fun backupToAlbumForItemIdAsync(itemIds: List<Long>, albumName: String?, albumId: Long, passphrase: String?) {
        AppScope.launch(Dispatchers.IO) {
            backupToAlbumForItemId(itemIds, albumName, albumId, passphrase)
        }
    }

    private suspend fun addToPhotoBackupQueue(images: List<ImageTable>, albumName: String?, albumId: Long, passphrase: String?, providerType: ProviderType) {
        val uploadList = images.mapNotNull { photo ->

            val localUri = photo.localUri?.let(Uri::parse)
            val localPath = photo.localPath

            // Images without both a local URI and a local path are dropped without notice.
            if (localUri != null && localPath != null) {
                UploadQueueTable.Builder.backupBuilder(providerType.isFastlane())
                    .setBackupSource(localUri, localPath)
                    .toAlbum(albumName, albumId, passphrase)
                    .toTeamLib(photo.inTeamLib)
                    .isVideo(photo.type.isVideo)
                    .fileSize(photo.originalFileSize)
                    .build(context)
            } else {
                null
            }
        }
        addToQueue(uploadList, providerType)
    }

    suspend fun addToUploadQueue(
        uriList: List<Uri>,
        toTeamLib: Boolean,
        uploadToFolderId: Long,
        addToAlbumName: String?,
        addToAlbumId: Long,
        passphrase: String?,
        countLiveData: MutableLiveData<CopyToLocalResult>? = null
    ) {
        val uploadList = mutableListOf<UploadQueueTable>()
        for (sourceUri in uriList) {
            try {
                // Uses the media-store form of the URI when there is one, or else the given URI.
                val uri = sourceUri.toMediaUriOrNull(context) ?: sourceUri
                val uploadUri = if (UploadUtil.isNeedCopyFileToLocal(uri)) {
                    CopyFileToLocalHelper.copyFileToLocal(context, uri)
                } else {
                    uri
                }

                // If the copy gives null, only this URI is skipped.
                uploadUri ?: continue

                val builder = UploadQueueTable.Builder.uploadBuilder()
                    .setUploadSource(uploadUri)

                // Destination priority is folder, then album, then plain. Example:
                // uploadToFolderId 5 and addToAlbumId 9 send the file to folder 5, and the album
                // is ignored.
                if (uploadToFolderId > 0) {
                    builder.toFolder(uploadToFolderId).toTeamLib(toTeamLib)
                } else if (addToAlbumId > 0) {
                    builder.toAlbum(addToAlbumName, addToAlbumId, passphrase)
                } else {
                    builder.toTeamLib(toTeamLib)
                }

                uploadList.add(builder.build(context))

                if (countLiveData != null) {
                    // Reports the running count of entries built so far, not the input size.
                    countLiveData.postValue(CopyToLocalResult.newProgress(uploadList.size))
                }
            } catch (e: SecurityException) {
                // Files that can't be read are skipped.
                CrashlyticsUtil.logException("AddToUploadQueue", "Failed to copy files to local.", e)
            }
        }
        addToQueue(uploadList, ProviderType.NORMAL)
    }

    private fun notifyUploadingTaskChanged(task: UploadQueueTable) {
        if (task.status == UploadStatus.COMPLETED) {
            // Counting happens on every save with these statuses, whichever method made the
            // change.
            taskCounter.uploadedCount = taskCounter.uploadedCount + 1
        } else if (task.status == UploadStatus.CANCELED) {
            taskCounter.setCanceled(task)
        }
    }

    private suspend fun addToQueue(uploadItemList: List<UploadQueueTable>, providerType: ProviderType) {
        // An empty list is ignored, so the service is not started. The group id is taken from the
        // first item's albumId.
        if (uploadItemList.isNotEmpty()) {
            val groupId = uploadItemList.first().albumId

            try {
                // The callback emits starting progress for the items the providers pass to it.
                val acceptedItemList = providerManager.addToProvider(uploadItemList, providerType) {
                    it.forEach {
                        updateTaskProgress(it, UploadStatusProgressData.buildUploadProgress(it))
                    }
                }

                uploadObjectBoxHelper.refreshTaskCount(isBackupActivated, uploadPhotoOnly)
                // The service is started on the main thread.
                withContext(Dispatchers.Main) {
                    if (upgradeGen2PreferenceManager.isMigratedToGen2()) {
                        SyMediaUploader.startUploadService()
                    }
                }

                // Backup-provider batches post no event. A sticky event is delivered to
                // subscribers that register later.
                if (providerType.isUpload() || providerType.isFastlane()) {
                    EventBus.getDefault().postSticky(StartUploadEvent(groupId, acceptedItemList))
                }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    private fun analyzeTaskError(task: UploadQueueTable) {
        // Session expiry pauses everything and schedules a login. The task itself is not saved
        // here.
        if (task.failReason == UploadFailReason.SESSION_EXPIRED) {
            // special case
            pauseBackupAndStopAllTasks(task.failReason)
            LoginService.scheduleIfNotScheduled(context)
        } else if (task.failReason.isFailOfNetworking) {
            // Blocks only if the task failed on the latest available network. A failure on an
            // older network is saved without blocking.
            if (task.network == latestNetwork) {
                SyMediaUploader.blockUntilUploadSuccess()
            }
            uploadObjectBoxHelper.updateTask(task)
        } else if (task.failReason.isStoragePermissionError) {
            SyMediaUploader.setStatusMainThread(ServiceStatus.ERROR_NO_STORAGE_PERMISSION)
            localMappingManager.clearAllType1()
        } else if (task.failReason.isFailCausingServiceSuspend) {
            suspendBackupAndStopAllTasks(task.failReason)
        } else if (task.failReason == UploadFailReason.API_ERROR) {
            val errorCode = task.errorCode
            // These API codes suspend the uploader and record the code. Album-missing and
            // album-permission codes only save the failure, and any other API code is retried
            // through resumeTasks without restarting the service.
            if (errorCode == 117
                || errorCode == 621
                || errorCode == 623
                || errorCode == 802
                || errorCode == 803
            ) {
                suspendBackupAndStopAllTasks(task.failReason, errorCode)
            } else if (ApiException.isAlbumNotExistErrorCode(errorCode) || ApiException.isAlbumNoPermissionErrorCode(errorCode)) {
                uploadObjectBoxHelper.updateTask(task)
            } else {
                resumeTasks(listOf(task), false)
            }

        } else {
            uploadObjectBoxHelper.updateTask(task)
        }
    }

    fun suspendBackupAndStopAllTasks(failReason: UploadFailReason, errorCode: Int = 0) {
        // stop backup service
        SyMediaUploader.suspend(failReason)
        // The default 0 means no code is recorded.
        if (errorCode > 0) {
            SyMediaUploader.setErrorCode(errorCode)
        }

        // Stops tasks on IO. Each one goes back to WAITING in storage.
        AppScope.launch(Dispatchers.IO) {
            // stop running tasks
            for (uploadingTask in uploadingTaskSet.safeToList()) {
                stopTask(uploadingTask)
            }
        }
    }

    fun pauseBackupAndStopAllTasks(failReason: UploadFailReason) {
        SyLog.d("[Backup] Pause backup due to ${failReason.name}")
        // pause backup service
        SyMediaUploader.pause(failReason)
        // Unlike suspendBackupAndStopAllTasks, this also turns on automatic retry.
        RetryServiceManager.setAutoRetry()

        AppScope.launch(Dispatchers.IO) {
            // stop running tasks
            for (uploadingTask in uploadingTaskSet.safeToList()) {
                stopTask(uploadingTask)
            }
        }
    }

    private fun stopAllBackupTask() {
        AppScope.launch(Dispatchers.IO) {
            // stop running backup tasks
            for (uploadingTask in uploadingTaskSet.safeToList().filter { it.providerType.isBackup() }) {
                stopTask(uploadingTask)
            }
        }
    }

    /**
     * Set while the user holds the whole queue from the upload queue screen.
     */
    @Volatile
    var isAllTasksPaused: Boolean = false
        private set

    /**
     * Holds the uploader and stops what runs; the stopped tasks wait in the queue.
     */
    fun pauseAllJobTasks() {
        // Set before the uploader is paused, so readers see the pause right away.
        isAllTasksPaused = true
        SyMediaUploader.pause(UploadFailReason.CANCELED)
        AppScope.launch(Dispatchers.IO) {
            for (uploadingTask in uploadingTaskSet.safeToList()) {
                stopTask(uploadingTask)
            }
        }
    }

    fun resumeAllJobTasks() {
        isAllTasksPaused = false
        // force is needed because the check for a running service would otherwise skip the reload.
        loadAllTasksAndStartUpload(force = true)
    }

    /**
     * Cancels every task still to upload, in all providers, and lifts a pause.
     */
    fun clearJobTasks() {
        providerManager.providers.forEach { provider ->
            uploadObjectBoxHelper.loadAllUncompletedTasks(provider.id, true).forEach { removeTask(it) }
        }
        uploadObjectBoxHelper.refreshTaskCount(isBackupActivated, uploadPhotoOnly)
        // The uploader status is reset only if the queue was paused by pauseAllJobTasks.
        if (isAllTasksPaused) {
            isAllTasksPaused = false
            SyMediaUploader.resetUploaderStatus()
        }
    }

    private fun notifyGen2PromotionIfBackground() {
        // The notification is shown only while the app is in the background.
        if (!KailashApp.isForeground) {
            NotificationUtils.notifyPromoteGen2(context)
        }
    }

    fun onLocalItemDeleted(uris: List<Uri>) {
        uploadObjectBoxHelper.deleteRecordByUri(uris.map { it.toString() })
    }

    /**
     * A synchronizedSet uses itself as its lock, so locking it here keeps adds and removes out
     * while the copy is made.
     */
    private fun <T> Set<T>.safeToList(): List<T> = synchronized(this) { toList() }
}

/**
 * Queues the tasks again from the start: their failure is forgotten and they wait for the
 * uploader. With restartService the uploader's pause or suspension is lifted and it starts again.
 */
internal suspend fun runResumeTasks(
    tasks: List<UploadQueueTable>,
    taskManager: UploadTaskManager,
    restartService: Boolean,
    doneAction: () -> Unit
) {
    tasks.forEach {
        // Clearing the failure fields sends updateTask down its non-error branch, so WAITING is
        // saved as is.
        it.status = UploadStatus.WAITING
        it.failReason = UploadFailReason.UNKNOWN
        it.errorCode = 0
        it.errorMessage = null
        taskManager.updateTask(it)
    }
    if (restartService) {
        withContext(Dispatchers.Main) {
            // The status is reset on Main before a forced reload, which starts its own IO
            // coroutine.
            SyMediaUploader.resetUploaderStatus()
        }
        taskManager.loadAllTasksAndStartUpload(force = true)
    }
    // Always runs on Main, with or without a restart. It may run before the reload it started has
    // finished.
    withContext(Dispatchers.Main) {
        doneAction()
    }
}
