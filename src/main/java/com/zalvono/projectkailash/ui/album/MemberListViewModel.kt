/*
 * Loads an album's members for MemberListActivity and serves them to InviteeListAdapter as a
 * read-only provider. listMemberList subscribes to the repository's album-info stream on the IO
 * scheduler and posts results with postValue, because they arrive off the main thread. The busy
 * flag is raised only on the first call, and cleared by either a result or an error.
 */
package com.zalvono.projectkailash.ui.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.IInviteeItem
import com.zalvono.projectkailash.datasource.item.InviteOwnerItem
import com.zalvono.projectkailash.ui.publicshare.InviteeListAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class MemberListViewModel @Inject constructor(
    private val albumContentRepo: AlbumContentRepository
) : ViewModel(), InviteeListAdapter.InviteeListProvider {
    var albumId = 0L
    var passphrase = ""
    /**
     * Keeps the loading panel to the first load, so later reloads from onResume refresh quietly.
     */
    private var isInit = false

    val isBusyLiveData = MutableLiveData<Boolean>()
    val memberListLiveData = MutableLiveData<List<IInviteeItem>>()

    private var memberListDisposable: Disposable? = null

    override fun onCleared() {
        memberListDisposable?.dispose()
        super.onCleared()
    }

    fun listMemberList() {
        if (!isInit) {
            isInit = true
            isBusyLiveData.postValue(true)
        }

        // A subscription that is still running is reused. After the stream completes or errors it
        // reports disposed, so the next call subscribes again.
        if (memberListDisposable?.isDisposed == false)
            return

        memberListDisposable = albumContentRepo.observeNormalAlbumInfo(albumId, true, passphrase, true)
            .subscribeOn(SchedulerProvider.io())
            .subscribe({ albumInfoList ->
                isBusyLiveData.postValue(false)
                if (albumInfoList.isEmpty()) {
                    memberListLiveData.postValue(listOf())
                } else {
                    // Only the first AlbumTable in the result is used.
                    memberListLiveData.postValue(generateMemberList(albumInfoList[0]))
                }
            }, {
                // On error only the spinner is cleared; the last posted member list stays as it
                // was.
                isBusyLiveData.postValue(false)
            })
    }

    /**
     * The owner, when named, goes first, followed by the share roles: an owner plus two share
     * roles gives three items with the owner at index 0.
     */
    private fun generateMemberList(albumTable: AlbumTable): List<IInviteeItem> {
        return arrayListOf<IInviteeItem>().apply {
            albumTable.ownerName?.let {ownerName ->
                add(InviteOwnerItem(ownerName))
            }
            addAll(albumTable.shareRoles)
        }
    }

    /**
     * Before anything has been posted this returns an empty list rather than null.
     */
    override val inviteeList: List<IInviteeItem>
        get() = memberListLiveData.value ?: listOf()

    override fun isShareTypeFolder(): Boolean {
        return false
    }

    /**
     * Together with isShareTypeFolder returning false, this makes the list view-only.
     */
    override fun canEditPermission(): Boolean {
        return false
    }
}
