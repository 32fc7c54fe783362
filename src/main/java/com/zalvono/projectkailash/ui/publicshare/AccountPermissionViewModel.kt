package com.zalvono.projectkailash.ui.publicshare

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import javax.inject.Inject

/**
 * The permission one invitee has on the item being shared; changes go to the sharing manager and
 * are sent with the other sharing changes.
 */
class AccountPermissionViewModel @Inject constructor(
    private val sharingManager: SharingManager,
) : ViewModel() {

    var currentItem: ShareRoleItem? = null

    /**
     * The invitee's role now; UNKNOWN once the invitee was removed.
     */
    val shareRoleLiveData = MutableLiveData<SharingManager.ShareRoleType>()

    fun init() {
        val item = currentItem ?: return
        val role = sharingManager.shareRoleHelper.modifiedList.firstOrNull { it.isTheSameUser(item) }?.role
            ?: SharingManager.ShareRoleType.UNKNOWN
        shareRoleLiveData.value = role
    }

    fun isFolder(): Boolean = sharingManager.currentShareType.isFolder()

    fun isConditionalAlbum(): Boolean = sharingManager.currentShareType.isConditionalAlbum()

    fun updateRole(roleType: SharingManager.ShareRoleType) {
        val item = currentItem ?: return
        sharingManager.updateShareRolePermission(listOf(item), roleType)
        shareRoleLiveData.value = roleType
    }

    fun stopSharing() {
        currentItem?.let { sharingManager.deleteShareRole(it) }
    }
}
