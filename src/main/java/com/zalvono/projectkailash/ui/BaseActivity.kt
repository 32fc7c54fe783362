/*
 * Gives every screen a shared base for an overflow menu, app-wide event handling, dialogs and
 * snackbars. Visible fragments fill an off-screen menu that a bottom-sheet dialog shows when the
 * toolbar's "more" item is tapped. Dialog results arrive through onDialogResult, which matches
 * them by ID and then forwards them to menu-visible fragments. EventBus and the permission-change
 * stream are subscribed in onResume and dropped in onPause, so sticky events posted while the
 * screen is paused are delivered when it resumes. Add-to-album and upload events go through a FIFO
 * queue that shows one snackbar at a time.
 */
package com.zalvono.projectkailash.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.search.SearchActivity
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.LogoutCleanHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.AddedToAlbumEvent
import com.zalvono.projectkailash.util.event.CertificateErrorEvent
import com.zalvono.projectkailash.util.event.ForceLogoutEvent
import com.zalvono.projectkailash.util.event.ItemSharedChangedEvent
import com.zalvono.projectkailash.util.event.MobileCompatibilityEvent
import com.zalvono.projectkailash.util.event.OtpNeededEvent
import com.zalvono.projectkailash.util.event.PhotoRequestCreatedEvent
import com.zalvono.projectkailash.util.event.RefreshUserInfoEvent
import com.zalvono.projectkailash.util.event.RemoveTempSharingAlbumEvent
import com.zalvono.projectkailash.util.event.SnackbarErrorEvent
import com.zalvono.projectkailash.util.event.SnackbarMessageEvent
import com.zalvono.projectkailash.util.event.StartUploadEvent
import com.zalvono.projectkailash.util.event.TemporaryShareAlbumCreatedEvent
import com.zalvono.projectkailash.util.event.ThumbNeededEvent
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.setEnableStatus
import com.zalvono.projectkailash.util.setVisibleStatus
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.passcode.PassCodeObserver
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the dialog listener, snackbar callback and bottom-sheet callback for every subclass,
 * then passes each to the BaseFragment children whose menu is visible.
 */
open class BaseActivity : DaggerAppCompatActivity(), SimpleAlertDialog.Listener, SnackbarHelper.SnackbarHelperCallback, MainDialogFragment.CallBack {
    @Inject
    lateinit var nativeShareSheetUtil: NativeShareSheetUtil
    @Inject
    lateinit var shareBottomSheetHelper: ShareBottomSheetHelper
    @Inject
    lateinit var mobileCompatibilityManager: MobileCompatibilityManager
    @Inject
    lateinit var certificateManager: CertificateManager
    @Inject
    lateinit var diffVersionManager: DiffVersionManager
    @Inject
    lateinit var objectBoxHelper: ObjectBoxHelper
    @Inject
    lateinit var userSettingsManager: UserSettingsManager
    @Inject
    lateinit var userSettingsQueryHelper: UserSettingsQueryHelper
    @Inject
    lateinit var logoutCleanHelper: LogoutCleanHelper
    @Inject
    lateinit var selectionModeManager: SelectionModeManager
    @Inject
    lateinit var connectionManager: ConnectionManager
    @Inject
    lateinit var thumbContributionPrefManager: ThumbContributionPrefManager
    /**
     * The getter is given a JVM name because the plain Kotlin getter would be
     * getViewModelFactory(), which would clash with the explicit function below.
     */
    @Inject
    @get:JvmName("viewModelFactory")
    lateinit var viewModelFactory: ViewModelProvider.Factory
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory
    /**
     * Created in onCreate as a Menu that is never attached to a view; fragments fill it, and
     * MainDialogFragment shows its items.
     */
    private var mBottomSheetMenu: Menu? = null
    lateinit var bottomSheetMenuInflater: MenuInflater
    /**
     * Kept so that onPrepareOptionsMenu can refresh the items of an open sheet; it is set in
     * openBottomSheet and cleared only by dismissBottomSheetMenu.
     */
    private var mBottomSheetMenuDialog: MainDialogFragment? = null
    private var mLastSnackbar: Snackbar? = null
    /**
     * The head entry is the event whose snackbar is on screen now; it is removed only when that
     * snackbar's dismissed callback runs.
     */
    private val snackbarEventQueue: MutableList<Any> = mutableListOf()
    /**
     * Created again in onResume if it is null or disposed, and disposed in onPause, so only one
     * subscription is live at a time.
     */
    private var permissionChangeDisposable: Disposable? = null

