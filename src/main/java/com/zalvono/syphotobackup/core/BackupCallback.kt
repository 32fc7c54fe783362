package com.zalvono.syphotobackup.core

/**
 * Told when a backup run ends, so its host (service or worker) can stop.
 */
interface BackupCallback {
    fun onPBStopped()
}
