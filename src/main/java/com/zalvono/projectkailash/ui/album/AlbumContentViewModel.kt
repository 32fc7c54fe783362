/*
 * Backs an album's content screen. init reads the album id, passphrase and sharing flags from a
 * Bundle built by getAlbumExtra, and it must run before listAlbumContent. listAlbumContent then
 * subscribes to two repository streams, one for the image list and one for the album row. Each
 * emission is posted to LiveData and reruns analyzeAlbumContentInfo, which recomputes the download
 * flag and whether provider names are shown, and may start a third subscription for the provider
 * map. Album-row emissions overwrite passphrase and isSharedWithMe, so later refresh, remove and
 * lightbox calls use the stored album values. Selection actions read ids from SelectionModeManager
 * under Mode.ALBUM and report results through SnackbarHelper.
 */
package com.zalvono.projectkailash.ui.album

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SearchRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.SortingManager.SortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.CantMigrateCondition
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.download.DownloadTaskManager
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import androidx.fragment.app.FragmentActivity
import io.objectbox.reactive.DataSubscription
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements AlbumContentAdapter.AlbumContentProvider, so the adapter reads the list, provider map
 * and permission through the overridden properties below; as a SelectionModeScope its key is
 * always Mode.ALBUM.
 */
class AlbumContentViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    private val albumContentRepo: AlbumContentRepository,
    private val sortingManager: SortingManager,
    private val lightboxViewPositionHelper: LightboxViewPositionHelper,
    private val downloadTaskManager: DownloadTaskManager,
    override val selectionModeManager: SelectionModeManager,
    val loadingPanelHelper: LoadingPanelHelper,
    private val searchRepo: SearchRepository,
    val userSettingsManager: UserSettingsManager,
    private val imageOwnerHelper: ImageOwnerHelper,
    private val preferenceManager: PreferenceManager,
) : ViewModel(),
    AlbumContentAdapter.AlbumContentProvider,
    SelectionModeScope {

    /**
     * Used by deleteAlbum; onSuccess is called on the main dispatcher and only after the delete
     * call returns without throwing.
     */
    interface APICallBackListener {
        fun onSuccess()
    }

    /**
     * Stays -1 until init finds KEY_ALBUM_ID; every repository, sorting and cover call below is
     * keyed by this value.
     */
    var albumId: Long = ALBUM_ID_NOT_FOUND
        private set

    /**
     * Seeded from the bundle in init, then replaced by table.isSharedWithMe on each non-empty
     * album-info emission.
     */
    var isSharedWithMe = false
        private set

    var isShared = false
        private set

    /**
     * Empty when the bundle has no passphrase; each album-info emission replaces it with
     * table.passphrase, or empty when that is null.
     */
    var passphrase: String = ""
        private set

    var hasUnreadComment = true
        private set
    /**
     * Recomputed only by analyzeAlbumContentInfo; an empty image list leaves the previous value in
     * place.
     */
    var isAllCanDownload = true
        private set

    /**
     * Read only by the fallback LightboxAlbumItem used while no album row is loaded.
     */
    private var widgetAccessPermissionDownload = true
    override var isFromSharingTab = false
        private set

    val normalAlbumImageLiveData: MutableLiveData<List<TimelineImage>?> = MutableLiveData()
    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData
    val albumInfoLiveData: MutableLiveData<AlbumTable?> = MutableLiveData()
    val albumProviderMapLiveData: MutableLiveData<Map<Long, String?>?> = MutableLiveData()
    /**
     * Last album row received; refreshSearchAlbumList removes it from search results.
     */
    private var mCurrentAlbumItem: AlbumTable? = null
    /**
     * Written on the io subscription thread and preferred by albumInfo over the LiveData value,
     * because postValue delivers later; this lets analyzeAlbumContentInfo, called right after
     * posting, already see the new row.
     */
    @Volatile
    private var mLatestAlbumInfo: AlbumTable? = null
    private var mIsNeedShowProviderInfo = false

    /**
     * Returns a fresh empty list when nothing has been posted yet.
     */
    override val normalAlbumContentList: List<TimelineImage>
        get() = normalAlbumImageLiveData.value ?: mutableListOf()

    override val albumInfo: AlbumTable?
        get() = mLatestAlbumInfo ?: albumInfoLiveData.value

    override val accessPermission: AccessPermission
        get() = mAccessPermission

    /**
     * Falls back to a default AccessPermission when no album row is available.
     */
    private val mAccessPermission: AccessPermission
        get() =
            albumInfo
                ?.accessPermission
                ?: AccessPermission()

    /**
     * The repository returns this together with the observable; both are released in
     * cancelListAlbumContent and onCleared.
     */
    private var dataSubscription: DataSubscription? = null
    private var listAlbumContentDisposable: Disposable? = null
    private var albumInfoDisposable: Disposable? = null
    private var albumProviderDisposable: Disposable? = null

    val supportPhotoRequest: Boolean
        get() = albumContentRepo.connectionManager.apiCapabilities.isSupportPhotoRequest

    /**
     * Releases all four subscriptions, leaves ALBUM selection mode, stops any running content load
     * and drops the repository's cached images for this album.
     */
    override fun onCleared() {
        dataSubscription?.cancel()
        listAlbumContentDisposable?.dispose()
        albumInfoDisposable?.dispose()
        albumProviderDisposable?.dispose()
        selectionModeManager.leaveSelectionMode(key())
        albumContentRepo.cancelCurrentNormalAlbumContentLoadJob()
        albumContentRepo.clearAlbumContentImagesById(albumId)
        super.onCleared()
    }

    /**
     * Missing keys fall back to defaults; note that a missing KEY_ACCESS_PERMISSION_DOWNLOAD reads
     * as false, while getAlbumExtra writes true by default.
     */
    fun init(bundle: Bundle) {
        albumId = bundle.getLong(KEY_ALBUM_ID, ALBUM_ID_NOT_FOUND)
        isSharedWithMe = bundle.getBoolean(KEY_IS_SHARED_WITH_ME, false)
        passphrase = bundle.getString(KEY_PASSPHRASE, "") ?: ""
        widgetAccessPermissionDownload = bundle.getBoolean(KEY_ACCESS_PERMISSION_DOWNLOAD)
        isFromSharingTab = bundle.getBoolean(KEY_IS_FROM_SHARING_TAB, false)
    }

    /**
     * Stops only the image-list stream; the album-info and provider subscriptions stay active.
     */
    fun cancelListAlbumContent() {
        dataSubscription?.cancel()
        listAlbumContentDisposable?.dispose()
        listAlbumContentDisposable = null
    }

    fun listAlbumContent() {
        // The repository returns an object with both a dataSubscription and an observable; the two
        // are kept apart so each can be released. Errors go to an empty consumer and are dropped.
        albumContentRepo.observeNormalAlbumContent(albumId, true, loadingPanelHelper, passphrase, isSharedWithMe, false).run {
            this@AlbumContentViewModel.dataSubscription = this.dataSubscription
            listAlbumContentDisposable = this.observable
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                    {
                        // Runs before the post so isAllCanDownload and the provider flag are
                        // already updated when observers get the new list.
                        analyzeAlbumContentInfo(it)
                        normalAlbumImageLiveData.postValue(it)
                    },
                    Functions.emptyConsumer(),
                )
        }

        albumInfoDisposable = albumContentRepo.observeNormalAlbumInfo(albumId, true, passphrase, isSharedWithMe)
            .subscribeOn(SchedulerProvider.io())
            .subscribe(
                {
                    // An empty result clears mLatestAlbumInfo, so albumInfo falls back to the
                    // LiveData value, which is posted as null.
                    if (it.isNotEmpty()) {
                        it[0].let { table ->
                            isSharedWithMe = table.isSharedWithMe
                            passphrase = table.passphrase ?: ""
                            mCurrentAlbumItem = table
                            mLatestAlbumInfo = table
                            albumInfoLiveData.postValue(table)
                            // Re-analyzes the current list because providerCount and the download
                            // permission come from the album row, not from the images.
                            analyzeAlbumContentInfo(normalAlbumContentList)
                        }
                    } else {
                        mLatestAlbumInfo = null
                        albumInfoLiveData.postValue(null)
                    }
                },
                Functions.emptyConsumer(),
            )
    }

    /**
     * An empty list skips all work and keeps the previous flags. Example: providerCount 1 with the
     * first image provided by me gives false; providerCount 1 with a first image from someone else
     * gives true; providerCount 3 always gives true.
     */
    private fun analyzeAlbumContentInfo(images: List<TimelineImage>) {
        if (images.isNullOrEmpty().not()) {
            isAllCanDownload = true
            mIsNeedShowProviderInfo = false

            val userIdHashSet = HashSet<Long>()

            images.forEach {
                // Null provider ids are skipped and the HashSet drops duplicates, so each provider
                // is requested once.
                it.providerUserId?.let { userId -> userIdHashSet.add(userId) }
                // A single image that the user may not download turns the flag false for the whole
                // album.
                if (!imageOwnerHelper.canDownloadByMe(it, accessPermission.download)) {
                    isAllCanDownload = false
                }
            }

            // With no album row the provider flag stays false after the reset above, and no
            // provider lookup starts.
            albumInfo?.let {
                mIsNeedShowProviderInfo =
                    if (it.providerCount < 2 &&
                        (images.isNullOrEmpty() || images.isNullOrEmpty().not() && imageOwnerHelper.isProvidedByMe(images[0]))
                    ) {
                        false
                    } else {
                        true
                    }

                if (mIsNeedShowProviderInfo) {
                    listAlbumProviderInfoList(userIdHashSet.toList())
                }
            }
        }
    }

    private fun listAlbumProviderInfoList(idList: List<Long>) {
        // Disposing first keeps only the subscription for the most recent id list alive.
        albumProviderDisposable?.dispose()
        albumProviderDisposable = albumContentRepo.observeAlbumProviderMap(idList)
            .subscribeOn(SchedulerProvider.io()).subscribe { providerMap ->
                albumProviderMapLiveData.postValue(providerMap)
            }
    }

    /**
     * Returns an empty map until a provider map has been posted.
     */
    override val providerMap: Map<Long, String?>
        get() = albumProviderMapLiveData.value ?: hashMapOf()

    /**
     * Reset the progress panel
     */
    private fun resetLoadingPanelFlags() {
        loadingPanelHelper.resetProgressFlags()
        // Empties both the repository cache and the LiveData for this album, so the list redraws
        // from scratch.
        albumContentRepo.albumContentImages[albumId] = mutableListOf()
        normalAlbumImageLiveData.postValue(mutableListOf())
    }

    /**
     * Clear progress panel and update album.
     *
     * @param silentWhenFail whether show any error message occurs or takes no action
     */
    fun refresh(silentWhenFail: Boolean) {
        // The reset happens only while a load is already running and failures are meant to be
        // shown.
        if (albumContentRepo.isCurrentNormalAlbumContentLoading() && !silentWhenFail) {
            resetLoadingPanelFlags()
        }
        albumContentRepo.updateNormalAlbumContentDBAsync(albumId, silentWhenFail, loadingPanelHelper, passphrase, isSharedWithMe)
        // The album row is refreshed alongside the content, since analyzeAlbumContentInfo depends
        // on both.
        refreshInfo()
    }

    fun refreshInfo() {
        albumContentRepo.updateNormalAlbumInfoDBAsync(albumId, true, passphrase, isSharedWithMe)
    }

    fun saveSortingPref(sortBy: SortBy, sortDirection: SortDirection) {
        sortingManager.setAlbumSortBy(albumId, sortBy)
        sortingManager.setAlbumSortDirection(albumId, sortDirection)
    }

    /**
     * Sort an album in the memory(live data)
     */
    fun sortAlbumContent(sortBy: SortBy, sortDirection: SortDirection) {
        // While a load is in progress the list is incomplete, so a refresh is triggered instead of
        // sorting partial data.
        if (albumContentRepo.isCurrentNormalAlbumContentLoading()) {
            refresh(false)
            return
        }

        val sortedImageList = SortingManager.getSortedImageList(normalAlbumContentList, sortBy, sortDirection)
        // The repository cache gets the sorted list too, keeping it in the same order as the
        // LiveData.
        albumContentRepo.albumContentImages[albumId] = sortedImageList
        normalAlbumImageLiveData.postValue(sortedImageList)
    }

    fun setSelectedItemAsCover() {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Acts only when exactly one remote image is selected, so index 0 is that image.
        if (dataSource.onlyOneRemoteImageSelected()) {
            val image = dataSource.hasRemoteImageIdList[0]
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    albumContentRepo.setCover(albumId, image)
                    SnackbarHelper.show(albumContentRepo.context.getString(R.string.str_set_cover_success))
                    // Selection mode is left only after the cover call succeeds; on failure the
                    // selection stays.
                    selectionModeManager.leaveSelectionMode(dataSource.mode)
                } catch (throwable: Throwable) {
                    SnackbarHelper.showError(throwable)
                }
            }
        }
    }

    fun removeSelectedItemFromAlbum() {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Only remote ids are taken from the selection, and nothing happens if there are none.
        val selectIds = dataSource.hasRemoteImageIdList
        if (selectIds.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    albumContentRepo.removeFromAlbum(albumId, selectIds, isSharedWithMe, passphrase)
                    // Example: one removed id uses the singular string with 1; three ids use the
                    // plural string formatted with 3.
                    val str = if (selectIds.size == 1) {
                        String.format(albumContentRepo.context.getString(R.string.str_items_removed), selectIds.size)
                    } else {
                        String.format(albumContentRepo.context.getString(R.string.str_items_removed_plurals), selectIds.size)
                    }
                    SnackbarHelper.show(str)
                    selectionModeManager.leaveSelectionMode(dataSource.mode)
                } catch (throwable: Throwable) {
                    SnackbarHelper.showError(throwable)
                }
            }
        }
    }

    fun downloadAll() {
        // Keeps only images whose library (team or personal) has space available; nothing is
        // queued if none pass.
        val allImageList =
            normalAlbumContentList
                .filter {
                    userSettingsManager.isSpaceAvailable(it.inTeamLib)
                }
        if (allImageList.isNotEmpty()) {
            downloadTaskManager.addToDownloadQueue(
                allImageList,
                getParamBuilder,
            )
        }
    }

    fun renameAlbum(name: String) {
        albumRepo.renameAlbum(albumId, name)
    }

    /**
     * On failure the error snackbar is shown and the callback is not called.
     */
    fun deleteAlbum(callback: APICallBackListener) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                albumRepo.deleteAlbum(albumId)
                withContext(Dispatchers.Main) {
                    callback.onSuccess()
                }
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
            }
        }
    }

    suspend fun getCantMigrateConditionsDialog(): CantMigrateCondition? {
        // Returns the first returned row's cantMigrateCondition, or null when the server returns
        // no rows; request exceptions propagate to the caller.
        return albumContentRepo.getAlbumInfoFromServer(albumId, passphrase, isSharedWithMe)
            .let {
                if (it.isNotEmpty()) {
                    it[0].cantMigrateCondition
                } else {
                    null
                }
            }
    }

    /**
     * The "learn more" of the frozen-album banner: asks the server which conditions keep this
     * album from being migrated, closes [progressDialog] and shows them in the freeze dialog. A
     * failed request closes the dialog and shows the error snackbar instead. Call it off the main
     * thread.
     */
    suspend fun loadFreezeInfo(activity: FragmentActivity, progressDialog: SimpleAlertDialog) {
        // Catching the result here lets the progress dialog be dismissed on both success and
        // failure before either outcome is shown.
        val result = runCatching { getCantMigrateConditionsDialog() }
        withContext(Dispatchers.Main) {
            val fm = activity.supportFragmentManager
            progressDialog.dismissIfShowing(fm)
            // A null condition yields an empty message text.
            result.onSuccess { condition ->
                SimpleAlertDialog.createFreezeAlbumDialog(
                    DIALOG_FREEZE_ALBUM_INFO,
                    activity.getString(R.string.str_condition_update_title),
                    condition?.toString().orEmpty(),
                    activity.getString(R.string.str_ok),
                ).showIfNotShowing(fm)
            }.onFailure {
                SnackbarHelper.showError(it)
            }
        }
    }

    fun refreshSearchAlbumList() {
        mCurrentAlbumItem?.run {
            searchRepo.removeAlbumsFromResult(listOf(this))
        }
    }

    fun refreshAlbumCondition() {
        // Runs in AppScope rather than viewModelScope, so onCleared does not cancel it.
        AppScope.launch(Dispatchers.IO) {
            try {
                albumContentRepo.refreshAlbumCondition(albumId)
                // The flags are reset here because refresh(true) is silent and skips
                // resetLoadingPanelFlags.
                loadingPanelHelper.resetProgressFlags()
                normalAlbumImageLiveData.postValue(mutableListOf())
                refresh(true)
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
            }
        }
    }

    override val isLoadingComplete: Boolean
        get() = loadingPanelHelper.isViewInited()

    override val isNeedShowProviderInfo: Boolean
        get() = mIsNeedShowProviderInfo

    fun getCurrentSortBy(): SortBy {
        return sortingManager.getAlbumSortBy(albumId)
    }

    fun getCurrentSortDirection(): SortDirection {
        return sortingManager.getAlbumSortDirection(albumId)
    }

    /**
     * Maps each lightbox position to position + 1 for album subjects and to -1 for any other
     * subject; for example, album position 0 becomes 1.
     */
    fun getAlbumContentPositionObservable(): Observable<Int> {
        return lightboxViewPositionHelper.positionObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .map {
                if (it.subject.isAlbum) {
                    it.position + 1
                } else {
                    -1
                }
            }
    }

    val albumName: String
        get() {
            // With no album row, the title falls back to the current date string.
            return albumInfo?.name ?: DateUtil.getDateString(DateUtil.getCurrentDate(), true)
        }

    fun getAlbumType(): AlbumRepository.NormalAlbumType {
        return albumInfo?.realType ?: AlbumRepository.NormalAlbumType.NORMAL
    }

    /**
     * Built from albumInfo, which may still be null before the first album-info emission.
     */
    val getParamBuilder: ApiBrowseItem.GetParamBuilder
        get() = ApiBrowseItem.GetParamBuilder.fromAlbumTable(albumInfo)

    override val currentAlbumId: Long
        get() = albumId

    override fun key(): Mode = Mode.ALBUM

    /**
     * Uses the loaded album row when present; otherwise falls back to the values init read from
     * the bundle, including the bundle's download permission.
     */
    override val lightboxAlbumItem: LightboxAlbumItem
        get() =
            albumInfo?.let {
                LightboxAlbumItem(
                    currentAlbumId,
                    it.realType,
                    it.passphrase ?: "",
                    it.isSharedWithMe,
                    accessPermission.download,
                )
            } ?: LightboxAlbumItem(
                albumId,
                AlbumRepository.NormalAlbumType.NORMAL,
                passphrase,
                isSharedWithMe,
                widgetAccessPermissionDownload,
            )

    fun getHasShownNotificationPermissionRequest(): Boolean =
        preferenceManager.hasShownNotificationPermissionRequest

    companion object {
        // Same id as AlbumContentActivity.DIALOG_FREEZE_ALBUM, so the activity gets its result.
        const val DIALOG_FREEZE_ALBUM_INFO = 5
        /**
         * Default for albumId when the bundle has no id.
         */
        private const val ALBUM_ID_NOT_FOUND = -1L
        private const val KEY_ACCESS_PERMISSION_DOWNLOAD = "access_permission_download"
        private const val KEY_ALBUM_ID = "album_id"
        private const val KEY_IS_FROM_SHARING_TAB = "is_from_sharing_tab"
        private const val KEY_IS_SHARED_WITH_ME = "is_shared_with_me"
        private const val KEY_PASSPHRASE = "passphrase"

        /**
         * Writes the same keys that init reads, so a Bundle from here restores all five values.
         */
        fun getAlbumExtra(
            albumId: Long,
            passphrase: String = "",
            isSharedWithMe: Boolean = false,
            accessPermissionDownload: Boolean = true,
            isFromSharingTab: Boolean = false,
        ): Bundle =
            bundleOf(
                KEY_ALBUM_ID to albumId,
                KEY_PASSPHRASE to passphrase,
                KEY_IS_SHARED_WITH_ME to isSharedWithMe,
                KEY_ACCESS_PERMISSION_DOWNLOAD to accessPermissionDownload,
                KEY_IS_FROM_SHARING_TAB to isFromSharingTab,
            )
    }
}
