/*
 * Keeps the screen on and shows backup progress while sleep-time backup has pending work, then
 * dims the screen after a short countdown. Observers on battery level, the backup-check task
 * count, the uncompleted upload count and the backup status all feed handleScreenAwake and
 * updateViewOnStateChange. handleScreenAwake decides whether to stay awake. When that decision
 * turns true, handleScreenDimming restores brightness and counts dimAfterSec down once per second
 * before calling onDimmingTimeout. A status outside the allowed set starts a separate unlock timer
 * instead.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivitySleepBackupBinding
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.photobackup.ui.PBProgressDisplayUtil.DisplayProgressState
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.keepScreenOn
import com.zalvono.projectkailash.util.setIsLightNavigationBar
import com.zalvono.projectkailash.util.setIsLightStatusBar
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.sylibx.ui.style.InsetsHelper
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SleepBackupActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var pbStatusLiveData: PBStatusLiveData

    @Inject
    lateinit var uploadTaskManager: UploadTaskManager

    @Inject
    lateinit var thumbContributorStatusHelper: ThumbContributorStatusHelper

    @Inject
    lateinit var periodUserDataHelper: PeriodUserDataHelper

    /**
     * Null until the first handleScreenAwake call, so that call always differs from the stored
     * value and applies its decision.
     */
    private var mIsKeepingAwake: Boolean? = null

    private lateinit var mBinding: ActivitySleepBackupBinding

    private var mBatteryLevelBroadcastReceiver: BatteryLevelBroadcastReceiver? = null

    private var mDimmingTimerJob: Job? = null

    private var mUnlockTimerJob: Job? = null

    /**
     * Seconds left before dimming; the observer in setupObservers redraws the countdown text on
     * each change.
     */
    internal val dimAfterSec: MutableLiveData<Int> = MutableLiveData(DIMMING_DELAY_SEC)

    internal var backupProgressState: DisplayProgressState = DisplayProgressState.PREPARING

    private val isBatteryLow: Boolean
        get() {
            // A missing reading counts as 100, so an unknown level is never low; for example 19 is
            // low and 20 is not.
            val batteryLevel = BatteryLevelBroadcastReceiver.batteryLevelLiveData.value ?: 100
            return batteryLevel < 20
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is configured before super.onCreate, ahead of inflating the layout and
        // applying insets as margins.
        if (InsetsHelper.shouldApplyInsets(this)) {
            configEdgeToEdge()
        }
        super.onCreate(savedInstanceState)
        mBinding = ActivitySleepBackupBinding.inflate(layoutInflater)
        mBinding.applyWindowInsets(InsetsHelper.Direction.ALL, InsetsHelper.Mode.MARGIN)
        setContentView(mBinding.root)
        setupObservers()
        setupClickListeners()
        periodUserDataHelper.sleepTimeBackupEnabled()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground restores brightness and, when keeping awake, restarts the
        // dimming countdown.
        handleScreenDimming()
    }

    override fun onDestroy() {
        // Releases the receiver registered in setupObservers.
        mBatteryLevelBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
        super.onDestroy()
    }

    private fun setupObservers() {
        // The null guard registers the battery receiver and its observer only once per activity
        // instance.
        if (mBatteryLevelBroadcastReceiver == null) {
            mBatteryLevelBroadcastReceiver = BatteryLevelBroadcastReceiver()
            registerReceiver(mBatteryLevelBroadcastReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            BatteryLevelBroadcastReceiver.batteryLevelLiveData.observe(this) {
                handleScreenAwake()
            }
        }

        BackupCheckJobService.backupCheckTaskCount.observe(this) { updateViewOnStateChange()
            handleScreenAwake()
        }

        uploadTaskManager.unCompletedCountLiveData.observe(this) { updateViewOnStateChange()
            handleScreenAwake()
        }

        pbStatusLiveData.observe(this) {
            // For a status outside the allowed set, the unlock timer starts and awake handling is
            // not re-evaluated; otherwise awake handling is re-evaluated.
            if (isAllowSleepTimeBackup(pbStatusLiveData.curStatus).not()) {
                // unlock screen after x mins when backup jobs end
                setUnlockTimer()
            } else {
                handleScreenAwake()
            }
            // onPbStatusChanged runs on the IO dispatcher for every status emission.
            lifecycleScope.launch(Dispatchers.IO) { onPbStatusChanged(this@SleepBackupActivity) }
        }

        dimAfterSec.observe(this) { updateCountDownText() }
    }

    private fun setupClickListeners() {
        mBinding.rootLayout.setOnClickListener { handleScreenDimming() }
        mBinding.btnExit.setOnClickListener { finish() }
    }

    internal fun updateViewOnStateChange() {
        when (backupProgressState) {
            DisplayProgressState.COMPLETE -> {
                mBinding.ivStatusImage?.visibility = View.VISIBLE
                mBinding.ivStatusImage?.setImageResource(R.drawable.empty_backup_complete)
                mBinding.ivStatusAnimation?.visibility = View.GONE
                mBinding.ivStatusAnimation?.cancelAnimation()
                mBinding.hints.visibility= View.GONE
                mBinding.tvStatusDetail.visibility = View.GONE
                mBinding.btnExit.text = getString(R.string.str_finish)
            }
            DisplayProgressState.ERROR -> {
                mBinding.ivStatusImage?.visibility = View.VISIBLE
                mBinding.ivStatusImage?.setImageResource(R.drawable.empty_backup_stop)
                mBinding.ivStatusAnimation?.visibility = View.GONE
                mBinding.ivStatusAnimation?.cancelAnimation()
                mBinding.tvStatusDetail.text = PBProgressDisplayUtil.getProgressErrorString(this, SyMediaUploader.status)
                mBinding.hints.visibility = View.GONE
                mBinding.tvStatusDetail.visibility = View.VISIBLE
                mBinding.btnExit.text = getString(R.string.str_close)
            }
            else -> {
                mBinding.ivStatusImage?.visibility = View.GONE
                mBinding.ivStatusAnimation?.visibility = View.VISIBLE
                // The animation starts only when it is not already running, so repeated updates do
                // not restart it.
                if (mBinding.ivStatusAnimation?.isAnimating != true) {
                    mBinding.ivStatusAnimation?.playAnimation()
                }
                // While preparing, the backup-check count is shown; otherwise the uncompleted
                // upload count is. A count of 0 or 1 uses the singular string and more uses the
                // plural. At 0 the detail and hints are hidden, so 3 shows the plural text and 0
                // hides both.
                if (backupProgressState.isPreparing()) {
                    val backupCheckTaskCount = BackupCheckJobService.backupCheckTaskCount.value
                    // A null count leaves the text and visibility as they were.
                    if (backupCheckTaskCount != null) {
                        mBinding.tvStatusDetail?.text = String.format(
                            getString(
                                if (backupCheckTaskCount <= 1) R.string.str_you_have_items_undected
                                else R.string.str_you_have_items_undected_plurals
                            ),
                            backupCheckTaskCount
                        )
                        val visibility = (backupCheckTaskCount > 0).toVisibility()
                        mBinding.hints.visibility = visibility
                        mBinding.tvStatusDetail.visibility = visibility
                    }
                } else {
                    val itemCount = uploadTaskManager.unCompletedCountLiveData.value
                    if (itemCount != null) {
                        mBinding.tvStatusDetail?.text = String.format(
                            getString(
                                if (itemCount <= 1) R.string.str_you_have_items_left
                                else R.string.str_you_have_items_left_plurals
                            ),
                            itemCount
                        )
                        val visibility = (itemCount > 0).toVisibility()
                        mBinding.hints.visibility = visibility
                        mBinding.tvStatusDetail.visibility = visibility
                    }
                }
                mBinding.btnExit.text = getString(R.string.str_stop_sleep_time_backup)
            }
        }
        mBinding.tvBackupStatus?.text = getString(backupProgressState.stateTitle)
    }

    private fun updateCountDownText() {
        with (mBinding.tvDimCountDown) {
            // Priority order: the countdown while keeping awake, then the low-battery message,
            // otherwise the view is hidden.
            when {
                (mIsKeepingAwake == true) -> {
                    visibility = View.VISIBLE
                    text = String.format(
                        getString(R.string.str_sleep_backing_up_desc),
                        dimAfterSec.value
                    )
                }
                (isBatteryLow) -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.str_low_battery_desc)
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun setUnlockTimer() {
        // Any earlier unlock timer is cancelled, so each qualifying status emission restarts the
        // wait and only one timer runs.
        mUnlockTimerJob?.run {
            if (isActive) cancel()
        }
        mUnlockTimerJob = lifecycleScope.launch(Dispatchers.IO) {
            // The do-while waits at least 360000 ms. It then repeats in further 360000 ms steps
            // while thumbContributorStatusHelper.isWorking is true, and calls unlockScreenTimeout
            // on the main thread only after that.
            do {
                delay(UNLOCK_DELAY_MILLI)
            } while (thumbContributorStatusHelper.isWorking)
            withContext(Dispatchers.Main) { unlockScreenTimeout(this@SleepBackupActivity) }
        }
    }

    /**
     * Handle screen awake state and visibility
     * - init: called when activity start. check whether to keep screen on and handle dimming timer
     * - dynamic: called when the event handlers observe changes. turn off dimming timer when not keep awake
     */
    internal fun handleScreenAwake() {
        // The count source follows the same preparing/uploading split as updateViewOnStateChange.
        // A null count defaults to 1, so an unknown count does not stop keeping awake.
        val itemCount = if (backupProgressState.isPreparing()) {
            BackupCheckJobService.backupCheckTaskCount.value
        } else {
            uploadTaskManager.unCompletedCountLiveData.value
        } ?: 1
        val status = pbStatusLiveData.curStatus

        // For example, battery 50, 3 items and UPLOADING keep the screen awake, while battery 15
        // or 0 items do not.
        val isToKeepAwake = isBatteryLow.not() && itemCount > 0 && isAllowSleepTimeBackup(status)
        // The code acts only when the decision changes, so repeated observer events do not restart
        // the dimming countdown.
        if (isToKeepAwake != mIsKeepingAwake) {
            mIsKeepingAwake = isToKeepAwake
            if (isToKeepAwake) {
                keepScreenOn(true)
                handleScreenDimming()
            } else {
                keepScreenOn(false)
                // Cancelling the timer means onDimmingTimeout will not fire for a countdown
                // already in progress.
                mDimmingTimerJob?.cancel()
            }
        }
        // The countdown text is refreshed on every call, even when the decision is unchanged,
        // because the battery state may have changed.
        updateCountDownText()
    }

    private fun handleScreenDimming() {
        // Brightness and the system bars are restored first on every tap or resume, before any
        // countdown logic.
        toggleBrightness(true)
        // Only an explicit false skips the countdown; a null state falls through and starts it.
        if (mIsKeepingAwake == false) {
            updateCountDownText()
            return
        }
        mDimmingTimerJob?.run {
            if (isActive) cancel()
        }
        // The countdown restarts from DIMMING_DELAY_SEC on every call.
        dimAfterSec.value = DIMMING_DELAY_SEC

        // The delay runs on IO, but each decrement is posted to Main because LiveData.setValue
        // must run on the main thread. Starting from 5, the value reaches 0 after about five
        // seconds, and then onDimmingTimeout runs.
        mDimmingTimerJob = lifecycleScope.launch(Dispatchers.IO) {
            while ((dimAfterSec.value ?: 0) > 0) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    dimAfterSec.value?.let {
                        dimAfterSec.value = it - 1
                    }
                }
            }
            withContext(Dispatchers.Main) {
                onDimmingTimeout(this@SleepBackupActivity)
            }
        }
    }

    internal fun toggleBrightness(isBright: Boolean) {
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // BRIGHTNESS_OVERRIDE_NONE returns to the user's brightness, while BRIGHTNESS_OVERRIDE_OFF
        // requests the lowest level. The change takes effect when the attributes are reassigned to
        // the window.
        layoutParams.screenBrightness =
            if (isBright) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF
        window.attributes = layoutParams
        if (isBright) {
            showSystemUI()
        } else {
            hideSystemUI()
        }
        // The black mask covers the content only while dimmed.
        mBinding.blackMask.visibility = isBright.not().toVisibility()
    }

    private fun hideSystemUI() {
        val windowInsetsController =
            WindowInsetsControllerCompat(window, mBinding.rootLayout)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Swiping shows the hidden bars only temporarily, so the dimmed state stays in place.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemUI() {
        val windowInsetsController =
            WindowInsetsControllerCompat(window, mBinding.rootLayout)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    private fun configEdgeToEdge() {
        InsetsHelper.enableEdgeToEdge(this)
        setIsLightStatusBar(false)
        setIsLightNavigationBar(false)
    }

    companion object {
        /**
         * Seconds of inactivity before the screen dims.
         */
        private const val DIMMING_DELAY_SEC: Int = 5

        /**
         * Six minutes, the length of each unlock wait step.
         */
        private const val UNLOCK_DELAY_MILLI: Long = 360000

        /**
         * Builds a plain explicit intent with no extras.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, SleepBackupActivity::class.java)
        }

        /**
         * Five statuses allow sleep-time backup; any other status returns false.
         */
        private fun isAllowSleepTimeBackup(status: ServiceStatus): Boolean {
            return status == ServiceStatus.WAITING ||
                    status == ServiceStatus.UPLOADING ||
                    status == ServiceStatus.STARTED ||
                    status == ServiceStatus.RECONNECTING ||
                    status == ServiceStatus.PREPARING
        }
    }
}
