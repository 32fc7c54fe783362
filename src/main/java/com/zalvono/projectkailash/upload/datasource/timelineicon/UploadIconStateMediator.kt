/*
 * Tracks the upload icon state of each timeline item from backup upload progress, and emits the
 * ids of items whose icon changed. startObserve loads skipped files on a background coroutine and
 * subscribes to the upload progress stream. Each event is matched to an ImageTable row by source
 * URI and team-library flag, turned into a status and written to a shared map under a lock.
 * getUploadIconStatus reads that map when items render, and falls back to defaults for isType1
 * items that have no entry. stopObserve ends observation, while clearIconState and
 * cleanFinishedItemIdList remove entries.
 */
package com.zalvono.projectkailash.upload.datasource.timelineicon

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.toPseudoItemId
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.upload.UploadStatusProgressData
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.isFalse
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import io.objectbox.query.QueryBuilder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class handles the logic to determine which upload state should be shown on every timeline item.
 */
@Singleton
class UploadIconStateMediator @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
    private val uploadTaskManager: UploadTaskManager
) {

    /**
     * Emits item ids only; subscribers get just the ids emitted after they subscribe, and they
     * must call getUploadIconStatus to read the new state.
     */
    private val refreshUploadStateIconSubject: PublishSubject<Long> = PublishSubject.create<Long>()
    val refreshUploadStateIconObservable: Observable<Long>
        get() = refreshUploadStateIconSubject

    /**
     * Keyed by ImageTable itemId; an entry stays until clearIconState, cleanFinishedItemIdList or
     * the isType1 finish path removes it, so readers can skip the lock writers take.
     */
    private val itemUploadIconStateHashMap = ConcurrentHashMap<Long, UploadIconStatus>()

    private var disposable: Disposable? = null

    fun startObserve() {
        // An active subscription makes this call a no-op, so repeated calls neither subscribe
        // twice nor reload skipped files; after stopObserve it starts again.
        disposable?.run {
            if (isDisposed.isFalse()) {
                return
            }
        }

        // Runs at the same time as the subscription below, so skipped-file states and live events
        // can interleave; the lock in mapProgressDataToIconStatus keeps each write whole.
        AppScope.launch(Dispatchers.IO) {
            uploadObjectBoxHelper.listSkippedFiles().forEach {
                val progressData = UploadStatusProgressData.buildUploadProgress(it)
                mapProgressDataToIconStatus(progressData)
            }
        }

        disposable = uploadTaskManager.uploadProgressObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
            .subscribe(
                { progressInfo ->
                    mapProgressDataToIconStatus(progressInfo)
                },
                { error ->
                    CrashlyticsUtil.logException("UploadIconStateMediator", "onError: ${error.message}", error)
                }
            )
    }

    private fun mapProgressDataToIconStatus(progressInfo: UploadStatusProgressData) {
        // Only backup uploads change icons; events of any other upload type are dropped.
        progressInfo.task?.uploadType?.takeIf { it.isBackup }?.run {
            val uploadItem = progressInfo.task
            val localUri = uploadItem.srcUri
            // With no team-library flag no row can match, so the whole event is dropped.
            val inTeamLib: Boolean = uploadItem.toTeamLib ?: return

            // Takes the first row with exactly the same URI, case included, and the same library
            // flag; with no row the item is not in the timeline and nothing changes.
            val imageTable = objectBoxHelper.imageTableBox
                .query(
                    ImageTable_.localUri.equal(localUri, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .and(ImageTable_.inTeamLib.equal(inTeamLib))
                )
                .build().use { it.findFirst() } ?: return

            // The lock makes the read, compare and write one step across the seeding coroutine and
            // the stream thread.
            synchronized(itemUploadIconStateHashMap) {
                val lastIconStatus = itemUploadIconStateHashMap[imageTable.itemId]
                val newIconStatus = UploadIconStatus.fromUploadTable(progressInfo.task)

                // if the status is same as last, or update status from FINISHED to others,
                // we ignore the update.
                if (lastIconStatus == newIconStatus || lastIconStatus == UploadIconStatus.FINISHED) {
                    // FINISHED sticks: a later WAITING event for a COMPLETED item is ignored until
                    // the entry is removed. Identical states emit no refresh.
                    return
                }
                // finished type1 items drop their state instead of keeping FINISHED
                if (imageTable.isType1() && newIconStatus == UploadIconStatus.FINISHED) {
                    // With no entry, getUploadIconStatus derives the icon from the item's own
                    // fields.
                    itemUploadIconStateHashMap.remove(imageTable.itemId)
                    refreshUploadStateIconSubject.onNext(imageTable.itemId)
                } else {
                    itemUploadIconStateHashMap[imageTable.itemId] = newIconStatus
                    refreshUploadStateIconSubject.onNext(imageTable.itemId)
                }
            }
        }

    }

    fun stopObserve() {
        disposable?.dispose()
        disposable = null
    }

    fun clearIconState(mediaStoreId: Long, toTeamLib: Boolean) {
        // Builds the same key the map uses; nothing is emitted, so callers must redraw the item
        // themselves.
        val itemId = toPseudoItemId(mediaStoreId, toTeamLib)
        itemUploadIconStateHashMap.remove(itemId)
    }

    /**
     * Removes finished items from the map and refreshes their icons.
     */
    fun cleanFinishedItemIdList() {
        // ConcurrentHashMap iteration tolerates removing entries while it runs.
        itemUploadIconStateHashMap.forEach {
            if (it.value == UploadIconStatus.FINISHED) {
                itemUploadIconStateHashMap.remove(it.key)
                refreshUploadStateIconSubject.onNext(it.key)
            }
        }
    }

    fun getUploadIconStatus(image: ITimelineItem, forceBackup: Boolean = false): UploadIconStatus? {
        return when (image) {
            is TimelineImage -> {
                val iconStatus = itemUploadIconStateHashMap[image.itemId]
                val photoOnly = SyMediaUploader.isPhotoOnly()
                // forceBackup turns off the photo-only, cleared and fail-cleared checks but not
                // the duplicate check.
                val isSkippedAsVideoOnly = image.isType1 && image.isVideo && photoOnly && !forceBackup
                val isCleared = image.notSyncReason == ImageTable.NotSyncReason.BACKING_UP_DUPLICATE_CLEARED && !forceBackup
                val isDuplicate = image.notSyncReason == ImageTable.NotSyncReason.BACKING_UP_DUPLICATE
                val isFailCleared = image.notSyncReason == ImageTable.NotSyncReason.BACKING_UP_FAIL_CLEARED && !forceBackup
                // Example: an isType1 video with no entry, photo-only mode on and forceBackup
                // false gives NOT_BACKUP; with forceBackup true and no duplicate reason it gives
                // NOT_ANALYZED. Items that are not isType1 return their map entry or null.
                if (image.isType1 && iconStatus == null) {
                    if (isSkippedAsVideoOnly || isCleared || isDuplicate || isFailCleared) {
                        UploadIconStatus.NOT_BACKUP
                    } else {
                        UploadIconStatus.NOT_ANALYZED
                    }
                } else {
                    iconStatus
                }
            }
            else -> null
        }
    }
}
