/*
 * Keeps the local ObjectBox copy of album contents and album details in step with the server, and
 * exposes it as Rx streams. Each observe method builds a database query stream. In a finally block
 * it can then start a background coroutine that pages the matching data from ConnectionManager
 * into ObjectBox, so the stream emits again once the write lands. Normal albums, smart albums, map
 * bounds and GPS-tagged images all follow this pattern, and emitted normal and smart album lists
 * are also kept in two in-memory maps. Server-side edits call the API first and then patch or
 * refresh the local tables, with failures reported through EventBus events or SnackbarHelper.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentAlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.UserInfoTable
import com.zalvono.projectkailash.datasource.database.entity.UserInfoTable_
import com.zalvono.projectkailash.datasource.item.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.map.Directional180DegreeLatLngBounds
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.reactive.DataSubscription
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Singleton, so every caller shares the job handle, the fetching album id, both caches and both
 * subjects. Starting a fetch of another album cancels the running one.
 */
@Singleton
class AlbumContentRepository @Inject constructor(
    val context: Context,
    val connectionManager: ConnectionManager,
    private val imageRepository: ImageRepository,
    private val sortingManager: SortingManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val objectBoxHelper: ObjectBoxHelper
) {
    // last album content
    private var mNormalAlbumContentJob: Job? = null

    /**
     * Album id of the last started normal album fetch, and -1 until one starts.
     * updateNormalAlbumContentDBAsync compares it to drop a repeated silent fetch of the same
     * album.
     */
    private var mCurrentFetchingAlbumId: Long = -1L

    /**
     * Last sorted image list per normal album id. It is written each time a stream from
     * observeNormalAlbumContent emits, and an entry stays until clearAlbumContentImagesById
     * removes it.
     */
    val albumContentImages = HashMap<Long, List<TimelineImage>>()
    /**
     * Last smart album image list, keyed by type and category id. smartAlbumLambda writes it and
     * clearSmartAlbumContentImagesById removes entries.
     */
    val smartAlbumContentImages = HashMap<SmartAlbumKey, List<TimelineImage>>()

    /**
     * Emits true each time smartAlbumLambda builds a non-empty timeline, unless the type reports
     * that it hides location.
     */
    val headerIndexChangeSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Being a data class, two keys with the same type and id are equal, so a later list for the
     * same smart album replaces the earlier one in the map.
     */
    data class SmartAlbumKey(val type: AlbumRepository.SmartAlbumType, val categoryId: Long)

    /**
     * Pairs the stream with the ObjectBox subscription that feeds it, so the caller can cancel the
     * database observer when it stops using the stream.
     */
    data class AlbumContentSubscription(
        val dataSubscription: DataSubscription,
        val observable: Observable<List<TimelineImage>>
    )

    /**
     * Feeds only the category-based branch of observeSmartAlbumContentList, which then emits its
     * current query result again.
     */
    private val smartAlbumContentRefreshSubject: PublishSubject<Unit> = PublishSubject.create()
    fun postSmartAlbumContentChange() = smartAlbumContentRefreshSubject.onNext(Unit)

    fun triggerRelationUpdate(albumId: Long, itemId: Long) {
        objectBoxHelper.triggerAlbumContentRelationUpdate(albumId, itemId)
    }

    /**
     * Watches the album's relation rows and turns them into a sorted TimelineImage list. The
     * ObjectBox observer pushes rows into a BehaviorSubject. The stream then drops relations with
     * no image target, maps the rest with the relation's provider user id, sorts them and caches
     * the result. With onlyChange the observer skips the first result, so doOnSubscribe calls
     * query.publish() to push the current rows once a subscriber exists. The server refresh
     * started in finally stays silent on failure.
     */
    fun observeNormalAlbumContent(albumId: Long, updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null, passphrase: String = "", isSharedWithMe: Boolean = false, onlyChange: Boolean = true): AlbumContentSubscription {
        try {
            val query = objectBoxHelper.normalContentImageTableBox.query(
                NormalContentImageTable_.albumId.equal(albumId)
            ).build()

            val observable = query
                    .let { q ->
                        if (onlyChange) q.subscribe().onlyChanges() else q.subscribe()
                    }

            // A BehaviorSubject keeps the latest row list, so a subscriber that arrives after the
            // published result still receives it.
            val mutableObservable = BehaviorSubject.create<List<NormalContentImageTable>>()
            val subscription = observable.observer {
                mutableObservable.onNext(it)
            }

            // A burst of writes within 500 ms, such as several pages being inserted, yields one
            // emission carrying the last list.
            val result = mutableObservable
                    .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                    .map { relationList ->
                        relationList
                                .filter { it.image.targetId != -1L && it.image.target != null }
                                .map { relation ->
                                    relation.image.target.let { imageTable ->
                                        TimelineImage.fromImageTable(imageTable, relation.providerUserId)
                                    }
                                }
                    }
                    .map { timelineImageList ->
                        loadingPanelHelper?.databaseObserved(timelineImageList)
                        // Sort settings are read at each emission, so a changed sort order takes
                        // effect on the next database change.
                        val sortBy = sortingManager.getAlbumSortBy(albumId)
                        val direction = sortingManager.getAlbumSortDirection(albumId)
                        SortingManager.getSortedImageList(timelineImageList, sortBy, direction).also {
                            albumContentImages[albumId] = it
                        }
                    }.doOnSubscribe {
                        query.publish()
                    }

            return AlbumContentSubscription(subscription, result)
        } finally {
            // Runs after the return value is built, so the stream exists before the refresh writes
            // land. It also runs if building the query throws.
            if(updateDb) {
                updateNormalAlbumContentDBAsync(albumId, true, loadingPanelHelper, passphrase, isSharedWithMe)
            }
        }
    }

    fun updateNormalAlbumContentDBAsync(
        albumId: Long,
        silentWhenFail: Boolean = false,
        loadingPanelHelper: LoadingPanelHelper? = null,
        passphrase: String = "",
        isSharedWithMe: Boolean = false
    ) {
        // A silent request for the album already being fetched is dropped. Any other request
        // cancels the running job and starts over, so only one normal album fetch job is tracked
        // at a time.
        if (isCurrentNormalAlbumContentLoading() && mCurrentFetchingAlbumId == albumId && silentWhenFail)
            return
        cancelCurrentNormalAlbumContentLoadJob()
        // Set before the launch so that a repeated call can be matched while the job is active.
        mCurrentFetchingAlbumId = albumId
        mNormalAlbumContentJob = AppScope.launch(Dispatchers.IO) {
            updateNormalAlbumContentDB(albumId, silentWhenFail, loadingPanelHelper, passphrase, isSharedWithMe)
        }
    }

    /**
     * Pages the album from the server into ObjectBox, using the album's current sort settings, and
     * keeps looping while a page holds at least 1000 images. Example: 2300 images give requests at
     * offsets 0, 1000 and 2000 that return 1000, 1000 and 300 items, and the loop stops after the
     * third. If the total is an exact multiple of 1000, one more request returns an empty page and
     * ends the loop.
     */
    suspend fun updateNormalAlbumContentDB(
        albumId: Long,
        silentWhenFail: Boolean = false,
        loadingPanelHelper: LoadingPanelHelper? = null,
        passphrase: String = "",
        isSharedWithMe: Boolean = false
    ) {
        try {
            var offset = 0
            do {
                val sortBy = sortingManager.getAlbumSortBy(albumId)
                val direction = sortingManager.getAlbumSortDirection(albumId)
                // Uses the passphrase lookup only for shared-with-me albums with a non-empty
                // passphrase. Otherwise the album is fetched by its id.
                val imageList = if (isSharedWithMe && passphrase.isNotEmpty()) {
                    connectionManager.listSharedWithMeAlbumImages(
                        offset, passphrase, sortBy, direction
                    )
                } else {
                    connectionManager.listNormalAlbumImages(
                        offset, albumId, sortBy, direction
                    )
                }
                // Only the first page is inserted with the true flag; later pages use false. A
                // non-empty first page also sets isDatabaseObserved on the loading panel helper to
                // false.
                if (offset == 0) {
                    if (imageList.isNotEmpty())
                        loadingPanelHelper?.isDatabaseObserved = false
                    objectBoxHelper.insertImagesInNormalAlbum(albumId, imageList, true)
                } else {
                    objectBoxHelper.insertImagesInNormalAlbum(albumId, imageList, false)
                }
                imageRepository.updateDb(imageList, loadingPanelHelper)
                offset += imageList.size
            } while (imageList.size >= 1000)

            // Reached only after every page has been stored.
            userSettingsQueryHelper.getUserSettingAsync()
        } catch (t: Throwable) {
            // Errors are handled in this order. A missing album or lost permission posts
            // LeaveAlbumEvent, and a condition error posts RefreshAlbumConditionEvent. A snackbar
            // is shown last: always for a no-space condition error, and for other errors only when
            // silentWhenFail is false.
            if (ApiException.determineAlbumNotExistsError(t)) { // album no longer exists: leave it
                EventBus.getDefault().post(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_LONGER_EXIST))
            } else if (ApiException.determineAlbumNoPermissionError(t)){
                EventBus.getDefault().post(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_PERMISSION))
            } else {
                if (ApiException.determineAlbumConditionError(t)) {
                    EventBus.getDefault().post(RefreshAlbumConditionEvent())
                } else if (ApiException.determineAlbumConditionNoSpaceError(t) || !silentWhenFail) {
                    SnackbarHelper.showError(t)
                }
            }
        } finally {
            // Tells the loading panel the server step is done on success, on failure and on
            // cancellation.
            loadingPanelHelper?.postServerDone()
        }
    }

    /**
     * Fetches one page from a random offset with a random sort field and direction, stores the
     * images and adds them to the album's relations. Example: an itemCount of 2500 gives an offset
     * picked from 0 through 1500, so a 1000-item window starting there stays inside the album. An
     * album with fewer than 1000 items always starts at 0.
     */
    suspend fun listAlbumImagesOneTime(album: AlbumTable): List<ImageTable> {
        val offset = if (album.itemCount < 1000) {
            0
        } else {
            val offsetLimit = album.itemCount - 1000
            (0..offsetLimit).random()
        }
        val passphrase = album.passphrase ?: ""
        val sort = arrayOf(
            SortingManager.SortBy.FILENAME,
            SortingManager.SortBy.TAKEN_TIME
        ).random()
        val direction = arrayOf(
            SortingManager.SortDirection.ASC,
            SortingManager.SortDirection.DESC,
        ).random()
        val imageList = if (album.isSharedWithMe && passphrase.isNotEmpty()) {
            connectionManager.listSharedWithMeAlbumImages(offset, passphrase, sort, direction)
        } else {
            connectionManager.listNormalAlbumImages(offset, album.id, sort, direction)
        }
        val imageTables = imageRepository.updateDb(imageList, null)
        objectBoxHelper.addItemToNormalAlbum(album.id, imageList.map { it.itemId })
        return imageTables
    }

    fun cancelCurrentNormalAlbumContentLoadJob() {
        mNormalAlbumContentJob?.cancel()
    }

    /**
     * True only while a job exists and is active, so a finished or cancelled job counts as not
     * loading.
     */
    fun isCurrentNormalAlbumContentLoading(): Boolean {
        return mNormalAlbumContentJob != null && mNormalAlbumContentJob?.isActive.isTrue()
    }

    /**
     * Emits the stored row for the album id, or an empty list when there is none, and can start a
     * silent refresh from the server.
     */
    fun observeNormalAlbumInfo(
        albumId: Long,
        updateDb: Boolean,
        passphrase: String = "",
        isSharedWithMe: Boolean = false
    ): Observable<List<AlbumTable>> {
        try {
            return RxQuery.observable(objectBoxHelper.albumTableBox.query(
                AlbumTable_.id.equal(albumId)
            ).build())
        } finally {
            if (updateDb) {
                updateNormalAlbumInfoDBAsync(albumId, true, passphrase, isSharedWithMe)
            }
        }
    }

    fun updateNormalAlbumInfoDBAsync(
        albumId: Long,
        silentWhenFail: Boolean = false,
        passphrase: String = "",
        isSharedWithMe: Boolean = false
    ) {
        AppScope.launch(Dispatchers.IO) {
            updateNormalAlbumInfoDB(albumId, passphrase, isSharedWithMe) {
                if (!silentWhenFail)
                    SnackbarHelper.showError(it)
            }
        }
    }

    /**
     * Replaces the stored album row with the server's copy. An empty response, or an album marked
     * temporaryShared that is no longer shared, removes the local row and posts a sticky
     * LeaveAlbumEvent. Because the event is sticky, a screen that subscribes later still receives
     * it. A no-permission error also removes the row and posts a sticky event, and every error
     * then reaches doWhenFail.
     */
    private suspend fun updateNormalAlbumInfoDB(
        albumId: Long,
        passphrase: String = "",
        isSharedWithMe: Boolean = false,
        doWhenFail: (Throwable) -> Unit
    ) {
        try {
            getAlbumInfoFromServer(albumId, passphrase, isSharedWithMe).let { albumVoList ->
                if(albumVoList.isNotEmpty() && (!albumVoList[0].temporaryShared || albumVoList[0].isShared)) {
                    objectBoxHelper.insertNormalAlbumTable(albumVoList)
                } else {
                    objectBoxHelper.removeNormalAlbumTableById(albumId)
                    EventBus.getDefault().postSticky(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_LONGER_EXIST))
                }
            }
        } catch (t: Throwable) {
            if (ApiException.determineAlbumNoPermissionError(t)) {
                objectBoxHelper.removeNormalAlbumTableById(albumId)
                EventBus.getDefault().postSticky(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_PERMISSION))
            }
            doWhenFail.invoke(t)
        }
    }

    /**
     * Uses the passphrase lookup only for shared-with-me albums with a non-empty passphrase.
     */
    suspend fun getAlbumInfoFromServer(
        albumId: Long,
        passphrase: String = "",
        isSharedWithMe: Boolean = false,
    ): List<NormalAlbumObjectVo> = if (isSharedWithMe && passphrase.isNotEmpty()) {
        connectionManager.getNormalAlbumByPassphrase(passphrase)
    } else {
        connectionManager.getNormalAlbumById(albumId)
    }

    /**
     * The server call must succeed before the info refresh starts; if it throws, the refresh is
     * skipped.
     */
    suspend fun setCover(albumId: Long, itemId: Long) {
        connectionManager.albumSetCover(albumId, itemId)
        updateNormalAlbumInfoDBAsync(albumId)
    }

    /**
     * Sets the cover on the server, refreshes that category's stored info in the background and
     * posts a sticky RefreshSmartAlbumCoverEvent. The event is posted without waiting for the
     * refresh.
     */
    suspend fun setSmartAlbumCover(
        smartAlbumId: Long,
        inTeamLib: Boolean,
        itemId: Long,
        type: AlbumRepository.SmartAlbumType
    ) {
        connectionManager.smartAlbumSetCover(smartAlbumId, itemId, inTeamLib, type)
        updateSmartAlbumInfoDBAsync(smartAlbumId, type, inTeamLib)
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
    }

    /**
     * @param idList item id list
     * @param passphrase share link passphrase
     */
    suspend fun addToAlbum(idList: List<Long>, albumId: Long, passphrase: String? = null) {
        // A null or empty passphrase means the album is added to by id; otherwise items go through
        // the share link. Local relations and album info change only after the server call
        // returns.
        if (passphrase.isNullOrEmpty()) {
            connectionManager.addItemToAlbum(albumId, idList)
        } else {
            connectionManager.addItemToSharedWithMe(passphrase, idList)
        }
        objectBoxHelper.addItemToNormalAlbum(albumId, idList)
        updateNormalAlbumInfoDBAsync(albumId, false, passphrase ?: "", !passphrase.isNullOrEmpty())
    }

    /**
     * If [isSharedWithMe] is true, passphrase must be available
     */
    suspend fun removeFromAlbum(
        albumId: Long,
        idList: List<Long>,
        isSharedWithMe: Boolean = false,
        passphrase: String = ""
    ) {
        // The server call comes first, so local relations are removed only if it succeeds.
        if (isSharedWithMe) {
            connectionManager.deleteItemFromShareWithMe(passphrase, idList)
        } else {
            connectionManager.deleteItemFromAlbum(albumId, idList)
        }
        val relationBox = objectBoxHelper.normalContentImageTableBox
        val itemIdProperty = NormalContentImageTable_.imageId
        // The album condition is reused and combined with each chunk's item id condition.
        val query = NormalContentImageTable_.albumId.equal(albumId)
        idList
                .takeIf { it.isNotEmpty() }
                ?.let { ids ->
                    val relationsToRemove = mutableListOf<NormalContentImageTable>()
                    // Ids are looked up 100 at a time, so each oneOf condition holds at most 100
                    // ids. For example, 250 ids give queries of 100, 100 and 50, and all the found
                    // relations are removed in one call. An empty id list skips the local work.
                    ids.chunked(100).forEach { chunkedIds ->
                        val relationsList =
                            relationBox.query(
                                query.and(itemIdProperty.oneOf(chunkedIds.toLongArray()))
                            )
                                .build()
                                .find()
                        relationsToRemove.addAll(relationsList)
                    }

                    relationBox.remove(relationsToRemove)
                }
    }

    /**
     * Reads the album's condition and writes it back in request form. Nothing is sent when the
     * server returns null.
     */
    suspend fun refreshAlbumCondition(albumId: Long) {
        connectionManager.getAlbumCondition(albumId)?.let { condition ->
            val request = AlbumConditionRequestItem.fromAlbumCondition(condition)
            connectionManager.setAlbumCondition(albumId, request)
        }
    }

    private fun getAlbumProviderQuery(idList: List<Long>): Query<UserInfoTable> {
        return objectBoxHelper.userInfoTableBox.query(
                UserInfoTable_.id.oneOf(idList.toLongArray())
        ).build()
    }

    /**
     * Maps user id to name for the given ids from the stored user table, and can refresh those
     * users from the server in the background.
     */
    fun observeAlbumProviderMap(idList: List<Long>, updateDb: Boolean = true): Observable<Map<Long, String>> {
        try {
            return RxQuery.observable(getAlbumProviderQuery(idList)).map { list ->
                list.associateBy(UserInfoTable::id, UserInfoTable::name)
            }
        } finally {
            if (updateDb) {
                updateAlbumProviderList(idList)
            }
        }
    }

    /**
     * An empty list returns without a request. Errors are swallowed, so a failed refresh leaves
     * the stored names unchanged, and an empty response writes nothing.
     */
    private fun updateAlbumProviderList(idList: List<Long>) {
        if (idList.isEmpty()) return
        AppScope.launch(Dispatchers.IO) {
            try {
                val userList = connectionManager.getUserInfoList(idList)
                if (userList.isNotEmpty()) {
                    objectBoxHelper.userInfoTableBox.put(userList.map { item ->
                        UserInfoTable.fromUserInfoObjectVo(item)
                    })
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Emits the same list as observeSmartAlbumContentList, with each emission turned into a
     * TimelineHelper by smartAlbumLambda, which also caches the list.
     */
    fun observeSmartAlbumContentWithHeader(
        id: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        updateDb: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ): Observable<TimelineHelper> {
        return observeSmartAlbumContentList(id, type, inTeamLib, updateDb, loadingPanelHelper)
                .map { smartAlbumLambda(loadingPanelHelper, this, type, id, it) }
    }

    fun observeSmartAlbumContentList(
        id: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        updateDb: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ): Observable<List<TimelineImage>> {
        try {
            // The types listed first read from the stored timeline images. Every other type reads
            // the images linked to the smart category id.
            val ret = when (type) {
                AlbumRepository.SmartAlbumType.SIMILAR,
                AlbumRepository.SmartAlbumType.VIDEO,
                AlbumRepository.SmartAlbumType.RECENTLY_ADDED,
                AlbumRepository.SmartAlbumType.PANORAMA,
                AlbumRepository.SmartAlbumType.MOTION_PHOTO,
                AlbumRepository.SmartAlbumType.LIVE,
                AlbumRepository.SmartAlbumType.FAVORITE -> {
                    objectBoxHelper.querySmartContentFromTimeline(type, inTeamLib).map { item ->
                        item.let { imageTableList ->
                            // for similar groups, suppress groups with a single item
                            imageTableList.filter {
                                if (type == AlbumRepository.SmartAlbumType.SIMILAR) {
                                    it.similarGroup.target.count > 1
                                } else {
                                    true
                                }
                            }.map { imageTable ->
                                TimelineImage.fromImageTable(imageTable)
                            }
                        }
                    }
                }
                else -> {
                    // Maps each category relation to its image target.
                    val obs = objectBoxHelper.querySmartContentFromSmartCategory(id, type).map {
                        it.map { relatedCategory -> TimelineImage.fromImageTable(relatedCategory.image.target) }
                    }
                    // Besides database changes, each postSmartAlbumContentChange re-subscribes to
                    // the query stream, takes its first element and emits it again.
                    Observable.merge(
                        obs,
                        smartAlbumContentRefreshSubject.flatMapMaybe { obs.firstElement() }
                    )
                }
            }
            // Both branches are debounced by 500 ms, so bursts of emissions collapse to the last
            // one.
            return ret.debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
        } finally {
            if(updateDb) {
                updateSmartAlbumContentDbFromAPIAsync(id, type, inTeamLib, true, loadingPanelHelper)
            }
        }
    }

    fun updateSmartAlbumContentDbFromAPIAsync(
        id: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        // Map and timeline-derived types are refreshed by reloading the image timeline, which is
        // told whether the type is favorite. Other types page their own content from the server.
        if (type.isMap() || type.isGenerateFromTimeline()) {
            imageRepository.updateImageDBAsync(inTeamLib, silentWhenFail, loadingPanelHelper, type.isFavorite())
        } else {
            AppScope.launch(Dispatchers.IO) {
                updateSmartAlbumContentDbFromAPI(id, type, inTeamLib, silentWhenFail, loadingPanelHelper)
            }
        }
    }

    suspend fun updateSmartAlbumContentDbFromAPI(
        id: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        // No-space permission errors are always shown; other errors are shown only when
        // silentWhenFail is false.
        updateSmartAlbumContentDbFromAPI(id, type, inTeamLib, loadingPanelHelper) {
            if (ApiException.determineNoSpacePermissionError(it) || !silentWhenFail)
                SnackbarHelper.showError(it)
        }
    }

    /**
     * Uses the same paging as updateNormalAlbumContentDB. Pages of up to 1000 are read from offset
     * 0, the first page is inserted with the true flag, and the loop ends on a page of fewer than
     * 1000. Failures go only to doWhenFail, and the loading panel is told the server step is done
     * in every outcome.
     */
    suspend fun updateSmartAlbumContentDbFromAPI(
        id: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        doWhenFail: (Throwable) -> Unit
    ) {
        try {
            var offset = 0
            do {
                val imageList = connectionManager.listSmartAlbumContent(id, type, offset, inTeamLib)
                if (offset == 0) {
                    if (imageList.isNotEmpty())
                        loadingPanelHelper?.isDatabaseObserved = false
                    objectBoxHelper.insertImagesInSmartAlbum(id, type, imageList, true)
                } else {
                    objectBoxHelper.insertImagesInSmartAlbum(id, type, imageList, false)
                }
                imageRepository.updateDb(imageList, loadingPanelHelper)
                offset += imageList.size
            } while (imageList.size >= 1000)

            userSettingsQueryHelper.getUserSettingAsync()
        } catch (t: Throwable) {
            doWhenFail.invoke(t)
        } finally {
            loadingPanelHelper?.postServerDone()
        }
    }

    /**
     * Same random-offset single page as listAlbumImagesOneTime, always with the person type and
     * the person's library flag. The stored items are then added to the person's relations.
     */
    suspend fun listPeopleAlbumImagesOneTime(peopleAlbum: PersonTable): List<ImageTable> {
        val offset = if (peopleAlbum.itemCount < 1000) {
            0
        } else {
            val offsetLimit = peopleAlbum.itemCount - 1000
            (0..offsetLimit).random()
        }
        val type = AlbumRepository.SmartAlbumType.PERSON
        val imageList = connectionManager.listSmartAlbumContent(peopleAlbum.id, type, offset, peopleAlbum.inTeamLib)
        val imageTables = imageRepository.updateDb(imageList, null)
        objectBoxHelper.addItemToSmartAlbum(peopleAlbum.id, type, imageTables.map { it.itemId })
        return imageTables
    }

    /**
     * Nothing is emitted when the type reports that it hides location.
     */
    private fun notifyHeaderChange(type: AlbumRepository.SmartAlbumType?) {
        if (type?.getHideLocation().isTrue()) {
            return
        }
        headerIndexChangeSubject.onNext(true)
    }

    /**
     * Each emission is reported to the loading panel first. An empty area gives
     * TimelineHelper.empty; otherwise a day-view timeline is built.
     */
    fun observeMapContentWithHeader(latLngBounds: Directional180DegreeLatLngBounds, inTeamLib: Boolean, updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<TimelineHelper> {
        return observeMapContentList(latLngBounds, inTeamLib, updateDb, loadingPanelHelper)
                .map {
                    loadingPanelHelper?.databaseObserved(it)
                    if (it.isEmpty())
                        TimelineHelper.empty
                    else
                        TimelineHelper(context, it, TimelineAdapter.ViewMode.DAY, true)
                }
    }

    /**
     * Emits the stored timeline images inside the bounds. A refresh reloads the whole image
     * timeline with silentWhenFail set to false, so its errors are shown.
     */
    fun observeMapContentList(latLngBounds: Directional180DegreeLatLngBounds, inTeamLib: Boolean, updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<TimelineImage>> {
        try {
            return objectBoxHelper.queryTimelineImageFromLatLngBounds(latLngBounds, inTeamLib)
                .map { item ->
                    item.map {
                        TimelineImage.fromImageTable(it)
                    }
                }
        } finally {
            if (updateDb)
                imageRepository.updateImageDBAsync(inTeamLib, false, loadingPanelHelper)
        }
    }

    /**
     * Reports each stored list of GPS-tagged images to the loading panel before mapping it. A
     * refresh reloads the whole image timeline and shows its errors.
     */
    fun observeTimelineImageWithValidGps(inTeamLib: Boolean, updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<TimelineImage>> {
        try {
            return objectBoxHelper.queryTimelineImageWithValidGps(inTeamLib).map { list ->
                loadingPanelHelper?.databaseObserved(list)
                list.map { imageTable ->
                    TimelineImage.fromImageTable(imageTable)
                }
            }
        } finally {
            if (updateDb) {
                imageRepository.updateImageDBAsync(inTeamLib, false, loadingPanelHelper)
            }
        }
    }

    /**
     * Emits the stored category rows as ISmartAlbumItem values, and can refresh that category
     * silently.
     */
    fun observeSmartAlbumInfo(
        categoryId: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        updateDb: Boolean
    ): Observable<List<ISmartAlbumItem>> {
        try {
            return objectBoxHelper.querySmartAlbumsById(categoryId, type)
                    .map {
                        SmartAlbumInfoToItems(it)
                    }
        } finally {
            if (updateDb) {
                updateSmartAlbumInfoDBAsync(categoryId, type, inTeamLib, true)
            }
        }
    }

    fun updateSmartAlbumInfoDBAsync(
        categoryId: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        silentWhenFail: Boolean = false
    ) {
        AppScope.launch(Dispatchers.IO) {
            updateSmartAlbumInfoDB(categoryId, type, inTeamLib) {
                if (!silentWhenFail)
                    SnackbarHelper.showError(it)
            }
        }
    }

    /**
     * Fetches only this one category from the server and hands it to refreshSmartCategoryItem.
     * Every error goes to doWhenFail.
     */
    private suspend fun updateSmartAlbumInfoDB(
        categoryId: Long,
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
        doWhenFail: (Throwable) -> Unit
    ) {
        try {
            objectBoxHelper.refreshSmartCategoryItem(
                categoryId, type, inTeamLib, connectionManager.getSmartAlbumById(type, listOf(categoryId), inTeamLib))
        } catch (t: Throwable) {
            doWhenFail.invoke(t)
        }
    }

    /**
     * Emits the normal albums linked to the category, matched on its id and a case-insensitive
     * type name. Links without an album target are dropped, and the query's order is reversed.
     */
    fun observeSmartExistingAlbum(
        categoryId: Long,
        type: AlbumRepository.SmartAlbumType,
        updateDb: Boolean
    ): Observable<List<AlbumTable>> {
        try {
            return RxQuery.observable(objectBoxHelper.smartContentAlbumTableBox.query(
                SmartContentAlbumTable_.categoryId.equal(categoryId).and(
                    SmartContentAlbumTable_.categoryType.equal(type.type, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                )
            ).build())
            .map { items ->
                items
                        .filter { !it.album.isNull && it.album.targetId != -1L }
                        .reversed()
                        .map { it.album.target }
            }
        } finally {
            if (updateDb)
                updateSmartExistingAlbumDB(categoryId, type, true)
        }
    }

    /**
     * Launches a background coroutine and returns at once. Every page is collected before the
     * write, so the stored album set is replaced once with the full list. An error on any page
     * leaves the stored set unchanged.
     */
    fun updateSmartExistingAlbumDB(
        categoryId: Long,
        type: AlbumRepository.SmartAlbumType,
        silentWhenFail: Boolean = false
    ) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val albums = mutableListOf<NormalAlbumObjectVo>()
                var offset = 0
                do {
                    val list = connectionManager.listSmartExistingAlbum(categoryId, type, offset)
                    albums.addAll(list)
                    offset += list.size
                } while (list.size >= 1000)

                objectBoxHelper.replaceAlbumsInSmartAlbum(categoryId, type, albums)
            } catch (t: Throwable) {
                if (!silentWhenFail)
                    SnackbarHelper.showError(t)
            }
        }
    }

    suspend fun personListFace(personId: Long, itemIdList: List<Long>, inTeamLib: Boolean): List<FaceItem> {
        return connectionManager.personListFace(personId, itemIdList, inTeamLib)
    }

    /**
     * Looks up the face ids for those items, deletes them on the server, removes the items from
     * the stored person album and posts a sticky cover refresh. An exception at any step skips the
     * steps after it.
     */
    suspend fun personDeleteFace(personId: Long, itemIdList: List<Long>, inTeamLib: Boolean) {
        val faceIdList = personListFace(personId, itemIdList, inTeamLib).map { item ->
            item.id
        }
        connectionManager.personDeleteFace(personId, faceIdList, inTeamLib)
        objectBoxHelper.removeFromPersonAlbum(personId, itemIdList)
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
    }

    /**
     * The local concept album changes and the cover refresh is posted only after the server call
     * returns.
     */
    suspend fun conceptHideItem(conceptId: Long, itemIdList: List<Long>, inTeamLib: Boolean) {
        connectionManager.conceptHideItem(conceptId, itemIdList, inTeamLib)
        objectBoxHelper.hideFromConceptAlbum(conceptId, itemIdList)
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
    }

    fun clearAlbumContentImagesById(albumId: Long) {
        albumContentImages.remove(albumId)
    }

    fun clearSmartAlbumContentImagesById(type: AlbumRepository.SmartAlbumType, albumId: Long) {
        smartAlbumContentImages.remove(SmartAlbumKey(type, albumId))
    }

    /**
     * The failure lambda rethrows, so server errors reach the caller instead of a snackbar.
     * Otherwise it returns whether the person row exists after the refresh.
     */
    suspend fun checkPeopleAlbumExist(peopleId: Long, inTeamLib: Boolean): Boolean {
        updateSmartAlbumInfoDB(peopleId, AlbumRepository.SmartAlbumType.PERSON, inTeamLib) {
            throw it
        }
        return objectBoxHelper.personTableBox.query(
            PersonTable_.id.equal(peopleId)
        ).build().findFirst() != null
    }

    /**
     * The failure lambda rethrows, so errors reach the caller. An empty or no-longer-shared
     * response removes the row first, which makes this return false.
     */
    suspend fun checkNormalAlbumExist(album: AlbumTable): Boolean {
        updateNormalAlbumInfoDB(album.id, album.passphrase ?: "", album.isSharedWithMe) {
            throw it
        }
        return objectBoxHelper.albumTableBox.query(
            AlbumTable_.id.equal(album.id)
        ).build().findFirst() != null
    }

    companion object {
        /**
         * Turns an observed smart album content list into its timeline, keeping the list for the
         * album's later reads.
         */
        fun smartAlbumLambda(
            loadingPanelHelper: LoadingPanelHelper?,
            repository: AlbumContentRepository,
            type: AlbumRepository.SmartAlbumType,
            id: Long,
            images: List<TimelineImage>
        ): TimelineHelper = with(repository) {
            // with(repository) gives access to the repository's context, its cache and the private
            // notifyHeaderChange. Each emission replaces the cached list for its key, even with an
            // empty list, and only a non-empty list notifies the header.
            loadingPanelHelper?.databaseObserved(images)
            val key = SmartAlbumKey(type, id)
            smartAlbumContentImages[key] = images
            if (images.isEmpty())
                TimelineHelper.empty
            else
                TimelineHelper(context, images, TimelineAdapter.ViewMode.DAY, true, type.isRecentlyAdded())
                    .also { notifyHeaderChange(type) }
        }
    }
}
