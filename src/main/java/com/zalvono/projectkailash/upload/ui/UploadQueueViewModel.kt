package com.zalvono.projectkailash.upload.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.UploadTaskThumb
import com.zalvono.projectkailash.upload.datasource.IUploadQueueItem
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.UploadQueueEmpty
import com.zalvono.projectkailash.upload.datasource.UploadQueueHeader
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.SchedulerProvider
import io.objectbox.rx.RxQuery
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.File
import javax.inject.Inject

/**
 * Drives the upload queue screen and also serves as the adapter's provider for the list,
 * thumbnails and progress.
 */
class UploadQueueViewModel @Inject constructor(
    private val database: UploadObjectBoxHelper,
    private val uploadTaskThumb: UploadTaskThumb,
    val uploadTaskManager: UploadTaskManager
) : ViewModel(), UploadQueueAdapter.UploadQueueProvider {
    private var mDisposable: Disposable? = null
    val uploadQueueListSubject: PublishSubject<ArrayList<IUploadQueueItem>> =
        PublishSubject.create()
    val uploadProgressDataLiveData: MutableLiveData<UploadStatusProgressData> =
        uploadTaskManager.uploadProgressDataLiveData
    val thumbGenerateCompleteLiveData: MutableLiveData<Boolean> =
        uploadTaskManager.thumbGenerateCompleteLiveData

    var queueList: ArrayList<IUploadQueueItem> = ArrayList()

    // Index of the task currently being uploaded, or -1 if it is not in the list
    val mCurrentTaskPosition: Int
        get() {
            for (index in queueList.indices) {
                val task = queueList[index]
                // Only task rows are compared; header and placeholder rows are skipped.
                if (task is UploadQueueTable && task == uploadTaskManager.currentTask) {
                    return index
                }
            }
            return -1
        }

    override fun onCleared() {
        // Ends the box subscription so the query observer does not outlive the ViewModel.
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        super.onCleared()
    }

    fun listAllUploadTasks() {
        // Only one live subscription is kept, so repeated calls while subscribed do nothing.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            return
        }

        val queue = database.uploadQueueTableBox.query().run {
            build()
        }.run {
            RxQuery.observable(this)
        }

        // The observable emits the whole table on subscribe and again on each change to the box,
        // and every emission rebuilds the list. The subject emits on the io thread.
        mDisposable = queue.subscribeOn(SchedulerProvider.io())
            .subscribe { uploadQueueList ->
                val completedTaskList = arrayListOf<UploadQueueTable>()
                val inProcessTaskList = arrayListOf<UploadQueueTable>()
                uploadQueueList.forEach { taskInQueue ->
                    if (taskInQueue.isCompleted)
                        completedTaskList.add(taskInQueue)
                    else
                        inProcessTaskList.add(taskInQueue)
                }
                // The order is: in-process header, then in-process tasks or a placeholder, then
                // completed header, then completed tasks or a placeholder. There are always at
                // least four rows. For example, 2 running and 0 done gives 5 rows.
                val list: ArrayList<IUploadQueueItem> = arrayListOf()
                list.add(
                    UploadQueueHeader.getInProcessHeader(
                        inProcessTaskList.size,
                        uploadTaskManager.isAllTasksPaused
                    )
                )
                if (inProcessTaskList.isEmpty()) {
                    list.add(UploadQueueEmpty.getInProcess())
                } else {
                    list.addAll(inProcessTaskList)
                }
                list.add(UploadQueueHeader.getCompletedHeader(completedTaskList.size))
                if (completedTaskList.isEmpty()) {
                    list.add(UploadQueueEmpty.getCompleted())
                } else {
                    list.addAll(completedTaskList)
                }
                // This only publishes the list and leaves queueList unchanged.
                uploadQueueListSubject.onNext(list)
            }
    }

    override fun getCachePath(srcPath: String): String? {
        val path = uploadTaskThumb.getUploadTaskThumbPath(srcPath)
        // Null means no thumbnail file exists yet for this source.
        return if (File(path).exists()) path else null
    }

    override fun getUploadQueueList(): List<IUploadQueueItem> = queueList

    /**
     * Gives a default object before any progress value has been posted.
     */
    override fun getProgressData(): UploadStatusProgressData =
        uploadProgressDataLiveData.value ?: UploadStatusProgressData()
}
