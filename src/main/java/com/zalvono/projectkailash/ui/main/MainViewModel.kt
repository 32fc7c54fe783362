/*
 * Exposes user settings and home preferences to the main screen and supplies the selection-mode
 * key for the home list. key picks the FOLDER or TIMELINE selection scope from the stored home
 * list mode, and onCleared leaves that scope when the view model is destroyed. isHomeInTeamLib
 * reads and writes straight through to PreferenceManager.
 */
package com.zalvono.projectkailash.ui.main

import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsPermissionState
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import javax.inject.Inject

class MainViewModel @Inject constructor(private val selectionModeManager: SelectionModeManager, private val preferenceManager: PreferenceManager, private val userSettingsManager: UserSettingsManager) : ViewModel(),
    SelectionModeScopeProvider {
    /**
     * Held only in memory; it starts at 0 for each new view model.
     */
    var selectedTabIndex: Int = 0

    val isHomeTabDisplaySpace: Boolean
        get() = userSettingsManager.isBothSpacesVisible

    val teamSpacePermission: UserSettingsManager.TeamSpacePermission
        get() = userSettingsManager.teamSpacePermission

    val enableHomeService: Boolean
        get() = userSettingsManager.enableHomeService

    /**
     * Built once from userSettingsManager when the view model is created.
     */
    var currentAlbumPermissionState: UserSettingsPermissionState = UserSettingsPermissionState(userSettingsManager)

    override fun onCleared() {
        // The key is computed at clear time, so it leaves the scope of the mode stored then, not
        // of the mode at creation.
        selectionModeManager.leaveSelectionMode(key())
        super.onCleared()
    }

    override fun key(): SelectionModeManager.Mode = if (preferenceManager.homeListMode.isFolder) {
        SelectionModeManager.Mode.FOLDER
    } else {
        SelectionModeManager.Mode.TIMELINE
    }

    var isHomeInTeamLib: Boolean
        get() = preferenceManager.isHomeInTeamLib
        set(isHomeInTeamLib) {
            preferenceManager.isHomeInTeamLib = isHomeInTeamLib
        }
}
