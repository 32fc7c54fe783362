/*
 * Holds the photo backup destination chosen on screen (space, folder path, date-folder flag) and
 * turns it into display strings through BackupPathHelper. The chosen space comes from the user
 * settings, which can override the stored value. Server capabilities come from ConnectionManager.
 */
package com.zalvono.projectkailash.photobackup.ui

import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.photobackup.BackupPathHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import javax.inject.Inject

class BackupDestViewModel @Inject constructor(
    private val userSettingsManager: UserSettingsManager,
    private val backupPathHelper: BackupPathHelper,
    private val connectionManager: ConnectionManager
) : ViewModel() {

    var isInitialized: Boolean = false
    /**
     * When the user cannot choose, the getter ignores the stored value. For example, with
     * enableHomeService false and teamSpaceAutoBackup true it returns TEAM_SPACE even after
     * PERSONAL_SPACE was assigned.
     */
    var destSpace: PhotoBackupConfig.BackupDestinationSpace = PhotoBackupConfig.BackupDestinationSpace.PERSONAL_SPACE
        get() {
            // The stored choice only applies when both spaces are available
            return if (isAllowChooseSpace) field
            else if (isTeamSpaceAutoBackup) PhotoBackupConfig.BackupDestinationSpace.TEAM_SPACE
            else PhotoBackupConfig.BackupDestinationSpace.PERSONAL_SPACE
        }
    var destPath: String = ""
    var createDateFolders: Boolean = true

    private val isSupportPersonalSpace: Boolean
        get() = userSettingsManager.enableHomeService

    private val isTeamSpaceAutoBackup: Boolean
        get() = userSettingsManager.teamSpaceAutoBackup

    /**
     * True only when the home service and team-space auto backup are both enabled.
     */
    val isAllowChooseSpace: Boolean
        get() = isSupportPersonalSpace && isTeamSpaceAutoBackup

    val customDestinationDisplayString: String
        get() {
            // Built from the effective destSpace getter, not the raw stored field, so it follows
            // the settings override.
            return backupPathHelper.composeBackupPath(destSpace, destPath)
        }

    val destinationPreviewString: String
        get() {
            // The createDateFolders flag is passed along so the preview can show whether date
            // subfolders are added under destPath.
            return backupPathHelper.getBackupDestinationDisplayString(destSpace, destPath, createDateFolders)
        }

    val isSupportCustomUploadDateFolder: Boolean
        get() = connectionManager.apiCapabilities.isSupportCustomUploadDateFolder
}
