/*
 * Shows and edits the photo backup setup: whether backup is on, where files go, which folders are
 * watched, and the Wi-Fi, photo-only and charging limits. onCreate inflates the layout, gets the
 * view model, wires the listeners and watches the busy state. onResume reloads the view model and
 * syncs the switch and panels. Result launchers carry permission grants and picker results back
 * into the view model. Turning backup on runs storage permission, then an optional
 * battery-optimization prompt, then an optional notification prompt, and ends in
 * PBInitializeActivity. A source change is staged in selectedBackupSourceMode and only becomes
 * currentBackupSourceMode once refreshBackupSourceMode runs.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupStatusBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.photobackup.BackupRuleHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.core.WatcherSettings
import javax.inject.Inject

class PBStatusActivity : BaseActivity() {

    /**
     * Holds the one-time flags for the battery and notification prompts, and the config modify
     * time that is written when the destination space changes.
     */
    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var localMappingManager: LocalMappingManager

    @Inject
    lateinit var upgradeGen2PreferenceManager: UpgradeGen2PreferenceManager

    /**
     * Both are lateinit and set by initView and initViewModel, so onCreate must run those before
     * setupViews, which reads them.
     */
    private lateinit var binding: ActivityPhotoBackupStatusBinding
    private lateinit var mViewModel: PBStatusViewModel

    /**
     * Taken from binding.backupPath in setupViews before setupSettings writes to them; touching
     * them earlier throws.
     */
    private lateinit var backupDestinationInfo: TextView
    private lateinit var backupSourceInfo: TextView

    /**
     * Built in setupViews before observeLiveData subscribes, so the busy observer always finds it
     * set.
     */
    private lateinit var progressDialog: SimpleAlertDialog

    /**
     * A RESULT_OK from the custom source chooser commits CUSTOM mode; a cancelled chooser leaves
     * the current mode as it is.
     */
    private val chooseSourceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                changeBackupSourceMode(WatcherSettings.BackupSourceMode.CUSTOM)
            }
        }

    /**
     * Applies the picked destination. A space change wipes backup progress; a path or date-folder
     * change alone only updates the display.
     */
    private val chooseDestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // if the destination space has changed, reset all the backup status
                val originSpace = mViewModel.backupDestinationSpace
                mViewModel.backupDestinationSpace = BackupDestActivity.getDestSpaceFromIntent(result.data)
                // Example: PERSONAL_SPACE before and TEAM_SPACE after differ, so the reset runs.
                // Picking a new folder in the same space skips it.
                if (originSpace != mViewModel.backupDestinationSpace) {
                    preferenceManager.lastModifyBackupConfigTime = System.currentTimeMillis()
                    // Both jobs are stopped before the mapping and backup tasks are cleared, and
                    // listing is rescheduled only afterwards, so the new scan starts from the
                    // cleared state.
                    ListLocalItemJobService.forceStop(applicationContext)
                    BackupCheckJobService.forceStopAndClear(applicationContext)
                    localMappingManager.clearAllType1() // clear all old mapping data
                    uploadTaskManager.clearAllBackup()
                    ListLocalItemJobService.scheduleIfNotScheduled(applicationContext)
                }

                // These run whether or not the space changed.
                mViewModel.backupDestinationPath = BackupDestActivity.getDestPathFromIntent(result.data)
                mViewModel.createDateFolders = BackupDestActivity.getCreateDateFoldersFromIntent(result.data)
                backupDestinationInfo.text = mViewModel.getBackupDestinationDisplayString()
            }
        }

    /**
     * After storage permission, opens the source bottom sheet with the current mode pre-checked;
     * the pick comes back through onBottomSheetItemSelected.
     */
    private val backupChooseSrcLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { listResult ->
            if (PermissionUtil.areAllGranted(listResult)) {
                // Covers all three modes; for example, ALL checks action_backup_all.
                val checkedId = when (mViewModel.currentBackupSourceMode) {
                    WatcherSettings.BackupSourceMode.DCIM -> R.id.action_backup_dcim
                    WatcherSettings.BackupSourceMode.ALL -> R.id.action_backup_all
                    WatcherSettings.BackupSourceMode.CUSTOM -> R.id.action_backup_custom
                }
                MainDialogFragment.getCheckableInstance(R.menu.bottom_sheet_pb_source, checkedId)
                    .show(supportFragmentManager, "")
            } else showNoStoragePermissionDialog()
        }

    /**
     * Passed as the battery dialog's callback. The result comes back through onActivityResult
     * under the IGNORE_BATTERY_OPTIMIZATION request code.
     */
    private fun requestIgnoreBatteryOptimization() {
        startActivityForResult(
            BatteryOptimizationInfoDialog.getIgnoreBatteryOptimizationsIntent(this),
            PermissionUtil.RequestCode.IGNORE_BATTERY_OPTIMIZATION.value
        )
    }

    /**
     * Reloads the source manager from the saved config before the chooser opens, so edits start
     * from the stored selection and not from earlier unsaved state.
     */
    private val backupChooseSrcCustomLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { listResult ->
            if (PermissionUtil.areAllGranted(listResult)) {
                // re-init backup source manager from config before choosing the source
                mViewModel.backupSourceManager.resetDataFromConfig()
                val intent = PBChooseSourceActivity.getIntent(this, false, mViewModel.currentBackupSourceMode != WatcherSettings.BackupSourceMode.ALL)
                chooseSourceLauncher.launch(intent)
            } else showNoStoragePermissionDialog()
        }

    /**
     * First step of turning backup on. Each early return hands the rest of the chain to a dialog
     * callback, which continues in onActivityResult or requestNotificationPermission.
     */
    private val startPhotoBackupLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { listResult ->
            if (PermissionUtil.areAllGranted(listResult)) {
                // The prompt appears only when the app is still battery-optimized and the flag is
                // unset. Once the flag is set, the step is skipped even if optimization is still
                // active.
                if (!BatteryOptimizationInfoDialog.isIgnoringBatteryOptimization(this) && !preferenceManager.hasShownBatteryOptimizationDialog) {
                    BatteryOptimizationInfoDialog.getInstance(::requestIgnoreBatteryOptimization).show(supportFragmentManager, "")
                    return@registerForActivityResult
                }
                if (!preferenceManager.hasShownNotificationPermissionRequest) {
                    NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager, ::requestNotificationPermission)
                    return@registerForActivityResult
                }
                // Finishing removes this screen, so returning from initialization does not land
                // back here.
                startActivity(PBInitializeActivity.getIntent(this))
                finish()

            } else showNoStoragePermissionDialog()
        }

    /**
     * resultCode is not checked: leaving the battery settings screen in any way moves on to the
     * notification step.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PermissionUtil.RequestCode.IGNORE_BATTERY_OPTIMIZATION.value) {
            if (!preferenceManager.hasShownNotificationPermissionRequest) {
                NotificationPromoteDialogFragment.showIfNotShowing(supportFragmentManager, ::requestNotificationPermission)
                return
            }
            startActivity(PBInitializeActivity.getIntent(this))
            finish()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If the permission is already held, no request is made and initialization starts straight
     * away.
     */
    private fun requestNotificationPermission() {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            @Suppress("DEPRECATION")
            requestPermissions(PermissionUtil.getNotificationPermissionList(), PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value)
        } else {
            startActivity(PBInitializeActivity.getIntent(this))
            finish()
        }
    }

    /**
     * grantResults is ignored, so a denied notification permission still proceeds to
     * initialization.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionUtil.RequestCode.NOTIFICATION_PERMISSION.value) {
            startActivity(PBInitializeActivity.getIntent(this))
            finish()
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Order matters: the views and view model must exist before setupViews, and setupViews builds
     * progressDialog before observeLiveData uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        observeLiveData()

        // Clearing the action consumes it, so a later read of this intent does not open the source
        // chooser again.
        if (intent.action == ACTION_GOTO_BACKUP_SOURCE) {
            intent.action = null
            checkAndRequestStoragePermission(backupChooseSrcCustomLauncher)
        }
    }

    private fun initView() {
        binding = ActivityPhotoBackupStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // Scoped to this activity, so the same view model instance survives configuration changes.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(PBStatusViewModel::class)
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        backupDestinationInfo = binding.backupPath.backupDestinationInfo
        backupSourceInfo = binding.backupPath.backupSourceInfo
        binding.enableSwitch.setOnClickListener {
            toggleBackupActivated()
        }
        binding.enableContainer.setOnClickListener {
            toggleBackupActivated()
        }
        // init backup destination space if needed
        initPersonalSpaceHybridBackup()

        binding.backupPath.backupDestinationContainer.setOnClickListener {
            val intent = BackupDestActivity.getIntent(
                this,
                mViewModel.backupDestinationSpace,
                mViewModel.backupDestinationPath,
                mViewModel.createDateFolders
            )
            chooseDestLauncher.launch(intent)
        }
        binding.backupPath.backupSourceContainer.setOnClickListener {
            checkAndRequestStoragePermission(backupChooseSrcLauncher)
        }
        // Tapping the row toggles the checkbox, which fires the change listener below, so both
        // paths save through one place. The two rows after this work the same way.
        binding.backupSettings.uploadOnlyWifi.setOnClickListener {
            binding.backupSettings.cbUploadOnlyWifi.toggle()
        }
        // setupSettings sets isChecked from the view model, and a changed value also reaches this
        // listener.
        binding.backupSettings.cbUploadOnlyWifi.setOnCheckedChangeListener { _, checked ->
            mViewModel.uploadWifiOnly = checked
            // Uploads are restarted only when the limit is turned off while the uploader is paused
            // by it; turning the limit on does not stop running uploads.
            if (!checked && SyMediaUploader.status == ServiceStatus.NO_WIFI) {
                // restart the uploads that were waiting for Wi-Fi
                uploadTaskManager.loadAllTasksAndStartUpload()
                SyLog.d("[Backup] Wifi only option switched")
            }
        }
        binding.backupSettings.uploadOnlyPhoto.setOnClickListener {
            binding.backupSettings.cbUploadOnlyPhoto.toggle()
        }
        binding.backupSettings.cbUploadOnlyPhoto.setOnCheckedChangeListener { _, checked ->
            mViewModel.uploadPhotoOnly = checked
        }
        binding.backupSettings.uploadOnlyCharge.setOnClickListener {
            binding.backupSettings.cbUploadOnlyCharge.toggle()
        }
        binding.backupSettings.cbUploadOnlyCharge.setOnCheckedChangeListener { _, checked ->
            mViewModel.uploadChargeOnly = checked
            if (!checked && SyMediaUploader.status == ServiceStatus.NO_CHARGE) {
                // restart the uploads that were waiting for charging
                uploadTaskManager.loadAllTasksAndStartUpload()
                SyLog.d("[Backup] Charge only option switched")
            }
        }
        progressDialog = SimpleAlertDialog.createProgressDialog(
            0,
            getString(R.string.str_loading),
            false
        )

        // Fills in the settings once here; setupBackupSettingsViews refills them on resume only
        // while backup is active.
        setupSettings()
    }

    /**
     * With backup on, the explanation is hidden and the settings panel shown; with backup off, the
     * reverse.
     */
    private fun setupBackupSettingsViews() {
        val activated = mViewModel.isBackupActivated
        binding.enableSwitch.isChecked = activated
        binding.explainPhotoBackup.visibility = if (activated) View.GONE else View.VISIBLE
        if (activated) setupSettings()
        binding.settingsContent.visibility = if (activated) View.VISIBLE else View.GONE
    }

    private fun observeLiveData() {
        // The observer is tied to this activity's lifecycle and shows or hides the progress dialog
        // as busy changes.
        mViewModel.isBusyLiveData.observe(this) { isBusy ->
            if (isBusy) progressDialog.showIfNotShowing(supportFragmentManager)
            else progressDialog.dismissIfShowing(supportFragmentManager)
        }
    }

    /**
     * An active backup asks for confirmation before disabling. An inactive one first checks the
     * space permission, then starts the storage-permission chain.
     */
    private fun toggleBackupActivated() {
        if (mViewModel.photoBackupConfig.isBackupActivated) DialogHelper.showConfirmDisableBackupDialog(this, DIALOG_DISABLE_BACKUP)
        else {
            if (userSettingsManager.noBackupSpacePermission) {
                DialogHelper.showNoBackupSpacePermissionDialog(this, DIALOG_NO_SPACE_PERMISSION)
            } else checkAndRequestStoragePermission(startPhotoBackupLauncher)
        }
    }

    private fun setupSettings() {
        backupDestinationInfo.text = mViewModel.getBackupDestinationDisplayString()
        backupSourceInfo.text = getBackupSourceInfoText(mViewModel.currentBackupSourceMode)

        binding.backupSettings.cbUploadOnlyWifi.isChecked = mViewModel.uploadWifiOnly
        binding.backupSettings.cbUploadOnlyPhoto.isChecked = mViewModel.uploadPhotoOnly
        binding.backupSettings.cbUploadOnlyCharge.isChecked = mViewModel.uploadChargeOnly
    }

    /**
     * CUSTOM shows the watcher's list of selected folders; the other modes show their fixed label
     * resource.
     */
    private fun getBackupSourceInfoText(sourceMode: WatcherSettings.BackupSourceMode): String {
        return when (sourceMode) {
            WatcherSettings.BackupSourceMode.CUSTOM -> SyMediaWatcher.getSettings().getSelectionCustomDisplayString()
            else -> getString(sourceMode.displayId)
        }
    }

    /**
     * DCIM and ALL are ignored when already current. Custom is handled even when it is already
     * current, reopening the chooser.
     */
    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_backup_dcim ->
                if (mViewModel.currentBackupSourceMode != WatcherSettings.BackupSourceMode.DCIM) {
                    changeBackupSourceMode(WatcherSettings.BackupSourceMode.DCIM)
                }
            R.id.action_backup_all ->
                if (mViewModel.currentBackupSourceMode != WatcherSettings.BackupSourceMode.ALL) {
                    changeBackupSourceMode(WatcherSettings.BackupSourceMode.ALL)
                }
            R.id.action_backup_custom ->
                checkAndRequestStoragePermission(backupChooseSrcCustomLauncher)
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    /**
     * Reloads the view model each time the screen returns, for example from the source chooser,
     * before syncing the switch and panels.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.init()
        setupBackupSettingsViews()
    }

    /**
     * Stages the pick in selectedBackupSourceMode. CUSTOM commits at once, because the chooser has
     * already run; other modes go through getNextStep.
     */
    private fun changeBackupSourceMode(sourceMode: WatcherSettings.BackupSourceMode) {
        mViewModel.selectedBackupSourceMode = sourceMode
        if (sourceMode == WatcherSettings.BackupSourceMode.CUSTOM) {
            refreshBackupSourceMode()
            return
        }
        if (sourceMode == mViewModel.currentBackupSourceMode) return
        // PROCEED commits the pick and ASK opens the rule dialog. Any other result puts the staged
        // pick back to the current mode.
        when (mViewModel.getNextStep()) {
            BackupRuleHelper.OpAfterChange.PROCEED -> refreshBackupSourceMode()
            BackupRuleHelper.OpAfterChange.ASK -> askBackupRule()
            else -> {
                mViewModel.selectedBackupSourceMode = mViewModel.currentBackupSourceMode
            }
        }
    }

    private fun askBackupRule() {
        // The dialog's option to keep already saved items is offered only when the source manager
        // has a path that can resume.
        val enableSaveAlready = mViewModel.backupSourceManager.hasPathAbleToResume()
        DialogHelper.showBackupSrcChangedDialog(this, DIALOG_ADD_SRC_RULE, enableSaveAlready)
    }

    /**
     * Commits the staged mode, updates the label and asks the view model to refresh the tracked
     * folders.
     */
    private fun refreshBackupSourceMode() {
        mViewModel.currentBackupSourceMode = mViewModel.selectedBackupSourceMode
        backupSourceInfo.text = getBackupSourceInfoText(mViewModel.selectedBackupSourceMode)
        mViewModel.refreshCurrentTrackedFolders(this)
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            DIALOG_ADD_SRC_RULE -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    // A missing extra or key falls back to ordinal 0.
                    val ruleInt = extra?.getInt("backup_rule", 0) ?: 0
                    mViewModel.backupSourceManager.setAddedSrcBackupRule(PBChooseSourceManager.BackupRule.fromOrdinal(ruleInt))

                    refreshBackupSourceMode()
                } else mViewModel.selectedBackupSourceMode = mViewModel.currentBackupSourceMode
            }
            DIALOG_DISABLE_BACKUP -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    // The screen closes right after disabling instead of switching to the off
                    // layout.
                    mViewModel.disablePhotoBackup(this)
                    finish()
                }
            }
            else -> {
                super.onDialogResult(dialogID, result, extra)
            }
        }
    }

    /**
     * Corrects a destination that the account no longer allows. A team-space target without team
     * auto backup becomes personal space; a personal target without home service becomes team
     * space. Both cases disable backup and clear the path, and any other case is left as it is.
     */
    private fun initPersonalSpaceHybridBackup() {
        if (!mViewModel.isTeamSpaceAutoBackup && mViewModel.backupDestinationSpace.isTeamSpace) {
            mViewModel.disablePhotoBackup(this)
            mViewModel.backupDestinationSpace = PhotoBackupConfig.BackupDestinationSpace.PERSONAL_SPACE
            mViewModel.backupDestinationPath = ""
        } else if (!mViewModel.isEnableHomeService && !mViewModel.backupDestinationSpace.isTeamSpace) {
            mViewModel.disablePhotoBackup(this)
            mViewModel.backupDestinationSpace = PhotoBackupConfig.BackupDestinationSpace.TEAM_SPACE
            mViewModel.backupDestinationPath = ""
        }
    }

    companion object {
        /**
         * IDs that onDialogResult uses to tell the dialogs apart. DIALOG_NO_SPACE_PERMISSION has
         * no branch there, so its result goes to super.
         */
        private const val DIALOG_NO_SPACE_PERMISSION = 0
        private const val DIALOG_DISABLE_BACKUP = 1
        private const val DIALOG_ADD_SRC_RULE = 2

        fun getIntent(context: Context): Intent {
            return Intent(context, PBStatusActivity::class.java)
        }

        private const val ACTION_GOTO_BACKUP_SOURCE = "goto_backup_source"
        /**
         * Adds the action that makes onCreate go straight to the storage check and the custom
         * source chooser.
         */
        fun getOpenBackupSourceIntent(context: Context): Intent {
            val intent = Intent(context, PBStatusActivity::class.java)
            intent.action = ACTION_GOTO_BACKUP_SOURCE
            return intent
        }
    }
}
