/*
 * Holds the timeline screen's state by subscribing to the repository's timeline stream and posting
 * each TimelineHelper into timelineLiveData, whose latest value also serves as timelineHelper for
 * the adapter through TimelineProvider. View mode and team-library choice come from preferences
 * for the main timeline, but from in-memory fields while isPhotoChooserMode is set, so that flag
 * should be set before listing. listTimeline opens the subscription once and reuses it on later
 * calls; a forced call disposes it, refreshes the image DB and subscribes again. The index helpers
 * translate between adapter positions, which include headers, and positions in the flat image
 * list.
 */
package com.zalvono.projectkailash.ui.timeline

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimelineViewModel @Inject constructor(
    val imageRepo: ImageRepository,
    val loadingPanelHelper: LoadingPanelHelper,
    val dirtyHelper: TimelineFragmentDirtyHelper,
    private val pref: PreferenceManager,
    private val lightboxViewPositionHelper: LightboxViewPositionHelper,
    private val uploadTaskManager: UploadTaskManager,
    private val uploadIconStateMediator: UploadIconStateMediator,
    private val userSettingsManager: UserSettingsManager
) : ViewModel(), TimelineAdapter.TimelineProvider {
    /**
     * Kept in memory so the photo chooser can change its own view mode without overwriting the
     * saved timeline preference.
     */
    private var photoChooserViewMode = TimelineAdapter.ViewMode.DAY

    var isPhotoChooserMode = false
    var isPhotoChooserInTeamLib = false

    var viewMode: TimelineAdapter.ViewMode
        get() {
            return if (isPhotoChooserMode) photoChooserViewMode else pref.timelineViewMode
        }
        set(value) {
            if (isPhotoChooserMode) {
                photoChooserViewMode = value
            } else {
                pref.timelineViewMode = value
            }
        }
    val inTeamLib: Boolean
        get() {
            return if (isPhotoChooserMode) isPhotoChooserInTeamLib else pref.isHomeInTeamLib
        }

    // get timeline from db
    // switch between day/month/year mode
    private var timelineDisposable: Disposable? = null
    val timelineLiveData: MutableLiveData<TimelineHelper> = MutableLiveData()
    var isScaleEventStarted = false
    val refreshUploadStateIconObservable: Observable<Long> =
        uploadIconStateMediator.refreshUploadStateIconObservable
    val refreshLoadingPanelLiveData: MutableLiveData<Boolean> = loadingPanelHelper.refreshLoadingPanelLiveData
    val timelinePositionObservable: Observable<Int>
        get() {
            return lightboxViewPositionHelper.positionObservable.map {
                // Positions from a non-timeline lightbox become -1, so observers can tell those
                // apart from real adapter indexes.
                if (it.subject.isTimeline()) getSectionedIndex(it.position) else -1
            }
        }
    val hasShownNotificationPermissionRequest: Boolean
        get() = pref.hasShownNotificationPermissionRequest
    val headerRefreshIndexObservable = imageRepo.observeHeaderChange()
    val switchToMonthViewSubject: PublishSubject<Int> = PublishSubject.create()

    private var subscribeTimelineOnlyChanges: Boolean = true

    private var similarEnabledDisposable: Disposable? = null

    /**
     * Only a true value triggers a forced relist; a false value is ignored until the next normal
     * load.
     */
    init {
        similarEnabledDisposable = userSettingsManager.similarEnablingChangeSubject
            .observeOn(SchedulerProvider.ui())
            .subscribe {
                if (it) {
                    listTimeline(true)
                }
            }
    }

    override fun onCleared() {
        // Hands the repository an empty helper so it stops holding this screen's timeline after
        // the view model is gone.
        imageRepo.setTimelineHelper(TimelineHelper.empty)
        timelineDisposable?.dispose()
        similarEnabledDisposable?.dispose()
        super.onCleared()
    }

    fun listTimeline(
        forceRefresh: Boolean = false,
    ) {
        // timelineHelper is the last posted value, or the empty helper before the first emission.
        imageRepo.setTimelineHelper(timelineHelper)

        if (forceRefresh) {
            timelineDisposable?.dispose()
            // A forced list may be of the other space, whose photos this view has not fetched.
            refresh(true)
        }

        // A forced call has just disposed the old subscription, so it always takes this branch and
        // subscribes again.
        if (timelineDisposable == null || timelineDisposable?.isDisposed == true) {
            timelineDisposable = imageRepo.observeTimelineHelper(
                inTeamLib,
                loadingPanelHelper
            )
                .subscribe(
                    { timelineHelper ->
                        timelineLiveData.postValue(timelineHelper)
                        // When the dirty helper reports pending changes, each emission also starts
                        // a DB update that stays silent on failure, then clears the dirty state.
                        if (dirtyHelper.onDirty()) {
                            imageRepo.updateImageDBAsync(inTeamLib, true, loadingPanelHelper)
                            dirtyHelper.onFinishRefresh()
                        }
                    },
                    {
                        it.printStackTrace()
                    }
                )
        } else {
            // This branch runs only when the existing subscription is reused.
            if (viewMode == TimelineAdapter.ViewMode.YEAR) {
                // Already subscribed, so re-apply the year view mode manually.
                viewModelScope.launch(Dispatchers.IO) {
                    changeViewMode(TimelineAdapter.ViewMode.YEAR)
                }
            }
            refresh(true)
        }
    }

    fun onDeleteComplete(deletedItems: Set<IFolderItem>, hasDuplicated: Boolean) {
        // Works on a copy, so the current helper is left unchanged; for example, 10 images with 3
        // deleted posts a list of 7.
        val currentTimeline = ArrayList(timelineHelper.timelineImages)
        currentTimeline.removeAll(deletedItems)
        // Read once by resumeSubscribeTimeline, which then resets it to true.
        subscribeTimelineOnlyChanges = !hasDuplicated
        imageRepo.postTimeline(inTeamLib, currentTimeline)
    }

    fun resumeSubscribeTimeline() {
        imageRepo.subscribeTimeline(inTeamLib, subscribeTimelineOnlyChanges)
        subscribeTimelineOnlyChanges = true
    }

    /**
     * Refresh images db
     */
    fun refresh(silentWhenFail: Boolean) {
        imageRepo.updateImageDBAsync(inTeamLib, silentWhenFail, loadingPanelHelper)
        dirtyHelper.onFinishRefresh()
    }

    /**
     * Rebuild the timeline for the new view mode
     */
    @WorkerThread
    fun changeViewMode(newViewMode: TimelineAdapter.ViewMode) {
        // The setter writes to the preference or to the chooser field, depending on
        // isPhotoChooserMode; postValue lets this run off the main thread.
        viewMode = newViewMode
        val newTimelineHelper = imageRepo.getCurrentTimelineByViewMode(timelineHelper)
        timelineLiveData.postValue(newTimelineHelper)
    }

    fun getActualIndex(indexInAdapter: Int): Int {
        // Returns -1 for any position outside the current list.
        if (indexInAdapter < 0 ||
            indexInAdapter >= timelineHelper.timelineList.size
        ) return -1
        // prevent user touch header
        var index = indexInAdapter
        // A tapped header resolves to the item right after it; for example, [Header, Image(time
        // 300)] at index 0 becomes index 1.
        if (timelineHelper.timelineList[index] is TimelineHeader) {
            index++
        }
        return if (viewMode == TimelineAdapter.ViewMode.YEAR) {
            // In year view, the image is located in the flat list by its timestamp instead of
            // through the helper's index mapping.
            val image: TimelineImage = timelineHelper.timelineList[index] as TimelineImage
            searchImageByTime(image.time)
        } else {
            timelineHelper.getActualIndex(index)
        }
    }

    private fun searchImageByTime(imageTime: Long): Int {
        // The negated comparison expects timelineImages sorted newest first; a time that is not
        // found yields a negative insertion point, not -1.
        return timelineHelper.timelineImages.binarySearch {
            -it.time.compareTo(imageTime)
        }
    }

    fun getSectionedIndex(indexInImageList: Int): Int {
        return timelineHelper.getSectionedImageIndex(indexInImageList)
    }

    fun backupSelectedItemNow(context: Context, images: List<TimelineImage>) {
        uploadTaskManager.backupTimelineImageNow(context, images.map { it.itemId })
    }

    override val timelineHelper: TimelineHelper
        get() = timelineLiveData.value ?: TimelineHelper.empty

    override fun getCurrentViewMode(): TimelineAdapter.ViewMode {
        return viewMode
    }

    override fun getCurrentInTeamLib(): Boolean {
        return inTeamLib
    }

    /**
     * Only emits the position; observers of switchToMonthViewSubject perform the actual switch.
     */
    override fun switchToMonthView(position: Int) {
        switchToMonthViewSubject.onNext(position)
    }

    override fun getUploadIconStatus(item: ITimelineItem): UploadIconStatus? {
        return uploadIconStateMediator.getUploadIconStatus(item)
    }

    /**
     * Selection state is keyed separately for the chooser and the main timeline, so selections in
     * one do not leak into the other.
     */
    override fun key(): SelectionModeManager.Mode {
        return if (isPhotoChooserMode) SelectionModeManager.Mode.PHOTO_CHOOSER else SelectionModeManager.Mode.TIMELINE
    }
}
