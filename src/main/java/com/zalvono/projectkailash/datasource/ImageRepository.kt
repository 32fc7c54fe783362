package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.device.showOnTimelineCondition
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import io.objectbox.reactive.DataSubscriptionList
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class ImageRepository @Inject constructor(
    val context: Context,
    val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    private val sortingManager: SortingManager,
    internal val userSettingsManager: UserSettingsManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    internal val diffVersionManager: DiffVersionManager,
    internal val objectBoxHelper: ObjectBoxHelper,
    private val photoBackupConfig: PhotoBackupConfig,
    private val photoInfoModifyHelper: PhotoInfoModifyHelper,
    private val localMappingManager: LocalMappingManager,
    internal val similarRepository: SimilarRepository,
    private val dbHealthMonitor: DbHealthMonitor
) {

    private var refreshPersonalTimelineGpsJob: Job? = null

    private var refreshTeamTimelineGpsJob: Job? = null

    private var timelineLoadingPanelHelper: LoadingPanelHelper? = null

    private val timelineSubscriptions = DataSubscriptionList()

    private val headerIndexChangeSubject = PublishSubject.create<Boolean>()

    private val timelineObservableWrapper = TimelineObservableWrapper()

    internal val isFetchingPersonalTimeline = AtomicBoolean(false)

    internal val isFetchingTeamTimeline = AtomicBoolean(false)

    var timelineHelper: TimelineHelper = TimelineHelper.empty

    var widgetImagesForLightbox: List<TimelineImage> = emptyList()

    var folderImagesForLightbox: List<TimelineImage> = emptyList()

    private val downloadToCacheLockMap = HashMap<String, Any>()

    private val ownerId: Long?
        get() = when {
            // Team space backups use owner 0; otherwise a positive stored user id is the owner.
            isBackupToTeamSpace() -> 0L
            preferenceManager.userInfoId <= 0L -> connectionManager.run { if (isLinked()) null else null }
            else -> preferenceManager.userInfoId
        }

    private fun isBackupToTeamSpace() =photoBackupConfig.getBackupDestinationSpace().isTeamSpace

    /**
     * @return a observable which is used to get timeline helper.
     * At the first time subscribe, get the timeline image list, then will emit new timeline helper if the result of timeline image list updated.
     */
    fun observeTimelineHelper(inTeamLib: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<TimelineHelper> =
        observeTimelineList(inTeamLib, false).map { list ->
            loadingPanelHelper?.databaseObserved(list)
            // An empty list returns the shared empty helper without replacing timelineHelper or
            // raising a header change, so the stored helper keeps its last non-empty value.
            if (list.isEmpty()) {
                TimelineHelper.empty
            } else {
                TimelineHelper(context, list, preferenceManager.timelineViewMode, diffVersionManager.getTimelineFetchFinished(inTeamLib))
                    .also {
                        // Store the helper before notifying, so header listeners that read
                        // timelineHelper see the new list.
                        timelineHelper = it
                        notifyHeaderChange()
                    }
            }
        }

    fun observeTimelineList(inTeamLib: Boolean, onlyChanges: Boolean = true): Observable<List<TimelineImage>> {
        subscribeTimeline(inTeamLib, onlyChanges)
        // Bursts of database changes within 500 ms collapse into the last list, so a batch of
        // inserts builds one timeline instead of many.
        return timelineObservableWrapper.get(inTeamLib).debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io()).subscribeOn(SchedulerProvider.io())
    }

    fun subscribeTimeline(inTeamLib: Boolean, onlyChanges: Boolean = false) {
        // Cancel the previous query first, so that only the library last subscribed keeps posting
        // lists; switching between personal and team would otherwise leave both observers feeding
        // their subjects.
        unsubscribeTimeline()
        val enableSimilarPhoto = userSettingsManager.isEnableSimilar(inTeamLib)
        // Newest time first, with itemId breaking ties so that images sharing a time keep a stable
        // order between emissions.
        val subscribe = objectBoxHelper.imageTableBox
            .query(showOnTimelineCondition(inTeamLib, enableSimilarPhoto))
            .orderDesc(ImageTable_.time)
            .order(ImageTable_.itemId)
            .build()
            .subscribe(timelineSubscriptions)
        // With onlyChanges the observer is not called with the current result and only hears about
        // later changes. observeTimelineHelper passes false, so its first subscriber gets the
        // current list at once.
        if (onlyChanges) {
            subscribe.onlyChanges()
        }
        subscribe.observer {
            postTimeline(inTeamLib, it.map { image -> TimelineImage.fromImageTable(image) })
        }
    }

    fun postTimeline(inTeamLib: Boolean, imageList: List<TimelineImage>) {
        timelineObservableWrapper.get(inTeamLib).onNext(imageList)
    }

    fun unsubscribeTimeline() {
        timelineSubscriptions.cancel()
    }

    fun observeHeaderChange(): Observable<Boolean> = headerIndexChangeSubject

    /**
     * @param inTeamLib [Boolean]: Update personal library or team library info.
     * @param silentWhenFail [Boolean]: Passed on to the fetch and GPS migration steps for their failure handling.
     * @param loadingPanelHelper [LoadingPanelHelper]: Used to switch the status of timeline loading.
     * @param isFavoriteRefresh [Boolean]: Whether this update follows a favorite status change.
     */
    fun updateImageDBAsync(
        inTeamLib: Boolean = preferenceManager.isHomeInTeamLib,
        silentWhenFail: Boolean = false,
        loadingPanelHelper: LoadingPanelHelper? = null,
        isFavoriteRefresh: Boolean = false
    ) {
        // This runs on the IO dispatcher in the app scope, not the caller's. GPS migration follows
        // the diff fetch and is skipped after a favorite change.
        AppScope.launch(Dispatchers.IO) {
            fetchDiff(inTeamLib, silentWhenFail, loadingPanelHelper)
            if (!isFavoriteRefresh) {
                checkMigrateGps(inTeamLib, silentWhenFail, loadingPanelHelper)
            }
        }
    }
}
