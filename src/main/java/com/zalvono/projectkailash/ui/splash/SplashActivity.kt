/*
 * Gates every app start before handing off to another screen. onCreate drops extra launcher
 * starts, installs the system splash on API 31+ and clears the cache. onResume waits briefly,
 * except for widget starts, and asks GDPRHelper to check consent. The onGDPRAgreed callback
 * applies analytics consent, may request storage permissions, then calls navigate. navigate waits
 * for AppMigrator, showing a progress dialog meanwhile, then opens the upload queue, a widget
 * target, MainActivity or LoginActivity. It passes the original action, data and extras on to that
 * screen. The companion builds the widget intents whose "widget_type" extra marks a widget start.
 */
package com.zalvono.projectkailash.ui.splash

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetNavigateDispatcher
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.migrate.AppMigrator
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.NotificationUtils
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.projectkailash.util.keepScreenOn
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager
import com.zalvono.projectkailash.util.migrate.listingfix.ListingOffsetMigrateManager
import com.zalvono.projectkailash.util.migrate.similar.UpgradeSimilarManager
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.passcode.PassCodeObserver
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements GDPRHelper.Callbacks so that GDPRHelper.checkAgreement(this) in onResume returns
 * control through onGDPRAgreed.
 */
class SplashActivity : DaggerAppCompatActivity(), GDPRHelper.Callbacks {

    @Inject
    lateinit var appMigrator: AppMigrator

    @Inject
    lateinit var listingOffsetMigrateManager: ListingOffsetMigrateManager

    @Inject
    lateinit var throwbacksPreferenceManager: ThrowbacksPreferenceManager

    @Inject
    lateinit var albumsPreferenceManager: AlbumsPreferenceManager

    @Inject
    lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil

    @Inject
    lateinit var upgradeGen2Manager: UpgradeGen2Manager

    @Inject
    lateinit var upgradeSimilarManager: UpgradeSimilarManager

    @Inject
    lateinit var imageRepository: ImageRepository

    /**
     * Read from the repository on each call; its isLinked flag decides in navigate between the
     * login screen and the linked-account targets.
     */
    private fun getConnectionManager(): ConnectionManager = imageRepository.connectionManager

    /**
     * Stays true until the navigate job's delay ends; the splash keep-on-screen condition in
     * onCreate reads it on every check.
     */
    private var mKeepSplashOnScreen: Boolean = true // only for API ver 31 or above

    private var mSplashScreen: SplashScreen? = null // only for API ver 31 or above

    /**
     * Taken from KailashApp.isForeground in onCreate and reset to false in onPause, so a navigate
     * that runs after a pause always sees false and keeps the pass code screen.
     */
    private var isAppInForegroundOnCreate = false

    /**
     * Registered as a property initializer because the launcher must exist before the activity is
     * started; when any requested permission is denied, this callback does not call navigate.
     */
    private val mediaLocationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { ret ->
        if (PermissionUtil.areAllGranted(ret)) {
            navigate()
        }
    }

    private lateinit var mProgressDialog: SimpleAlertDialog

    private var mNavigateJob: Job? = null

