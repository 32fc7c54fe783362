/*
 * Shows the photo-backup state as a title, icon, description, progress bar and error/info marks,
 * in a layout picked for the host it sits in (title bar, more tab, backup entry or upload queue).
 * Three sources call setStatus: the status LiveData, the backup-check task count, and an Rx count
 * of uncompleted uploads subscribed in onResume. Each call cancels the previous coroutine, reads
 * counts on the IO dispatcher and then writes views on the main thread. Error states attach click
 * listeners, and the retry and permission dialogs report back through onDialogResult.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentBackupProgressInTitleBinding
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.photobackup.ui.FragmentBackupProgressBindingWrapper.HostType
import com.zalvono.projectkailash.photobackup.ui.PBProgressDisplayUtil.DisplayProgressState
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.HomeOverlayHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.symediawatcher.SyMediaWatcher
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PBProgressFragment : BaseFragment() {

    @Inject
    lateinit var pbStatusLiveData: PBStatusLiveData

    @Inject
    lateinit var certificateManager: CertificateManager

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var userSettingsManager: UserSettingsManager

    @Inject
    lateinit var watcherSettings: KWatcherSettings

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var uploadObjectBoxHelper: UploadObjectBoxHelper

    @Inject
    lateinit var photoBackupConfig: PhotoBackupConfig

    /**
     * Set in onCreateView. Every view access goes through this wrapper, so it must not be read
     * before onCreateView has run.
     */
    private lateinit var mBinding: FragmentBackupProgressBindingWrapper
    /**
     * Upload-count subscription created in onResume. It is disposed before each new subscription
     * and again in onDestroyView.
     */
    private var mDisposable: Disposable? = null
    /**
     * Last state written to the views. Lottie animations are restarted only when the state differs
     * from this value, and null forces the next enabled state to restart them.
     */
    private var currentProgressState: DisplayProgressState? = null
    /**
     * Most recent setStatus coroutine. It is cancelled before a new one starts, so an older,
     * slower run cannot overwrite newer results.
     */
    private var statusJob: Job? = null

    /**
     * Stays MORE_TAB until onCreateView replaces it, so the click and title-bar logic must not run
     * before then.
     */
    private var host: HostType = HostType.MORE_TAB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The host is resolved before inflating because the wrapper uses it to choose which layout
        // to inflate.
        host = HostType.determineHost(inflater.context, this)
        mBinding = FragmentBackupProgressBindingWrapper.inflate(inflater, container, host)
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A status change refreshes the status text and, in the title bar, the normal/promotion
        // toggle. Updates are skipped while the fragment has no context.
        pbStatusLiveData.observe(viewLifecycleOwner) {
            context?.let {
                setStatus(it)
                if (host.isTitleBar) {
                    setupTitleBarMode()
                }
            }
        }
        // The check-task count drives the PREPARING description, so it needs its own refresh.
        BackupCheckJobService.backupCheckTaskCount.observe(viewLifecycleOwner) {
            context?.let { setStatus(it) }
        }

        // This view is mBinding.root. For backup-entry and upload-queue hosts, setStatus replaces
        // this listener, and this one does nothing for those hosts anyway. In the more tab, the
        // target depends on whether the watcher is enabled.
        view.setOnClickListener { v ->
            val isError = pbStatusLiveData.value?.status?.isError().isTrue()
            if (host.isTitleBar) {
                startActivity(PBStatusEntryActivity.getIntent(v.context, isError))
            } else if (host.isMoreTab) {
                if (watcherSettings.isWatcherEnabled()) {
                    startActivity(PBStatusEntryActivity.getIntent(v.context, isError))
                } else {
                    startActivity(PBStatusActivity.getIntent(v.context))
                }
            }
        }
    }

    private fun setupTitleBarMode() {
        // True once backup is activated or the user has dismissed the promotion. When false, the
        // promotion state and enable button show instead and the root is disabled, so it cannot be
        // clicked.
        val showBackupOnHome = photoBackupConfig.isBackupActivated || preferenceManager.userDismissedShowBackupOnHome
        // Binds the title-bar layout onto the existing root, which only fits when host.isTitleBar;
        // every caller checks that first.
        val titleBarBinding = FragmentBackupProgressInTitleBinding.bind(mBinding.root)
        titleBarBinding.root.isEnabled = showBackupOnHome
        titleBarBinding.normalState.isVisible = showBackupOnHome
        titleBarBinding.promotionState.isVisible = showBackupOnHome.not()
        titleBarBinding.btEnable.isVisible = showBackupOnHome.not()

        // Saving the dismissal and re-running setup flips the views to the normal state. The
        // hosting activity's overlay helper is then asked to recompute visibility, if the activity
        // provides one.
        titleBarBinding.btDismiss.setOnClickListener {
            preferenceManager.userDismissedShowBackupOnHome = true
            this.setupTitleBarMode()
            (this.activity as? HomeOverlayHelper.CapsuleSegmentHost)?.provideHomeOverlayHelper()?.updateVisibility()
        }
        // Also marks the promotion as dismissed, so it does not come back after returning from the
        // initialization screen.
        titleBarBinding.btEnable.setOnClickListener { v ->
            preferenceManager.userDismissedShowBackupOnHome = true
            this.setupTitleBarMode()
            startActivity(PBInitializeActivity.getIntent(v.context))
        }
    }

    override fun onResume() {
        super.onResume()
        // Disposing first keeps repeated resumes from stacking subscriptions. The watcher flags
        // are read only here, so a settings change takes effect on the next resume.
        mDisposable?.dispose()
        mDisposable =
            uploadObjectBoxHelper
                .subscribeUncompletedTaskCount(
                    watcherSettings.isWatcherEnabled(),
                    watcherSettings.isUploadPhotoOnly(),
                ).subscribe {
                    context?.let { setStatus(it) }
                }

        // The preference and activation flag are read again on each resume, so changes made while
        // another screen was in front show up.
        if (host.isTitleBar) {
            setupTitleBarMode()
        }
    }

    override fun onDestroyView() {
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroyView()
    }

    private fun setStatus(context: Context) {
        // withContext checks for cancellation on entry. A cancelled run that already finished its
        // reads still never touches the views.
        statusJob?.cancel()
        statusJob = lifecycleScope.launch(Dispatchers.IO) {
            // Gather all data from background thread
            val remainingCount = uploadTaskManager.getUnCompleteTaskNum()
            val skippedCount =
                uploadObjectBoxHelper.skippedFileCount()

            // The status is read once here, so the state, the error flags and the listeners below
            // all use the same value.
            val status = pbStatusLiveData.curStatus
            val newProgressState = PBProgressDisplayUtil.getDisplayProgressState(status, remainingCount)

            // Switch to main thread for all UI updates
            withContext(Dispatchers.Main) {
                // Outside the upload queue, show the disabled state while the media watcher is off
                val isUploadQueue = host.isUploadQueue
                // The upload queue always shows live progress. Other hosts show the static
                // disabled state while the watcher is off and skip the rest.
                if (!isUploadQueue && !watcherSettings.isWatcherEnabled()) {
                    mBinding.serviceStatus.text =
                        getString(R.string.str_photo_backup_disabled)
                    mBinding.serviceStatusIcon.setImageResource(R.drawable.ic_not_backup)
                    mBinding.serviceStatusDescription.text = getString(R.string.str_photo_bakcup_set_up)
                    mBinding.serviceStatusDescription.isVisible = true
                    mBinding.error.isVisible = false
                    mBinding.info?.isVisible = false
                    // The static icon replaces any animation, so the next enabled state starts it again.
                    currentProgressState = null
                    return@withContext
                }

                // Computed before overwriting, because the animation branches below need to know
                // whether this call changed the state.
                val isStateChanged = currentProgressState != newProgressState
                // Stored on the main thread, so the next call compares against the state shown.
                currentProgressState = newProgressState

                // For example, a non-error status with skippedCount = 2 still shows the error
                // mark.
                val isError = status.isError() || skippedCount > 0L
                mBinding.error.isVisible = isError
                // The info view exists only in some layouts. It shows only when there is no error
                // and the battery-optimization check agrees.
                mBinding.info?.let {
                    it.isVisible = !isError && determineShowBatteryOptimization(context, pbStatusLiveData.value)
                }
                // The backup-entry host hides the whole fragment unless the status is an error or
                // dissatisfied.
                if (host.isBackupEntry) {
                    view?.isVisible = status.isError() || status.isDissatisfied()
                }
                // The when takes the first matching branch, so the three specific statuses get
                // their own listeners before the general isError case. Any other status clears the
                // listener.
                if (host.isBackupEntry || host.isUploadQueue) {
                    mBinding.root
                        .setOnClickListener(
                            when {
                                status == ServiceStatus.ERROR_NO_STORAGE_PERMISSION ->
                                    NoStoragePermissionListener
                                status == ServiceStatus.ERROR_NO_SPACE_PERMISSION ->
                                    NoSpacePermissionListener
                                status == ServiceStatus.ERROR_CERTIFICATE_UNTRUSTED ->
                                    CertificateUntrustedListener(this@PBProgressFragment)
                                status.isError() ->
                                    ErrorListener(this@PBProgressFragment, status)
                                else -> null
                            },
                        )

                    // Uses the same conditions as the listener choice, so the root is enabled
                    // exactly when a listener was attached.
                    mBinding.root.isEnabled =
                        when {
                            status == ServiceStatus.ERROR_NO_STORAGE_PERMISSION ->
                                true
                            status == ServiceStatus.ERROR_NO_SPACE_PERMISSION ->
                                true
                            status == ServiceStatus.ERROR_CERTIFICATE_UNTRUSTED ->
                                true
                            status.isError() ->
                                true
                            else -> false
                        }

                    // Activities that ask for it get the just-attached listener run at once. This
                    // repeats on every refresh while the condition holds, and it does nothing when
                    // the listener is null.
                    if ((activity as? ErrorHandler)
                            ?.autoShowErrorDialog()
                            .isTrue()
                    ) {
                        mBinding.root.performClick()
                    }
                }

                // This is the default title; the ERROR branch replaces it with a suspend title.
                mBinding.serviceStatus.text = getString(newProgressState.stateTitle)
                when (newProgressState) {
                    DisplayProgressState.ERROR -> {
                        // A missing Wi-Fi connection gets its own icon, and every other error uses
                        // the paused icon.
                        val iconResId = if (status.isNoWifi()) R.drawable.ic_wifi_off else R.drawable.ic_backup_paused
                        mBinding.serviceStatusIcon.setImageResource(iconResId)
                        mBinding.serviceStatus.text = getSuspendTitleString(status)
                        mBinding.serviceStatusDescription.text =
                            PBProgressDisplayUtil.getProgressErrorString(context, status)
                        mBinding.serviceStatusDescription.isVisible = true
                    }
                    DisplayProgressState.PREPARING -> {
                        // The animation is only reloaded on a state change, so frequent count
                        // refreshes do not restart it from the first frame.
                        if (isStateChanged) {
                            mBinding.serviceStatusIcon.setAnimation(R.raw.ic_backup_preparing)
                            mBinding.serviceStatusIcon.repeatCount = LottieDrawable.INFINITE
                            mBinding.serviceStatusIcon.playAnimation()
                        }
                        // This uses the backup-check task count, not remainingCount, with 0 when
                        // the LiveData has no value yet.
                        setRemainPreparingTasksInfo(
                            BackupCheckJobService.backupCheckTaskCount.value ?: 0,
                        )
                    }
                    DisplayProgressState.RECONNECTING -> {
                        mBinding.serviceStatus.text = getString(newProgressState.stateTitle)
                        mBinding.serviceStatusIcon.setImageResource(R.drawable.ic_not_backup)
                        mBinding.serviceStatusDescription.isVisible = false
                    }
                    // Both states share one animation, but switching between them still counts as
                    // a change and restarts it.
                    DisplayProgressState.BACKING_UP, DisplayProgressState.UPLOADING -> {
                        if (isStateChanged) {
                            mBinding.serviceStatusIcon.setAnimation(R.raw.ic_backing_up)
                            mBinding.serviceStatusIcon.repeatCount = LottieDrawable.INFINITE
                            mBinding.serviceStatusIcon.playAnimation()
                        }
                    }
                    else -> {
                        // For the remaining states, the description appears only when files were
                        // skipped. For example, 1 uses desc_backup_failed and 3 uses the plural
                        // string.
                        mBinding.serviceStatusDescription.isVisible = skippedCount > 0
                        if (skippedCount > 0) {
                            val format =
                                getString(
                                    if (skippedCount > 1) R.string.desc_backup_failed_plurals
                                    else R.string.desc_backup_failed,
                                )
                            mBinding.serviceStatusDescription.text = String.format(format, skippedCount)
                        }
                        mBinding.serviceStatusIcon.apply {
                            setImageResource(R.drawable.ic_backup_done)
                            setColorFilter(ContextCompat.getColor(context, R.color.LC6))
                        }
                    }
                }
                // This runs for every state, so the progress bar is also hidden when leaving the
                // upload states.
                setRemainUploadTasksInfo(newProgressState, remainingCount)
            }
        }
    }

    /**
     * UI update
     */
    private fun setRemainPreparingTasksInfo(remainCount: Int) {
        // A zero count hides the description, but its text is still updated.
        mBinding.serviceStatusDescription.visibility = (remainCount > 0).toVisibility()

        mBinding.serviceStatusDescription.text =
            String.format(
                getString(if (remainCount > 1) R.string.str_item_undetected_plurals else R.string.str_item_undetected),
                remainCount,
            )
    }

    private fun setRemainUploadTasksInfo(
        displayProgressState: DisplayProgressState,
        remainCount: Int,
    ) {
        when (displayProgressState) {
            DisplayProgressState.BACKING_UP, DisplayProgressState.UPLOADING -> {
                mBinding.uploadProgress?.isVisible = true
                mBinding.uploadProgress?.let {
                    val totalNum = uploadObjectBoxHelper.taskCountForBackupStatus
                    // Example: total 40 and remaining 10 give (40 - 10) * 100 / 40 = 75. A total
                    // of 0 gives 0 and avoids division by zero.
                    it.progress = if (totalNum == 0L) 0 else ((totalNum - remainCount) * 100 / totalNum).toInt()
                }

                // In the upload states, this overrides the description visibility set in the
                // branch above.
                mBinding.serviceStatusDescription.visibility = (remainCount > 0).toVisibility()

                mBinding.serviceStatusDescription.text =
                    String.format(
                        getString(if (remainCount > 1) R.string.str_backup_remain_plurals else R.string.str_backup_remain),
                        remainCount,
                    )
            }
            else -> {
                mBinding.uploadProgress?.isVisible = false
            }
        }
    }

    /**
     * Implemented by activities that want the error listener triggered automatically on each
     * status refresh.
     */
    interface ErrorHandler {
        fun autoShowErrorDialog(): Boolean
    }

    /**
     * Retry dialog for a backup error
     */
    internal fun showErrorAlert(
        pbStatus: ServiceStatus,
        errorMsg: String,
    ) {
        // The DIALOG_RETRY id routes the positive answer to the retry branch of onDialogResult.
        val dlg =
            SimpleAlertDialog.createPositiveNegativeDialog(
                DIALOG_RETRY, // id
                0,
                getSuspendTitleString(pbStatus),
                errorMsg,
                getString(R.string.str_retry),
                getString(R.string.str_cancel),
                true,
            )
        // With no activity attached, no dialog is shown.
        activity?.run {
            val fragmentManager = supportFragmentManager
            dlg.showIfNotShowing(fragmentManager)
        }
    }

    /**
     * Handles positive results of the dialogs shown by this fragment
     */
    override fun onDialogResult(
        dialogID: Int,
        result: Int,
        extra: Bundle?,
    ) {
        // Only the positive button is handled, and other results are not passed to super.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            when (dialogID) {
                // The retry resets the uploader status, reloads every task and starts uploading,
                // then schedules the check job unless it is already running.
                DIALOG_RETRY -> {
                    SyLog.d("[Backup] Retry backup from progress UI")
                    SyMediaUploader.resetUploaderStatus()
                    uploadTaskManager.loadAllTasksAndStartUpload(true)
                    context?.let {
                        BackupCheckJobService.scheduleIfNotRunning(it.applicationContext)
                    }
                }

                // Turns backup off: the media watcher is disabled, the uploader reset, and the
                // check job stopped and cleared.
                DIALOG_BACKUP_NO_SPACE_PERMISSION -> {
                    SyMediaWatcher.disableMediaWatcher() // disable MediaWatcher
                    SyMediaUploader.resetUploaderStatus()
                    context?.let {
                        BackupCheckJobService.forceStopAndClear(it.applicationContext)
                    }
                }

                DIALOG_BACKUP_NO_STORAGE_PERMISSION -> {
                    (activity as? BaseActivity)?.goToAppSettings()
                }

                else -> {
                    // Unknown dialog ids fall through to the base fragment.
                    super.onDialogResult(dialogID, result, extra)
                }
            }
        }
    }

    /**
     * Wi-Fi and charging conditions get the photo-backup suspended title, and other statuses the
     * upload suspended title. Both the ERROR title and the retry dialog use it.
     */
    internal fun getSuspendTitleString(pbStatus: ServiceStatus): String =
        getString(
            if (pbStatus.isNoWifi() ||
                pbStatus.isNoCharge()
            ) {
                R.string.str_photo_backup_status_suspended
            } else {
                R.string.str_upload_status_suspended
            },
        )

    /**
     * Returns true only when a status exists, is neither an error nor dissatisfied, and the app is
     * not ignoring battery optimization. A null status gives false.
     */
    private fun determineShowBatteryOptimization(
        context: Context,
        pbStatus: PBStatusLiveData.PBStatus?,
    ) = pbStatus?.status?.let { status ->
        val showInfo =
            status.isError() || status.isDissatisfied()
        !BatteryOptimizationInfoDialog.isIgnoringBatteryOptimization(context) &&
            showInfo.not()
    } ?: false

    /**
     * Turns a view click into an activity-level call. Clicks whose view context is not a
     * BaseActivity are dropped.
     */
    internal interface MyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val activity =
                (v.context as? BaseActivity) ?: return
            onClick(activity)
        }

        fun onClick(activity: BaseActivity)
    }

    companion object {
        /**
         * These ids tell dialogs apart in onDialogResult. The no-space id is internal so other
         * classes in the module can reuse it.
         */
        private const val DIALOG_RETRY = 100
        internal const val DIALOG_BACKUP_NO_SPACE_PERMISSION = 101
        private const val DIALOG_BACKUP_NO_STORAGE_PERMISSION = 102
    }
}
