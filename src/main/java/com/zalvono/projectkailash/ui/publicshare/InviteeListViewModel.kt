/*
 * Backs the invitee list screen and acts as the adapter's InviteeListProvider. init reads the
 * mode, album flag and item id from the launch extras, then subscribes to
 * SharingManager.observeSharingInfo. Each emission runs listInviteeList, which builds the owner,
 * header and role list and posts it to inviteeListLiveData, where the adapter reads it back
 * through inviteeList. saveChanges writes pending role edits on an IO coroutine and reports
 * through the busy and completion LiveData. All LiveData updates use postValue, because they
 * originate off the main thread.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.SharingInfoBaseTable
import com.zalvono.projectkailash.datasource.item.IInviteeItem
import com.zalvono.projectkailash.datasource.item.InviteOwnerItem
import com.zalvono.projectkailash.datasource.item.InviteeMembersHeader
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteeListViewModel @Inject constructor(
    private val sharingManager: SharingManager,
) : ViewModel(), InviteeListAdapter.InviteeListProvider {
    /**
     * Mode travels through intent extras as its ordinal. fromOrdinal sends any ordinal it doesn't
     * recognise, such as 7, to EDIT_SHARE_SETTING.
     */
    private enum class Mode {
        EDIT_SHARE_SETTING,

        EDIT_INVITEE,

        ADD_INVITEE;

        companion object {
            fun fromOrdinal(ordinal: Int): Mode {
                return when (ordinal) {
                    EDIT_INVITEE.ordinal -> EDIT_INVITEE
                    ADD_INVITEE.ordinal -> ADD_INVITEE
                    else -> EDIT_SHARE_SETTING
                }
            }
        }
    }

    private var inviteeListDisposable: Disposable? = null
    /**
     * Kept so that a repeated init call sees a live subscription and doesn't subscribe again; it
     * is disposed in onCleared.
     */
    private var sharingInfoDisposable: Disposable? = null

    private var mode = Mode.EDIT_SHARE_SETTING
    private var isAlbum = true
    private var itemId = -1L

    val isBusyLiveData = MutableLiveData<Boolean>()
    val inviteeListLiveData = MutableLiveData<List<IInviteeItem>>()
    val isErrorLiveData = MutableLiveData<Throwable>()
    val isSaveChangeCompleteLiveData = MutableLiveData<Boolean>()

    override fun onCleared() {
        inviteeListDisposable?.dispose()
        sharingInfoDisposable?.dispose()

        super.onCleared()
    }

    val sharingInfo: SharingInfoBaseTable?
        get() = sharingManager.currentSharingItem

    /**
     * Sorts through shareRoleHelper first, then builds the display list from its modifiedList.
     * Callers therefore get the sorted order.
     */
    fun listInviteeList() {
        sharingManager.shareRoleHelper.sortRoles()
        inviteeListLiveData.postValue(generateInviteeList(sharingManager.shareRoleHelper.modifiedList))
    }

    fun init(intent: Intent) {
        intent.extras?.let { data ->
            /** The initial mode of showing the invitee list activity. */
            mode = Mode.fromOrdinal(data.getInt(KEY_MODE, Mode.EDIT_SHARE_SETTING.ordinal))
            // In edit-share-setting mode nothing is loaded: isAlbum and itemId keep their
            // defaults, and no subscription or busy state starts.
            if (isEditShareSettingMode()) return

            isAlbum = data.getBoolean(KEY_IS_ALBUM, true)
            itemId = data.getLong(KEY_ITEM_ID, -1L)

            val disposable = sharingInfoDisposable
            // An earlier subscription that is still live is reused, so re-running init neither
            // reloads nor flips the busy flag.
            if (disposable != null && !disposable.isDisposed) return

            isBusyLiveData.postValue(true)

            // The emitted value is ignored; each emission rebuilds the list from the sharing
            // manager's role helper.
            sharingInfoDisposable = sharingManager.observeSharingInfo(isAlbum, itemId)
                .subscribeOn(SchedulerProvider.io())
                .subscribe({
                    isBusyLiveData.postValue(false)

                    listInviteeList()
                }, { error ->
                    isBusyLiveData.postValue(false)

                    isErrorLiveData.postValue(error)
                })
        }
    }

    /**
     * For a non-folder share whose sharing info is an AlbumTable with an owner name, roles [r1,
     * r2] become [owner, header, r1, r2]. Otherwise they stay [r1, r2]. An empty role list yields
     * an empty list with no owner row.
     */
    private fun generateInviteeList(shareRoles: List<ShareRoleItem>): List<IInviteeItem> {
        if (shareRoles.isEmpty()) return emptyList()

        val inviteeList = mutableListOf<IInviteeItem>()

        if (!isShareTypeFolder()) {
            (sharingInfo as? AlbumTable)?.ownerName?.let { ownerName ->
                inviteeList.add(InviteOwnerItem(ownerName))
                inviteeList.add(InviteeMembersHeader())
            }
        }

        inviteeList.addAll(shareRoles)
        return inviteeList
    }

    /** Save the current modified share roles through the sharing manager. */
    fun saveChanges() {
        // With nothing to save, completion is posted at once so the caller can continue without
        // waiting.
        if (isEditShareSettingMode() || !sharingManager.isDirty()) {
            isSaveChangeCompleteLiveData.postValue(true)
            return
        }

        isBusyLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                sharingManager.saveChanges()
                isSaveChangeCompleteLiveData.postValue(true)
            } catch (error: Throwable) {
                // Failures go to SnackbarHelper instead of isErrorLiveData, and completion is not
                // posted. The busy flag is cleared in either case.
                SnackbarHelper.showError(error)
            } finally {
                isBusyLiveData.postValue(false)
            }
        }
    }

    fun isEditShareSettingMode() = mode == Mode.EDIT_SHARE_SETTING
    fun isAddInviteeMode() = mode == Mode.ADD_INVITEE

    /** Once the add-invitee page has been launched, switch the mode back to EDIT_INVITEE. */
    fun addInviteePageLaunched() {
        mode = Mode.EDIT_INVITEE
    }

    /**
     * Returns the last value applied to the LiveData, or an empty list before the first one. A
     * postValue becomes visible here only once it is applied on the main thread.
     */
    override val inviteeList: List<IInviteeItem>
        get() = inviteeListLiveData.value ?: emptyList()

    override fun isShareTypeFolder() = sharingManager.currentShareType.isFolder()
    /**
     * Always true, so every role row shows its arrow and opens the permission screen when tapped.
     */
    override fun canEditPermission(): Boolean {
        return true
    }

    val currentShareType
        get() = sharingManager.currentShareType

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_IS_ALBUM = "is_album"
        private const val KEY_ITEM_ID = "item_id"

        /**
         * Builds the extras that init reads, always for an album. For example, (42, true) gives
         * ADD_INVITEE's ordinal 2, is_album true and item_id 42. This builder never produces
         * EDIT_SHARE_SETTING.
         */
        fun generateAlbumArguments(itemId: Long, isAddInviteeMode: Boolean): Bundle {
            val mode = if (isAddInviteeMode) Mode.ADD_INVITEE else Mode.EDIT_INVITEE
            return Bundle().apply {
                putInt(KEY_MODE, mode.ordinal)
                putBoolean(KEY_IS_ALBUM, true)
                putLong(KEY_ITEM_ID, itemId)
            }
        }
    }
}