    /**
     * Null means no state has been applied yet, so the first handleScreenAwake call always reaches
     * keepScreenOn.
     */
    private var mIsKeepingAwake: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isAppInForegroundOnCreate = KailashApp.isForeground
        // A launcher MAIN intent arriving while this task already has other activities only
        // finishes this instance and leaves the existing task untouched; widget intents carry a
        // different action and pass.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }
        if (SdkChecker.isSdk31()) {
            mSplashScreen = installSplashScreen()
            // The system splash stays until mKeepSplashOnScreen turns false, but a widget start,
            // which has "widget_type", releases it at once.
            mSplashScreen?.setKeepOnScreenCondition {
                mKeepSplashOnScreen && !hasWidgetInfo()
            }
        }
        setContentView(R.layout.activity_splash)
        // Runs in GlobalScope so the cache clearing keeps going after this activity finishes.
        GlobalScope.launch(Dispatchers.IO) {
            CacheUtils.clearCache(applicationContext)
        }
        // Built up front so navigate can show it only when migration is still pending.
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            0, getString(R.string.str_db_upgrading), false
        )
        NotificationUtils.cancelPromoteGen2Notification(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh job, and onPause cancels an unfinished one, so coming back
        // repeats the delay and the consent check.
        mNavigateJob = lifecycleScope.launch(Dispatchers.IO) {
            if (!hasWidgetInfo()) {
                delay(DELAY)
            }
            // Written on the IO thread; from here the splash condition in onCreate returns false.
            mKeepSplashOnScreen = false
            withContext(Dispatchers.Main) {
                GDPRHelper.checkAgreement(this@SplashActivity)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isAppInForegroundOnCreate = false
        mNavigateJob?.let {
            if (!it.isCompleted) {
                mNavigateJob?.cancel()
            }
        }
    }

    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?) {
        ShareAnalyticUtils.setEnableShareAnalytics(this, info.isAgreeUdc)
        firebaseAnalyticsUtil.setAnalyticsCollectionEnabled(info.isAgreeUdc)
        // Holding ACCESS_MEDIA_LOCATION navigates at once; holding only READ_EXTERNAL_STORAGE
        // requests the permissions from getReadExternalStoragePermissions and navigates only if
        // all are granted; holding neither navigates without asking.
        val permissionList = arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION)
        if (PermissionUtil.hasPermission(this, permissionList)) {
            navigate()
        } else if (PermissionUtil.hasPermission(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            )
        ) {
            mediaLocationLauncher.launch(PermissionUtil.getReadExternalStoragePermissions())
        } else {
            navigate()
        }
    }

    private fun handleScreenAwake(keepAwake: Boolean) {
        // Compares with the last applied state so repeated calls with the same value do not toggle
        // keepScreenOn again.
        if (keepAwake != mIsKeepingAwake) {
            mIsKeepingAwake = keepAwake
            if (keepAwake) {
                keepScreenOn(true)
            } else {
                keepScreenOn(false)
            }
        }
    }

    private fun navigate() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Migration progress messages become the progress dialog's text, as long as the dialog
            // is a ProgressDialog.
            appMigrator.setMigrateMsgObserver(this@SplashActivity) { msg ->
                (mProgressDialog.getDialog() as? ProgressDialog)?.setMessage(msg)
            }
            // The dialog and the screen wake lock are used only while migration is pending; both
            // are cleared after awaitReady in every case.
            if (!appMigrator.isReady()) {
                mProgressDialog.showIfNotShowing(supportFragmentManager)
                handleScreenAwake(true)
            }
            // Waits on the IO dispatcher so the main thread stays free while migration finishes.
            withContext(Dispatchers.IO) {
                appMigrator.awaitReady()
            }

            mProgressDialog.dismissIfShowing(supportFragmentManager)
            handleScreenAwake(false)
            var widgetType: WidgetType? = null
            // API 33+ uses the typed getter; older versions cast the untyped result, which is null
            // when no widget started the activity.
            widgetType = if (SdkChecker.isSdk33()) {
                intent.getSerializableExtra("widget_type", WidgetType::class.java)
            } else {
                intent.getSerializableExtra("widget_type") as WidgetType?
            }

            var targetIntent: Intent = Intent(this@SplashActivity, MainActivity::class.java)
            if (getConnectionManager().isLinked) {
                if (intent.action == "action_view_upload_progress") {
                    // Skips the pass code only if the app was in the foreground when onCreate ran
                    // and no pause has happened since.
                    if (isAppInForegroundOnCreate) { // skip the pass code screen when started while the app is in the foreground
                        PassCodeObserver.getInstance().setSkipPassCode(true)
                    }
                    targetIntent = UploadQueueActivity.getIntentForNotification(this@SplashActivity)
                } else {
                    // The dispatcher's extension on this activity gives the widget's target
                    // intent; when it gives null, or there is no widget type, MainActivity stays
                    // the target.
                    val intentNavigateDispatcher = if (widgetType != null) {
                        with(WidgetNavigateDispatcher) { this@SplashActivity.getWidgetNavigateIntent() }
                    } else {
                        null
                    }
                    intentNavigateDispatcher?.let {
                        targetIntent = it
                    }
                }
            } else {
                // Without a linked account, the Gen2 promotion is marked as shown and the login
                // screen opens.
                upgradeGen2Manager.setGen2PromotionShown(true)
                targetIntent = LoginActivity.getIntent(this@SplashActivity)
            }
            // Passes the original action, data and extras on, so the target can read values such
            // as "widget_type" or "app_widget_id".
            targetIntent.action = intent.action
            targetIntent.data = intent.data
            targetIntent.putExtras(intent)
            // Finishing right after the start keeps the splash out of the back stack.
            withContext(Dispatchers.Main) {
                startActivity(targetIntent)
                finish()
            }
        }
    }

    /**
     * A widget start is detected only by the presence of this extra, which every builder below
     * adds.
     */
    private fun hasWidgetInfo() = intent.hasExtra("widget_type")

    companion object {
        // Delay in milliseconds before the consent check on launches that are not from a widget.
        const val DELAY = 300L
        // Adds the LAUNCHER category and NEW_TASK; the callers add CLEAR_TASK, so a widget tap
        // clears the existing task and starts again from this activity.
        private fun getWidgetLauncherIntent(
            context: Context
        ): Intent {
            return Intent(context, SplashActivity::class.java).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        fun getThrowbackIntent(
            context: Context,
            appWidgetId: Int,
            inTeamLib: Boolean,
            currentItem: TimelineImage?,
            error: WidgetError?
        ): Intent {
            return getWidgetLauncherIntent(context).apply {
                action = "action_started_from_widget"
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val bundle = bundleOf(
                    "widget_type" to WidgetType.THROWBACKS,
                    "in_team_lib" to inTeamLib,
                    "app_widget_id" to appWidgetId,
                    "current_item" to currentItem
                )
                // The error is sent only as its integer id, and only when there is one.
                error?.let {
                    bundle.putInt("widget_error", error.id)
                }
                putExtras(bundle)
            }
        }

        // Same layout as getThrowbackIntent, but the caller supplies the widget type, the album
        // goes under "album_item", and there is no "in_team_lib" flag.
        fun getAlbumIntent(
            context: Context,
            albumType: WidgetType,
            appWidgetId: Int,
            lightboxAlbumItem: LightboxAlbumItem,
            currentItem: TimelineImage?,
            error: WidgetError?
        ): Intent {
            return getWidgetLauncherIntent(context).apply {
                val bundle = Bundle().apply {
                    putSerializable("widget_type", albumType)
                    putParcelable("album_item", lightboxAlbumItem)
                    putInt("app_widget_id", appWidgetId)
                    putParcelable("current_item", currentItem)
                    error?.let {
                        putInt("widget_error", error.id)
                    }
                }
                action = "action_started_from_widget"
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtras(bundle)
            }
        }

        // Same as getAlbumIntent, except that the album goes under "smart_album_item".
        fun getSmartAlbumIntent(
            context: Context,
            albumType: WidgetType,
            appWidgetId: Int,
            lightboxSmartAlbumItem: LightboxSmartAlbumItem,
            currentItem: TimelineImage?,
            error: WidgetError?
        ): Intent {
            return getWidgetLauncherIntent(context).apply {
                val bundle = Bundle().apply {
                    putSerializable("widget_type", albumType)
                    putParcelable("smart_album_item", lightboxSmartAlbumItem)
                    putInt("app_widget_id", appWidgetId)
                    putParcelable("current_item", currentItem)
                    error?.let {
                        putInt("widget_error", error.id)
                    }
                }
                action = "action_started_from_widget"
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtras(bundle)
            }
        }
    }
}
