package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupStatusEntryBinding
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceActivity
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The photo backup page: progress and errors, then the upload queue, the skipped files, the
 * battery hint, sleep-time backup, the backup settings and freeing up space.
 */
class PBStatusEntryActivity : BaseActivity(), PBProgressFragment.ErrorHandler {

    @Inject
    lateinit var pbStatusLiveData: PBStatusLiveData

    @Inject
    lateinit var uploadObjectBoxHelper: UploadObjectBoxHelper

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    private lateinit var binding: ActivityPhotoBackupStatusEntryBinding
    private var skippedFilesDisposable: Disposable? = null

    /** Opened from an error: the progress shows its error dialog once. */
    private var isErrorDialogPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isErrorDialogPending = savedInstanceState == null && intent.getBooleanExtra(KEY_IS_ERROR, false)
        binding = ActivityPhotoBackupStatusEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // The exemption may have been granted in the system settings meanwhile.
        val showBatteryHint = !BatteryOptimizationInfoDialog.isIgnoringBatteryOptimization(this)
        binding.batteryOptimizations.root.isVisible = showBatteryHint
        binding.batteryOptimizationsDivider.isVisible = showBatteryHint
    }

    override fun onDestroy() {
        skippedFilesDisposable?.dispose()
        super.onDestroy()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.uploadQueue.root.setOnClickListener {
            startActivity(UploadQueueActivity.getIntent(this))
        }
        binding.batteryOptimizations.root.setOnClickListener {
            BatteryOptimizationInfoDialog.getInstance().show(supportFragmentManager, null)
        }
        binding.skippedFiles.setOnClickListener {
            startActivity(SkippedFileListActivity.getIntent(this))
        }
        binding.btEnableSleepBackup.setOnClickListener {
            startActivity(SleepBackupEntryActivity.getStartIntent(this))
        }
        binding.backupSettings.setOnClickListener {
            startActivity(PBStatusActivity.getIntent(this))
        }
        binding.freeUpSpace.setOnClickListener {
            startActivity(FreeUpSpaceActivity.getIntent(this, fromBackup = true))
        }
    }

    private fun observeData() {
        uploadTaskManager.unCompletedCountLiveData.observe(this) { count ->
            binding.uploadQueue.tvItemCount.text = count.toString()
            binding.uploadQueue.tvItemCount.isVisible = count > 0
            // Sleep-time backup helps only while something is left to back up.
            binding.sleepBackupSection.isVisible = pbStatusLiveData.curStatus.isError().not() && count > 0
        }
        skippedFilesDisposable = uploadObjectBoxHelper.subscribeSkippedFiles().subscribe { skippedFiles ->
            val count = skippedFiles.size
            binding.skippedFiles.isVisible = count > 0
            binding.skippedFilesDivider.isVisible = count > 0
            binding.skippedFilesInfoTitle.text = getString(R.string.str_skipped_files)
            binding.skippedFilesInfoDesc.text = String.format(
                getString(if (count > 1) R.string.desc_backup_failed_plurals else R.string.desc_backup_failed),
                count
            )
        }
    }

    override fun autoShowErrorDialog(): Boolean {
        val show = isErrorDialogPending
        isErrorDialogPending = false
        return show
    }

    companion object {
        private const val KEY_IS_ERROR = "is_error"

        fun getIntent(context: Context, isError: Boolean = false): Intent {
            return Intent(context, PBStatusEntryActivity::class.java).apply {
                putExtra(KEY_IS_ERROR, isError)
            }
        }
    }
}
