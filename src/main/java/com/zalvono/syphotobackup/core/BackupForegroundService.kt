/*
 * Runs the backup executor inside a foreground service. On each start command, the service marks
 * itself running, shows the backup notification, registers the status listener and launches
 * proceedUpload on the IO dispatcher. The executor's callback calls stopSelf, which leads to
 * onDestroy clearing the running flag, unregistering the listener and removing the notification.
 * The listener is constructed with the executor so the two share one instance.
 */
package com.zalvono.syphotobackup.core

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.zalvono.syphotobackup.notification.BackupNotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackupForegroundService : Service() {
    private val pbUploadExecutor: BackupExecutor = BackupExecutor(object : BackupCallback {
        // This is invoked from the upload coroutine, not the main thread.
        override fun onPBStopped() {
            stopSelf()
        }
    })
    private val statusChangeListener: PBServiceStatusChangeListener = PBServiceStatusChangeListener(
        pbUploadExecutor
    )

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PBServiceManager.isForegroundServiceRunning = true
        startForeground(10001, BackupNotificationHelper.getBackupServiceNotification(this))
        PBServiceManager.writeLogText("BackupForegroundService start")
        statusChangeListener.register(this)
        // Each start command registers the listener and launches another proceedUpload coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            pbUploadExecutor.proceedUpload(statusChangeListener)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        PBServiceManager.isForegroundServiceRunning = false
        statusChangeListener.unregister()
        stopForeground(true)
        PBServiceManager.writeLogText("BackupForegroundService ended")
        super.onDestroy()
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, BackupForegroundService::class.java)
        }
    }
}