    /**
     * Starts disabled, so the system handles back as usual until a subclass turns on
     * interceptBackPressed.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                this@BaseActivity.handleOnBackPressed()
            }
        }
    /**
     * Runs only while interception is enabled; subclasses override it to handle back themselves.
     */
    protected open fun handleOnBackPressed() { /* no-op by default */ }
    /**
     * The setter's JVM name is changed because its default name would clash with
     * setInterceptBackPressed below.
     */
    var interceptBackPressed: Boolean
        get() = backPressedCallback.isEnabled
        @JvmName("interceptBackPressed")
        set(shouldIntercept) {
            backPressedCallback.isEnabled = shouldIntercept
        }
    fun setInterceptBackPressed(shouldIntercept: Boolean) {
        interceptBackPressed = shouldIntercept
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var logoutProgressDialog: SimpleAlertDialog

    open fun getSnackbarAnchor(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so an override of configEdgeToEdge cannot rely on anything
        // that onCreate sets up.
        if (InsetsHelper.shouldApplyInsets(this@BaseActivity)) configEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Tied to this activity's lifecycle; onDestroy also removes it explicitly.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        bottomSheetMenuInflater = MenuInflater(this)
        mBottomSheetMenu = MenuBuilder(this)

        // Not cancelable, so the user cannot dismiss the spinner while logout cleanup runs.
        logoutProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_LOGOUT_PROGRESS,
            getString(R.string.processing), false)
    }

    override fun onDestroy() {
        onClearSnackbar()
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored so isActivityRecreatedAfterRotated can compare it with the orientation after
        // recreation.
        outState.putInt(KEY_ORIENTATION, resources.configuration.orientation)
        super.onSaveInstanceState(outState)
    }

    /**
     * True only when the saved orientation exists and differs from the current one; for example, a
     * saved ORIENTATION_PORTRAIT (1) and a current ORIENTATION_LANDSCAPE (2) give true, while 1
     * and 1 give false.
     */
    protected fun isActivityRecreatedAfterRotated(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState?.containsKey(KEY_ORIENTATION).isTrue() &&
                savedInstanceState?.getInt(KEY_ORIENTATION) != resources.configuration.orientation
    }

