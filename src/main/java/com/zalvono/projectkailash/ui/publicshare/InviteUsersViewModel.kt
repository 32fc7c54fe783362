package com.zalvono.projectkailash.ui.publicshare

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.candidate.CandidateManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The users and groups the user picks to invite, and the permission they get. The invitations go
 * to the sharing manager, which sends them with the other sharing changes.
 */
class InviteUsersViewModel @Inject constructor(
    private val sharingManager: SharingManager,
    val candidateManager: CandidateManager,
) : ViewModel() {

    var role: SharingManager.ShareRoleType = SharingManager.ShareRoleType.VIEW

    val isBusyLiveData = MutableLiveData(false)

    fun isFolder(): Boolean = sharingManager.currentShareType.isFolder()

    fun isConditionalAlbum(): Boolean = sharingManager.currentShareType.isConditionalAlbum()

    /**
     * Loads the users and groups of the server as the suggestions, leaving out those invited
     * already.
     */
    fun loadCandidates() {
        isBusyLiveData.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val invited = sharingManager.shareRoleHelper.modifiedList
                candidateManager.availableCandidates = sharingManager.listUserGroup()
                    .filter { candidate -> invited.none { it.isTheSameUser(candidate) } }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            } finally {
                isBusyLiveData.postValue(false)
            }
        }
    }

    val hasCandidates: Boolean
        get() = candidateManager.getCandidateList().isNotEmpty()

    /**
     * Invites the picked users and groups with the chosen permission.
     */
    fun invite() {
        val invitees = candidateManager.getCandidateList().filterIsInstance<ShareRoleItem>()
        if (invitees.isNotEmpty()) {
            sharingManager.updateShareRolePermission(invitees, role)
        }
    }
}
