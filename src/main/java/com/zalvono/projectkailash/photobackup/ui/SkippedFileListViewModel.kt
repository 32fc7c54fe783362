package com.zalvono.projectkailash.photobackup.ui

import android.content.ContentUris
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.IUploadQueueItem
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.upload.queue.adapter.UploadQueueAdapter
import com.zalvono.projectkailash.util.setToSkippedCleared
import io.objectbox.query.QueryBuilder
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The files backup and upload gave up on. Each can be tried again or cleared; a cleared backup
 * file is not offered for backup again.
 */
class SkippedFileListViewModel @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val uploadTaskManager: UploadTaskManager,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
    private val uploadIconStateMediator: UploadIconStateMediator,
) : ViewModel(), UploadQueueAdapter.UploadQueueProvider {

    val skippedFilesLiveData = MutableLiveData<List<UploadQueueTable>>()
    private var skippedFilesList: List<UploadQueueTable> = emptyList()
    private var disposable: Disposable? = null

    fun listSkippedFiles() {
        if (disposable?.isDisposed == false) return
        disposable = uploadObjectBoxHelper.subscribeSkippedFiles().subscribe {
            skippedFilesList = it
            skippedFilesLiveData.value = it
        }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    override fun getUploadQueueList(): List<IUploadQueueItem> = skippedFilesList

    override fun getProgressData(task: UploadQueueTable): UploadStatusProgressData? = null

    override fun deleteTask(task: UploadQueueTable) {
        uploadTaskManager.removeTask(task)
        if (task.uploadType.isBackup) {
            val images = objectBoxHelper.imageTableBox.query(
                ImageTable_.localUri.equal(task.srcUri, QueryBuilder.StringOrder.CASE_SENSITIVE)
            ).build().find()
            objectBoxHelper.imageTableBox.setToSkippedCleared(images)
            runCatching { ContentUris.parseId(Uri.parse(task.srcUri)) }.getOrNull()?.let { mediaStoreId ->
                uploadIconStateMediator.clearIconState(mediaStoreId, task.toTeamLib ?: false)
            }
        }
    }
}
