/*
 * Backs the public sharing screen for one album or folder, chosen by isAlbum and itemId, which the
 * caller sets before calling init. init can first create a temporary shared album from
 * imageIdsToCreateShare. It then subscribes to SharingManager's sharing info and feeds
 * sharingInfoLiveData, isBusyLiveData and isErrorLiveData. Edits such as privacy, password,
 * expiration and roles go to SharingManager as pending values and are sent only by saveChanges or
 * setShared, which run on the IO dispatcher and report through isBusyLiveData, snackbars and
 * isSaveChangeCompleteLiveData. getDowngradeTypeSet compares the stored sharing info with the
 * pending values to tell which permissions a folder's viewers would lose.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.SharingInfoBaseTable
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PublicShareViewModel @Inject constructor(
    private val albumRepository: AlbumRepository,
    private val shareBottomSheetHelper: ShareBottomSheetHelper,
    private val nativeShareSheetUtil: NativeShareSheetUtil,
    private val sharingManager: SharingManager,
    override val selectionModeManager: SelectionModeManager,
    val thumbBindingHelper: ThumbBindingHelper,
    val preferenceManager: PreferenceManager,
    val firebaseAnalyticsHelper: FirebaseAnalyticsHelper
) : ViewModel(),
    SelectionModeScope {

    /**
     * Chooses album or folder for the sharing observer, the selection-mode key and the downgrade
     * checks.
     */
    var isAlbum = true
    /**
     * -1 means there is no item yet; init then creates a temporary shared album and replaces this
     * with the new album's id.
     */
    var itemId: Long = -1
    var itemName = ""

    // only used for temporary shared album creation
    var imageIdsToCreateShare: LongArray? = null
    var allowPrivateOnly = false

    private var sharingInfoDisposable: Disposable? = null
    private var initJob: Job? = null

    /**
     * All LiveData here is written with postValue, so updates can come from IO threads and Rx
     * callbacks.
     */
    val isBusyLiveData = MutableLiveData<Boolean>()
    val isErrorLiveData = MutableLiveData<Throwable>()
    val sharingInfoLiveData = MutableLiveData<SharingInfoBaseTable?>()

    val isSaveChangeCompleteLiveData = MutableLiveData<Boolean>()

    val isFolder: Boolean
        get() = !isAlbum

    /**
     * Read and written straight through PreferenceManager, so the view model keeps no copy.
     * saveChanges only counts it when isSupportApplyPermissionToSubfolders is true.
     */
    var applyPermissionToSubfolders: Boolean
        get() = preferenceManager.applyPermissionToSubfolders
        set(value) {
            preferenceManager.applyPermissionToSubfolders = value
        }

    val sharingInfo: SharingInfoBaseTable?
        get() = sharingManager.currentSharingItem

    fun isShared() = sharingManager.isShared()

    fun getShareRole(): List<ShareRoleItem> = sharingManager.shareRoleHelper.modifiedList

    fun getShareType(): SharingManager.ShareType = sharingManager.currentShareType

    // sharingInfoLiveData 可能尚未有值，所以有機率會是 null
    fun getSharingLink(): String = sharingInfoLiveData.value?.sharingLink ?: ""

    fun getPrivacyType() = sharingManager.newPrivacyType

    fun getInviteeListCount(): Int {
        return sharingManager.shareRoleHelper.inviteeCount
    }

    fun isEnablePassword() = sharingManager.isEnablePassword()

    fun getExpiration() = sharingManager.newExpiration

    fun getItemCount() = sharingManager.itemCount

    fun isSupportApplyPermissionToSubfolders() = sharingManager.isUsingFolderPermissionApi()

    /**
     * For a folder whose stored privacy allowed public download but whose pending privacy does
     * not, the set holds LOSE_ADD_TO_ALBUM_PERMISSION. LOSE_ADD_TO_FAVORITE_PERMISSION is added
     * only when the server's API capabilities report favorite support and public or invitee
     * viewing is lost.
     */
    fun getDowngradeTypeSet(): Set<DowngradeType> {
        // leave if this is album
        if (isAlbum) return emptySet()

        val isSupportFavorite = albumRepository.connectionManager.getApiCapabilities().isSupportFavorite
        val isLoseAddToAlbumPermission = isPublicDownloadDisabled() || isInviteeDownloadDisabled()
        val isLoseAddToFavoritePermission = isPublicViewDisabled() || isInviteeViewDisabled()
        val downGradeTypes = mutableSetOf<DowngradeType>()

        if (isLoseAddToAlbumPermission) downGradeTypes.add(DowngradeType.LOSE_ADD_TO_ALBUM_PERMISSION)
        if (isSupportFavorite && isLoseAddToFavoritePermission) downGradeTypes.add(DowngradeType.LOSE_ADD_TO_FAVORITE_PERMISSION)

        return downGradeTypes
    }

    /**
     * True only when the stored privacy is MANAGEMENT_USER_ONLY and the pending one is neither
     * that nor UNKNOWN. With no sharing info loaded yet, it returns false.
     */
    fun isTurnOnSharing(): Boolean {
        val currentType = sharingInfo?.privacyType == PrivacyType.MANAGEMENT_USER_ONLY
        val newType = getPrivacyType() != PrivacyType.MANAGEMENT_USER_ONLY && getPrivacyType() != PrivacyType.UNKNOWN
        return currentType && newType
    }

    /**
     * Disposes the Rx subscription. The coroutine jobs belong to viewModelScope, which is
     * cancelled when the view model is cleared.
     */
    override fun onCleared() {
        sharingInfoDisposable?.dispose()
        super.onCleared()
    }

    /**
     * A missing stored privacy counts as not downloadable, so this returns false when no sharing
     * info has loaded.
     */
    private fun isPublicDownloadDisabled(): Boolean {
        val isPublicOldDownloadAllow = sharingInfo?.privacyType?.publicDownloadable.isTrue()
        val isPublicNewDownloadAllow = getPrivacyType().publicDownloadable
        return isPublicOldDownloadAllow && !isPublicNewDownloadAllow
    }

    /**
     * Walks the stored invitees. One that could download counts as losing that right if it was
     * deleted, or if its modified role cannot download. An invitee absent from modifiedList keeps
     * its old role and does not count.
     */
    private fun isInviteeDownloadDisabled(): Boolean {
        val oldList = sharingInfo?.shareRoles ?: listOf()
        val deleteList = sharingManager.shareRoleHelper.deletedRoles

        oldList.forEach {
            val isCanDownload = it.role.canDownload
            val isDeleted = deleteList.any { e -> e.isTheSameUser(it) }
            val newRole = sharingManager.shareRoleHelper.modifiedList.firstOrNull { e -> e.isTheSameUser(it) }?.role
            val isDownloadDisabled = newRole != null && !newRole.canDownload

            if (isCanDownload && (isDeleted || isDownloadDisabled)) {
                return true
            }
        }

        return false
    }

    private fun isPublicViewDisabled(): Boolean {
        val isPublicOldViewAllow = sharingInfo?.privacyType?.publicViewable.isTrue()
        val isPublicNewViewAllow = getPrivacyType().publicViewable
        return isPublicOldViewAllow && !isPublicNewViewAllow
    }

    /**
     * Only deletion counts here: any stored invitee found in deletedRoles returns true, whatever
     * its role allowed.
     */
    private fun isInviteeViewDisabled(): Boolean {
        val oldList = sharingInfo?.shareRoles ?: listOf()
        val deleteList = sharingManager.shareRoleHelper.deletedRoles

        oldList.forEach {
            deleteList.forEach { d ->
                if (d.isTheSameUser(it)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Skips while setup is still running or a subscription is still live; after onCleared disposes
     * it, or before the first call, the observer is set up again.
     */
    fun init() {
        // 避免重複 init
        if (initJob?.isActive == true || (sharingInfoDisposable != null && sharingInfoDisposable?.isDisposed == false)) return

        // 離開選取模式
        selectionModeManager.leaveSelectionMode(key())

        // Cleared by either subscription callback, or by createTemporarySharedAlbum when creation
        // throws.
        isBusyLiveData.postValue(true)

        initJob = viewModelScope.launch(Dispatchers.IO) {
            // create temporary shared album if this is album and itemId == -1
            if (isAlbum && itemId == -1L && imageIdsToCreateShare?.isNotEmpty() == true) {
                createTemporarySharedAlbum()
            }

            // Runs after createTemporarySharedAlbum in the same coroutine, so itemId is already
            // the new album's id when creation succeeded. The disposable is assigned inside the
            // job, which is why init also checks initJob while this is still null.
            sharingInfoDisposable = sharingManager.observeSharingInfo(isAlbum, itemId)
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                    {
                        isBusyLiveData.postValue(false)
                        sharingInfoLiveData.postValue(it)
                    },
                    {
                        isBusyLiveData.postValue(false)
                        isErrorLiveData.postValue(it)
                    }
                )
        }
    }

    /**
     * Enabling also sets privacy to PUBLIC_VIEW and saves at once, while disabling only calls
     * setShared. onSuccess runs on the IO dispatcher rather than the main thread, and is skipped
     * if any step throws.
     */
    fun setShared(
        enabled: Boolean,
        onSuccess: (() -> Unit)? = null
    ) {
        isBusyLiveData.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                sharingManager.setShared(enabled)
                if (enabled) {
                    sharingManager.setPrivacyType(PrivacyType.PUBLIC_VIEW)
                    sharingManager.saveChanges()
                }
                onSuccess?.invoke()
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
            } finally {
                isBusyLiveData.postValue(false)
            }
        }
    }

    fun updatePrivacy(privacyType: PrivacyType) {
        sharingManager.setPrivacyType(privacyType)
    }

    /**
     * Deletes the album with the current itemId, following the same busy and snackbar pattern as
     * setShared. onSuccess also runs on the IO dispatcher.
     */
    fun removeAlbum(onSuccess: () -> Unit) {
        isBusyLiveData.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                albumRepository.deleteAlbum(itemId)
                onSuccess()
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
            } finally {
                isBusyLiveData.postValue(false)
            }
        }
    }

    /**
     * Uses the system share sheet when SdkChecker reports support, otherwise the app's bottom
     * sheet. Both share getSharingLink, which is an empty string until sharing info has arrived.
     */
    fun shareCurrentLink(context: Context, fm: FragmentManager) {
        if (SdkChecker.isSupportSystemShareSheet()) {
            context.startActivityAndSkipPassCode(
                nativeShareSheetUtil.createLinkTextShareIntent(
                    context,
                    getSharingLink()
                )
            )
        } else {
            shareBottomSheetHelper.builder()
                .setShareTextUrl(getSharingLink())
                .show(fm)
        }
    }

    fun updatePassword(password: String) {
        sharingManager.setPassword(password)
    }

    fun updateExpiration(expiration: Long) {
        sharingManager.setExpiration(expiration)
    }

    /**
     * When nothing is dirty and there is no folder flag to apply, it reports completion at once
     * without a request. The flag counts whenever the API supports it and the preference is on,
     * even if unchanged, so a save then always goes out.
     */
    fun saveChanges() {
        val isSharingInfoChanged = sharingManager.isDirty()
        val isApplyFolderPermissionChanged = isSupportApplyPermissionToSubfolders() && applyPermissionToSubfolders

        if (!isSharingInfoChanged && !isApplyFolderPermissionChanged) {
            isSaveChangeCompleteLiveData.postValue(true)
            return
        }

        isBusyLiveData.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                sharingManager.saveChanges()
                isSaveChangeCompleteLiveData.postValue(true)
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
            } finally {
                isBusyLiveData.postValue(false)
            }
        }
    }

    /**
     * On failure the error is shown and busy is cleared, but itemId stays as it was; a null result
     * also leaves it unchanged. The analytics event is logged with the id count in every case
     * where ids exist.
     */
    private suspend fun createTemporarySharedAlbum() {
        imageIdsToCreateShare?.toList()?.let { ids ->
            try {
                albumRepository.createTemporarySharedAlbum(ids)?.also {
                    itemId = it.id
                    itemName = it.name ?: ""
                }
            } catch (throwable: Throwable) {
                SnackbarHelper.showError(throwable)
                isBusyLiveData.postValue(false)
            }
            firebaseAnalyticsHelper.logSetupTempShare(ids.size)
        }
    }

    /**
     * Also the key that init passes to leaveSelectionMode.
     */
    override fun key() = if (isAlbum) SelectionModeManager.Mode.ALBUM else SelectionModeManager.Mode.FOLDER

    enum class DowngradeType {
        LOSE_ADD_TO_ALBUM_PERMISSION,
        LOSE_ADD_TO_FAVORITE_PERMISSION;

        companion object {
            /**
             * isDowngrade is true for any non-empty set. hasAll is true only when every given type
             * is present, so hasAll() with no arguments is always true.
             */
            fun Set<DowngradeType>.isDowngrade() = this.isNotEmpty()
            fun Set<DowngradeType>.hasAll(vararg types: DowngradeType) = this.containsAll(types.toSet())
        }
    }
}
