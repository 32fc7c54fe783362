/*
 * Builds the backup destination path shown to the user and wraps it in a localized description.
 * getBackupDestinationDisplayString picks the date-folder wording only when the connection's API
 * capabilities allow custom upload date folders and the caller asks for them, and both branches
 * delegate to composeBackupPath for the path itself.
 */
package com.zalvono.projectkailash.photobackup

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject

class BackupPathHelper @Inject constructor(
    private val context: Context,
    private val userSettingsManager: UserSettingsManager,
    private val connectionManager: ConnectionManager
) {

    /**
     * createDateFolders defaults to false, so a caller that omits it always gets the plain
     * description, even when the capability is present.
     */
    fun getBackupDestinationDisplayString(backupDestinationSpace: PhotoBackupConfig.BackupDestinationSpace, path: String?, createDateFolders: Boolean = false): String {
        val isSupportCustomUploadDateFolder = connectionManager.getApiCapabilities().isSupportCustomUploadDateFolder
        return if (isSupportCustomUploadDateFolder && createDateFolders) {
            String.format(
                context.getString(R.string.str_backup_destination_with_date_desc),
                composeBackupPath(backupDestinationSpace, path)
            )
        } else {
            String.format(
                context.getString(R.string.str_backup_destination_desc),
                composeBackupPath(backupDestinationSpace, path)
            )
        }
    }

    fun composeBackupPath(backupDestinationSpace: PhotoBackupConfig.BackupDestinationSpace, path: String?): String {
        val backupPathToShow = StringBuffer()
        // The space prefix is added only when both settings are on, so a given path with either
        // setting off is returned unchanged.
        if (userSettingsManager.enableHomeService && userSettingsManager.teamSpaceAutoBackup) {
            backupPathToShow.append("/").append(context.getString(backupDestinationSpace.displayId))
        }
        // Example: a null path, TEAM_SPACE and both settings on give "/<space
        // name>/MobileBackup/<userName>/<deviceName>"; a non-empty path is appended verbatim with
        // no separator added.
        if (path.isNullOrEmpty()) {
            backupPathToShow.append("/MobileBackup")
            // Team space backups are kept apart per user
            if (backupDestinationSpace == PhotoBackupConfig.BackupDestinationSpace.TEAM_SPACE) {
                backupPathToShow.append("/").append(userSettingsManager.userName)
            }
            backupPathToShow.append("/").append(connectionManager.getDeviceName())
        } else {
            backupPathToShow.append(path)
        }
        return backupPathToShow.toString()
    }
}
