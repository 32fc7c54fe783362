/*
 * Keeps a local folder store in step with the server: the observe methods return debounced live
 * queries on the store, while the list, update, create and rename methods call the server through
 * the connection manager and then write the results to the store, so that any open observers emit
 * again. Calls that return nothing only start work in the app-wide coroutine scope; the suspend
 * functions report failures by throwing. Copy and move through a background task start a
 * server-side task and then poll its status until it finishes. Cover changes are also pushed
 * through a subject, and the URL helpers only compose thumbnail addresses.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable_
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.item.FolderThumbnailCoverItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveFolderEvent
import com.zalvono.sylibx.syhttp3.relay.RelayException
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

@Singleton
class FolderRepository @Inject constructor(val context: Context,
                                           private val connectionManager: ConnectionManager,
                                           private val objectBoxHelper: ObjectBoxHelper,
                                           private val preferenceManager: PreferenceManager,
                                           private val sortingManager: SortingManager) {

    /**
     * Emits the refreshed folder after a cover change; as a publish subject it replays nothing, so
     * a subscriber only sees changes made after it subscribes.
     */
    private val mFolderAttributeChangedSubject = PublishSubject.create<FolderTable>()

    val folderAttributeChanged: Observable<FolderTable>
        get() = mFolderAttributeChangedSubject

    fun observeShareExtensionFolderShortcuts(): Observable<List<FolderShortcut>> {
        // The shortcut ids are read once, when this is called, so shortcuts saved to preferences
        // later are not seen by the returned stream.
        val folderIdsRaw = preferenceManager.shareExtUploadShortcut.map { it.folderId }.toLongArray()
        // The 500 ms debounce merges bursts of store writes into one emission, and shortcuts whose
        // folder is not stored or lacks upload permission are dropped from the list.
        return RxQuery.observable(objectBoxHelper.folderTableBox.query(FolderTable_.id.oneOf(folderIdsRaw)).build())
                .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map { folderList ->
                    folderList.filter { it.uploadPermission }.map { FolderShortcut(it.id, it.folderPath, it.inTeamLib) }
                }
    }

    fun observeParentFolder(parentId: Long): Observable<FolderTable> {
        // Emits nothing until a row with this id exists, because empty results are filtered out
        // before taking the first row.
        return RxQuery.observable(objectBoxHelper.folderTableBox.query(
                FolderTable_.id.equal(parentId)
        ).build())
                .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .filter { it.isNotEmpty() }
                .map { it.first() }
    }

    fun observeSubFolders(parentId: Long,
                          loadingPanelHelper: LoadingPanelHelper? = null,
                          updateAfterServerDone: Boolean = false): Observable<List<FolderTable>> {
        // A row whose parentId equals its own id matches the first condition, so the second
        // condition keeps that folder out of its own children.
        return RxQuery.observable(objectBoxHelper.folderTableBox.query(FolderTable_.parentId.equal(parentId)
                .and(FolderTable_.id.notEqual(parentId))
        ).order(FolderTable_.folderPath).build())
                .debounce(500, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                .map { result ->
                    loadingPanelHelper?.databaseObserved(result, !updateAfterServerDone)
                    // Sort settings are read again on each emission, so a change to them takes
                    // effect only with the next store change.
                    val sortBy = sortingManager.getFolderSortBy(parentId)
                    val sortDirection = sortingManager.getFolderSortDirection(parentId)
                    SortingManager.getSortedFolderList(result, sortBy, sortDirection)
                }
    }

    fun listSubFolder(parentId: Long, inTeamLib: Boolean,
                      silentWhenFail: Boolean = false,
                      loadingPanelHelper: LoadingPanelHelper? = null) {

        // Returns at once, and all results reach the caller through the store observers and the
        // loading panel helper.
        AppScope.launch(Dispatchers.IO) {
            try {
                // Paging
                val parentFolderList = mutableListOf<FolderObjectVo>()
                // The loop stops only on an empty page. With a limit of 100 and 150 folders, the
                // offsets are 0 (100 rows), 100 (50 rows) and 200 (0 rows), which makes three
                // requests.
                var offset = 0
                while(true) {
                    val dataList = connectionManager.listFolder(offset, parentId, inTeamLib)
                    parentFolderList += dataList
                    // Increase the offset and retry
                    offset += ConnectionManager.LIST_FOLDER_LIMIT
                    // Until no more content
                    if (dataList.isEmpty()) break
                }

                // A non-empty result will change the store, so the panel is told to wait for the
                // next store emission before it counts the data as observed.
                if (parentFolderList.isNotEmpty()) {
                    // Db updated later
                    loadingPanelHelper?.isDatabaseObserved = false
                }
                // Replace the stored sub folders of this parent
                objectBoxHelper.replaceFoldersById(parentId, parentFolderList, inTeamLib)
                // Server stream done
                loadingPanelHelper?.postServerDone()

            } catch (throwable: Throwable) {
                // On a folder-permission error the server-done signal is not posted, so the
                // loading panel is not told the server stream ended.
                if(!ApiException.determineFolderPermissionError(throwable)) {
                    // Server stream done
                    loadingPanelHelper?.postServerDone()
                }
                if (ApiException.determineFolderNotFoundError(throwable)) {
                    EventBus.getDefault().post(LeaveFolderEvent())
                }else if (ApiException.determineNoSpacePermissionError(throwable) || !silentWhenFail) {
                    SnackbarHelper.showError(throwable)
                }
            }
        }
    }

    fun updateFolderInfoDB(folderId: Long,
                           inTeamLib: Boolean,
                           silentWhenFail: Boolean = false,
                           onSuccess: (FolderTable) -> Unit = {_ ->},
                           onError: (Throwable) -> Unit = {throwable -> SnackbarHelper.showError(throwable)}) {
        AppScope.launch(Dispatchers.IO) {
            // Any failure yields null and ends the coroutine. A not-found error also removes the
            // folder from the store, and other errors go to onError, which by default shows a
            // snackbar.
            val folderObjectVo = try {
                connectionManager.getFolderFullInfo(folderId, inTeamLib)
            } catch (error: Throwable) {
                if (ApiException.determineFolderNotFoundError(error)) { // Folder no longer exists on the server
                    objectBoxHelper.deleteFoldersById(listOf(folderId))
                // Or other unknown errors
                } else if (!silentWhenFail) {
                    onError(error)
                }
                null
            } ?: return@launch
            val folderTable = FolderTable.fromFolderVo(folderObjectVo, inTeamLib)
            // Folders outside the team library are stored without the parent-shared or
            // sharing-link lookups.
            if(!inTeamLib) {
                objectBoxHelper.insertFolders(listOf(folderTable))
                onSuccess(folderTable)
                return@launch
            }
            // Look up the parent's shared status unless this is a first layer folder
            if (!folderTable.isFirstLayer) {
                try {
                    // A second server call is made for the parent. If it fails, isParentShared
                    // keeps the value that fromFolderVo gave it.
                    folderTable.isParentShared = connectionManager.getFolderFullInfo(folderTable.parentId, true)?.isShared
                } catch (e: Throwable) { // Parent folder info unavailable; leave parentShared unset
                }
            }
            // Otherwise query the sharing link of the folder
            if(folderTable.isShared || folderTable.depth > 2) {
                objectBoxHelper.insertFolders(listOf(folderTable))
                onSuccess(folderTable)
                return@launch
            }
            try {
                // If this fails, the folder is still stored with the sharingLink that fromFolderVo
                // gave it.
                folderTable.sharingLink = connectionManager.setShared(false, folderId, false)?.sharingLink
            } catch (error: Throwable) { // Keep the folder without a sharing link
            }
            objectBoxHelper.insertFolders(listOf(folderTable))
            onSuccess(folderTable)
        }
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun getRootFolderFromServer(inTeamLib: Boolean): FolderTable {
        // The root id is saved to the team or personal preference key to match inTeamLib, and the
        // same object is both stored and converted for the return value.
        val rootFolderObject = connectionManager.getRootFolder(inTeamLib = inTeamLib)
        if(inTeamLib) {
            preferenceManager.folderViewTeamRootId = rootFolderObject.folderId
        } else {
            preferenceManager.folderViewRootId =rootFolderObject.folderId
        }
        objectBoxHelper.insertFolders(listOf(rootFolderObject), inTeamLib)
        return FolderTable.fromFolderVo(rootFolderObject,inTeamLib)
    }

    fun queryRootFolder(rootFolderId: Long, inTeamLib: Boolean): FolderTable {
        // Never returns null: if the id is not stored, a table is built by
        // FolderTable.getRootFolder.
        return objectBoxHelper.folderTableBox.query(
                FolderTable_.id.equal(rootFolderId)
        ).build().findFirst() ?: FolderTable.getRootFolder(rootFolderId, inTeamLib)
    }
    
    @Throws(RelayException::class, JSONException::class)
    suspend fun setCover(folderId: Long, itemId: List<Long>, inTeamLib: Boolean, onActionsDone: () -> Unit) {
        // Returns once the refresh has been launched, not once it is done. onActionsDone runs on
        // the IO coroutine only if the refresh succeeds. On failure the default onError shows a
        // snackbar and onActionsDone is not called.
        connectionManager.folderSetCover(folderId, itemId.toTypedArray(), inTeamLib = inTeamLib)
        updateFolderInfoDB(folderId, inTeamLib, silentWhenFail = false, onSuccess = {
            mFolderAttributeChangedSubject.onNext(it)
            onActionsDone()
        })
    }

    fun getUserDefinedFolderThumbUrl(folderThumbnailCoverItem: FolderThumbnailCoverItem, folderId: Long): String {
        // Returns an empty string when either the cache key or the cover sequence is missing, so
        // callers must treat an empty string as having no URL.
        val cacheKey = folderThumbnailCoverItem.cacheKey ?: return ""
        val folderCoverSequence = folderThumbnailCoverItem.folderCoverSequence ?: return ""
        return connectionManager.composeUserDefinedFolderThumbUrl(folderId,
                cacheKey,
                folderCoverSequence,
                appendSid = false,
                isInTeamLib = folderThumbnailCoverItem.inTeamLib)
    }

    fun getFolderCoverCollageUrl(folderThumbnailCoverItem: FolderThumbnailCoverItem): String {
        // Needs only the cache key; if it is missing, the result is an empty string.
        val cacheKey = folderThumbnailCoverItem.cacheKey ?: return ""
        return connectionManager.composeThumbUrl(folderThumbnailCoverItem.thumbUnitId,
                "unit", cacheKey,
                folderThumbnailCoverItem.availableSmallSize,
                appendSid = false,
                isInTeamLib = folderThumbnailCoverItem.inTeamLib)
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun createFolder(parentId: Long, name: String, inTeamLib: Boolean): FolderTable {
        // A null response is turned into an exception, so the store is written only after the
        // server created the folder.
        val folderObj = connectionManager.createFolder(parentId, name, inTeamLib)
                ?: throw ApiException(ApiException.NULL_RESPONSE_DATA)
        objectBoxHelper.insertFolders(listOf(folderObj), inTeamLib)
        return FolderTable.fromFolderVo(folderObj, inTeamLib)
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun renameFolder(folderId: Long, name: String) {
        // The server rename runs first; if it throws, the stored name is left unchanged.
        connectionManager.renameFolder(folderId, name)
        objectBoxHelper.renameFolder(folderId, name)
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun copyMoveFolders(action: ApiBrowseFolder.FolderAction,
                                idList: List<Long>,
                                targetId: Long,
                                inTeamLib: Boolean) {
        // An empty list sends no request, and the store is not updated here in either case.
        if (idList.isNotEmpty()) {
            connectionManager.copyMoveFolders(action, idList, targetId, inTeamLib = inTeamLib)
        }
    }

    val isSupportCopyMoveBgTask: Boolean
        get() = connectionManager.apiCapabilities.isSupportBackgroundTask

    @Throws(RelayException::class, JSONException::class)
    suspend fun copyMoveByBgTask(action: ApiBrowseFolder.FolderAction,
                                 itemIdList: List<Long>,
                                 folderIdList: List<Long>,
                                 targetId: Long,
                                 inTeamLib: Boolean) {
        // Nothing to copy or move, so no task is started.
        if (itemIdList.isEmpty() && folderIdList.isEmpty()) {
            return
        }
        val taskId = connectionManager.startCopyMoveBgTask(
            action,
            itemIdList,
            folderIdList,
            targetId,
            inTeamLib,
        ) ?: throw ApiException(ApiException.NULL_RESPONSE_DATA)
        // Suspends until the task is done, or throws the error found for it.
        awaitBgTaskFinished(taskId)
    }

    private suspend fun awaitBgTaskFinished(taskId: Long) {
        // Counts consecutive failed polls. With a 1000 ms interval, the waits after the first and
        // second failures are 1000 ms and 2000 ms, and the third failure is rethrown.
        var failureCount = 0
        while (true) {
            // Set once the OTP phase has been waited out before this poll
            var noPermission = false
            // During an OTP phase the poll waits for it to end, then polls without asking for
            // re-login and starts counting failures again from zero.
            if (connectionManager.isAskingOtpPhase()) {
                connectionManager.awaitAskingOtpPhaseEnd()
                noPermission = true
                failureCount = 0
            }
            val status = try {
                connectionManager.getBgTaskStatus(taskId, isNeedReLogin = !noPermission)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A no-permission error right after an OTP phase ends polling with the handled
                // exception instead of a retry.
                if (noPermission && e is ApiException && e.isNoPermissionError) {
                    throw ApiException.handled
                }
                // If an OTP phase began during the failed poll, the loop retries without counting
                // a failure.
                if (connectionManager.isAskingOtpPhase()) {
                    continue
                }
                failureCount += 1
                if (failureCount >= BG_TASK_MAX_CONSECUTIVE_POLLING_FAILURES) throw e
                delay(BG_TASK_POLLING_INTERVAL_MS * failureCount)
                continue
            }
            // A missing status cannot be polled further, so it becomes an unknown error.
            if (status == null) {
                throw ApiException(ApiException.UNKNOWN)
            }
            if (status.status == "done") {
                if (status.error > 0) {
                    // If the error detail resolves to null, the task is treated as finished
                    // without error.
                    resolveBgTaskError(taskId)?.let { throw it }
                }
                return
            }
            delay(BG_TASK_POLLING_INTERVAL_MS)
            // A poll that succeeded but found the task still running resets the failure count.
            failureCount = 0
        }
    }

    private suspend fun resolveBgTaskError(taskId: Long): ApiException? {
        // Handled exceptions and cancellation are rethrown; any other failure to fetch the detail
        // becomes an unknown error.
        val details = try {
            connectionManager.getBgTaskErrorDetail(taskId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (ApiException.isHandledException(e)) throw e
            return ApiException(ApiException.UNKNOWN)
        }
        // Entries with the reason "skipped" are ignored. If every entry is skipped, there is no
        // error. An empty list leaves meaningful as null, which falls to the unknown-error branch.
        val meaningful = details.firstOrNull { it.reason != "skipped" }
        if (meaningful == null && details.isNotEmpty()) {
            return null
        }
        return when (meaningful?.reason) {
            "target_not_existed" -> ApiException(ApiException.WEBAPI_UPLOAD_FOLDER_NOT_EXIST)
            "space_full" -> ApiException(ApiException.WEBAPI_VOLUME_IS_FULL)
            "quota_full" -> ApiException(ApiException.WEBAPI_UPLOAD_SPACE_NOT_ENOUGH)
            "not_existed" -> ApiException(642)
            else -> ApiException(ApiException.UNKNOWN)
        }
    }

    companion object {
        /**
         * The polling interval is also the base for the growing wait after each failed poll.
         */
        private const val BG_TASK_POLLING_INTERVAL_MS = 1000L
        private const val BG_TASK_MAX_CONSECUTIVE_POLLING_FAILURES = 3
    }
}
