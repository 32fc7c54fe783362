/*
 * Runs a BackupScanner as a background service. Creating the service marks it running and
 * initializes the scanner. Each start command prepares a backup on the IO dispatcher. Destroying
 * the service clears the running flag and stops the scanner, and onPBStopped, the callback handed
 * to the scanner, stops the service.
 */
package com.zalvono.syphotobackup.core

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PBService : Service(), BackupCallback {
    companion object {
        private val LOG_TAG = PBService::class.java.simpleName

        fun getIntent(context: Context) = Intent(context, PBService::class.java)
    }

    private val backupScanner = BackupScanner(this, this)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        PBServiceManager.setPBServiceRunning(true)
        backupScanner.init()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Logging and prepareBackup run off the main thread in GlobalScope, so the job is not
        // cancelled together with the service.
        GlobalScope.launch(Dispatchers.IO) {
            PBServiceManager.createLogFile()
            PBServiceManager.writeLogText("PBService on HandleWork, serviceManager.status = ${PBServiceManager.status.name}")

            backupScanner.prepareBackup(true)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        PBServiceManager.setPBServiceRunning(false)
        backupScanner.markStop()
        super.onDestroy()
    }

    override fun onPBStopped() {
        stopSelf()
    }
}
