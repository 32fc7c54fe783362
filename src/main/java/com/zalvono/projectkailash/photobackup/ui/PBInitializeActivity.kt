/*
 * Runs the first-time photo backup setup screen: the user picks a backup rule, a destination, a
 * source and upload conditions, and each choice is written into PBInitializeViewModel while the
 * views only mirror it. onCreate inflates the layout, fetches the view model, wires listeners,
 * then copies the view model's current values into the views. Storage permission is requested
 * through three launchers before the source sheet, before the custom folder picker and before
 * saving. The pickers report back through result launchers that update the view model and refresh
 * the summary text. Saving runs on an IO thread, then posts an on event, enables the media watcher
 * and finishes.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupInitBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig.BackupDestinationSpace
import com.zalvono.projectkailash.photobackup.event.PhotoBackupOnOffEvent
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager.BackupRule
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * A photo backup settings activity for setting up photo backup for the first time.
 */
class PBInitializeActivity : BaseActivity() {
    /**
     * Used only in the wizard branch of saveConfigAndFinish.
     */
    @Inject
    lateinit var preferenceManager: PreferenceManager

    private lateinit var binding: ActivityPhotoBackupInitBinding
    /**
     * These lateinit views are assigned in setupViews; reading them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backupRuleSettings: RadioGroup
    private lateinit var backupDestinationInfo: TextView
    private lateinit var backupSourceInfo: TextView
    private lateinit var mViewModel: PBInitializeViewModel

    /**
     * Only an OK result switches the mode to CUSTOM; a cancelled picker leaves the previous mode
     * and text untouched.
     */
    private val chooseSourceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            setupBackupSourceInfo(BackupSourceMode.CUSTOM)
        }
    }

    /**
     * Copies space, path and date-folder flag from the picker's result intent into the view model,
     * then redraws the destination summary from it. On cancel nothing changes.
     */
    private val chooseDestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            mViewModel.apply {
                backupDestinationSpace = BackupDestActivity.getDestSpaceFromIntent(result.data)
                backupDestinationPath = BackupDestActivity.getDestPathFromIntent(result.data)
                createDateFolders = BackupDestActivity.getCreateDateFoldersFromIntent(result.data)
            }
            backupDestinationInfo.text = mViewModel.backupDestinationDisplayString
        }
    }

    /**
     * After permission is granted, opens the source bottom sheet with the item for the current
     * mode pre-checked, e.g. ALL checks action_backup_all. The when covers all three modes, so no
     * else is needed.
     */
    private val backupChooseSrcLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (PermissionUtil.areAllGranted(results)) {
                val menuId = when (mViewModel.backupSourceMode) {
                    BackupSourceMode.DCIM -> R.id.action_backup_dcim
                    BackupSourceMode.ALL -> R.id.action_backup_all
                    BackupSourceMode.CUSTOM -> R.id.action_backup_custom
                }
                MainDialogFragment.getCheckableInstance(R.menu.bottom_sheet_pb_source, menuId)
                    .show(supportFragmentManager, "")
            } else {
                showNoStoragePermissionDialog()
            }
        }

    /**
     * Order matters: setupViews reads both binding and mViewModel, so both must exist first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
    }

    private fun initView() {
        binding = ActivityPhotoBackupInitBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // ViewModelProvider hands back the same instance for this activity across configuration
        // changes, so selections survive rotation.
        mViewModel = ViewModelProvider(this, getViewModelFactory())[PBInitializeViewModel::class.java]
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Must be assigned before invalidateBackupRuleOptions, which checks a button on
        // backupRuleSettings.
        backupRuleSettings = binding.rgRecoverSettings
        backupDestinationInfo = binding.backupPath.backupDestinationInfo
        backupSourceInfo = binding.backupPath.backupSourceInfo

        invalidateBackupRuleOptions()

        // Registered after the initial check, so setting the saved rule does not write back into
        // the view model. Any id other than resume or upload-all, such as rb_from_now, maps to
        // NOW.
        backupRuleSettings.setOnCheckedChangeListener { _, checkedId: Int ->
            mViewModel.backupRule = when (checkedId) {
                R.id.rb_resume -> BackupRule.RESUME
                R.id.rb_upload_all -> BackupRule.ALL
                else -> BackupRule.NOW
            }
        }
        // Each row container forwards taps to its radio button, which then fires the listener
        // above.
        binding.rbResumeContainer.setOnClickListener { backupRuleSettings.check(R.id.rb_resume) }
        binding.rbFromNowContainer.setOnClickListener { backupRuleSettings.check(R.id.rb_from_now) }
        binding.rbUploadAllContainer.setOnClickListener { backupRuleSettings.check(R.id.rb_upload_all) }

        // Corrects a destination the current account cannot use, before setupSettings draws it. A
        // team-space destination with team auto-backup off becomes personal space. A personal
        // destination with home service off becomes team space. Either way the path is cleared,
        // because it belonged to the old space.
        if (!mViewModel.isTeamSpaceAutoBackup && mViewModel.backupDestinationSpace.isTeamSpace) {
            mViewModel.backupDestinationSpace = BackupDestinationSpace.PERSONAL_SPACE
            mViewModel.backupDestinationPath = ""
        } else if (!mViewModel.isEnableHomeService && !mViewModel.backupDestinationSpace.isTeamSpace) {
            mViewModel.backupDestinationSpace = BackupDestinationSpace.TEAM_SPACE
            mViewModel.backupDestinationPath = ""
        }
        binding.backupPath.backupDestinationContainer.setOnClickListener {
            val intent = BackupDestActivity.getIntent(
                this,
                mViewModel.backupDestinationSpace,
                mViewModel.backupDestinationPath,
                mViewModel.createDateFolders,
                true
            )
            // The picker opens on the current space, path and date-folder setting.
            chooseDestLauncher.launch(intent)
        }

        binding.backupPath.backupSourceContainer.setOnClickListener {
            // The sheet opens only after storage permission; otherwise the no-permission dialog
            // appears.
            checkAndRequestStoragePermission(backupChooseSrcLauncher)
        }

        // Tapping a row toggles its checkbox, and the checkbox's change listener alone writes the
        // view model.
        binding.backupSettings.uploadOnlyWifi.setOnClickListener { binding.backupSettings.cbUploadOnlyWifi.toggle() }
        binding.backupSettings.cbUploadOnlyWifi.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.uploadWifiOnly = isChecked
        }
        binding.backupSettings.uploadOnlyPhoto.setOnClickListener { binding.backupSettings.cbUploadOnlyPhoto.toggle() }
        binding.backupSettings.cbUploadOnlyPhoto.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.uploadPhotoOnly = isChecked
        }
        binding.backupSettings.uploadOnlyCharge.setOnClickListener { binding.backupSettings.cbUploadOnlyCharge.toggle() }
        binding.backupSettings.cbUploadOnlyCharge.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.uploadChargeOnly = isChecked
        }

        setupSettings()
    }

    /**
     * Hides both the resume row and its divider when resume is not offered. Any rule other than
     * RESUME or ALL checks the from-now button.
     */
    private fun invalidateBackupRuleOptions() {
        binding.rbResumeDivider.visibility = if (mViewModel.canShowResume) View.VISIBLE else View.GONE
        binding.rbResumeContainer.visibility = if (mViewModel.canShowResume) View.VISIBLE else View.GONE
        val checkId = when (mViewModel.backupRule) {
            BackupRule.RESUME -> R.id.rb_resume
            BackupRule.ALL -> R.id.rb_upload_all
            else -> R.id.rb_from_now
        }
        backupRuleSettings.check(checkId)
    }

    /**
     * Keeps the view model's mode and the summary text in step.
     */
    private fun setupBackupSourceInfo(source: BackupSourceMode) {
        mViewModel.backupSourceMode = source
        backupSourceInfo.text = getBackupSourceInfoText(source)
    }

    /**
     * CUSTOM builds its text from the DCIM flag and the chosen folder set. The other modes use the
     * string resource held by the enum.
     */
    private fun getBackupSourceInfoText(source: BackupSourceMode): String = when (source) {
        BackupSourceMode.CUSTOM -> SyMediaWatcher.getSettings().getSelectionCustomDisplayString(
            mViewModel.backupSourceManager.isDCIMSelected,
            mViewModel.backupSourceManager.selectFolderSet
        )

        else -> getString(source.displayId)
    }

    /**
     * apply makes view model members the receiver. Setting isChecked here fires the checkbox
     * listeners, but they only write the same values back.
     */
    private fun setupSettings() = mViewModel.apply {
        backupDestinationInfo.text = backupDestinationDisplayString
        backupSourceInfo.text = getBackupSourceInfoText(mViewModel.backupSourceMode)
        with(binding.backupSettings) {
            cbUploadOnlyWifi.isChecked = uploadWifiOnly
            cbUploadOnlyPhoto.isChecked = uploadPhotoOnly
            cbUploadOnlyCharge.isChecked = uploadChargeOnly
        }
    }

    /**
     * The done item uses an action view, so its click is caught on that view rather than in
     * onOptionsItemSelected. If the item or its view is absent, no listener is set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_backup_settings, menu)
        menu.findItem(R.id.action_done)?.actionView?.setOnClickListener {
            checkAndRequestStoragePermission(startPhotoBackupLauncher)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * DCIM and ALL apply at once. CUSTOM becomes the mode only after permission is granted and the
     * folder picker returns OK.
     */
    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_backup_dcim -> setupBackupSourceInfo(BackupSourceMode.DCIM)
            R.id.action_backup_all -> setupBackupSourceInfo(BackupSourceMode.ALL)
            R.id.action_backup_custom -> checkAndRequestStoragePermission(backupChooseSrcCustomLauncher)
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    /**
     * Granted: opens the folder picker. Denied: shows the no-permission dialog and keeps the mode.
     */
    private val backupChooseSrcCustomLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (PermissionUtil.areAllGranted(results)) {
            val intent = PBChooseSourceActivity.getIntent(this, true)
            chooseSourceLauncher.launch(intent)
        } else {
            showNoStoragePermissionDialog()
        }
    }

    /**
     * Saving is gated on storage permission; a denial leaves the screen open with nothing saved.
     */
    private val startPhotoBackupLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (PermissionUtil.areAllGranted(results)) {
            saveConfigAndFinish()
        } else {
            showNoStoragePermissionDialog()
        }
    }

    private fun saveConfigAndFinish() {
        // The coroutine is not cancelled with the activity. If the activity is destroyed mid-save,
        // the steps after the IO block still run.
        lifecycleScope.launch(Dispatchers.Main + NonCancellable) {
            // The progress dialog is created and shown on the main thread, before the IO work
            // begins.
            val progressDialog = SimpleAlertDialog.createProgressDialog(
                0,
                getString(R.string.str_loading)
            ).also {
                it.showIfNotShowing(supportFragmentManager)
            }
            // The two calls run in sequence off the main thread; the dialog stays up until both
            // return.
            withContext(Dispatchers.IO) {
                mViewModel.saveConfigInBackground(this@PBInitializeActivity)
                PhotoBackupConfig.setBackupRunOnce(this@PBInitializeActivity)
            }
            progressDialog.dismissIfShowing(supportFragmentManager)
            // Defaults to false when the activity is started without the extra, as getIntent does
            // unless told otherwise.
            val isFromWizard = intent.getBooleanExtra(KEY_FROM_WIZARD, false)
            if (isFromWizard) {
                EventBus.getDefault().unregister(this@PBInitializeActivity)
                preferenceManager.haveShownSleepBackupPromo()
                val snackbarText = getString(R.string.str_backing_up_photos)
                val actionText = getString(R.string.str_view)
                // The action opens the status screen through the application context, not this
                // activity, which finishes at the end of this block.
                SnackbarHelper.showSticky(snackbarText, actionText) {
                    startActivity(
                        Intent(
                            this@PBInitializeActivity.applicationContext,
                            PBStatusEntryActivity::class.java
                        )
                    )
                }
            }
            // A sticky post keeps the latest event, so subscribers that register later still
            // receive backup-on together with the wizard flag.
            EventBus.getDefault().postSticky(PhotoBackupOnOffEvent(true, isFromWizard))
            SyMediaUploader.resetUploaderStatus()
            SyMediaWatcher.enableMediaWatcher()
            // Finishing comes last, so every step above has already run.
            finish()
        }
    }

    companion object {
        /**
         * The same key is written by getIntent and read in saveConfigAndFinish.
         */
        private const val KEY_FROM_WIZARD = "from_wizard"

        /**
         * Generate target intent of this activity.
         *
         * @param context Activity Context.
         * @return Target intent.
         */
        fun getIntent(context: Context, fromWizard: Boolean = false): Intent {
            // Callers that omit fromWizard get false, which skips the wizard snackbar branch when
            // saving.
            return Intent(context, PBInitializeActivity::class.java).apply {
                putExtra(KEY_FROM_WIZARD, fromWizard)
            }
        }
    }
}
