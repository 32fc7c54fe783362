/*
 * Keeps the local ObjectBox image database in step with the server and the device, and serves
 * timeline, folder, favorite, location and share data from it. Server data enters through paged
 * listing (listTimeline, listFavorites, listFolderImage) for a first snapshot and through diff
 * calls (fetchDiff, fetchFavoritesDiff) after that, and pages are written through updateDb into
 * the database and LocalMappingManager. updateImageDB chooses which of these steps run from the
 * fetch-finished flags in DiffVersionManager. Timeline screens read the result through an
 * ObjectBox subscription that pushes mapped lists into a per-space stream, which is debounced and
 * wrapped into a TimelineHelper. Edits such as favorites, tags, ratings, moves and similar-photo
 * stacks call the server, or update the database first, and then refresh through a diff or
 * updateImageDB, while per-space flags, GPS jobs and a shared loading-panel field coordinate calls
 * that overlap.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AddressTable
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.device.showOnTimelineCondition
import com.zalvono.projectkailash.datasource.device.type2Condition
import com.zalvono.projectkailash.datasource.device.withNotSyncReason
import com.zalvono.projectkailash.datasource.glide.util.GlideExtensions
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.datasource.network.downloadFileToCache
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import com.zalvono.projectkailash.datasource.network.vo.UserEventVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.editor.EditorViewModel
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter.ViewMode
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.LogUtils
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.sharing.SharingProvider
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.objectbox.query.QueryBuilder
import io.objectbox.reactive.DataSubscriptionList
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * This class is responsible for querying image data.
 */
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

    /**
     * Background job that backfills GPS data for the personal timeline; checkMigrateGps starts a
     * new one only when this is null or no longer active, and cancelAllListJobs cancels it on
     * logout.
     */
    private var refreshPersonalTimelineGpsJob: Job? = null

    /**
     * Team-space counterpart of the personal GPS job, with the same start and cancel rules.
     */
    private var refreshTeamTimelineGpsJob: Job? = null

    /**
     * Loading panel of the timeline work in progress, shared by listTimeline and the GPS job; each
     * call that receives a helper overwrites it and listTimeline sets it to null when it ends, so
     * the GPS job reports to whichever helper the field holds at each page.
     */
    private var timelineLoadingPanelHelper: LoadingPanelHelper? = null

    /**
     * Holds the ObjectBox subscription of the timeline query; subscribeTimeline cancels everything
     * in it before adding a new one, so at most one timeline query, for one space, stays live.
     */
    private val timelineSubscriptions = DataSubscriptionList()

    /**
     * Emits true whenever timelineHelper is replaced so header views can read it again; being a
     * PublishSubject, it gives late subscribers nothing from before they subscribed.
     */
    private val headerIndexChangeSubject = PublishSubject.create<Boolean>()

    /**
     * Gives one stream per space: postTimeline pushes lists into it and observeTimelineList reads
     * from it.
     */
    private val timelineObservableWrapper = TimelineObservableWrapper()

    /**
     * Guard used by updateImageDB, set with compareAndSet so only one personal-space update runs
     * at a time; a second call returns at once instead of waiting for the first.
     */
    internal val isFetchingPersonalTimeline = AtomicBoolean(false)

    /**
     * Team-space counterpart of isFetchingPersonalTimeline.
     */
    internal val isFetchingTeamTimeline = AtomicBoolean(false)

    /**
     * Latest helper built from the timeline list; replaced by observeTimelineHelper for non-empty
     * lists and by getCurrentTimelineByViewMode.
     */
    var timelineHelper: TimelineHelper = TimelineHelper.empty

    var widgetImagesForLightbox: List<TimelineImage> = emptyList()

    var folderImagesForLightbox: List<TimelineImage> = emptyList()

    /**
     * One lock object per share cache path, so getCacheFile never checks and fills the same path
     * from two threads at once; the map itself is guarded by synchronizing on it, and every null
     * path shares a single lock.
     */
    private val downloadToCacheLockMap = HashMap<String?, Any>()

    /**
     * The JVM name differs because the property setter already takes setTimelineHelper for Java
     * callers; the same holds for the two setters below.
     */
    @JvmName("putTimelineHelper") fun setTimelineHelper(helper: TimelineHelper) { timelineHelper = helper }

    @JvmName("putWidgetImagesForLightbox") fun setWidgetImagesForLightbox(images: List<TimelineImage>) { widgetImagesForLightbox = images }

    @JvmName("putFolderImagesForLightbox") fun setFolderImagesForLightbox(images: List<TimelineImage>) { folderImagesForLightbox = images }

    /**
     * Owner written into local rows built by toImageTableForInsert: 0 when backups go to the team
     * space, null when no positive user id is stored, otherwise the stored user id.
     */
    private val ownerId: Long?
        get() = when {
            isBackupToTeamSpace() -> 0L
            preferenceManager.userInfoId <= 0L -> connectionManager.run { if (isLinked) null else null }
            else -> preferenceManager.userInfoId
        }

    /**
     * Read on every call, so a change of backup destination applies to the next ownerId read and
     * the next local insert.
     */
    private fun isBackupToTeamSpace() =photoBackupConfig.backupDestinationSpace.isTeamSpace

    /**
     * @return a observable which is used to get timeline helper.
     * At the first time subscribe, get the timeline image list, then will emit new timeline helper if the result of timeline image list updated.
     */
    fun observeTimelineHelper(inTeamLib: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<TimelineHelper> =
        observeTimelineList(inTeamLib, false).map { list ->
            loadingPanelHelper?.databaseObserved(list)
            // An empty list yields the shared empty helper and leaves timelineHelper and the
            // header subject untouched, so the previous helper stays current.
            if (list.isEmpty()) {
                TimelineHelper.empty
            } else {
                // The view mode and the fetch-finished flag are read at each emission and handed
                // to the new helper.
                TimelineHelper(context, list, preferenceManager.timelineViewMode, diffVersionManager.getTimelineFetchFinished(inTeamLib))
                    .also {
                        // Stored before notifying so header listeners read the new helper.
                        timelineHelper = it
                        notifyHeaderChange()
                    }
            }
        }

    /**
     * Starts or restarts the ObjectBox subscription and returns the space's stream, debounced by
     * 500 ms on the IO scheduler so bursts of writes during paged inserts collapse into one list.
     * With onlyChanges true the subscription sends no initial result, only results after the next
     * database change.
     */
    fun observeTimelineList(inTeamLib: Boolean, onlyChanges: Boolean = true): Observable<List<TimelineImage>> {
        subscribeTimeline(inTeamLib, onlyChanges)
        return timelineObservableWrapper.get(inTeamLib).debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io()).subscribeOn(SchedulerProvider.io())
    }

    fun subscribeTimeline(inTeamLib: Boolean, onlyChanges: Boolean = false) {
        // Cancels the previous subscription first, whichever space it was for.
        unsubscribeTimeline()
        // Read once here: a change of the similar-photo setting only takes effect at the next
        // subscribeTimeline.
        val enableSimilarPhoto = userSettingsManager.isEnableSimilar(inTeamLib)
        // Newest first by time, then itemId ascending for equal times, so the order stays stable
        // between emissions.
        val subscribe = objectBoxHelper.imageTableBox
            .query(showOnTimelineCondition(inTeamLib, enableSimilarPhoto))
            .orderDesc(ImageTable_.time)
            .order(ImageTable_.itemId)
            .build()
            .subscribe(timelineSubscriptions)
        // onlyChanges has to be set on the builder before observer(), which starts delivery.
        if (onlyChanges) {
            subscribe.onlyChanges()
        }
        // Every query result is mapped to TimelineImage and pushed into this space's stream.
        subscribe.observer {
            postTimeline(inTeamLib, it.map { image -> TimelineImage.fromImageTable(image) })
        }
    }

    /**
     * Lets callers feed the stream directly, without a database change.
     */
    fun postTimeline(inTeamLib: Boolean, imageList: List<TimelineImage>) {
        timelineObservableWrapper.get(inTeamLib).onNext(imageList)
    }

    /**
     * Cancels the held subscription; the stream stays open and postTimeline can still feed it.
     */
    fun unsubscribeTimeline() {
        timelineSubscriptions.cancel()
    }

    /**
     * Subscribers only see emissions made after they subscribe.
     */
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
        // This runs on the IO dispatcher in the app scope, not the caller's, through the staged
        // update: the whole timeline is listed until that has finished, and only then are diffs
        // fetched.
        AppScope.launch(Dispatchers.IO) {
            updateImageDBAsync(inTeamLib, silentWhenFail, isFavoriteRefresh, loadingPanelHelper)
        }
    }

    // Failures are rethrown to the caller instead of being shown to the user. The GPS migration
    // runs in the background and fails silently.
    suspend fun updateImageDB(inTeamLib: Boolean) {
        // Picks the guard flag of the space being updated.
        val isFetchingTimeline = if (inTeamLib) {
            isFetchingTeamTimeline
        } else {
            isFetchingPersonalTimeline
        }

        // Another update of this space is already running: this call returns without doing
        // anything, so a caller cannot rely on fresh data after it returns.
        if (!isFetchingTimeline.compareAndSet(false, true)) return
        try {
            // Only launches the GPS job in the background, so it does not delay the steps below;
            // it does nothing until the timeline has been fully listed once.
            checkMigrateGps(inTeamLib, silentWhenFail = true)

            // Staged by flags: with no complete timeline, list it (listTimeline also merges
            // similar photos and applies a diff itself); with the timeline done but similar photos
            // not, list and merge them and then diff; with both done but favorites not listed,
            // diff and list favorites; otherwise only the two diffs run.
            when {
                !diffVersionManager.getTimelineFetchFinished(inTeamLib) -> {
                    // The { throw it } callbacks turn each step's failure callback into an
                    // exception, which skips the remaining steps and reaches the caller after
                    // finally clears the guard.
                    listTimeline(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                !diffVersionManager.getSimilarFetchFinished(inTeamLib)-> {
                    similarRepository.listAndMergeSimilarPhotos(inTeamLib) { throw it }
                    fetchDiff(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                !diffVersionManager.favoritesFetchFinished -> {
                    fetchDiff(inTeamLib, null) { throw it }
                    listFavorites { throw it }
                    fetchFavoritesDiff { throw it }
                }
                else -> {
                    fetchDiff(inTeamLib, null) { throw it }
                    fetchFavoritesDiff { throw it }
                }
            }
        } finally {
            // Cleared on success, on exceptions and on cancellation, so the next call for this
            // space can run.
            isFetchingTimeline.set(false)
        }
    }

    /**
     * Maps the silent flag onto the private variant: failures show a snackbar unless
     * silentWhenFail is true.
     */
    internal fun checkMigrateGps(inTeamLib: Boolean,
                                     silentWhenFail: Boolean = false,
                                     loadingPanelHelper: LoadingPanelHelper? = null) {
        checkMigrateGps(
                inTeamLib = inTeamLib,
                loadingPanelHelper = loadingPanelHelper,
                doWhenFail = { throwable ->
                    if (!silentWhenFail) {
                        SnackbarHelper.showError(throwable = throwable)
                    }
                })
    }

    // Pages through the timeline once, keeps the entries with coordinates, stores them
    // in batches and then marks the GPS data of the timeline as fetched.
    private fun checkMigrateGps(
        inTeamLib: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit = {}
    ) {
        // Runs only while this space's GPS data is not marked fetched and a full timeline listing
        // has finished.
        if (!preferenceManager.getIsTimelineGpsFetched(inTeamLib) &&
            diffVersionManager.getTimelineFetchFinished(inTeamLib)
        ) {
            this.timelineLoadingPanelHelper = loadingPanelHelper
            // A job still running for this space is left alone, so repeated calls do not start
            // parallel scans.
            val gpsJob = if (inTeamLib) refreshTeamTimelineGpsJob else refreshPersonalTimelineGpsJob
            if (gpsJob == null || !gpsJob.isActive) {
                val job = AppScope.launch(Dispatchers.IO) {
                    // The paging mode is fixed for the whole scan: cursor mode asks for items
                    // after the last itemId, offset mode for items after a running count.
                    val isSupportCursor = connectionManager.apiCapabilities.isSupportCursorListTimeline
                    val list = mutableListOf<ImageObjectVo>()
                    try {
                        var newOffset = 0
                        var id: Long? = null
                        do {
                            val tempList = if (isSupportCursor) {
                                connectionManager.listTimelineById(inTeamLib, id)
                            } else {
                                connectionManager.listTimelineByOffset(newOffset, inTeamLib)
                            }
                            // Keeps only entries that have a GPS object with both latitude and
                            // longitude non-zero; an item at 0.0 on either axis is dropped.
                            list.addAll(tempList.filter {
                                it.imageTableAdditional?.gps != null &&
                                        it.imageTableAdditional?.gps?.latitude != 0.0 &&
                                        it.imageTableAdditional?.gps?.longitude != 0.0
                            })
                            // Flush large batches early while the database is observed
                            if (list.size > 10000 &&
                                timelineLoadingPanelHelper?.isDatabaseObserved == true
                            ) {
                                // updateDb clears isDatabaseObserved on the helper, so another
                                // early flush happens only after something sets it again; until
                                // then entries keep piling up past 10,000.
                                updateDb(list, timelineLoadingPanelHelper)
                                list.clear()
                            }
                            // Both cursors advance on every page and only the one matching the
                            // mode is used. Example: pages of 1000 and then 400 items end the loop
                            // after the second request, since 400 is below LIST_REQUEST_LIMIT.
                            newOffset += tempList.size
                            id = tempList.lastOrNull()?.itemId
                        } while (isActive && tempList.size >= LIST_REQUEST_LIMIT)
                        if (list.isNotEmpty()) {
                            // The remaining entries are written without a helper, so
                            // isDatabaseObserved is not touched for this last batch.
                            updateDb(list, null)
                        }
                        // Set only after the loop finishes without an exception; a failure leaves
                        // the flag unset, so a later call scans again.
                        preferenceManager.setIsTimelineGpsFetched(inTeamLib, true)
                    } catch (error: Throwable) {
                        doWhenFail(error)
                    } finally {
                        // Reports server done on success and failure alike, to whichever helper
                        // the field holds at that moment.
                        timelineLoadingPanelHelper?.postServerDone()
                    }
                }
                // Stored per space so the next call and cancelAllListJobs can find it.
                if (inTeamLib) {
                    refreshTeamTimelineGpsJob = job
                } else {
                    refreshPersonalTimelineGpsJob = job
                }
            }
        }
    }

    /**
     * Failure rule for callers outside the staged update: errors about missing space permission
     * always show a snackbar, other errors only when silentWhenFail is false.
     */
    internal suspend fun fetchDiff(
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        fetchDiff(inTeamLib, loadingPanelHelper) {
            if (ApiException.determineNoSpacePermissionError(it) || !silentWhenFail) {
                SnackbarHelper.showError(it)
            }
        }
    }

    /**
     * Applies server diffs page by page: modified items go to the database, deleted and merged
     * items are unlinked from local rows, moved items go to LocalMappingManager, similar groups
     * are rebuilt, and the diff version is stored after each page.
     */
    private suspend fun fetchDiff(
        isFromTeamSpace: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit
    ) {
        try {
            var diffTimes = 0
            // At most DIFF_REQUEST_MAX_ITERATION (5) requests per call; when the server still
            // reports more after the fifth, the rest waits for the next call.
            do {
                diffTimes++
                val diffVo = connectionManager.getDiff(isFromTeamSpace)

                diffVo.itemDiff?.let {
                    if (!it.modifiedList.isNullOrEmpty()) {
                        updateDb(it.modifiedList, loadingPanelHelper = loadingPanelHelper)
                    }
                    // Deleted and merged ids are handled alike and either list may be null.
                    // Duplicate flags are cleared for the whole set, but only the ids left by the
                    // legacy cross-space filter are passed to onRemoteItemDeleted.
                    listOfNotNull(it.deletedList, it.mergedList).flatten().let { deleted ->
                        if (deleted.isNotEmpty()) {
                            localMappingManager.clearRelatedDuplicatedFlag(deleted)
                            localMappingManager.filterOutCrossSpaceMovedItemsForLegacy(deleted).let { filtered ->
                                if (filtered.isNotEmpty()) {
                                    localMappingManager.onRemoteItemDeleted(filtered)
                                }
                            }
                        }
                    }
                    // Duplicate flags of moved ids are cleared before the move is applied, with
                    // the source space passed along.
                    if (!it.movedList.isNullOrEmpty()) {
                        localMappingManager.clearRelatedDuplicatedFlag(it.movedList)
                        localMappingManager.onRemoteItemMoved(it.movedList, isFromTeamSpace)
                    }
                }

                // Each similar group in the diff replaces the stored group of the same id.
                diffVo.similarDiff?.forEach { similarVo ->
                    updateSimilarGroup(isFromTeamSpace, similarVo)
                }

                // Stored only after this page's changes have been applied.
                diffVersionManager.setDiffVersion(diffVo.diffVersion, diffVo.versionTime, isFromTeamSpace)
                if (!diffVo.hasNext) {
                    break
                }
            } while (diffTimes < DIFF_REQUEST_MAX_ITERATION)
            // Runs once after the loop, also when the loop stopped at the iteration limit.
            userSettingsQueryHelper.getUserSettingAsync()
            loadingPanelHelper?.postServerDone()
        } catch (throwable: Throwable) {
            // An out-of-sync diff is recovered by clearing tables (local images kept) and listing
            // the whole timeline again, which reports its own failure and posts server done.
            if (ApiException.determineDiffOutOfSyncError(throwable)) {
                clearTablesKeepLocalImage()
                listTimeline(isFromTeamSpace, loadingPanelHelper, doWhenFail)
            } else {
                loadingPanelHelper?.postServerDone()
                doWhenFail.invoke(throwable)
            }
        }
    }

    /**
     * Removal and re-adding run in one transaction through objectBoxHelper, so the group is
     * replaced as a unit.
     */
    private fun updateSimilarGroup(isFromTeamSpace: Boolean, similarVo: SimilarVo) {
        objectBoxHelper.runInTx {
            similarRepository.removeSimilarGroup(isFromTeamSpace, similarVo.id)
            similarRepository.addSimilarGroup(isFromTeamSpace, similarVo)
        }
    }

    internal suspend fun listTimeline(
        inTeamLib: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit = { SnackbarHelper.showError(it) },
    ) {
        // Spaces the user cannot list stop here with server done posted: a team space without
        // management permission, or the personal space with the home service off.
        val isTeamSpacePermissionNotManagement =
            inTeamLib && !userSettingsManager.teamSpacePermission.isManagement
        val isPersonalSpaceHomeServiceDisabled =
            !inTeamLib && !userSettingsManager.enableHomeService
        if (isTeamSpacePermissionNotManagement || isPersonalSpaceHomeServiceDisabled) {
            loadingPanelHelper?.postServerDone()
            return
        }
        // Put in the shared field so the GPS job also reports to this helper; cleared in finally.
        timelineLoadingPanelHelper = loadingPanelHelper
        val supportCursorListTimeline =
            connectionManager.apiCapabilities.isSupportCursorListTimeline
        // Resume point saved by an earlier interrupted call; a negative stored offset, left behind
        // by an empty last page, counts as 0.
        var offset = diffVersionManager.getTimelineFetchOffset(inTeamLib).coerceAtLeast(0)
        var lastItemId: Long? = diffVersionManager.getTimelineFetchLastItemId(inTeamLib)
        val imageList = mutableListOf<ImageObjectVo>()
        try {
            do {
                // A fresh start wipes this space's timeline rows and records the server's current
                // diff version before any page is read. That happens when offset is 0, when the
                // paging mode differs from the one that produced the saved progress, or when no
                // valid last item id is saved.
                if (offset == 0 || diffVersionManager.timelineFetchedByCursor != supportCursorListTimeline || nullOrNegative(
                        lastItemId
                    )
                ) {
                    objectBoxHelper.clearTimelineDataBySpace(inTeamLib)
                    val diffVer = connectionManager.getDiffVer(inTeamLib)
                    diffVersionManager.setDiffVersion(
                        diffVer.diffVersion,
                        diffVer.versionTime,
                        inTeamLib
                    )
                }
                // Saved before the request so a later resume knows which mode produced the saved
                // progress.
                diffVersionManager.timelineFetchedByCursor = supportCursorListTimeline
                val imageObjectVoList = if (!supportCursorListTimeline) {
                    connectionManager.listTimelineByOffset(offset, inTeamLib)
                } else {
                    connectionManager.listTimelineById(inTeamLib, lastItemId)
                }

                // Check if the object array has changed between pages. If so, refetch.
                if (!supportCursorListTimeline && !nullOrNegative(lastItemId) && imageObjectVoList.isNotEmpty()
                    && lastItemId != imageObjectVoList.first().itemId
                ) {
                    // Offset paging re-reads the previous page's last item as the next page's
                    // first item, because offset advances by size - 1. When they differ the list
                    // shifted on the server, so progress is reset and continue jumps to the loop
                    // test, where offset 0 with a null lastItemId forces another pass that wipes
                    // the space and lists from the start.
                    timelineLoadingPanelHelper?.resetProgressFlags()
                    imageList.clear()
                    diffVersionManager.setTimelineFetchLastItemId(inTeamLib, -1)
                    offset = 0
                    lastItemId = null
                    diffVersionManager.setTimelineFetchOffset(inTeamLib, offset)
                    continue
                }

                // Pages pile up in memory until a helper is present and is either first-time
                // initialized or observed; without a helper everything is written once after the
                // loop.
                imageList.addAll(imageObjectVoList)
                if (timelineLoadingPanelHelper != null && (timelineLoadingPanelHelper!!.isFirstTimeInited || timelineLoadingPanelHelper!!.isDatabaseObserved)) {
                    updateDb(imageList, timelineLoadingPanelHelper)
                    imageList.clear()
                }
                // Progress is saved after every page, so an interrupted listing resumes from here
                // on the next call.
                lastItemId = imageObjectVoList.lastOrNull()?.itemId
                diffVersionManager.setTimelineFetchLastItemId(inTeamLib, lastItemId ?: -1)
                // Example: offset 0 and a full page of 1000 give offset 999, so the next request
                // starts at the last item already seen, which the check above compares. An empty
                // page gives offset - 1. The loop goes on after full pages, or after a reset
                // (offset 0 and no last id).
                offset += (imageObjectVoList.size - 1)
                diffVersionManager.setTimelineFetchOffset(inTeamLib, offset)
            } while (imageObjectVoList.size >= LIST_REQUEST_LIMIT || (offset == 0 && lastItemId == null))
            if (imageList.isNotEmpty()) {
                updateDb(imageList, timelineLoadingPanelHelper)
            }

            // Rows of this space still marked PENDING_LINK (set by handleCrossSpaceMove) after a
            // complete listing are handed to onRemoteItemDeleted.
            val pendingImageIds = objectBoxHelper.imageTableBox.query(
                withNotSyncReason(
                    ImageTable_.inTeamLib.equal(inTeamLib),
                    ImageTable.NotSyncReason.PENDING_LINK
                )
            ).build().findIds().toList()
            if (pendingImageIds.isNotEmpty()) {
                localMappingManager.onRemoteItemDeleted(pendingImageIds)
            }

            // The fetch-finished and GPS flags are set only after every page is stored; similar
            // photos are then merged with the same failure callback and a diff is applied with
            // silentWhenFail true.
            userSettingsQueryHelper.getUserSettingAsync()
            diffVersionManager.setTimelineFetchFinished(inTeamLib, true)
            preferenceManager.setIsTimelineGpsFetched(inTeamLib, true)
            similarRepository.listAndMergeSimilarPhotos(
                inTeamLib = inTeamLib,
                doWhenFail = doWhenFail,
            )
            fetchDiff(inTeamLib, true)
        } catch (throwable: Throwable) {
            doWhenFail(throwable)
        } finally {
            // Runs on success and failure; setting the field to null also detaches the GPS job
            // from this helper.
            timelineLoadingPanelHelper?.postServerDone()
            timelineLoadingPanelHelper = null
        }
    }

    /**
     * Writes one batch of server items: a raw insert through ObjectBoxHelper, then ImageTable
     * objects built from the same items go to LocalMappingManager, and addresses are stored in a
     * separate IO coroutine the caller does not wait for. Returns an empty list without writing
     * when the batch is empty or the connection is not linked.
     */
    internal suspend fun updateDb(imageList: List<ImageObjectVo>, loadingPanelHelper: LoadingPanelHelper? = null): List<ImageTable> {
        if (imageList.isEmpty()) {
            return emptyList()
        }
        if (!connectionManager.isLinked) {
            return emptyList()
        }
        // A copy is needed because callers clear their buffer right after this returns, while the
        // address coroutine below still reads the items.
        val images = imageList.toList()
        // Marks the helper unobserved before the insert; that flag gates the early flushes in
        // listTimeline and checkMigrateGps.
        loadingPanelHelper?.isDatabaseObserved = false
        objectBoxHelper.insertImageTableFromRemote(images)
        val imageTables = images.map { vo ->
            ImageTable.fromImageObjectVo(objectBoxHelper.imageTableBox, vo, vo.inTeamLib, vo.isSharedWithMe())
        }
        localMappingManager.onRemoteItemInsert(imageTables)
        AppScope.launch(Dispatchers.IO) {
            objectBoxHelper.insertAddressFromImageTable(images)
        }
        return imageTables
    }

    /**
     * Turns MediaStore items into local rows and hands the full device listing, with skipped paths
     * and their timestamps, to LocalMappingManager.
     */
    fun onLocalItemListedAll(mediaStoreItems: List<MediaStoreItem>, skippedPathWithTimestamp: List<Pair<String, Long>> = emptyList()) {
        try {
            val itemsToBeAdded = mediaStoreItems.toImageTableForInsert()
            localMappingManager.onLocalItemListedAll(itemsToBeAdded, skippedPathWithTimestamp)
        } catch (e: IllegalStateException) {
            // log the failure instead of crashing (issue 1869)
            LogUtils.logIssue1869WhenListAll()
        }
    }

    /**
     * Same conversion as onLocalItemListedAll, passed on as inserts; on failure each logged entry
     * is syPath followed by fileName.
     */
    fun onLocalItemModified(mediaStoreItems: List<MediaStoreItem>,) {
        try {
            val itemsToBeAdded = mediaStoreItems.toImageTableForInsert()
            localMappingManager.onLocalItemInsert(itemsToBeAdded)
        } catch (e: IllegalStateException) {
            // log the failure instead of crashing (issue 1869)
            val mediaStoreItemsPath = mediaStoreItems.map { mediaStoreItem ->
                mediaStoreItem.syPath + mediaStoreItem.fileName
            }
            LogUtils.logIssue1869WhenLocalModified(mediaStoreItemsPath)
        }
    }

    fun onLocalItemDeleted(deletedIds: List<Long>) {
        localMappingManager.onLocalItemDeleted(deletedIds)
    }

    /**
     * Rebuilds from the given helper's images for a view mode, without the fetch-finished flag
     * that observeTimelineHelper passes, and stores the result as the current helper.
     */
    fun getCurrentTimelineByViewMode(originTimelineHelper: TimelineHelper, viewMode: TimelineAdapter.ViewMode = preferenceManager.timelineViewMode): TimelineHelper {
        timelineHelper = TimelineHelper(context, originTimelineHelper.timelineImages, viewMode)
        notifyHeaderChange()
        return timelineHelper
    }

    fun notifyHeaderChange() {
        headerIndexChangeSubject.onNext(true)
    }

    /**
     * Moves the date to the start of its period: MONTH uses day 1 of the month, YEAR the first of
     * January.
     */
    fun getLocation(viewMode: ViewMode, localDate: LocalDate, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        return when (viewMode) {
            ViewMode.DAY -> getLocation(viewMode, localDate.year, localDate.monthValue, localDate.dayOfMonth, items, inTeamLib)
            ViewMode.MONTH -> getLocation(viewMode, localDate.year, localDate.monthValue, 1, items, inTeamLib)
            ViewMode.YEAR -> getLocation(viewMode, localDate.year, 1, 1, items, inTeamLib)
        }

    }

    /**
     * The period starts at midnight UTC and its end is one day, one calendar month or one calendar
     * year later, both in epoch seconds.
     */
    private fun getLocation(viewMode: ViewMode, year: Int, month: Int, day: Int, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        val date = LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC)
        val endDate = when (viewMode) {
            ViewMode.DAY -> date.plusDays(1)
            ViewMode.MONTH -> date.plusMonths(1)
            ViewMode.YEAR -> date.plusYears(1)
        }
        return calculateLocation(viewMode, date.toEpochSecond(), endDate.toEpochSecond(), items, inTeamLib)
    }

    /**
     * Walks down the address levels while all images share one name, then shows the last level
     * under the one above it. Example: level 1 gives [A] and level 2 gives [B, C]; the walk stops
     * at two names, smallList is [B, C], largeList is [A], and the result is "A - B, C". It also
     * stops at a level with no name or only an empty one, or once maxAddressLevel is reached,
     * keeping the last non-empty level.
     */
    private fun calculateLocation(viewMode: ViewMode,startTime: Long, endTime: Long, items: List<TimelineImage>?, inTeamLib: Boolean): String {
        var addressLevel = 1
        val maxAddressLevel = viewMode.maxAddressLevel
        var smallList: List<String?>? = null
        var largeList: List<String?>? = null
        // Loaded once; every level below is derived from this one list.
        val imageAddressList = objectBoxHelper.distinctItemAddressList(startTime, endTime, items, inTeamLib)
        // Go one level deeper while all items share the same address
        while (true) {
            val addressList = distinctItemAddressLevel(imageAddressList, addressLevel, viewMode)
            if (addressList.isEmpty() || (addressList.size == 1 && addressList[0].isNullOrEmpty())) {
                break
            }
            addressLevel ++
            largeList = smallList
            smallList = addressList
            if (addressList.size != 1 || addressLevel > maxAddressLevel) {
                break
            }
        }

        return getDisplayAddress(smallList, largeList)
    }

    // A city is unique to a country, A sub-city is unique to a city...
    private fun distinctItemAddressLevel(imageAddressList: List<ImageAddressTable>, level: Int, viewMode: ViewMode): List<String?> {
        // Pairs each image's itemId with its name at the level: DAY reads the full address (levels
        // 1 to 6, higher levels read level 6), MONTH the city address (levels 1 to 4), YEAR always
        // the country's level 1. Images without the needed address target are dropped.
        val addressList = imageAddressList.mapNotNull {
            val address = when (viewMode) {
                ViewMode.DAY -> {
                    val addressTable = it.address.target ?: return@mapNotNull null
                    when (level) {
                        1 -> addressTable.level1
                        2 -> addressTable.level2
                        3 -> addressTable.level3
                        4 -> addressTable.level4
                        5 -> addressTable.level5
                        else -> addressTable.level6
                    }
                }
                ViewMode.MONTH -> {
                    val addressTable = it.cityAddress.target ?: return@mapNotNull null
                    when (level) {
                        1 -> addressTable.level1
                        2 -> addressTable.level2
                        3 -> addressTable.level3
                        else -> addressTable.level4
                    }
                }
                ViewMode.YEAR -> {
                    it.countryAddress.target?.level1 ?: return@mapNotNull null
                }
            }
            val itemId = it.itemId
            return@mapNotNull itemId to address
        }

        // With zero or one image the names come back as they are, possibly a single null.
        // Otherwise names are counted, keeping each name's smallest itemId, and sorted by count
        // descending, then by that itemId ascending. Example: A (id 5), B (id 3), A (id 7) give A
        // (2, 5) and B (1, 3), so [A, B].
        return if (addressList.size <= 1) {
            addressList.map { it.second }
        } else {
            val addressLevelMap = hashMapOf<String?, Pair<Int, Long?>>()
            for (addressPair in addressList) {
                val address = addressLevelMap[addressPair.second]
                if (address != null) {
                    addressLevelMap[addressPair.second] = address.first + 1 to minOf(addressPair.first!!, address.second!!)
                } else {
                    addressLevelMap[addressPair.second] = 1 to addressPair.first
                }
            }
            val list = addressLevelMap.toList().sortedWith(compareByDescending<Pair<String?, Pair<Int, Long?>>> { it.second.first }.thenBy { it.second.second })
            list.map { it.first }
        }
    }

    private fun getDisplayAddress(smallList: List<String?>?, largeList: List<String?>?): String {
        // Takes the first three non-empty names in order; null and empty entries are skipped
        // without counting toward the three.
        if (smallList == null || smallList.isEmpty()) return ""

        val subLocationList = mutableListOf<String>()
        for (address in smallList) {
            if (subLocationList.size < 3) {
                if (!address.isNullOrEmpty()) {
                    subLocationList.add(address)
                }
            } else {
                break
            }
        }
        // The parent prefix is added only when its first entry is non-empty, giving "parent - a,
        // b, c".
        return if (!largeList.isNullOrEmpty() && !largeList[0].isNullOrEmpty()) {
            String.format("%s - %s", largeList[0], TextUtils.join(", ", subLocationList))
        } else {
            TextUtils.join(", ", subLocationList)
        }
    }

    /**
     * Emits whenever the folder-image box changes, debounced by 500 ms: relations without an image
     * target are dropped and the rest sorted by the folder's own sort field and direction. The
     * second databaseObserved argument is the inverse of updateAfterServerDone.
     */
    fun observeFolderImageList(folderId: Long, loadingPanelHelper: LoadingPanelHelper? = null, updateAfterServerDone: Boolean = false): Observable<List<TimelineImage>> {
        return RxQuery.observable(objectBoxHelper.folderImageTableBox.query(FolderImageTable_.folderId.equal(folderId)).build())
                .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map {
                    val validFolderImages =  it.filter { folderImageTable ->
                        !folderImageTable.image.isNull && folderImageTable.image.targetId != -1L
                    }.map { it.image.target }

                    val timelineImageList = validFolderImages.map { TimelineImage.fromImageTable(it) }
                    val sortedList = SortingManager.getSortedImageList(timelineImageList, sortingManager.getFolderSortBy(folderId), sortingManager.getFolderSortDirection(folderId))

                    loadingPanelHelper?.databaseObserved(sortedList, !updateAfterServerDone)
                    sortedList
                }
    }

    //
    // list folder
    //
    fun listFolderImage(
        folderId: Long,
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        // Reads all pages of the folder by offset, where a short page ends the loop, then writes
        // the images in one updateDb and replaces the folder's membership rows with the listed
        // images.
        AppScope.launch(Dispatchers.IO) {
            try {
                val imageList = mutableListOf<ImageObjectVo>()
                var offset = 0
                while (true) {
                    val imageBatch = connectionManager.listFolderImage(offset, folderId, inTeamLib)
                    imageList.addAll(imageBatch)

                    val size = imageBatch.size
                    offset += size
                    if (size < LIST_REQUEST_LIMIT) {
                        break
                    }
                }

                if (imageList.isNotEmpty()) {
                    loadingPanelHelper?.isDatabaseObserved = false
                }

                updateDb(imageList, loadingPanelHelper)
                objectBoxHelper.replaceImagesInFolder(folderId, imageList)

                userSettingsQueryHelper.getUserSettingAsync()

                loadingPanelHelper?.postServerDone()

            } catch (e: Throwable) {
                // A folder-permission error does not post server done; a folder-not-found error
                // shows nothing; otherwise a no-space-permission error always shows a snackbar,
                // and other errors only when silentWhenFail is false.
                if (!ApiException.determineFolderPermissionError(e)) {
                    loadingPanelHelper?.postServerDone()
                }
                if (!ApiException.determineFolderNotFoundError(e)) {
                    if (ApiException.determineNoSpacePermissionError(e) || !silentWhenFail) {
                        SnackbarHelper.showError(e)
                    }
                }
            }
        }
    }

    //
    // set fav
    //
    @Synchronized
    fun setFavorite(items: List<TimelineImage>, setToFav: Boolean, showSnackbarOnSuccess: Boolean, setToCallback: ((itemIds: List<Long>, setTo: Boolean) -> Unit)? = null) {
        // Held weakly so a screen that went away is not kept alive by the coroutines; once it has
        // been collected, the callback is skipped.
        val weakCallback = WeakReference(setToCallback)
        // Shared by both coroutines: the device-only count is added right after its launch, before
        // the remote coroutine starts, so the success snackbar counts device-only plus remote
        // items.
        var totalSucceededItemCount = 0

        // Device-only items are keyed by mediaStoreId: their rows are updated and an
        // UploadFavTable entry is added or removed, with no server call.
        items.filter { it.isType1 }.map { it.mediaStoreId }.let {
            if (it.isNotEmpty()) {
                AppScope.launch(Dispatchers.IO) {
                    editFavInDbByMediaStoreId(it, setToFav)
                    weakCallback.get()?.invoke(it, setToFav)

                    if (setToFav) {
                        objectBoxHelper.uploadFavTableBox.put(it.map { mediaStoreId -> UploadFavTable(mediaStoreId) })
                    } else {
                        objectBoxHelper.uploadFavTableBox.remove(it.map { mediaStoreId -> UploadFavTable(mediaStoreId) })
                    }
                }
                totalSucceededItemCount += it.size
            }
        }

         // Items with a server copy are changed in the database and the callback first, then sent
         // to the server; on failure both return to the opposite value. The whole batch is sent
         // with the space of the first image.
         items.filter { it.hasRemote }.let { images ->
            val remoteImageItemIds = images.map { it.itemId }
            // Collect group IDs before the async work so only the affected groups get invalidated.
            val affectedGroupIds = images.mapNotNull { it.similarGroup?.groupId }
            if (remoteImageItemIds.isNotEmpty()) {
                AppScope.launch(Dispatchers.IO) {
                    editFavInDbByItemId(remoteImageItemIds, setToFav)
                    weakCallback.get()?.invoke(remoteImageItemIds, setToFav)
                    // Cached similar groups of the changed items are invalidated after every
                    // database change, the rollback included.
                    affectedGroupIds.forEach { SimilarGroup.invalidate(it) }

                    try {
                        connectionManager.setFavorite(images[0].inTeamLib, remoteImageItemIds, setToFav)

                        totalSucceededItemCount += remoteImageItemIds.size
                        // Only the remote path shows a success snackbar, so a batch of device-only
                        // items never shows one.
                        if (showSnackbarOnSuccess) {
                            if (totalSucceededItemCount > 0) {
                                showSetFavSuccessSnackbar(totalSucceededItemCount, setToFav)
                            }
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                        // roll back
                        editFavInDbByItemId(remoteImageItemIds, !setToFav)
                        weakCallback.get()?.invoke(remoteImageItemIds, !setToFav)
                        affectedGroupIds.forEach { SimilarGroup.invalidate(it) }
                    }
                }
            }
        }
    }

    /**
     * A count of one uses the singular string, any other count the plural string with the count
     * filled in.
     */
    private fun showSetFavSuccessSnackbar(successCount: Int, setTo: Boolean) {
        val text = context.getString(
            if (successCount == 1) {
                if (setTo) R.string.str_favorite_one_item_added else R.string.str_favorite_one_item_removed
            } else {
                if (setTo) R.string.str_favorite_n_items_added else R.string.str_favorite_n_items_removed
            },
            successCount
        )
        SnackbarHelper.show(text)
    }

    /**
     * Failures are rethrown to the caller; the favorites diff only runs once the first listing has
     * finished, so listing comes first while it has not.
     */
    suspend fun updateFavorites() {
        val onFail: (Throwable) -> Unit = {
            throw it
        }
        if (diffVersionManager.favoritesFetchFinished) {
            fetchFavoritesDiff(onFail)
        } else {
            listFavorites(onFail)
            fetchFavoritesDiff(onFail)
        }
    }

    internal suspend fun listFavorites(
            doWhenFail: ((Throwable) -> Unit)? = null
    ) {
        if (!connectionManager.apiCapabilities.isSupportFavorite) {
            return
        }

        if (diffVersionManager.favoritesFetchFinished) {
            return
        }

        // The personal-space diff version is read before paging and stored as the favorites
        // version only after every page has been read.
        try {
            val diffVer = connectionManager.getDiffVer(inTeamLib = false)
            val enableHomeService = userSettingsManager.enableHomeService
            val enableTeamService = userSettingsManager.teamSpacePermission.isDisplayed

            val favoritesHome = hashSetOf<Long>()
            val favoritesTeam = hashSetOf<Long>()

            // Both spaces are paged with the same offset in one loop, which ends only when both
            // return an empty page. Example with a page size of 1000: 1500 personal and 200 team
            // favorites give pages of 1000 + 200, then 500 + 0, then 0 + 0. A disabled space adds
            // an empty list.
            var offset = 0
            while (true) {

                val listHomeFavoritesRequest = if (!enableHomeService) {
                    emptyList()
                } else {
                    connectionManager.listFavoriteImages(offset = offset, inTeamLib = false)
                }

                val listTeamFavoritesRequest = if (!enableTeamService) {
                    emptyList()
                } else {
                    connectionManager.listFavoriteImages(offset = offset, inTeamLib = true)
                }

                val list = listHomeFavoritesRequest + listTeamFavoritesRequest

                // An empty page means every favorite has been fetched
                if (list.isEmpty()) {
                    // Stale cleanup runs only for enabled spaces: stored favorites whose itemId
                    // was not listed are unmarked.
                    if (enableHomeService) {
                        clearStaleFavoritesInDb(inTeamLib = false, keepItemIds = favoritesHome)
                    }
                    if (enableTeamService) {
                        clearStaleFavoritesInDb(inTeamLib = true, keepItemIds = favoritesTeam)
                    }
                    diffVersionManager.setFavoritesDiffVersion(diffVer.diffVersion, diffVer.versionTime)
                    break
                }

                listHomeFavoritesRequest.forEach { item ->
                    favoritesHome.add(item.itemId)
                }
                listTeamFavoritesRequest.forEach { item ->
                    favoritesTeam.add(item.itemId)
                }

                // Each page is written through updateDb, which returns without writing while the
                // connection is not linked.
                updateDb(list)

                offset += MAX_PAGING_SIZE
            }

            // Set only after the loop; a failure on any page leaves it unset, so the next call
            // lists again from offset 0.
            diffVersionManager.favoritesFetchFinished = true

        } catch (e: Throwable) {
            doWhenFail?.invoke(e)
        }
    }

    /**
     * Loads every favorite row of the space, unmarks the ones missing from keepItemIds and saves
     * them in one put; nothing is written when none are stale.
     */
    private fun clearStaleFavoritesInDb(inTeamLib: Boolean, keepItemIds: Set<Long>) {
        val staleFavs = objectBoxHelper.imageTableBox
                .query(ImageTable_.isFavorite.equal(true).and(ImageTable_.inTeamLib.equal(inTeamLib)))
                .build()
                .find()
                .filter { it.itemId !in keepItemIds }
        if (staleFavs.isEmpty()) return
        staleFavs.forEach { it.isFavorite = false }
        objectBoxHelper.imageTableBox.put(staleFavs)
    }

    suspend fun fetchFavoritesDiff(doWhenFail: ((error: Throwable) -> Unit)?) {
        if (!connectionManager.apiCapabilities.isSupportFavorite) return

        if (!diffVersionManager.favoritesFetchFinished) {
            // Should avoid calling diff request without finishing initial snapshot listing request.
            SyLog.e("[Favorites] Calling diff without finishing initial fetch.")
            return
        }

        try {
            // Up to five pages per call; the return on a page without hasNext leaves the whole
            // function, not just the repeat block, and the version is saved after every page.
            repeat(DIFF_REQUEST_MAX_ITERATION) {
                val response = connectionManager.getFavoritesEventsDiff()
                val items: List<UserEventVo.UserEventItemVo>? = response.events
                // Events with a null key are not applied.
                items?.groupBy {
                    when (it.getEventType()) {
                        UserEventVo.EventType.FAVORITE_ADD -> true
                        UserEventVo.EventType.FAVORITE_DELETE,
                        UserEventVo.EventType.FAVORITE_DELETE_BY_PERMISSION -> false
                        else -> null
                    }
                }?.forEach { (favAdd, eventList) ->
                    favAdd?.let {
                        // Events of one kind are merged so each kind updates the database with one
                        // query; events without targetIds add nothing.
                        val targets = mutableListOf<Long>()
                        eventList.forEach { eventItem -> targets.addAll(eventItem.targetIds ?: listOf()) }
                        editFavInDbByItemId(targets, favAdd)
                    }
                }
                diffVersionManager.setFavoritesDiffVersion(response.diffVersion, response.versionTime)
                if (!response.hasNext) return
            }
        } catch (th: Throwable) {
            doWhenFail?.invoke(th)
        }
    }

    /**
     * ORIGINAL asks for the download URL of the unit; other sizes build a thumbnail URL keyed by
     * cacheKey, which must be non-null here. SM is replaced by the image's availableSmallSize.
     */
    fun getImageUrl(image: TimelineImage, size: ThumbSize, getParamBuilder: GetParamBuilder? = null): String =
        if (size == ThumbSize.ORIGINAL) {
            connectionManager.composeDownloadUnitUrl(false, image.unitId, image.inTeamLib, getParamBuilder)
        } else {
            val existingSmallSize = if (size == ThumbSize.SM) image.availableSmallSize else size
            connectionManager.composeUnitThumbUrl(
                image.unitId, image.cacheKey!!, existingSmallSize, false, image.inTeamLib, getParamBuilder
            )
        }

    /**
     * Emits whenever the image box changes; an unknown itemId yields an empty ImageTable rather
     * than an error, and a found row gets its people loaded from the person ids in peopleRelation.
     */
    fun observeImageFullInfo(id: Long): Observable<ImageTable> = RxQuery.observable(
        objectBoxHelper.imageTableBox
            .query(ImageTable_.itemId.equal(id))
            .build()
    ).map { imageList ->
        if (imageList.isEmpty()) ImageTable()
        else imageList[0].also {
            it.people = objectBoxHelper.personTableBox
                .query(
                    PersonTable_.id.oneOf(it.peopleRelation.map { person -> person.id }.toLongArray())
                )
                .build()
                .find()
        }
    }

    /**
     * Fetches full info from the server, converts it, stores the raw item, tells
     * LocalMappingManager and returns the converted row.
     */
    suspend fun updateImageFullInfo(
        itemId: Long,
        inTeamLib: Boolean,
        getParamBuilder: GetParamBuilder?,
    ): ImageTable =
        connectionManager.getImageFullInfo(itemId, inTeamLib, getParamBuilder).run {
            ImageTable.fromImageObjectVo(objectBoxHelper.imageTableBox, this, inTeamLib, isSharedWithMe = isSharedWithMe()).apply {
                objectBoxHelper.insertImageTableFromRemote(listOf(this@run))
                localMappingManager.onRemoteItemInsert(listOf(this))
            }
        }

    /**
     * Reads the server's state back after a rotation; the database is not written here. In
     * snapshot mode the fetched row takes the similar-photo data of the stored row before being
     * recorded as modified. The result carries the new cacheKey and orientation.
     */
    suspend fun getRotationResult(
        itemId: Long,
        inTeamLib: Boolean,
        getParamBuilder: GetParamBuilder?,
    ): EditorViewModel.EditResult =
        connectionManager.getImageFullInfo(itemId, inTeamLib, getParamBuilder).run {
            ImageTable.fromImageObjectVo(
                objectBoxHelper.imageTableBox, this, inTeamLib, isSharedWithMe = isSharedWithMe()
            ).also { rotatedImage ->
                if (photoInfoModifyHelper.isSnapshotMode()) {
                    objectBoxHelper.imageTableBox.query(ImageTable_.itemId.equal(itemId))
                        .build().findFirst()?.let { rotatedImage.fillSimilarData(it) }
                    photoInfoModifyHelper.putModifiedRecord(rotatedImage)
                }
            }.run {
                EditorViewModel.EditResult.done(cacheKey, orientation)
            }
        }

    /**
     * Only address rows whose language matches the current accept language, ignoring case, are
     * used and the first match wins; null when none matches or its full address link is unset.
     */
    fun queryAddressByItemId(itemId: Long): AddressTable? {
        val addressTables = objectBoxHelper.imageAddressTableBox
            .query(
                ImageAddressTable_.itemId.equal(itemId).and(
                    ImageAddressTable_.language.equal(
                        Utils.getCurrentAcceptLang(context), QueryBuilder.StringOrder.CASE_INSENSITIVE
                    )
                )
            )
            .build().find()
        return if (addressTables.isNotEmpty() && addressTables[0].fullAddress.targetId != -1L) {
            addressTables[0].fullAddress.target
        } else null
    }

    /**
     * Returns the share uri of the given photo.
     * It passes the file name of the share cache file along with the item.
     */
    fun getSharePhotoUri(
        item: TimelineImage, useLargePreview: Boolean = false, getParamBuilder: GetParamBuilder?
    ): Uri = getShareCacheFilePath(item, useLargePreview)?.substringAfterLast('/').run {
        // this is the bare file name after the last '/', or null when no cache path can be built.
        SharingProvider.composeShareUri(item, useLargePreview, getParamBuilder, this)
    }

    /**
     * Each photo is first brought into the share cache, then its share uri is emitted.
     */
    fun getSharePhotoUris(items: List<TimelineImage>, getParamBuilder: GetParamBuilder?): Observable<Uri> =
        Observable.fromIterable(items).map { item ->
            getCacheFile(item, getParamBuilder, false)
            // getCacheFile blocks the thread this map runs on until the file is cached or
            // downloaded; its return value is not used, only the cached file it leaves behind.
            getSharePhotoUri(item, false, getParamBuilder)
        }

    /**
     * Prefers the preview path; falls back to the ORIGINAL path only when the preview file is
     * missing and the item has a local file, which getCacheFile copies to that path.
     */
    fun getShareCacheFilePath(item: TimelineImage, useLargePreview: Boolean): String? =
        getShareCachePath(item, getShareThumbSize(item, useLargePreview)).let {
            if ((it != null && File(it).exists()) || !item.hasLocal) it
            else getShareCachePath(item, ThumbSize.ORIGINAL)
        }

    /**
     * Get the cached file if it exists, or download and cache it if it doesn't exist.
     * The cache file will be xl(if large preview)/sm preview or original file if local exists.
     */
    fun getCacheFile(
        item: TimelineImage,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
        useLargePreview: Boolean
    ): File {
        val thumbSize = getShareThumbSize(item, useLargePreview)
        val shareCachePath = getShareCachePath(item, thumbSize)

        // Two-step locking: the map lock is held only to find or create the path's lock, then the
        // path lock covers the check, copy and download, so concurrent calls for one path do the
        // work once and later ones find the file.
        val lock = synchronized(downloadToCacheLockMap) {
            downloadToCacheLockMap.getOrPut(shareCachePath) { Any() }
        }
        synchronized(lock) {
            // Check cache
            if (shareCachePath != null) {
                val file = File(shareCachePath)
                if (file.exists()) {
                    return file
                }
            }

            // Check local file
            val localCacheFile = runCatching {
                // A local original is copied to the ORIGINAL cache path even when a preview size
                // was asked for; any exception in the copy is swallowed and the code moves on to
                // the download.
                if (item.hasLocal) {
                    // Copy and cache local orig to private cache if local file exists
                    copyOrigFileToPrivateCache(item, getShareCachePath(item, ThumbSize.ORIGINAL))?.let { File(it) }
                } else null
            }.getOrNull()
            if (localCacheFile != null) {
                return localCacheFile
            }

            // Read from network
            val downloadItem = DownloadItem(item, getParamBuilder)
            // A missing cache path becomes an IOException, so callers never receive null.
            val cachePath = getShareCachePath(item, thumbSize) ?: throw IOException("Cannot get cache file.")
            // Blocks this thread on the IO dispatcher while downloading at thumbSize.
            return runBlocking(Dispatchers.IO) { connectionManager.downloadFileToCache(cachePath, downloadItem, thumbSize) }
        }
    }

    /**
     * Copies only when both the target path and the local uri exist and the uri still resolves to
     * a file; returns the path on success, null otherwise.
     */
    private fun copyOrigFileToPrivateCache(item: TimelineImage, shareCachePath: String?) : String? {
        val localUri = item.localUri?.let { Uri.parse(it) }
        val isCopySuccess = if (shareCachePath != null && localUri != null) {
            val localOrigPath = localUri.toString()
            if (Utils.isFileExists(localOrigPath, context)) {
                CopyFileToLocalHelper.copyImageByContentResolver(context, localUri, shareCachePath)
            } else false
        } else false
        return if (isCopySuccess) shareCachePath else null
    }

    /**
     * Create share cache path based on ThumbSize.
     */
    private fun getShareCachePath(item: TimelineImage, thumbSize: ThumbSize): String? {
        // Builds <cache folder><itemId>/preview/<name> for SM and <cache folder><itemId>/<name>
        // for the other sizes. ORIGINAL and GIF/WebP keep the name from Utils.toLowerCaseExt;
        // other previews replace the text after the last dot with jpg, so item 42 named a.png at
        // SM gives .../42/preview/a.jpg. A null name gives null.
        val ext = when {
            thumbSize == ThumbSize.ORIGINAL ->
                Utils.toLowerCaseExt(item.fileName)
            item.isGifOrWebp -> // Consider ext may be webp or others, so keep itself
                Utils.toLowerCaseExt(item.fileName)
            else ->
                item.fileName?.replaceAfterLast(".", "jpg")
        } ?: return null
        val sizeFolder = if (thumbSize == ThumbSize.SM) "/preview/" else "/"
        return CacheUtils.getCacheFolderPath(context) + item.itemId + sizeFolder + ext
    }

    /**
     * Get appropriate ThumbSize for share cache.
     */
    private fun getShareThumbSize(
        item: TimelineImage,
        useLargePreview: Boolean
    ): ThumbSize {
        // Videos and items flagged isAmeDefect always share the original; otherwise XL for a large
        // preview, else SM.
        return if (item.type.isVideo || item.isAmeDefect) {
            ThumbSize.ORIGINAL
        } else if (useLargePreview) {
            ThumbSize.XL
        } else ThumbSize.SM
    }

    suspend fun deleteImages(
        folders: List<FolderTable>,
        images: List<TimelineImage>
    ) {
        // When local photos are to be deleted as well and the SDK supports media URI operations,
        // rows are deleted outright; otherwise device-only items are only marked ignored and cloud
        // items are handled by type below.
        val isDbV2 = preferenceManager.deleteLocalPhoto && SdkChecker.isSupportMediaUriOp()

        // Device-only items lose their pending backup tasks first; this happens before the server
        // call, so it stays done if that call throws.
        val localOnlyImages = images.filter { it.isType1 }
        if (localOnlyImages.isNotEmpty()) {
            val localImageIds = localOnlyImages.map { it.itemId }
            BackupCheckJobService.removeTasks(localImageIds)
            if (isDbV2) {
                objectBoxHelper.deleteImage(localImageIds)
            } else ignoreImages(localOnlyImages)
        }

        val remoteImages = images.filter { it.hasRemote }
        if (folders.isNotEmpty() || remoteImages.isNotEmpty()) {
            // One server call covers folders and remote images; it runs before any remote row or
            // folder is touched, so a failure leaves them in the database.
            connectionManager.deleteItems(folders, remoteImages)
        }
        if (folders.isNotEmpty()) {
            objectBoxHelper.deleteFoldersById(folders.map { it.id })
        }

        if (remoteImages.isNotEmpty()) {
            val remoteImageIds = remoteImages.map { it.itemId }
            localMappingManager.clearRelatedDuplicatedFlag(remoteImageIds)
            if (isDbV2) {
                objectBoxHelper.deleteImage(remoteImageIds)
            } else {
                // Without local deletion, cloud-only rows are deleted and rows that have both
                // copies go through onRemoteItemDeleted.
                val pureCloudImages = remoteImages.filter { it.isType3 }
                objectBoxHelper.deleteImage(pureCloudImages.map { it.itemId })

                val hybridCloudImages = remoteImages.filter { it.isType2 }
                localMappingManager.onRemoteItemDeleted(hybridCloudImages.map { it.itemId })
            }
        }
    }

    fun ignoreImages(images: List<TimelineImage>) {
        localMappingManager.setToIgnored(images)
    }

    /**
     * Cancels the GPS jobs before logging out so they do not keep paging afterwards, then clears
     * Glide's cache, preferences, diff versions, the health monitor's state and the cached similar
     * groups.
     */
    suspend fun logoutClean() {
        cancelAllListJobs()
        connectionManager.logout()
        val glide = Glide.get(context)
        GlideExtensions.clearCache(glide)
        preferenceManager.logoutClean()
        diffVersionManager.logoutClean()
        dbHealthMonitor.onLogout()
        SimilarGroup.clear()
    }

    private fun cancelAllListJobs() {
        refreshPersonalTimelineGpsJob?.cancel()
        refreshTeamTimelineGpsJob?.cancel()
    }

    /**
     * Clear ObjectBox tables but keep local image rows, then reset the diff versions.
     */
    suspend fun clearTablesKeepLocalImage() {
        // resumeLocalItemRelation runs right after the clear, before the diff versions of both
        // spaces and the album diff version are reset.
        objectBoxHelper.clearTablesKeepLocalImage()
        objectBoxHelper.resumeLocalItemRelation()
        diffVersionManager.resetTimelineDiffVersion(true)
        diffVersionManager.resetTimelineDiffVersion(false)
        diffVersionManager.resetAlbumDiffVersion()
    }

    /**
     * Copy or move photos to a target folder.
     * After server responds success, if this is a cross-space move (selection space ≠ target space)
     * and action is MOVE, the selected images are relocated in DB to the target's space.
     */
    suspend fun copyMovePhotos(
        action: ApiBrowseFolder.FolderAction,
        idList: List<Long>,
        targetFolder: FolderTable,
        inTeamLib: Boolean
    ) {
        // An empty selection skips the server call; copies and moves within one space need no
        // local change here.
        if (idList.isEmpty()) return
        val targetFolderId = targetFolder.id

        connectionManager.copyMovePhotos(action, idList, targetFolderId, inTeamLib)
        if (!action.isMove()) return
        val isCrossSpaceMove = inTeamLib != targetFolder.inTeamLib
        if (isCrossSpaceMove) handleCrossSpaceMove(idList, inTeamLib)
    }

    // Re-tag moved images to the target space so subsequent updateImageDB picks them up
    // under the destination space (and is excluded from the source space by tag mismatch).
    suspend fun handleCrossSpaceMove(idList: List<Long>, sourceInTeamLib: Boolean) {
        // Only rows of the source space that match type2Condition are re-tagged and other ids are
        // skipped. Marked PENDING_LINK, any that still carry the mark when the destination space
        // is next fully listed are handed to onRemoteItemDeleted by listTimeline.
        val newInTeamLib = sourceInTeamLib.not()
        idList.mapNotNull {
            objectBoxHelper.imageTableBox.query(
                ImageTable_.itemId.equal(it)
                    .and(ImageTable_.inTeamLib.equal(sourceInTeamLib))
                    .and(type2Condition)
            ).build().findFirst()
        }.onEach {
            it.notSyncReason = ImageTable.NotSyncReason.PENDING_LINK
            it.inTeamLib = newInTeamLib
        }.toList().also {
            objectBoxHelper.imageTableBox.put(it)
        }

        // If an update of the source space is already running, this call returns at once (see
        // updateImageDB).
        updateImageDB(sourceInTeamLib) // Remove those images from the original inTeamLib database
    }

    suspend fun updateTags(
        itemIdList: List<Long>,
        toBeCreatedTags: List<TagTable>,
        toBeAddedTags: List<TagTable>,
        toBeRemovedTags: List<TagTable>,
        inTeamLib: Boolean,
    ) {
        // New tags are created first and their server ids written back into the TagTable objects,
        // so entries of toBeAddedTags that are those same objects reach addTag with real ids; a
        // null result leaves the id unchanged. The database is then refreshed by a silent diff.
        toBeCreatedTags.forEach {
            connectionManager.createTag(it.name, inTeamLib)
                ?.let { tag ->
                    it.id = tag.id
                }
        }
        // add tag info
        connectionManager.addTag(itemIdList, toBeAddedTags.map { it.id }, inTeamLib)
        // remove tag info
        connectionManager.removeTag(itemIdList, toBeRemovedTags.map { it.id }, inTeamLib)

        fetchDiff(inTeamLib, true, null)
    }

    suspend fun editPhotoInfo(
        id: Long,
        description: String,
        rating: Int,
        inTeamLib: Boolean
    ) {
        // Nothing is written locally; the change arrives through the following diff, which shows a
        // snackbar only for no-space-permission errors.
        connectionManager.editPhotoInfo(
            idList = listOf(id),
            description = description,
            rating = rating,
            isInTeamLib = inTeamLib,
        )

        fetchDiff(inTeamLib, true, null)
    }

    suspend fun editPhotosRating(
        imageList: List<TimelineImage>,
        rating: Int,
    ) {
        // seperate personal and shared space
        val personalItemIdList = imageList.filter { !it.inTeamLib }.map { it.itemId }
        // Split by space because each API call and each diff targets one space; a space with no
        // selected items makes no call.
        val sharedSpaceItemIdList = imageList.filter { it.inTeamLib }.map { it.itemId }

        if (personalItemIdList.isNotEmpty()) {
            // call api
            connectionManager.editPhotoRating(
                idList = personalItemIdList,
                rating = rating,
                isInTeamLib = false,
            )
            // update database
            fetchDiff(false, true, null)
        }

        if (sharedSpaceItemIdList.isNotEmpty()) {
            // call api
            connectionManager.editPhotoRating(
                idList = sharedSpaceItemIdList,
                rating = rating,
                isInTeamLib = true,
            )
            // update database
            fetchDiff(true, true, null)
        }
    }

    suspend fun rotatePhoto(
        itemId: Long,
        rotateIndex: Int,
        inTeamLib: Boolean
    ) {
        // Server call only; nothing local is refreshed here.
        connectionManager.rotatePhoto(
            idList = listOf(itemId),
            rotateIndex = rotateIndex,
            inTeamLib = inTeamLib
        )
    }

    suspend fun editPhotoTime(
        id: Long,
        time: Long,
        inTeamLib: Boolean
    ) {
        // Server call only; nothing local is refreshed here.
        connectionManager.editPhotoTime(
            idList = listOf(id),
            time = time,
            isInTeamLib = inTeamLib
        )
    }

    fun findRelatedDuplicatedItem(
        deletedItems: List<TimelineImage>
    ): List<ImageTable> = localMappingManager.findRelatedDuplicatedItem(deletedItems.map { it.itemId })

    suspend fun similarSetTopPick(
        similarGroup: SimilarGroup,
        itemId: Long,
        inTeamLib: Boolean,
    ) {
        // Each similar-photo action keeps the same order: server change, updateImageDB for the
        // space, then the affected rows recorded as modified. Here the group's previous top pick
        // and the new one are recorded.
        similarRepository.setTopPick(
            similarGroupId = similarGroup.groupId,
            itemId = itemId,
            inTeamLib = inTeamLib
        )
        updateImageDB(inTeamLib = inTeamLib)
        putModifiedItemIfNeeded(*longArrayOf(similarGroup.topPick, itemId))
    }

    suspend fun similarAddItemToStack(
        similarGroup: SimilarGroup,
        itemIds: List<Long>,
        topPick: Long,
        inTeamLib: Boolean,
    ) {
        similarRepository.addItemToStack(
            similarGroupId = similarGroup.groupId,
            itemIds = itemIds,
            topPick = topPick,
            inTeamLib = inTeamLib
        )
        updateImageDB(inTeamLib)
        // Every image the passed group held before the change is recorded.
        putModifiedGroupIfNeeded(similarGroup)
    }

    suspend fun similarRemoveItemFromStack(similarGroup: SimilarGroup, itemIds: List<Long>, inTeamLib: Boolean) {
        similarRepository.removeFromStack(similarGroup.groupId, itemIds, inTeamLib)
        updateImageDB(inTeamLib)
        putModifiedGroupIfNeeded(*listOf(similarGroup).toTypedArray())
    }

    suspend fun similarUngroup(similarGroups: List<SimilarGroup>, inTeamLib: Boolean) {
        similarRepository.ungroup(similarGroups.map { it.groupId }, inTeamLib)
        updateImageDB(inTeamLib)
        putModifiedGroupIfNeeded(*similarGroups.toTypedArray())
    }

    /**
     * Undoes an unstack: the former members are stacked again with their original top pick.
     */
    suspend fun similarUndo(similarGroup: SimilarGroup, itemIds: List<Long>, topPick: Long, inTeamLib: Boolean) {
        similarRepository.addItemToStack(similarGroupId = similarGroup.groupId, itemIds = itemIds, topPick = topPick, inTeamLib = inTeamLib)
        updateImageDB(inTeamLib)
        // Only the passed item ids are recorded, not the whole group.
        putModifiedItemIfNeeded(*itemIds.toLongArray())
    }

    private suspend fun putModifiedGroupIfNeeded(vararg likeList: SimilarGroup) {
        val modifiedItemIdList = likeList.flatMap { it.images }.map { it.itemId }
        putModifiedItemIfNeeded(*modifiedItemIdList.toLongArray())
    }

    /**
     * Looks the rows up on IO; ids with no stored row are skipped, and an empty result still calls
     * putModifiedRecord with no items.
     */
    suspend fun putModifiedItemIfNeeded(vararg itemIds: Long) = withContext(Dispatchers.IO) {
        val modifiedImageList = objectBoxHelper.imageTableBox.query(ImageTable_.itemId.oneOf(itemIds)).build().find()
        photoInfoModifyHelper.putModifiedRecord(*modifiedImageList.toTypedArray())
    }

    /**
     * Sets isFavorite on every stored row with these itemIds in one put; unknown ids are ignored.
     */
    suspend fun editFavInDbByItemId(itemIds: List<Long>, setTo: Boolean) = withContext(Dispatchers.IO) {
        val fullList = objectBoxHelper.imageTableBox.query(ImageTable_.itemId.oneOf(itemIds.toLongArray())).build().find()
        for (it in fullList) {
            it.isFavorite = setTo
        }
        objectBoxHelper.imageTableBox.put(fullList)
    }

    /**
     * Same as editFavInDbByItemId, matched by mediaStoreId for device-only items.
     */
    suspend fun editFavInDbByMediaStoreId(mediaStoreIds: List<Long>, setTo: Boolean) = withContext(Dispatchers.IO) {
        val fullList = objectBoxHelper.imageTableBox.query(ImageTable_.mediaStoreId.oneOf(mediaStoreIds.toLongArray())).build().find()
        for (it in fullList) {
            it.isFavorite = setTo
        }
        objectBoxHelper.imageTableBox.put(fullList)
    }

    /**
     * Builds rows for insertion with the current backup space and ownerId; items for which
     * fromMediaStoreItem returns null are dropped.
     */
    private fun List<MediaStoreItem>.toImageTableForInsert(): List<ImageTable> {
        return LinkedList<ImageTable>().also {
            it.addAll(this.mapNotNull { msItem ->
                ImageTable.fromMediaStoreItem(msItem, isBackupToTeamSpace(), ownerId, true)
            })
        }
    }

    /**
     * Treats the -1 stored for a missing last item id as absent, like null.
     */
    private fun nullOrNegative(value: Long?) = value == null || value < 0

    /**
     * An owner id of 0 counts as not shared, as does the current user's own id.
     */
    private fun ImageObjectVo.isSharedWithMe() = ownerUserId != 0L && ownerUserId != this@ImageRepository.preferenceManager.userInfoId

    companion object {
        /**
         * Page size the listing loops compare against: a page shorter than this ends paging.
         */
        const val LIST_REQUEST_LIMIT = 1000

        // Number of favorites requested per page
        private const val MAX_PAGING_SIZE = 1000

        /**
         * Cap on the requests made by one fetchDiff or fetchFavoritesDiff call.
         */
        private const val DIFF_REQUEST_MAX_ITERATION = 5
    }
}
