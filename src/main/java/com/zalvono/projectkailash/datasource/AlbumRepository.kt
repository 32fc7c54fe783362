/*
 * Keeps a local ObjectBox copy of normal, shared and shared-with-me albums and of smart albums,
 * synced with the server and exposed as RxJava observables. Each observe method builds a query
 * observable on a box and then, in its finally block, launches a background refresh; the server
 * data is written to the box and reaches subscribers through that same query. Normal albums sync
 * by diff when a diff version is stored, otherwise by a full paged listing that stores the
 * version. Smart album covers live in one shared in-memory list that is seeded from saved
 * preferences and the database, replaced when the server lists the enabled smart albums, and then
 * filled item by item by concurrent cover loads that report each changed index. Background work
 * runs in AppScope on the IO dispatcher, and failures go to SnackbarHelper unless the caller asked
 * for silence.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.ui.smartalbum.PersonProgressStatusHelper
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import io.objectbox.query.OrderFlags
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Singleton, so the smart album cover list, its subjects and the load job are shared by every
 * screen that injects the repository.
 */
@Singleton
class AlbumRepository @Inject constructor(
    val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val userSettingsManager: UserSettingsManager,
    private val diffVersionManager: DiffVersionManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val sortingManager: SortingManager,
) {

    companion object {
        /**
         * Largest number of ids put into one oneOf query when removing albums listed as deleted by
         * a diff.
         */
        private const val MAX_DIFF_REMOVE_IDS_COUNT = 100
        /**
         * Paging stops at the first page shorter than this, so a page of exactly this size always
         * triggers one more request.
         */
        private const val FETCH_PAGE_SIZE = 1000
        /**
         * Debounce window for album queries, so a burst of box writes such as several pages
         * reaches subscribers as one emission.
         */
        private const val ALBUM_DB_RX_DELAY = 100L
        private const val SMART_ALBUM_DB_RX_DELAY = 500L
        /**
         * Most covers kept per smart album when read from the database.
         */
        private const val HOME_COVER_ITEM_COUNT = 4
    }

    /**
     * Maps the server's normal-album type string to an enum value.
     */
    enum class NormalAlbumType(val type: String) {
        NORMAL("normal"),
        CONDITION("condition");

        fun isNormal() = this == NORMAL
        fun isCondition() = this == CONDITION

        companion object {
            /**
             * Null and any unrecognised string both map to NORMAL, so only the exact condition
             * string yields CONDITION.
             */
            fun fromType(type: String?): NormalAlbumType {
                return when (type) {
                    CONDITION.type -> CONDITION
                    else -> NORMAL
                }
            }
        }
    }

    /**
     * Emits the index of a cover item whose collage was just replaced in place. Subscribers that
     * hold the list from smartAlbumCoverListSubject see the new collage on that same object.
     */
    var smartAlbumCoverChangeSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Overwritten with each emission of observeSmartAlbumList, whatever its type, so it reflects
     * the most recently emitted smart album list.
     */
    var smartAlbumList: List<ISmartAlbumBaseInfo> = ArrayList()
    var personalPeopleForPicker: List<PersonTable> = ArrayList()
    var teamPeopleForPicker: List<PersonTable> = ArrayList()
    var normalAlbumForPicker: List<AlbumTable> = ArrayList()

    /**
     * Parent of the per-item cover loads. Its children are cancelled before a new round of loads
     * starts.
     */
    private var mLoadSmartAlbumCoverJob: Job? = null
    /**
     * Publishes each freshly built cover list. Being a PublishSubject, it gives nothing to late
     * subscribers, which is why observeSmartAlbumsCover prepends the current list.
     */
    private var smartAlbumCoverListSubject: PublishSubject<List<SmartAlbumCoverItem>> =
        PublishSubject.create<List<SmartAlbumCoverItem>>()
    /**
     * Indices into this list are what smartAlbumCoverChangeSubject reports, and every cover
     * write-back checks the type at the index before writing.
     */
    private var mSmartAlbumCoverList: List<SmartAlbumCoverItem>

    /**
     * Built from the saved enabled types and database covers, so the first subscriber gets a
     * usable list before any network call finishes.
     */
    init {
        mSmartAlbumCoverList = getEnabledSmartAlbumItemList(preferenceManager.enabledSmartAlbums)
    }

    /**
     * The returned query covers own albums that are neither temporarily shared nor shared with me,
     * and it has no debounce, unlike the other album queries. The refresh in finally only launches
     * a coroutine, so the observable is returned at once and server data arrives later as box
     * changes.
     */
    fun observeNormalAlbum(updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<AlbumTable>> {
        return try {
            RxQuery.observable(
                objectBoxHelper.albumTableBox
                    .query(AlbumTable_.temporaryShared.equal(false).and(AlbumTable_.isSharedWithMe.equal(false)))
                    .orderDesc(AlbumTable_.id).build()
            ).map {
                // Sort field and direction are read inside map, so a changed sort setting takes
                // effect at the next database emission.
                val result = SortingManager.getSortedAlbumList(
                    SortingManager.Page.ALBUM_TAB, it, sortingManager.getAlbumListSortBy(SortingManager.Page.ALBUM_TAB), sortingManager.getAlbumListSortDirection(
                        SortingManager.Page.ALBUM_TAB)
                )
                loadingPanelHelper?.databaseObserved(result)
                result
            }
        } finally {
            if (updateDb) {
                updateNormalAlbumDb(true, loadingPanelHelper)
            }
        }
    }

    /**
     * A stored diff version above zero means an earlier full listing or diff set one, so only
     * changes are fetched. With zero or below, every album is listed again.
     */
    fun updateNormalAlbumDb(silentWhenFail: Boolean = false, loadingPanelHelper: LoadingPanelHelper? = null) {
        val diffVer = diffVersionManager.albumDiffVer
        if (diffVer > 0) {
            fetchDiff(silentWhenFail, loadingPanelHelper)
        } else {
            listNormalAlbum(silentWhenFail, loadingPanelHelper)
        }
    }

    /**
     * Applies one server diff: modified albums are upserted and deleted ids are removed, then the
     * new diff version is stored.
     */
    private fun fetchDiff(silentWhenFail: Boolean, loadingPanelHelper: LoadingPanelHelper?) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val data = connectionManager.getAlbumDiff()
                data.albumDiff?.let { diff ->
                    diff.modifiedList?.let { modifiedList ->
                        if (modifiedList.isNotEmpty()) {
                            objectBoxHelper.insertNormalAlbumTable(modifiedList)
                        }
                    }
                    diff.deletedList?.let { removeList ->
                        if (removeList.isNotEmpty()) {
                            val table = objectBoxHelper.albumTableBox
                            var remainAlbums = removeList
                            val allDeleteQuery = ArrayList<AlbumTable>()
                            // query the removed ids in chunks to keep each query small
                            while (remainAlbums.isNotEmpty()) {
                                // For example, 250 deleted ids give queries of 100, 100 and 50.
                                // Ids that are not in the box simply match nothing.
                                val subIdsForQuery = remainAlbums.take(MAX_DIFF_REMOVE_IDS_COUNT)
                                remainAlbums = remainAlbums.drop(MAX_DIFF_REMOVE_IDS_COUNT)
                                allDeleteQuery.addAll(table.query(AlbumTable_.id.oneOf(subIdsForQuery.toLongArray())).build().find())
                            }
                            // Removal works on the entities found, so only albums actually present
                            // locally are removed.
                            table.remove(allDeleteQuery)
                        }
                    }
                }
                // Stored only after both modified and deleted lists are applied. If either step
                // throws, the old version stays and the same diff is requested next time.
                diffVersionManager.setAlbumDiffVersion(data.diffVersion, data.versionTime)
                loadingPanelHelper?.postServerDone()
            } catch (e: Throwable) {
                // On an out-of-sync error, the album diff version is reset and the albums are
                // listed again, and that listing posts postServerDone. Every other error posts it,
                // and shows a snackbar unless silent.
                if (ApiException.determineDiffOutOfSyncError(e)) {
                    diffVersionManager.resetAlbumDiffVersion()
                    updateNormalAlbumDb(silentWhenFail, loadingPanelHelper)
                } else {
                    loadingPanelHelper?.postServerDone()
                    if (!silentWhenFail) {
                        SnackbarHelper.showError(e)
                    }
                }
            }
        }
    }

    /**
     * Full paged listing of normal albums. The diff version is read before the first page and
     * stored only after the last page arrives, so an error part-way through leaves no version and
     * the next sync lists everything again.
     */
    private fun listNormalAlbum(silentWhenFail: Boolean, loadingPanelHelper: LoadingPanelHelper?) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val diffVersioningData = connectionManager.getDiffVer(false)
                var offset = 0
                while (true) {
                    val result = connectionManager.listNormalAlbum(offset)
                    if (result.isNotEmpty()) {
                        // A non-empty page is about to change the box, so the panel is told it has
                        // not yet seen that database state.
                        loadingPanelHelper?.isDatabaseObserved = false
                    }
                    // The first page replaces the whole table, dropping albums the server no
                    // longer has, and later pages are appended. For example, 2300 albums come as
                    // 1000 (replace), 1000 and 300, and the short page ends the loop with offset
                    // 2300. An empty first page empties the table.
                    if (offset == 0) {
                        objectBoxHelper.replaceNormalAlbumTable(result)
                    } else {
                        objectBoxHelper.insertNormalAlbumTable(result)
                    }
                    offset += result.size
                    if (result.size < FETCH_PAGE_SIZE) {
                        diffVersionManager.setAlbumDiffVersion(diffVersioningData.diffVersion, diffVersioningData.versionTime)
                        break
                    }
                }
            } catch (e: Throwable) {
                if (!silentWhenFail) {
                    SnackbarHelper.showError(e)
                }
            } finally {
                // Runs on success and on failure, so the panel always gets its server-done signal.
                loadingPanelHelper?.postServerDone()
            }
        }
    }

    fun observeSharedAlbum(updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<AlbumTable>> {
        return try {
            RxQuery.observable(
                objectBoxHelper.albumTableBox
                    .query(AlbumTable_.isSharedWithMe.equal(false).and(AlbumTable_.isShared.equal(true)))
                    .orderDesc(AlbumTable_.id).build()
            ).debounce(ALBUM_DB_RX_DELAY, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map {
                    val result = SortingManager.getSortedAlbumList(
                        SortingManager.Page.SHARED_WITH_OTHERS, it,
                        sortingManager.getAlbumListSortBy(SortingManager.Page.SHARED_WITH_OTHERS), sortingManager.getAlbumListSortDirection(SortingManager.Page.SHARED_WITH_OTHERS)
                    )
                    loadingPanelHelper?.databaseObserved(result)
                    result
                }
        } finally {
            if (updateDb) {
                updateNormalAlbumDb(true, loadingPanelHelper)
            }
        }
    }

    /**
     * The database orders by passphrase, but that order is only the input to the sort applied in
     * map.
     */
    fun observeSharedWithMeAlbum(updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<AlbumTable>> {
        return try {
            RxQuery.observable(
                objectBoxHelper.albumTableBox
                    .query(AlbumTable_.isSharedWithMe.equal(true))
                    .order(AlbumTable_.passphrase, OrderFlags.DESCENDING or OrderFlags.CASE_SENSITIVE).build()
            ).debounce(ALBUM_DB_RX_DELAY, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map {
                    val result = SortingManager.getSortedAlbumList(
                        SortingManager.Page.SHARED_WITH_ME, it,
                        sortingManager.getAlbumListSortBy(SortingManager.Page.SHARED_WITH_ME), sortingManager.getAlbumListSortDirection(SortingManager.Page.SHARED_WITH_ME)
                    )
                    loadingPanelHelper?.databaseObserved(result)
                    result
                }
        } finally {
            if (updateDb) {
                updateSharedWithMeAlbumDb(true, loadingPanelHelper)
            }
        }
    }

    /**
     * Unlike the normal listing, every page is collected in memory first and the table is replaced
     * in one call, so a failure on any page leaves the stored shared-with-me albums untouched. A
     * successful empty result clears them.
     */
    fun updateSharedWithMeAlbumDb(silentWhenFail: Boolean = false, loadingPanelHelper: LoadingPanelHelper? = null) {
        AppScope.launch(Dispatchers.IO) {
            try {
                var tempOffset = 0
                val data = arrayListOf<NormalAlbumObjectVo>()
                while (true) {
                    val sharedWithMeAlbumList = connectionManager.listSharedWithMeAlbum(tempOffset)
                    data.addAll(sharedWithMeAlbumList)
                    tempOffset += sharedWithMeAlbumList.size
                    if (sharedWithMeAlbumList.size < FETCH_PAGE_SIZE) {
                        break
                    }
                }
                if (data.isNotEmpty()) {
                    loadingPanelHelper?.isDatabaseObserved = false
                }
                objectBoxHelper.replaceAllSharedWithMeAlbumTable(data)
            } catch (e: Throwable) {
                if (!silentWhenFail) {
                    SnackbarHelper.showError(e)
                }
            } finally {
                loadingPanelHelper?.postServerDone()
            }
        }
    }

    /**
     * Albums that items can be added to: all non-temporary albums, own or shared with me.
     * Shared-with-me albums are dropped only when uploadPermission is explicitly false, so a null
     * permission keeps the album.
     */
    fun observeAddableAlbums(updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<AlbumTable>> {
        return try {
            RxQuery.observable(
                objectBoxHelper.albumTableBox
                    .query(AlbumTable_.temporaryShared.equal(false))
                    .order(AlbumTable_.name, OrderFlags.CASE_SENSITIVE).build()
            ).debounce(ALBUM_DB_RX_DELAY, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map { list ->
                    list.filterNot {
                        // remove those shared with me albums but user didn't have "upload" permission
                        it.isSharedWithMe && it.uploadPermission == false
                    }.also {
                        // The panel sees the filtered list, not the raw query result.
                        loadingPanelHelper?.databaseObserved(it)
                    }
                }
        } finally {
            if (updateDb) {
                updateAddableAlbumList(loadingPanelHelper)
            }
        }
    }

    /**
     * Two independent launches that run concurrently. Each posts postServerDone to the same panel
     * when it ends, so the panel gets that signal twice.
     */
    fun updateAddableAlbumList(loadingPanelHelper: LoadingPanelHelper? = null) {
        updateNormalAlbumDb(true, loadingPanelHelper)
        updateSharedWithMeAlbumDb(true, loadingPanelHelper)
    }

    /**
     * Own non-temporary albums plus every shared-with-me album, by case-sensitive name, with no
     * sorting settings applied. The refresh runs without a loading panel.
     */
    fun observeWidgetSelectableAlbumsList(updateDb: Boolean): Observable<List<AlbumTable>> {
        return try {
            RxQuery.observable(
                objectBoxHelper.albumTableBox
                    .query(
                        AlbumTable_.temporaryShared.equal(false).and(AlbumTable_.isSharedWithMe.equal(false))
                            .or(AlbumTable_.isSharedWithMe.equal(true))
                    ).order(AlbumTable_.name, OrderFlags.CASE_SENSITIVE).build()
            ).debounce(ALBUM_DB_RX_DELAY, TimeUnit.MILLISECONDS, SchedulerProvider.io())
        } finally {
            if (updateDb) {
                updateAddableAlbumList()
            }
        }
    }

    /**
     * The created album is inserted locally so observers see it before the next sync. A null
     * server result inserts nothing and throws.
     */
    suspend fun createAlbum(albumName: String, idList: List<Long>? = null): Long {
        val newAlbum = connectionManager.createNormalAlbum(albumName, idList)
        newAlbum?.let { objectBoxHelper.insertNormalAlbumTable(listOf(it)) }
        return newAlbum?.id ?: throw Exception()
    }

    /**
     * The album is named after the current date string. Each step must succeed: create, require a
     * passphrase, set public-view permission, then insert locally. If permission update throws,
     * nothing is inserted locally, though the server album already exists.
     */
    suspend fun createTemporarySharedAlbum(idList: List<Long>? = null): NormalAlbumObjectVo? {
        val dateStr = DateUtil.getDateString(DateUtil.getCurrentDate(), true)

        val sharedAlbum = connectionManager.createTemporarySharedAlbum(dateStr, idList) ?: throw Exception()
        val passphrase = sharedAlbum.passphrase ?: throw Exception()
        val updateItem = UpdatePermissionItem.getPublicUpdateItem(SharingManager.PrivacyType.PUBLIC_VIEW) ?: throw Exception()

        connectionManager.updateSharingPermission(passphrase, listOf(updateItem), null, null, false)
        objectBoxHelper.insertNormalAlbumTable(listOf(sharedAlbum))
        return sharedAlbum
    }

    /**
     * The server call comes first. The local row is removed only if that call returns without
     * throwing.
     */
    suspend fun deleteAlbum(albumId: Long) {
        connectionManager.deleteAlbum(albumId)
        objectBoxHelper.removeNormalAlbumTableById(albumId)
    }

    /**
     * Fire-and-forget. The local name changes only after the server accepts it, and errors are
     * always shown.
     */
    fun renameAlbum(albumId: Long, name: String) {
        AppScope.launch(Dispatchers.IO) {
            try {
                connectionManager.albumSetName(albumId, name)
                objectBoxHelper.updateNormalAlbumName(albumId, name)
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            }
        }
    }

    /**
     * Triggers a refresh, then returns the subject with the list as it stands at this call
     * prepended. Later replaced lists arrive only through the subject.
     */
    fun observeSmartAlbumsCover(): Observable<List<SmartAlbumCoverItem>> {
        updateEnabledSmartAlbumList()
        return smartAlbumCoverListSubject.startWith(mSmartAlbumCoverList)
    }

    /**
     * Fetches the enabled smart album types, saves them for the next start, and republishes the
     * cover list. After a success covers are force-refreshed from the server. After a failure the
     * current list is reloaded without force, so database covers are reused where present.
     */
    fun updateEnabledSmartAlbumList(silentWhenFail: Boolean = true) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val enabledSmartAlbums = connectionManager.listEnabledSmartAlbum()
                preferenceManager.enabledSmartAlbums = enabledSmartAlbums
                val smartAlbumCoverList = getEnabledSmartAlbumItemList(enabledSmartAlbums)
                mSmartAlbumCoverList = smartAlbumCoverList
                smartAlbumCoverListSubject.onNext(mSmartAlbumCoverList)
                // A user-settings fetch is also requested when there are enabled smart albums,
                // home service is off and team permission is not management.
                if (mSmartAlbumCoverList.isNotEmpty() &&
                    !userSettingsManager.enableHomeService && !userSettingsManager.teamSpacePermission.isManagement
                ) {
                    userSettingsQueryHelper.getUserSettingAsync()
                }
                loadSmartAlbumCovers(true, silentWhenFail)
            } catch (e: Throwable) {
                if (!silentWhenFail) {
                    SnackbarHelper.showError(e)
                }
                loadSmartAlbumCovers(false, silentWhenFail)
            }
        }
    }

    /**
     * The result follows SmartAlbumType declaration order, not server order, and unknown strings
     * are ignored. For example, ["person", "favorite"] yields [FAVORITE, PERSON], each with its
     * database covers for the saved team-library choice.
     */
    private fun getEnabledSmartAlbumItemList(albumList: List<String>): List<SmartAlbumCoverItem> {
        val smartAlbumCoverList = mutableListOf<SmartAlbumCoverItem>()
        for (smartAlbumType in SmartAlbumType.values()) {
            if (albumList.contains(smartAlbumType.type)) {
                val covers = getSmartAlbumCoverFromDb(smartAlbumType, preferenceManager.getSmartAlbumTypeInTeamLib(smartAlbumType))
                smartAlbumCoverList.add(SmartAlbumCoverItem(smartAlbumType, covers))
            }
        }
        return smartAlbumCoverList
    }

    /**
     * Each item loads in its own child coroutine, so covers fill in concurrently and in any order.
     * Cancelling the old job's children stops a previous round before its results are written.
     */
    private fun loadSmartAlbumCovers(forceRefresh: Boolean, silentWhenFail: Boolean) {
        mLoadSmartAlbumCoverJob?.cancelChildren()
        mLoadSmartAlbumCoverJob = AppScope.launch(Dispatchers.IO) {
            val size = mSmartAlbumCoverList.size
            for (ind in 0 until size) {
                val smartAlbumType = mSmartAlbumCoverList[ind].type
                launch {
                    listCategoryCover(smartAlbumType, ind, forceRefresh, silentWhenFail)
                }
            }
        }
    }

    /**
     * Personal space requires the type not to be in the team library, and team space requires that
     * it is, so for one call at most one of the two branches fetches. For example, PERSON in the
     * team library with management permission and teamSpaceEnablePerson true fetches team covers
     * only. If neither branch applies, an empty collage is written back.
     */
    private suspend fun listCategoryCover(
        smartAlbumType: SmartAlbumType,
        index: Int,
        forceRefresh: Boolean,
        silentWhenFail: Boolean = true
    ) {
        try {
            var personalSpaceCoverItems = listOf<AlbumCoverItem>()
            val inTeamLib = preferenceManager.getSmartAlbumTypeInTeamLib(smartAlbumType)
            if (userSettingsManager.enableHomeService && !inTeamLib && when {
                    smartAlbumType.isPerson() -> userSettingsManager.personalSpaceEnablePerson
                    smartAlbumType.isConcept() -> userSettingsManager.personalSpaceEnableConcept
                    smartAlbumType.isSimilar() -> userSettingsManager.personalSpaceEnableSimilar
                    else -> true
                }
            ) {
                personalSpaceCoverItems = listSmartAlbumCover(smartAlbumType, forceRefresh, false)
            }

            var teamSpaceCoverItems = listOf<AlbumCoverItem>()
            if (personalSpaceCoverItems.isEmpty() && inTeamLib &&
                (if (smartAlbumType.isFavorite()) userSettingsManager.teamSpacePermission.isDisplayed else userSettingsManager.teamSpacePermission
                    .isManagement) && when {
                    smartAlbumType.isPerson() -> userSettingsManager.teamSpaceEnablePerson
                    smartAlbumType.isConcept() -> userSettingsManager.teamSpaceEnableConcept
                    smartAlbumType.isSimilar() -> userSettingsManager.teamSpaceEnableSimilar
                    else -> true
                }
            ) {
                teamSpaceCoverItems = listSmartAlbumCover(smartAlbumType, forceRefresh, true)
            }

            // The in-place mutation and the index emission run on the main thread, so all
            // write-backs are serialised there.
            withContext(Dispatchers.Main) {
                // Personal-space covers win. Team-space covers are used only when the personal
                // result is empty.
                // The list may have been replaced since this load started. Only write back when
                // the position still holds the same smart album type.
                if (mSmartAlbumCoverList.getOrNull(index)?.type == smartAlbumType) {
                    notifySmartAlbumCoverItemChange(index, if (personalSpaceCoverItems.isNotEmpty()) personalSpaceCoverItems else teamSpaceCoverItems)
                }
            }
        } catch (e: Throwable) {
            // No-space-permission errors are shown even when silent.
            if (ApiException.determineNoSpacePermissionError(e) || !silentWhenFail) {
                SnackbarHelper.showError(e)
            }
        }
    }

    /**
     * Database covers are returned without a request when they exist, no refresh is forced, and
     * the type is either not built from the timeline or the timeline fetch for that library has
     * finished. Otherwise the server is asked, and any exception falls back to the database
     * covers, so no error from this step reaches the caller.
     */
    private suspend fun listSmartAlbumCover(
        smartAlbumType: SmartAlbumType,
        forceRefresh: Boolean,
        inTeamLib: Boolean
    ): List<AlbumCoverItem> {
        val dbData = getSmartAlbumCoverFromDb(smartAlbumType, inTeamLib)
        if (dbData.isNotEmpty() && !forceRefresh &&
            (!smartAlbumType.isGenerateFromTimeline() || diffVersionManager.getTimelineFetchFinished(inTeamLib))
        ) {
            return dbData
        }
        val albumCoverResult = java.util.ArrayList<AlbumCoverItem>()
        try {
            if (smartAlbumType.isGenerateFromTimeline()) {
                val vos = connectionManager.listTimelineImageCover(smartAlbumType, inTeamLib)
                // Timeline-based covers are returned straight from the server, not stored, and not
                // trimmed to the home cover count. Only small-ready items are kept, except for
                // persons.
                return vos.map { AlbumCoverItem.fromImageObjectVo(it) }.filter { it.isSmReady || smartAlbumType.isPerson() }
            } else {
                val categoryCoverVos = connectionManager.listCategoryCover(smartAlbumType, inTeamLib)
                categoryCoverVos.forEach {
                    albumCoverResult.add(AlbumCoverItem.fromSmartCategoryObjectVo(it, inTeamLib))
                }
                // For person, concept, place and tag, the server categories are also written to
                // their tables in one transaction. Place and tag rows get their position in the
                // server list as index.
                objectBoxHelper.boxStore.runInTx {
                    when (smartAlbumType) {
                        SmartAlbumType.PERSON -> objectBoxHelper.personTableBox.put(
                            categoryCoverVos.map { vo ->
                                PersonTable.fromSmartCategory(vo, inTeamLib)
                            })

                        SmartAlbumType.CONCEPT -> objectBoxHelper.conceptTableBox.put(
                            categoryCoverVos.map { vo ->
                                ConceptTable.fromSmartCategory(vo, inTeamLib)
                            })

                        SmartAlbumType.PLACE -> objectBoxHelper.geocodingTableBox.put(
                            categoryCoverVos.mapIndexed { index, vo ->
                                GeocodingTable.fromSmartCategory(vo, inTeamLib, index)
                            })

                        SmartAlbumType.TAG -> objectBoxHelper.generalTagTableBox.put(
                            categoryCoverVos.mapIndexed { index, vo ->
                                GeneralTagTable.fromSmartCategory(vo, inTeamLib, index)
                            })

                        else -> {
                        }
                    }
                }
                return albumCoverResult
            }
        } catch (e: Exception) {
            return dbData
        }
    }

    /**
     * Reads at most four covers for a type from the database. Persons are all loaded, sorted in
     * memory by PersonTable.comparator and then cut to four. The other types limit the query
     * itself. The small-ready filter runs after the limit, so fewer than four may remain. The when
     * has no else, so any new enum constant must get a case here.
     */
    private fun getSmartAlbumCoverFromDb(smartAlbumType: SmartAlbumType, inTeamLib: Boolean): List<AlbumCoverItem> {
        val covers = when (smartAlbumType) {
            SmartAlbumType.PERSON -> {
                objectBoxHelper.getPersonAlbumQuery(inTeamLib, false).find()
                    .sortedWith(PersonTable.comparator).take(HOME_COVER_ITEM_COUNT)
                    .map { AlbumCoverItem.fromSmartAlbumBaseTable(it) }
            }
            SmartAlbumType.CONCEPT -> {
                objectBoxHelper.getConceptAlbumQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromSmartAlbumBaseTable(it) }
            }
            SmartAlbumType.PLACE -> {
                objectBoxHelper.getGeocodingAlbumQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromSmartAlbumBaseTable(it) }
            }
            SmartAlbumType.TAG -> {
                objectBoxHelper.getGeneralTagAlbumQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromSmartAlbumBaseTable(it) }
            }
            SmartAlbumType.SIMILAR -> {
                objectBoxHelper.getSimilarQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromImageTable(it) }
            }
            SmartAlbumType.VIDEO -> {
                objectBoxHelper.getTimelineVideoQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromImageTable(it) }
            }
            SmartAlbumType.RECENTLY_ADDED -> {
                objectBoxHelper.getRecentlyAddedQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromImageTable(it) }
            }
            SmartAlbumType.FAVORITE -> {
                objectBoxHelper.getTimelineFavoriteQuery(inTeamLib).find(0, HOME_COVER_ITEM_COUNT.toLong())
                    .map { AlbumCoverItem.fromImageTable(it) }
            }
            SmartAlbumType.PANORAMA, SmartAlbumType.LIVE, SmartAlbumType.MOTION_PHOTO, SmartAlbumType.MAP,
            SmartAlbumType.SEARCH -> emptyList()
        }
        return covers.filter { it.isSmReady || smartAlbumType.isPerson() }
    }

    /**
     * Must be called on the main thread with a valid index. listCategoryCover checks both before
     * calling.
     */
    private fun notifySmartAlbumCoverItemChange(index: Int, albumCoverList: List<AlbumCoverItem>) {
        mSmartAlbumCoverList[index].coverCollage = albumCoverList
        smartAlbumCoverChangeSubject.onNext(index)
    }

    /**
     * Team-library choice defaults to the saved preference for the type. Emissions are debounced
     * by 500 ms and also stored in smartAlbumList.
     */
    fun observeSmartAlbumList(
        type: SmartAlbumType,
        updateDb: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null,
        inTeamLib: Boolean = preferenceManager.getSmartAlbumTypeInTeamLib(type),
        personProgressStatusHelper: PersonProgressStatusHelper? = null,
    ): Observable<List<ISmartAlbumBaseInfo>> {
        return try {
            objectBoxHelper.querySmartAlbums(type, inTeamLib)
                .debounce(SMART_ALBUM_DB_RX_DELAY, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map {
                    smartAlbumList = it
                    loadingPanelHelper?.databaseObserved(it)
                    it
                }
        } finally {
            if (updateDb) {
                updateSmartAlbumDbAsync(type, true, loadingPanelHelper, inTeamLib, personProgressStatusHelper)
            }
        }
    }

    /**
     * Launches updateSmartAlbumDb in AppScope and drops its result.
     */
    fun updateSmartAlbumDbAsync(
        type: SmartAlbumType,
        silentWhenFail: Boolean = false,
        loadingPanelHelper: LoadingPanelHelper? = null,
        inTeamLib: Boolean = preferenceManager.getSmartAlbumTypeInTeamLib(type),
        personProgressStatusHelper: PersonProgressStatusHelper? = null,
    ) {
        AppScope.launch(Dispatchers.IO) {
            updateSmartAlbumDb(type, silentWhenFail, loadingPanelHelper, inTeamLib, personProgressStatusHelper)
        }
    }

    /**
     * Pages are collected and the database is refreshed only after the last page, so an error
     * part-way through leaves stored data unchanged. For example, pages of 1000 and 0 stop on the
     * empty page with 1000 items refreshed. The returned list holds whatever pages arrived,
     * including after an error.
     */
    suspend fun updateSmartAlbumDb(
        type: SmartAlbumType,
        silentWhenFail: Boolean = false,
        loadingPanelHelper: LoadingPanelHelper? = null,
        inTeamLib: Boolean = preferenceManager.getSmartAlbumTypeInTeamLib(type),
        personProgressStatusHelper: PersonProgressStatusHelper? = null,
    ): List<SmartCategoryObjectVo> {
        val dataList = mutableListOf<SmartCategoryObjectVo>()
        var offset = 0
        try {
            while (true) {
                val list = connectionManager.listSmartAlbum(type, offset, inTeamLib)
                offset += list.size
                dataList.addAll(list)
                if (list.isEmpty() || list.size < FETCH_PAGE_SIZE) {
                    if (dataList.isNotEmpty()) {
                        loadingPanelHelper?.isDatabaseObserved = false
                    }
                    objectBoxHelper.refreshSmartAlbums(type, inTeamLib, dataList)
                    userSettingsQueryHelper.getUserSettingAsync()
                    break
                }
            }
        } catch (e: Throwable) {
            // No-space-permission and people-album-under-migration errors are shown even when
            // silent.
            if (!silentWhenFail || ApiException.determineNoSpacePermissionError(e) || ApiException.determinePeopleAlbumUnderMigrationError(e)) {
                SnackbarHelper.showError(e)
            }
        } finally {
            // Both helpers are reset on every outcome, so their idle and done states never depend
            // on success.
            personProgressStatusHelper?.postIdle()
            loadingPanelHelper?.postServerDone()
        }
        return dataList
    }

    /**
     * The server rename comes first. The local album is renamed only after it succeeds.
     */
    suspend fun renamePerson(personId: Long, inTeamLib: Boolean, name: String) {
        connectionManager.renamePerson(personId, name, inTeamLib)
        objectBoxHelper.renamePersonAlbum(personId, inTeamLib, name)
    }

    /**
     * After server and local updates, a sticky event tells cover views to refresh. Because it is
     * sticky, the default EventBus also hands it to subscribers that register later.
     */
    suspend fun showHidePerson(showIdList: List<Long>, hideIdList: List<Long>, inTeamLib: Boolean) {
        connectionManager.personShowHide(showIdList, hideIdList, inTeamLib)
        objectBoxHelper.showHidePersonAlbum(showIdList, hideIdList)
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
    }

    /**
     * A null cache key is passed on as an empty string, and appendSid is always false here.
     */
    fun getThumbUrl(album: AlbumTable, size: ThumbSize): String {
        return connectionManager.composeAlbumThumbUrl(
            albumId = album.id,
            cacheKey = album.cacheKey ?: "",
            size = size,
            appendSid = false,
            isSharedWithMe = album.isSharedWithMe,
            passphrase = album.passphrase
        )
    }

    /**
     * Thumbnail URL for one cover unit, using its small size and team-library flag.
     */
    fun getCoverCollageUrl(albumCoverItem: AlbumCoverItem) = connectionManager.composeUnitThumbUrl(
        unitId = albumCoverItem.unitId,
        imageCacheKey = albumCoverItem.cacheKey ?: "",
        size = albumCoverItem.availableSmallSize,
        appendSid = false,
        isInTeamLib = albumCoverItem.inTeamLib
    )

    /**
     * Like getCoverCollageUrl, but addressed by the item id and the smart album type string.
     */
    fun getSmartCoverCollageUrl(type: SmartAlbumType, albumCoverItem: AlbumCoverItem) = connectionManager.composeThumbUrl(
        id = albumCoverItem.itemId,
        type = type.type,
        cacheKey = albumCoverItem.cacheKey ?: "",
        size = albumCoverItem.availableSmallSize,
        appendSid = false,
        isInTeamLib = albumCoverItem.inTeamLib
    )

    /**
     * The type string is the server's identifier, which differs from the constant name for PLACE
     * ("geocoding"), TAG ("general_tag") and PANORAMA ("360").
     */
    enum class SmartAlbumType(val type: String, private val displayNameResId: Int, val emptyIconResource: Int) {
        RECENTLY_ADDED("recently_added", R.string.str_recently_added, R.drawable.ic_recently_empty),
        FAVORITE("favorite", R.string.str_favorite, R.drawable.ic_favorite_empty),
        PERSON("person", R.string.str_person, R.drawable.ic_people_empty),
        CONCEPT("concept", R.string.str_concept, R.drawable.ic_subject_empty),
        SIMILAR("similar", R.string.str_similar, R.drawable.ic_stack_empty),
        PLACE("geocoding", R.string.str_geocoding, R.drawable.ic_location_empty),
        MAP("map", R.string.str_map_view, R.drawable.ic_location_empty),
        TAG("general_tag", R.string.str_tag, R.drawable.ic_tag_empty),
        VIDEO("video", R.string.str_video, R.drawable.ic_video_empty),
        PANORAMA("360", R.string.str_photos, R.drawable.ic_album_empty),
        LIVE("live", R.string.str_suggestion_live_motion, R.drawable.ic_album_empty),
        MOTION_PHOTO("motion_photo", R.string.str_suggestion_live_motion, R.drawable.ic_album_empty),
        SEARCH("search", R.string.str_search, R.drawable.bt_search);

        // Only person and concept albums allow removing items.
        fun getCanRemoveFromAlbum(): Boolean {
            return isPerson() || isConcept()
        }

        fun isPerson() = PERSON == this
        fun isConcept() = CONCEPT == this
        fun isSimilar() = SIMILAR == this
        fun isFavorite() = FAVORITE == this

        fun isPlace() = PLACE == this

        fun isMap() = MAP == this
        // Place, map and recently-added albums hide location.
        fun getHideLocation() = PLACE == this || MAP == this || RECENTLY_ADDED == this

        fun isRecentlyAdded() = RECENTLY_ADDED == this
        fun isNeedExistingAlbums() = PERSON == this || PLACE == this || TAG == this ||
            PANORAMA == this || LIVE == this || MOTION_PHOTO == this || SEARCH == this

        // These types take their covers from timeline image queries, and listSmartAlbumCover
        // neither stores nor caches their server covers.
        fun isGenerateFromTimeline() =
            VIDEO == this || RECENTLY_ADDED == this || PANORAMA == this || LIVE == this || MOTION_PHOTO == this || SIMILAR == this || FAVORITE == this

        // PANORAMA shows the literal "360" and ignores its string resource.
        fun getDisplayName(context: Context): String {
            return when (this) {
                PANORAMA -> return "360"
                else -> context.getString(displayNameResId)
            }
        }

        companion object {
            /**
             * RECENTLY_ADDED is not matched by name: its own string, null and any unknown string
             * all fall through to it.
             */
            fun fromType(type: String?): SmartAlbumType {
                return when (type) {
                    FAVORITE.type -> FAVORITE
                    PERSON.type -> PERSON
                    PLACE.type -> PLACE
                    MAP.type -> MAP
                    TAG.type -> TAG
                    VIDEO.type -> VIDEO
                    PANORAMA.type -> PANORAMA
                    LIVE.type -> LIVE
                    MOTION_PHOTO.type -> MOTION_PHOTO
                    CONCEPT.type -> CONCEPT
                    SIMILAR.type -> SIMILAR
                    SEARCH.type -> SEARCH
                    else -> RECENTLY_ADDED
                }
            }
        }
    }
}
