package com.zalvono.syphotobackup.core

import com.zalvono.syphotobackup.util.ServiceStatus

/**
 * What the backup needs from the app besides storage and upload.
 */
abstract class BackupCallbackHandler {
    /** Some files were uploaded: refresh the app's photo list. */
    abstract fun updateImageDb()

    /** Delete temporary files left by an interrupted video conversion. */
    abstract fun clearConvertFiles()

    /** The server was lost: reconnect, then report through onReconnectSuccess/onReconnectFailed. */
    abstract fun doReconnect()

    /** Resumes the paused backup. */
    fun onReconnectSuccess() {
        PBServiceManager.isPaused = false
        PBServiceManager.updateStatus(ServiceStatus.STARTED)
        BackupWork.scheduleWork(true)
    }

    fun onReconnectFailed() {
        PBServiceManager.updateStatus(ServiceStatus.NO_NETWORK)
        PBServiceManager.setAutoRetry()
    }
}
