package com.zalvono.projectkailash.upload.queue

import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.IUploadQueueItem
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.UploadQueueEmpty
import com.zalvono.projectkailash.upload.datasource.UploadQueueHeader
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.queue.adapter.UploadQueueAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Drives the upload queue screen and also serves as the adapter's provider for the list and
 * progress. Completed tasks leave the queue, so only the tasks still to upload are listed; backup
 * tasks only while backup is on, and no videos when backup is photo-only.
 */
class UploadQueueViewModel @Inject constructor(
    private val database: UploadObjectBoxHelper,
    private val watcherSettings: KWatcherSettings,
    val uploadTaskManager: UploadTaskManager
) : ViewModel(), UploadQueueAdapter.UploadQueueProvider {
    private var mDisposable: Disposable? = null
    val uploadQueueListSubject: PublishSubject<ArrayList<IUploadQueueItem>> =
        PublishSubject.create()

    /** Progress of every running task, delivered on the UI thread. */
    val uploadProgressObservable: Observable<UploadStatusProgressData>
        get() = uploadTaskManager.uploadProgressObservable.observeOn(SchedulerProvider.ui())

    var queueList: ArrayList<IUploadQueueItem> = ArrayList()

    override fun onCleared() {
        // Ends the box subscription so the query observer does not outlive the ViewModel.
        mDisposable?.dispose()
        super.onCleared()
    }

    fun listAllUploadTasks() {
        // Only one live subscription is kept, so repeated calls while subscribed do nothing.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            return
        }

        // The observable emits the queue on subscribe and again on each change to the box, and
        // every emission rebuilds the list: the header, then the tasks or a placeholder.
        mDisposable = database.subscribeQueueItem(watcherSettings.isWatcherEnabled(), watcherSettings.isUploadPhotoOnly())
            .subscribe { inProcessTaskList ->
                val list: ArrayList<IUploadQueueItem> = arrayListOf()
                list.add(
                    UploadQueueHeader.getInProcessHeader(
                        inProcessTaskList.size,
                        uploadTaskManager.isAllTasksPaused
                    )
                )
                if (inProcessTaskList.isEmpty()) {
                    list.add(UploadQueueEmpty.inProcess)
                } else {
                    list.addAll(inProcessTaskList)
                }
                // This only publishes the list and leaves queueList unchanged.
                uploadQueueListSubject.onNext(list)
            }
    }

    /** Position of the task's row, or -1 when it is not listed. */
    fun getTaskPosition(task: UploadQueueTable?): Int = if (task == null) -1 else queueList.indexOf(task)

    override fun getUploadQueueList(): List<IUploadQueueItem> = queueList

    override fun getProgressData(task: UploadQueueTable): UploadStatusProgressData? =
        uploadTaskManager.getProgressData(task)

    override fun deleteTask(task: UploadQueueTable) {
        uploadTaskManager.removeTask(task)
    }
}
