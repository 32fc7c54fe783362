/*
 * Backs the sharing tab screen, which shows one of three lists picked by a tab position kept in
 * preferences: albums shared with me, photo requests, or other shared albums. listContent
 * subscribes on the io scheduler to the repository stream for the current tab and posts each
 * emission into shareAlbumLiveData or photoRequestLiveData. refresh asks the matching repository
 * to reload. changeList stores the new tab, drops the old subscription and subscribes again, so
 * the single disposable always follows the current tab. Adapters read the latest posted values
 * back through the provider overrides, and sort choices are saved per page type.
 */
package com.zalvono.projectkailash.ui.sharetab

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PhotoRequestRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.ui.album.AlbumAdapter
import com.zalvono.projectkailash.ui.album.AlbumListItem
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ShareTabViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    private val photoRequestRepo: PhotoRequestRepository,
    private val preferenceManager: PreferenceManager,
    private val shareBottomSheetHelper: ShareBottomSheetHelper,
    private val nativeShareSheetUtil: NativeShareSheetUtil,
    private val sortingManager: SortingManager,
    private val userSettingsManager: UserSettingsManager,
    val userSettingsQueryHelper: UserSettingsQueryHelper,
    val loadingPanelHelper: LoadingPanelHelper,
    val connectionManager: ConnectionManager
) : ViewModel(),
    AlbumAdapter.AlbumProvider,
    PhotoRequestAdapter.PhotoRequestProvider {

    /**
     * Holds the one live list subscription. listContent replaces it, and disposeAll releases it on
     * a tab change and in onCleared.
     */
    private var listContentDisposable: Disposable? = null

    var currentAlbumList: List<AlbumTable> = emptyList()
    val shareAlbumLiveData = MutableLiveData<AlbumListItem>()

    var currentPhotoRequestList: List<PhotoRequestTable> = emptyList()
    val photoRequestLiveData = MutableLiveData<List<PhotoRequestTable>>()

    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData

    /**
     * Read from preferences on every access, so it reflects changeList at once. The stored value
     * is an ordinal, so its meaning depends on the enum's declaration order.
     */
    val currentTab get() = ShareTabHelper.ShareTab.fromOrdinal(preferenceManager.sharedTabPosition)
    fun isNeedRefreshUserInfo() = !userSettingsManager.userIsMigrationFinished && preferenceManager.isNeedToShowServerMigrationFinished

    /**
     * Only ME maps to SHARED_WITH_ME. REQUESTS and every other tab map to SHARED_WITH_OTHERS, so
     * they share one set of sort preferences.
     */
    val currentPageType get() = when (currentTab) {
        ShareTabHelper.ShareTab.ME -> SortingManager.Page.SHARED_WITH_ME
        else -> SortingManager.Page.SHARED_WITH_OTHERS
    }

    /**
     * Like currentSortDirection, this re-reads sortingManager for the current page type on each
     * access rather than caching the value.
     */
    val currentSortBy get() = sortingManager.getAlbumListSortBy(currentPageType)

    val currentSortDirection get() = sortingManager.getAlbumListSortDirection(currentPageType)

    override fun openFrom(album: AlbumTable): Int {
        return AlbumAdapter.OPEN_FROM_SHARING_TAB
    }

    override fun onCleared() {
        disposeAll()
        super.onCleared()
    }

    private fun disposeAll() {
        listContentDisposable?.dispose()
    }

    fun listContent() {
        // Already subscribed: just trigger a refresh of the current tab
        if (listContentDisposable != null && !listContentDisposable!!.isDisposed) {
            refresh(true)
            return
        }

        // Only one branch subscribes, so only one of the two LiveData fields receives new values
        // while a tab is active. The other keeps whatever it last held.
        listContentDisposable = when (currentTab) {
            ShareTabHelper.ShareTab.ME -> albumRepo.observeSharedWithMeAlbum(true, loadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                    {
                        // postValue is needed because, after subscribeOn(io), emissions arrive off
                        // the main thread.
                        shareAlbumLiveData.postValue(AlbumListItem(it))
                    },
                    { }
                )
            ShareTabHelper.ShareTab.REQUESTS -> photoRequestRepo.observePhotoRequest(true, loadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                    {
                        photoRequestLiveData.postValue(it)
                    },
                    { }
                )
            else -> albumRepo.observeSharedAlbum(true, loadingPanelHelper)
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                    {
                        shareAlbumLiveData.postValue(AlbumListItem(it))
                    },
                    { }
                )
        }
    }

    /**
     * User settings are requested first whatever the tab is. silentWhenFail is passed unchanged to
     * the repository call, and listContent passes true when it reuses a live subscription. Nothing
     * is returned, and neither LiveData field is set here.
     */
    fun refresh(silentWhenFail: Boolean = false) {
        userSettingsQueryHelper.getUserSettingAsync()

        when (currentTab) {
            ShareTabHelper.ShareTab.ME -> albumRepo.updateSharedWithMeAlbumDb(silentWhenFail, loadingPanelHelper)
            ShareTabHelper.ShareTab.REQUESTS -> photoRequestRepo.listPhotoRequest(silentWhenFail, loadingPanelHelper)
            else -> albumRepo.updateNormalAlbumDb(silentWhenFail, loadingPanelHelper)
        }
    }

    /**
     * Order matters. The preference must be written before listContent, since currentTab is read
     * from it. Disposing first makes listContent's live-subscription check fail, so it subscribes
     * afresh instead of only refreshing.
     */
    fun changeList(tab: ShareTabHelper.ShareTab) {
        preferenceManager.sharedTabPosition = tab.ordinal
        disposeAll()
        listContent()
    }

    /**
     * Reads the last value applied to the LiveData, so it is empty before the first emission.
     * Because postValue is asynchronous, it can briefly lag behind a value just posted by
     * sortSharedAlbumList.
     */
    override val albumList: List<AlbumTable>
        get() = shareAlbumLiveData.value?.albumList ?: listOf()

    override fun getPhotoRequestList(): List<PhotoRequestTable> {
        return photoRequestLiveData.value ?: listOf()
    }

    /**
     * The delete runs only from the positive button. The negative button has a null listener, so
     * it simply dismisses the dialog.
     */
    override fun onPhotoRequestDelete(context: Context, item: PhotoRequestTable) {
        AlertDialog.Builder(context, R.style.datePickerDialogTheme)
            .setTitle(R.string.str_delete_photo_request_title)
            .setMessage(R.string.str_delete_photo_request_message)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                photoRequestRepo.deletePhotoRequest(item)
            }
            .setNegativeButton(R.string.str_cancel, null)
            .create().show()
    }

    override fun shareCurrentLink(context: Context, fm: FragmentManager, item: PhotoRequestTable) {
        // An empty link returns early, so no share UI is shown.
        val sharingLink = item.sharingLink.takeIf { it.isNotEmpty() } ?: return
        // Uses the system share sheet when the SDK check passes, and otherwise falls back to the
        // app's bottom sheet, which needs the FragmentManager.
        if (SdkChecker.isSupportSystemShareSheet()) {
            context.startActivityAndSkipPassCode(nativeShareSheetUtil.createLinkTextShareIntent(context, sharingLink))
        } else {
            shareBottomSheetHelper.builder()
                .setShareTextUrl(sharingLink)
                .show(fm)
        }
    }

    /**
     * Both values are stored under currentPageType, so after a tab switch they go to the new
     * page's settings.
     */
    fun saveSortingPref(sortBy: SortingManager.AlbumSortBy, sortDirection: SortingManager.SortDirection) {
        sortingManager.setAlbumListSortBy(currentPageType, sortBy)
        sortingManager.setAlbumListSortDirection(currentPageType, sortDirection)
    }

    fun sortSharedAlbumList(sortBy: SortingManager.AlbumSortBy, sortDirection: SortingManager.SortDirection) {
        // Sorts the albums currently held in shareAlbumLiveData, read through albumList, and posts
        // the result with the second argument true. Photo requests are not affected.
        shareAlbumLiveData.postValue(AlbumListItem(SortingManager.getSortedAlbumList(currentPageType, albumList, sortBy, sortDirection), true))
    }
}
