/*
 * Supplies the app-side callbacks of the backup library's handler: refreshing the image database,
 * deleting a leftover conversion file and reconnecting. Each reads what it needs from the shared
 * backup config, and reconnect outcomes are reported back through the inherited success and
 * failure hooks.
 */
package com.zalvono.projectkailash.photobackup.impl

import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.syphotobackup.core.BackupCallbackHandler

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class MyBackupCallbackHandler @Inject constructor(
    private val imageRepo: ImageRepository,
    private val backupConfig: PhotoBackupConfig,
    private val connectionManager: ConnectionManager,
) : BackupCallbackHandler() {

    /**
     * Skipped while the app is in the background; the refresh targets team or personal space
     * according to the configured backup destination.
     */
    override fun updateImageDb() {
        if (KailashApp.isForeground)
            imageRepo.updateImageDBAsync(backupConfig.backupDestinationSpace.isTeamSpace)
    }

    override fun clearConvertFiles() {
        val convertFilePath = backupConfig.convertTempFilepath
        // An empty path means no conversion file is pending, and resetting it to empty afterwards
        // makes repeated calls do nothing.
        if (convertFilePath.isNotEmpty()) {
            val file = File(convertFilePath)
            if (file.exists())
                file.delete()
            backupConfig.convertTempFilepath = ""
        }
    }

    override fun doReconnect() {
        AppScope.launch(Dispatchers.IO) {
            // Any exception, including one thrown by onReconnectSuccess itself, ends in
            // onReconnectFailed; the work runs on the IO dispatcher so the caller does not wait
            // for it.
            runCatching {
                connectionManager.doBackupReconnect(0, 3)
                onReconnectSuccess()
            }.onFailure {
                onReconnectFailed()
            }
        }
    }
}
