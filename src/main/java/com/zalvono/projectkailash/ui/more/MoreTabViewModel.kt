package com.zalvono.projectkailash.ui.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceManager
import javax.inject.Inject

class MoreTabViewModel @Inject constructor(
    val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val userSettingsManager: UserSettingsManager,
    private val preferenceManager: PreferenceManager,
) : ViewModel() {

    /**
     * Emits the avatar path each time the user info is parsed.
     */
    val userInfoPhotoLiveData: LiveData<String> = preferenceManager.userInfoPhotoLiveData

    val releaseSpaceStatusLiveData: LiveData<RequestStatus> = FreeUpSpaceManager.statusLiveData

    /**
     * Changes the phone and the server disagree on come from backed-up photos, so the entry is
     * offered only to a user with a space to back up to.
     */
    val enableOutOfSyncChangesEntry: Boolean
        get() = !userSettingsManager.noBackupSpacePermission

    /**
     * While the server migration is unfinished the user info is fetched again each time the tab
     * shows, so its end is noticed.
     */
    val isNeedRefreshUserInfo: Boolean
        get() = !userSettingsManager.userIsMigrationFinished && preferenceManager.isNeedToShowServerMigrationFinished
}
