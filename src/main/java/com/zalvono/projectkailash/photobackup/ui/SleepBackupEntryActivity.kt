package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * Starts sleep-time backup while photo backup runs; otherwise opens the backup page, where backup
 * can be set up or its error seen.
 */
class SleepBackupEntryActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var backupStatus: PBStatusLiveData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = backupStatus.curStatus
        if (SyMediaWatcher.getSettings().isWatcherEnabled && !status.isError()) {
            firebaseAnalyticsHelper.logStartSleepBackup(uploadTaskManager.getUnCompleteBackupNum())
            startActivity(SleepBackupActivity.getStartIntent(this))
        } else {
            startActivity(PBStatusEntryActivity.getIntent(this, status.isError()))
        }
        finish()
    }

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, SleepBackupEntryActivity::class.java)
        }
    }
}