    /**
     * Clears the bottom-sheet menu and fills it again, so items from fragments that have lost menu
     * visibility do not remain.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mBottomSheetMenu?.run {
            clear()
        }

        mBottomSheetMenu?.let { onCreateBottomSheetOptionsMenu(it) }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Lets fragments update the sheet items first, because the visibility and enabled state of
     * "more" are worked out from them.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        onPrepareBottomSheetOptionsMenu(mBottomSheetMenu)

        menu?.run {
            // Hidden when no sheet item is visible, and disabled when no visible item is enabled.
            findItem(R.id.action_more)?.setVisibleStatus(!isAllBottomSheetMenuInvisible())
            findItem(R.id.action_more)?.setEnableStatus(!isAllBottomSheetMenuDisabled())
            for (i in 0 until size()) {
                getItem(i).let { item ->
                    item.icon?.mutate()?.run {
                        // Icon alpha uses the 0–255 scale, so a disabled icon at 120 shows at
                        // about 47% opacity.
                        alpha = if (item.isEnabled) {
                            ICON_ENABLED_ALPHA
                        } else {
                            ICON_DISABLED_ALPHA
                        }
                    }
                    item.actionView?.alpha = if (item.isEnabled) {
                        ACTION_VIEW_ENABLED_ALPHA
                    } else {
                        ACTION_VIEW_DISABLED_ALPHA
                    }
                }
            }
        }

        // If the sheet is already open, it gets the refreshed item list as well.
        mBottomSheetMenuDialog?.run {
            setMenuItemList(mBottomSheetMenu)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for a null or empty menu.
     */
    private fun isAllBottomSheetMenuInvisible(): Boolean {
        mBottomSheetMenu?.run {
            for (i in 0 until size()) {
                if (getItem(i).isVisible) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Hidden items are ignored; for example, a hidden enabled item plus a visible disabled item
     * still gives true.
     */
    private fun isAllBottomSheetMenuDisabled(): Boolean {
        mBottomSheetMenu?.run {
            for (i in 0 until size()) {
                getItem(i).let {
                    if (it.isVisible && it.isEnabled) {
                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * Only fragments held directly by supportFragmentManager and marked menu-visible add items;
     * their child fragments are not asked.
     */
    open fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        menu.run {
            supportFragmentManager.fragments.forEach { frag ->
                if (frag is BaseFragment && frag.isMenuVisible) {
                    frag.onCreateBottomSheetOptionsMenu(menu, bottomSheetMenuInflater)
                }
            }
        }
    }

    /**
     * The superclass is still called after "more" or search is handled, and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_more -> openBottomSheet()
            R.id.action_search -> openSearchPage()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Prepares the menu again before showing it, so the sheet opens with the current enabled and
     * visible states.
     */
    protected fun openBottomSheet() {
        onPrepareBottomSheetOptionsMenu(mBottomSheetMenu)
        MainDialogFragment().apply {
            setMenuItemList(mBottomSheetMenu)
            show(supportFragmentManager, "")
            mBottomSheetMenuDialog = this
        }
    }

    protected fun dismissBottomSheetMenu() {
        mBottomSheetMenuDialog?.dismiss()
        mBottomSheetMenuDialog = null
    }

    /**
     * menuId and fromSelectionMode are ignored; only the MenuItem is passed on.
     */
    override fun onItemClick(
        menuId: Int,
        menuItem: MenuItem,
        fromSelectionMode: Boolean,
    ) {
        onBottomSheetItemSelected(menuItem)
    }

    open fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        menu?.run {
            supportFragmentManager.fragments.forEach { frag ->
                if (frag is BaseFragment && frag.isMenuVisible) {
                    frag.onPrepareBottomSheetOptionsMenu(menu)
                }
            }
        }
    }

    /**
     * Every menu-visible BaseFragment receives the item, so more than one fragment may act on the
     * same click.
     */
    open fun onBottomSheetItemSelected(item: MenuItem?) {
        item?.run {
            supportFragmentManager.fragments.forEach { frag ->
                if (frag is BaseFragment && frag.isMenuVisible) {
                    frag.onBottomSheetItemSelected(this)
                }
            }
        }
    }

    private fun openSearchPage() {
        startActivity(SearchActivity.getIntent(this))
    }

    override fun onResume() {
        super.onResume()
        // Registration is guarded because registering a subscriber twice throws; since the
        // handlers are sticky, pending sticky events are delivered at this point.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Only true values from the subject trigger the callback; false values are ignored.
        if (permissionChangeDisposable == null || permissionChangeDisposable?.isDisposed == true) {
            permissionChangeDisposable = userSettingsManager.permissionChangeSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe { onChange ->
                    if (onChange) {
                        onUserSettingsPermissionChanged()
                    }
                }
        }
    }

    /**
     * The disposable is left non-null after disposal, and onResume's isDisposed check handles
     * that.
     */
    override fun onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        permissionChangeDisposable?.run {
            dispose()
        }

        super.onPause()
    }

    /**
     * Sets the PassCodeObserver skip flag only for document-open, document-tree and view intents;
     * other actions launch without touching it.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        when (intent.action) {
            Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT_TREE,
            Intent.ACTION_VIEW,
            -> {
                PassCodeObserver.getInstance().setSkipPassCode(true)
            }
        }
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * Handles the dialogs owned by this class first; the result is then forwarded to fragments for
     * every ID, including those handled here.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extraArgs: Bundle?) {
        when (dialogID) {
            DIALOG_COMPATIBILITY_RECOMMEND -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    MobileCompatibilityManager.directToPhoneAppStore(this)
                } else {
                    mobileCompatibilityManager.markShownVersion()
                }
            }
            // Any result other than positive, such as a dismiss, logs the user out.
            DIALOG_COMPATIBILITY_FORCE_LOGOUT -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    MobileCompatibilityManager.directToPhoneAppStore(this)
                } else {
                    logout()
                }
            }
            // The force-logout dialog has only an OK button, so a positive result leads to logout.
            DIALOG_FORCE_LOGOUT, DIALOG_LOGOUT_CONFIRM -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    logout()
                }
            }
            DIALOG_NO_STORAGE_PERMISSION -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    goToAppSettings()
                }
            }
            DIALOG_OTP -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    // A missing or non-numeric input becomes null; for example, "123456" gives
                    // 123456, and "12ab" or "" gives null.
                    val otpCode =
                        try {
                            extraArgs?.getString("extra_input")?.toInt()
                        } catch (e: NumberFormatException) {
                            null
                        }
                    val trustDevice = extraArgs?.getBoolean("otp_trust_device") ?: false
                    // The re-login call runs on the IO dispatcher in AppScope; any exception it
                    // throws is reported as an error snackbar rather than crashing.
                    AppScope.launch(Dispatchers.IO) {
                        try {
                            connectionManager.tryReLogin(otpCode, trustDevice)
                        } catch (e: Exception) {
                            SnackbarHelper.showError(e)
                        }
                    }
                } else {
                    // On cancel, the OTP lock is released so that a later request can ask again.
                    connectionManager.releaseAskingOtpLock()
                }
            }
            DIALOG_ENABLE_THUMB_CONTRIBUTION -> {
                when (result) {
                    // Negative opens the thumbnail settings screen, positive turns off Wi-Fi-only,
                    // and any other result does nothing.
                    DialogInterface.BUTTON_NEGATIVE -> startActivity(PrefSettingsActivity.getGenerateThumbnailSettingsIntent(this))
                    DialogInterface.BUTTON_POSITIVE -> thumbContributionPrefManager.wifiOnly = false
                    else -> {}
                }
            }
        }
        // Only fragments that implement the listener and are menu-visible receive the result.
        supportFragmentManager.fragments.forEach { frag ->
            if (frag is SimpleAlertDialog.Listener) {
                if (frag.isMenuVisible) {
                    frag.onDialogResult(dialogID, result, extraArgs)
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings; NEW_TASK starts it as a separate task.
     */
    fun goToAppSettings() {
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName"),
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            startActivity(it)
        }
    }

    /**
     * Warns differently when the media watcher is enabled; a positive answer reaches logout
     * through onDialogResult.
     */
    fun logoutConfirm() {
        SimpleAlertDialog.createPositiveNegativeDialog(
            DIALOG_LOGOUT_CONFIRM,
            0,
            title = getString(R.string.logout_title),
            message = getString(if (SyMediaWatcher.getSettings().isWatcherEnabled) R.string.str_logout_confirm_with_photo_backup else R.string.logout_confirm),
            positive = getString(R.string.str_ok),
            negative = getString(R.string.str_cancel),
            cancelable = false,
        ).showIfNotShowing(supportFragmentManager)
    }

    /**
     * If the app has the picker permission but not full storage permission, it shows the settings
     * dialog instead of requesting again; otherwise it launches the permission request.
     */
    fun checkAndRequestStoragePermission(launcher: ActivityResultLauncher<Array<String>>) {
        if (PermissionUtil.hasUploadPickerPermission(this) && !PermissionUtil.hasStoragePermission(this)) {
            showNoStoragePermissionDialog()
        } else {
            launcher.launch(PermissionUtil.getReadExternalStoragePermissions())
        }
    }

    fun showNoStoragePermissionDialog() {
        DialogHelper.showNoStoragePermissionDialog(this, DIALOG_NO_STORAGE_PERMISSION)
    }

    open fun getSnackbarParent(): View = findViewById(android.R.id.content)

    /**
     * Clears sticky snackbars first; if the parent is not attached yet, it waits for attachment
     * and then shows the message as sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSnackbarEvent(e: SnackbarMessageEvent) {
        SnackbarHelper.removeAllSticky()
        val parent = getSnackbarParent()
        if (parent.isAttachedToWindow) {
            onShowSnackbar(
                e.message,
                e.actionMessage,
                e.customDuration,
                e.actionCallback,
                null,
            )
        } else {
            val listener =
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself, so it shows the snackbar at most once.
                        parent.removeOnAttachStateChangeListener(this)
                        SnackbarHelper.showSticky(
                            e.message,
                            e.actionMessage,
                            e.customDuration,
                            e.actionCallback,
                        )
                    }

                    override fun onViewDetachedFromWindow(v: View) { }
                }

            parent.addOnAttachStateChangeListener(listener)
        }
    }

    /**
     * Turns the throwable into a readable message and then takes the same path as a plain message
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSnackbarErrorEvent(e: SnackbarErrorEvent) {
        onSnackbarEvent(
            SnackbarMessageEvent(
                ExceptionInterpreter.interpret(this, e.throwable),
                e.actionMessage,
                e.customDuration,
                e.actionCallback,
            ),
        )
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onForceLogoutEvent(e: ForceLogoutEvent) {
        SimpleAlertDialog.createPositiveNegativeDialog(
            DIALOG_FORCE_LOGOUT,
            0,
            title = getString(R.string.error__login__session_timeout),
            message = getString(R.string.error__login__session_timeout__action),
            positive = getString(R.string.str_ok),
            negative = null,
            cancelable = false,
        ).showIfNotShowing(supportFragmentManager)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOtpNeededEvent(e: OtpNeededEvent) {
        SimpleAlertDialog.askOtp(this, supportFragmentManager, DIALOG_OTP, e.errorCode)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(e: RefreshUserInfoEvent) {
        userSettingsQueryHelper.getUserSettingAsync(true)
    }

    /**
     * The sticky event is removed first so it is not delivered again on the next resume. A
     * recommend dialog is skipped once it has been shown, but a forced logout is always shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMobileCompatibilityEvent(event: MobileCompatibilityEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        val result = event.compatibilityResult
        if (!result.forceLogout &&
            mobileCompatibilityManager.hasShownMobileCompatibilityDialog
        ) {
            return
        }

        val dialogId =
            if (result.forceLogout) {
                DIALOG_COMPATIBILITY_FORCE_LOGOUT
            } else {
                DIALOG_COMPATIBILITY_RECOMMEND
            }
        val isAdmin: Boolean = userSettingsManager.userIsAdmin
        DialogHelper.showMobileCompatibilityDialog(
            this,
            dialogId,
            result,
            isShowMinorSnackbar = false,
            isAdmin,
        )
    }

    /**
     * Queued instead of shown directly, so several album additions show one after another.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onAddedToAlbumEvent(event: AddedToAlbumEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        addToEventQueue(event)
    }
    /**
     * Records the error with CertificateManager and shows a sticky snackbar whose action calls
     * onHandleCertificateError.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCertificateErrorEvent(event: CertificateErrorEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        certificateManager.onOccurError(event.e)
        SnackbarHelper.showSticky(
            getString(R.string.error_https_certificate_have_replaced),
            getString(R.string.str_more),
        ) {
            onHandleCertificateError()
        }
    }

    protected open fun onHandleCertificateError() {
        certificateManager.handleCertificateError(this)
    }

    /**
     * Uses the system share sheet when the SDK supports it, otherwise the app's own bottom sheet.
     * A follow-up snackbar is attached on dismiss only for the bottom sheet and only when
     * showSnackBar is set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onPhotoRequestCreated(e: PhotoRequestCreatedEvent) {
        if (SdkChecker.isSupportSystemShareSheet()) {
            startActivityAndSkipPassCode(
                nativeShareSheetUtil.createLinkTextShareIntent(
                    this,
                    e.sharingLink,
                ),
            )
        } else {
            shareBottomSheetHelper.builder().apply {
                setShareTextUrl(e.sharingLink)
            }.show(
                supportFragmentManager,
                if (e.showSnackBar) {
                    object : ShareBottomSheetHelper.Callback {
                        override fun onShareStart() { /* Do nothing */ }
                        override fun onDismiss() {
                            SnackbarHelper.showSticky(
                                getString(R.string.str_photo_request_created_msg),
                                getString(R.string.str_view),
                            ) {
                                startActivity(
                                    MainActivity.getSwitchToPhotoRequestIntent(
                                        this@BaseActivity,
                                    ),
                                )
                            }
                        }
                    }
                } else { null },
            )
        }
        // Removed after sharing starts, so the link is not shared again on the next resume.
        EventBus.getDefault().removeStickyEvent(e)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onTemporaryShareAlbumCreatedEvent(e: TemporaryShareAlbumCreatedEvent) {
        if (e.show) {
            SnackbarHelper.showSticky(e.message)
        }
        EventBus.getDefault().removeStickyEvent(e)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onItemSharedChangedEvent(e: ItemSharedChangedEvent) {
        SnackbarHelper.showSticky(e.message)
        EventBus.getDefault().removeStickyEvent(e)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onRemoveTempSharingAlbumEvent(e: RemoveTempSharingAlbumEvent) {
        SnackbarHelper.showSticky(e.message)
        EventBus.getDefault().removeStickyEvent(e)
    }

    /**
     * Shows an indefinite snackbar whose action turns on thumbnail contribution and opens the
     * suggestion dialog. The shown flag is set only when the dismissed callback receives true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onThumbNeededEvent(e: ThumbNeededEvent) {
        onShowSnackbar(
            message = getString(R.string.str_ame_defect_toast_msg),
            actionMessage = getString(R.string.str_enable),
            customDuration = SnackbarHelper.Duration.INDEFINITE,
            actionCallback = {
                thumbContributionPrefManager.setEnabledThumbContribution(true)
                DialogHelper.showEnableSuggestionDialog(this, DIALOG_ENABLE_THUMB_CONTRIBUTION)
            },
            dismissedCallback = {
                if (it) {
                    thumbContributionPrefManager.hasShownEnableSnackbar = true
                }
            },
        )
    }

    /**
     * Dispatches only when the queue goes from empty to one entry. For example, if three events
     * arrive together, the first is shown and the other two wait; each dismissal removes the head
     * and shows the next.
     */
    protected fun addToEventQueue(event: Any) {
        snackbarEventQueue.add(event)
        if (snackbarEventQueue.size == 1) {
            dispatchEventQueue()
        }
    }

    /**
     * The dismissed callback removes the head and calls this method again; when the queue is
     * empty, firstOrNull returns null and the chain stops.
     */
    private fun dispatchEventQueue() {
        val dismissedCallback =
            SnackbarHelper.DismissedCallback {
                snackbarEventQueue.removeFirstOrNull()
                dispatchEventQueue()
            }

        snackbarEventQueue.firstOrNull()?.let {
            when (it) {
                is AddedToAlbumEvent ->
                    onShowSnackbar(
                        message = String.format(getString(it.getStringRes()), it.itemCount),
                        dismissedCallback = dismissedCallback,
                    )
                is StartUploadEvent ->
                    showUploadItemsSnackbar(
                        it.itemCount,
                        dismissedCallback,
                    )
            }
        }
    }

    private fun onShowSnackbar(
        message: String,
        actionMessage: String? = null,
        customDuration: SnackbarHelper.Duration? = null,
        actionCallback: SnackbarHelper.ActionCallback? = null,
        dismissedCallback: SnackbarHelper.DismissedCallback? = null,
    ) {
        // The previous snackbar is dismissed first, so mLastSnackbar always refers to the one on
        // screen.
        onClearSnackbar()
        mLastSnackbar =
            SnackbarHelper.show(
                message,
                getSnackbarParent(),
                getSnackbarAnchor(),
                actionMessage,
                customDuration,
                actionCallback,
                dismissedCallback,
            )
    }

    override fun onClearSnackbar() {
        mLastSnackbar?.run {
            dismiss()
        }
        mLastSnackbar = null
    }

    /**
     * Fragments are told on the main thread, and local data is cleared on IO. Team-space data is
     * cleared when that permission is missing, and personal data when the home service is
     * disabled, so both may be cleared.
     */
    open fun onUserSettingsPermissionChanged() {
        supportFragmentManager.fragments.forEach { (it as? BaseFragment)?.onPermissionChanged() }
        AppScope.launch(Dispatchers.IO) {
            if (userSettingsManager.teamSpacePermission.noTeamSpacePermission) {
                clearAllDataBySpace(true)
            }
            if (!userSettingsManager.enableHomeService) {
                clearAllDataBySpace(false)
            }
        }
    }

    /**
     * Runs the cleanup on IO, then returns to the main thread to dismiss the spinner and finish
     * unless withIntent is set. dismissAllowingStateLoss lets the dismissal happen even after
     * state has been saved.
     */
    private fun logout(withIntent: Boolean = false) {
        logoutProgressDialog.showIfNotShowing(supportFragmentManager)
        GlobalScope.launch(Dispatchers.IO) {
            logoutCleanHelper.doLogout {
                withContext(Dispatchers.Main) {
                    logoutProgressDialog.dismissAllowingStateLoss()
                    if (!withIntent) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Scrolls the grid so the first fully visible item sits just below the app bar. For example,
     * with a 56px toolbar, an app bar bottom of 200px and an item top of 10px, the offset is
     * 154px. The layout manager must be a GridLayoutManager or the cast throws.
     */
    fun setRecyclerViewToolbarOffset(
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        appBarLayout: AppBarLayout,
    ) {
        with(recyclerView.layoutManager as GridLayoutManager) {
            val position = this.findFirstCompletelyVisibleItemPosition()
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val parentHeight = viewHolder?.itemView?.top ?: 0
            this.scrollToPositionWithOffset(position, -toolbar.height + appBarLayout.bottom + parentHeight)
        }
    }

    /**
     * A count of exactly 1 uses the singular string; any other count, such as 0 or 5, uses the
     * plural one. Both get itemCount as the format argument.
     */
    private fun showUploadItemsSnackbar(
        itemCount: Int,
        dismissedCallback: SnackbarHelper.DismissedCallback?,
    ) {
        val resId =
            if (itemCount == 1) {
                R.string.str_toast_msg_uploading_items
            } else {
                R.string.str_toast_msg_uploading_items_plurals
            }
        onShowSnackbar(
            message = getString(resId, itemCount),
            actionMessage = getString(R.string.str_view_status),
            actionCallback = { startActivity(UploadQueueActivity.getIntent(this)) },
            dismissedCallback = dismissedCallback,
        )
    }

    /**
     * Clears the database and resets the timeline diff version for the same space, where true
     * means the team library.
     */
    fun clearAllDataBySpace(inTeamLib: Boolean) {
        objectBoxHelper.clearAllDataBySpace(inTeamLib)
        diffVersionManager.resetTimelineDiffVersion(inTeamLib)
    }

    protected open fun configEdgeToEdge() {
        InsetsHelper.enableEdgeToEdge(this)
    }

    /**
     * A toolbar whose parent is not an AppBarLayout counts as scrollable; otherwise any scroll
     * flags other than NO_SCROLL count as scrollable.
     */
    protected fun Toolbar.isScrollable(): Boolean {
        val layoutParams = this.layoutParams as? AppBarLayout.LayoutParams
            ?: // not AppBarLayout
            return true
        return layoutParams.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
    }

    /**
     * Does nothing outside an AppBarLayout; otherwise it sets scroll with enter-always, or no
     * scrolling at all.
     */
    protected fun Toolbar.setScrollable(scrollable: Boolean) {
        val layoutParams = this.layoutParams as? AppBarLayout.LayoutParams
            ?: // not AppBarLayout
            return
        if (scrollable) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        } else {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
    }

    protected fun enforceStatusBarContrast(enforce: Boolean) {
    }

    /**
     * Dialog IDs passed to SimpleAlertDialog and matched in onDialogResult, which also forwards
     * them to fragments.
     */
    companion object {
        @Suppress("MagicNumber")
        const val DIALOG_LOGOUT_PROGRESS = -1
        const val DIALOG_LOGOUT_CONFIRM = -2
        const val DIALOG_FORCE_LOGOUT = -3
        const val DIALOG_COMPATIBILITY_RECOMMEND = -4
        const val DIALOG_COMPATIBILITY_FORCE_LOGOUT = -5
        const val DIALOG_NO_STORAGE_PERMISSION = -6
        const val DIALOG_DELETE_RULE_SETTING = -7
        const val DIALOG_OTP = -8
        const val DIALOG_ENABLE_THUMB_CONTRIBUTION = -9

        /**
         * Action views use a 0–1 alpha, while icons use the 0–255 drawable scale.
         */
        private const val ACTION_VIEW_DISABLED_ALPHA = 0.5f
        private const val ACTION_VIEW_ENABLED_ALPHA = 1f
        @Suppress("MagicNumber")
        private const val ICON_DISABLED_ALPHA = 120
        private const val ICON_ENABLED_ALPHA = 255
        const val ACTION_STARTED_FROM_WIDGET = "action_started_from_widget"
        private const val KEY_ORIENTATION = "key_orientation"
    }
}
