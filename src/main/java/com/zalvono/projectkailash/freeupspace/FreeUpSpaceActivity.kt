/*
 * Runs a free-up-space flow of four steps (easy, folder picking, preview, complete), each a
 * fragment swapped into one container and pushed on the back stack under its mode's name. The
 * `mode` field follows the top fragment through a back-stack listener and drives the toolbar. The
 * view model loads the path list, and when its handler reports ready the first step is chosen.
 * When `SdkChecker.isSdk30()` is true, deletion runs in MediaStore delete-request sections driven
 * by `remainedItemLiveData`. Otherwise a confirmation dialog leads to permission checks and then
 * to `FreeUpSpaceManager`'s service. Dialog and launcher results come back through
 * `onDialogResult` and the registered launchers.
 */
package com.zalvono.projectkailash.freeupspace

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupReleaseSpaceBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.MediaStoreRequestHelper
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.widget.InsetsToolbar
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.symediawatcher.common.MediaPath
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.sylibx.ui.style.InsetsHelper
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.properties.Delegates

class FreeUpSpaceActivity : BaseActivity() {
    private lateinit var binding: ActivityPhotoBackupReleaseSpaceBinding
    /**
     * Created lazily from `viewModelFactory` and scoped to this activity, so it outlives
     * configuration changes and keeps the loaded lists and the deletion progress.
     */
    val mViewModel: FreeUpSpaceViewModel by viewModels { viewModelFactory }

    /**
     * Read once from the launching intent and used only to choose the navigation icon on the
     * COMPLETE step.
     */
    private var enterFromBackup: Boolean = false

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    /**
     * Only assigned when the view model is not yet initialised, so after recreation it can stay
     * null and every `?.` call on it does nothing.
     */
    private var mProgressDialog: SimpleAlertDialog? = null

    // the toolbar follows the current mode
    private var mode: Mode by Delegates.observable(Mode.EASY) { _, _, _ ->
        updateToolbar()
    }

    private val toolbar: InsetsToolbar
        get() = binding.toolbar

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent or extra both read as false, matching what `getIntent` produces when
        // `fromBackup` is false.
        enterFromBackup = intent?.getBooleanExtra(KEY_ENTER_FROM_PB_STATUS, false) ?: false
        interceptBackPressed = true
        // Restoring `mode` fires its observer before `initView` has set `binding`; `updateToolbar`
        // swallows the resulting uninitialised-property exception, and `onResume` draws the
        // toolbar again later.
        savedInstanceState?.run {
            val index = getInt(KEY_MODE)
            mode = Mode.fromOrdinal(index)
        }

        initView()
        initViewModel()
        setupViews()

        mViewModel.remainedItemLiveData.observe(this) {
            if (SdkChecker.isSdk30() && it != null) {
                // ask once before deleting in several sections
                if (mViewModel.isNeedSectionedDelete() && mViewModel.hasShownSectionMsg.not()) {
                    DialogHelper.showReleaseSpaceMultiPermissionCheckDialog(this, DIALOG_RELEASE_SPACE)
                } else {
                    deleteByMediaStore()
                }
            } else {
                // A null value also lands here, which is how `deleteByMediaStore` closes the
                // progress dialog once every section is done.
                mProgressDialog?.dismissIfShowing(supportFragmentManager)
            }
        }

        mViewModel.freeUpSpaceHandler.isReady
            .observe(this) {
                if (it) {
                    // After recreation the back stack is restored with its fragments, so the first
                    // step is only pushed when the stack is empty. For example, a type-2 count of
                    // 0 opens COMPLETE directly, while a count of 3 opens EASY.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        navigate(if (mViewModel.freeUpSpaceHandler.getType2Count() > 0) Mode.EASY else Mode.COMPLETE)
                    }
                    mProgressDialog?.dismissIfShowing(supportFragmentManager)
                }
            }

        // Keeps `mode` in step with whichever fragment is now in the container; an empty container
        // or an unknown fragment class maps to EASY.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            mode = Mode.fromFragment(fragment)
        }
    }

    private fun initView() {
        binding = ActivityPhotoBackupReleaseSpaceBinding.inflate(layoutInflater).apply {
            applyWindowInsets(InsetsHelper.Direction.ALL)
        }
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // The progress dialog stays up until `isReady` turns true or `remainedItemLiveData`
        // delivers a value.
        if (mViewModel.isInit.not()) {
            val title = getString(R.string.str_loading)
            mProgressDialog = SimpleAlertDialog.createProgressDialog(
                DIALOG_PROGRESS,
                title
            )
            mProgressDialog?.showIfNotShowing(supportFragmentManager)

            mViewModel.listPathList()
        }
    }

    private fun setupViews() {
        binding.toolbar.run {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow goes through the dispatcher, so it follows the same rules as the back key
        // in `handleOnBackPressed`.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved by ordinal and restored with `fromOrdinal`, so reordering the enum entries changes
        // which step a restored activity shows.
        outState.putInt(KEY_MODE, mode.ordinal)
    }

    @SuppressLint("MissingSuperCall")
    override fun handleOnBackPressed() {
        // Back pops one step only when more than one entry is stacked and the flow is not
        // complete. EASY as the sole entry, or any COMPLETE step, closes the activity.
        if (supportFragmentManager.backStackEntryCount > 1 && mode != Mode.COMPLETE) {
            // Leaving the preview after manual deselection asks first, but only while the
            // preference allows it; with the preference off, the code falls through to the plain
            // pop below.
            if (mode == Mode.PREVIEW && mViewModel.freeUpSpaceHandler.isSomeItemsDeselectedManually()) {
                if (mViewModel.preference.showConfirmPreviewSelChanged) {
                    val title = getString(R.string.str_leave_to_filter_page_title)
                    val content = getString(R.string.str_leave_to_filter_page_desc)
                    val okText = getString(R.string.str_leave)
                    val cancelText = getString(R.string.str_cancel)

                    SimpleAlertDialog
                        .createFreeUpSelectionChangedDialog(
                            DIALOG_SELECTION_CHANGED_MANUALLY,
                            title,
                            content,
                            okText,
                            cancelText
                        )
                        .showIfNotShowing(supportFragmentManager)
                    return
                }
            } else if (mode == Mode.FOLDER_PICKING) {
                // The data sets are refreshed before popping, so the previous step shows the
                // folder choices just made.
                mViewModel.freeUpSpaceHandler.refreshDataSets()
                supportFragmentManager.popBackStack()
                return
            }
            supportFragmentManager.popBackStack()
        } else {
            super.finish()
        }
    }

    fun navigate(newMode: Mode) {
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(newMode.toString())
            .replace(R.id.container, newMode.fragment, null)
            .commit()
    }

    fun popToPrevStep(toMode: Mode) {
        // Reloads the list with `force = true` and selects everything only when returning to EASY,
        // then pops synchronously down to the named entry; a flag of 0 keeps that entry itself on
        // the stack.
        mViewModel.listPathList(force = true, selectAll = toMode == Mode.EASY)

        supportFragmentManager.popBackStackImmediate(toMode.toString(), 0)
    }

    @VisibleForTesting
    internal fun updateToolbar() {

        val iconRes = when (mode) {
            Mode.PREVIEW -> R.drawable.bt_close
            // The close icon is used for PREVIEW and for a COMPLETE step reached outside the
            // backup entry; every other case gets the back icon.
            Mode.COMPLETE -> if (enterFromBackup) R.drawable.bt_back else R.drawable.bt_close
            else -> R.drawable.bt_back
        }

        val titleColorRes = when (mode) {
            Mode.PREVIEW -> R.color.AC4
            else -> R.color.LC1
        }
        val titleColor = getColor(titleColorRes)

        // Guards calls made before `initView`, such as the mode restore in `onCreate`.
        try {
            toolbar.setNavigationIcon(iconRes)
            toolbar.navigationIcon?.setTint(titleColor)
            toolbar.title = getString(R.string.str_free_up_space)
            toolbar.setTitleTextColor(titleColor)
        } catch (_: UninitializedPropertyAccessException) { }
    }

    /**
     * Support Android 11 or newer
     * delete MediaStore object by ContentResolver
     */
    private fun deleteByMediaStore() {
        // Shown again for each section, since the system confirmation closes the flow between
        // sections.
        mProgressDialog?.showIfNotShowing(supportFragmentManager)

        // An empty current section means nothing is left: posting null lets the observer close the
        // progress dialog, and the flow moves to COMPLETE.
        val deleteUriList = mViewModel.getCurrentDeleteSection()
            .takeIf { it.isNotEmpty() }
            ?: run {
                mProgressDialog?.dismissIfShowing(supportFragmentManager)
                mViewModel.remainedItemLiveData.postValue(null)
                navigate(Mode.COMPLETE)
                return
            }

        // `Success` opens the system delete confirmation, whose answer arrives in
        // `deleteUrisLauncher`. `Empty` counts as a completed section, and `Failed` is treated the
        // same as the user cancelling.
        when (val result =
            MediaStoreRequestHelper.createDeleteRequest(contentResolver, deleteUriList)) {
            is MediaStoreRequestHelper.RequestResult.Success -> {
                try {
                    deleteUrisLauncher.launch(
                        IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                    mViewModel.onCancelDeleteSection()
                }
            }

            is MediaStoreRequestHelper.RequestResult.Empty -> {
                mViewModel.onDeleteSectionSuccess()
            }

            is MediaStoreRequestHelper.RequestResult.Failed -> {
                result.throwable.printStackTrace()
                mViewModel.onCancelDeleteSection()
            }
        }
    }

    override fun onDialogResult(dialogID: Int, resultCode: Int, extra: Bundle?) {
        // Only positive results are handled; any other result code is dropped without reaching the
        // superclass.
        if (resultCode == RESULT_OK) {
            when (dialogID) {
                DIALOG_RELEASE_SPACE -> {
                    // The flag is set before deleting, so sections after this one skip the notice.
                    mViewModel.hasShownSectionMsg = true
                    if (SdkChecker.isSdk30()) {
                        deleteByMediaStore()
                    } else {
                        startReleaseSpaceService()
                    }
                }

                // Asks the user to pick a folder tree; the picked tree comes back in
                // `openDocumentTreeLauncher`.
                DIALOG_GRANT_PERMISSION -> { openDocumentTreeLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)) }
                DIALOG_SELECTION_CHANGED_MANUALLY -> {
                    // A missing extra reads as false, which keeps the confirmation enabled.
                    val dontShowAgain =
                        extra?.getBoolean("dont_show_again")
                            ?: false
                    mViewModel.preference.showConfirmPreviewSelChanged = !dontShowAgain

                    // Interception is switched off for just this one dispatch and restored right
                    // after, so later back presses again reach `handleOnBackPressed`.
                    interceptBackPressed = false
                    onBackPressedDispatcher.onBackPressed()
                    interceptBackPressed = true
                }
                else -> super.onDialogResult(dialogID, resultCode, extra)
            }
        }
    }

    /**
     * Launchers are registered as field initialisers, because `registerForActivityResult` must be
     * called before the activity reaches STARTED.
     */
    private val openDocumentTreeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                // Read and write access to the picked tree is persisted, then the release is
                // retried, which runs `checkPermission` again.
                activityResult.data?.data?.let { selectedUri ->
                    contentResolver.takePersistableUriPermission(
                        selectedUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )

                    // retry releasing space with the granted access
                    startReleaseSpaceService()
                }
            }
        }

    /**
     * Partial grants count as a denial and lead to the no-permission dialog.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionMap ->
            if (PermissionUtil.areAllGranted(permissionMap)) {
                startReleaseSpaceService()
            } else {
                showNoStoragePermissionDialog()
            }
        }

    private fun startReleaseSpaceService() {
        // On failure a permission request or dialog is already showing, and its callback retries;
        // on success the activity closes once the service starts.
        if (checkPermission(mViewModel.selectedFolderSet)) {
            FreeUpSpaceManager.startService(this, mViewModel.selectedFileUriList)
            finish()
        }
    }

    /**
     * Requests storage permission when it is missing. Otherwise it probes, for each selected
     * folder, the first record whose `localUri` resolves through `MediaStore.getDocumentUri`; a
     * success moves on to the next folder. A `SecurityException` on a record that has a
     * `localPath` shows the grant dialog and fails the check, while any other exception just moves
     * on to the next record.
     */
    private fun checkPermission(selectFolderSet: Set<String>): Boolean {
        if (!PermissionUtil.hasStoragePermission(this)) {
            checkAndRequestStoragePermission(storagePermissionLauncher)
            return false
        }

        for (folderName in selectFolderSet) {
            // Folders with no entry in the record map are not checked.
            val recordList = mViewModel.folderRecordMap[folderName] ?: continue
            if (recordList.isNotEmpty()) {
                for (index in recordList.indices) {
                    try {
                        val localUri = recordList[index].localUri
                        if (localUri == null) continue
                        MediaStore.getDocumentUri(this, Uri.parse(localUri))
                        break
                    } catch (se: SecurityException) {
                        recordList[index].localPath?.run {
                            // Chooses the dialog's wording; a path that `MediaPath` cannot parse
                            // counts as not being in device storage.
                            val isDeviceStorage = MediaPath.fromSyPath(this)?.isInDeviceStorage.isTrue()
                            DialogHelper.showGainPermissionDialog(
                                this@FreeUpSpaceActivity,
                                DIALOG_GRANT_PERMISSION,
                                isDeviceStorage
                            )
                            return false
                        }
                    } catch (ignore: Exception) {}
                }
            }
        }
        return true
    }

    override fun onItemClick(menuId: Int, menuItem: MenuItem, fromSelectionMode: Boolean) {
        when (menuId) {
            R.menu.bottom_sheet_date_range -> {
                // Bottom-sheet picks are written straight into the preferences for the time and
                // size filters.
                mViewModel.preference.timeThreshold = FreeUpPreference.TimeThreshold.getFromMenuItemId(menuItem.itemId)
            }
            R.menu.bottom_sheet_size_range -> {
                mViewModel.preference.sizeThreshold = FreeUpPreference.SizeThreshold.getFromMenuItemId(menuItem.itemId)
            }
            else -> {
                super.onItemClick(menuId, menuItem, fromSelectionMode)
            }
        }
    }

    private val deleteUrisLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Any result other than OK, including the user dismissing the system dialog, cancels
            // the section.
            mViewModel.onDeleteSectionSuccess()
        } else {
            mViewModel.onCancelDeleteSection()
        }
    }

    fun doFreeUpSpaceDeletion() {
        // The analytics event is logged when the flow starts, before the user confirms anything on
        // either branch.
        if (mViewModel.isEnableReleaseSpace) {
            when (SdkChecker.isSdk30()) {
                true -> mViewModel.setupReleaseUris()
                false -> DialogHelper.showConfirmReleaseSpaceDialog(
                    this@FreeUpSpaceActivity,
                    DIALOG_RELEASE_SPACE
                )
            }
            recordFreeUpEvent()
        }
    }

    private fun recordFreeUpEvent() {
        mViewModel.preference.let {
            firebaseAnalyticsHelper.logFreeUpSpace(it.freeUpMode, it.needPreview)
        }
    }

    enum class Mode {
        EASY,
        FOLDER_PICKING,
        PREVIEW,
        COMPLETE;

        companion object {
            /**
             * Throws for an index outside the enum; a bundle without the key yields 0, which is
             * EASY.
             */
            fun fromOrdinal(index: Int): Mode = values()[index]
            fun fromFragment(fragment: Fragment?): Mode {
                fragment ?: return EASY
                // Matches the exact fragment class, so a subclass of a step's fragment maps to
                // EASY.
                return values().firstOrNull { it.fragment == fragment::class.java } ?: EASY
            }
        }

        /**
         * Used both to create fragments in `navigate` and to recognise them in `fromFragment`, so
         * each mode needs its own class.
         */
        val fragment: Class<out DaggerFragment>
            get() {
                return when (this) {
                    EASY -> FreeUpEasyModeFragment::class.java
                    FOLDER_PICKING -> FreeUpPathPickerFragment::class.java
                    PREVIEW -> FreeUpPreviewFragment::class.java
                    COMPLETE -> FreeUpCompleteFragment::class.java
                }
            }
    }

    companion object {
        private const val KEY_MODE = "mode"
        /**
         * Dialog IDs route results in `onDialogResult`; IDs not listed there, such as the progress
         * dialog's, go to the superclass.
         */
        private const val DIALOG_PROGRESS = 0
        private const val DIALOG_RELEASE_SPACE = 1
        private const val DIALOG_GRANT_PERMISSION = 2
        private const val DIALOG_SELECTION_CHANGED_MANUALLY = 3

        private const val KEY_ENTER_FROM_PB_STATUS = "enter_from_pb_status"

        fun getIntent(
            context: Context,
            fromBackup: Boolean = false
        ) = Intent(
            context,
            FreeUpSpaceActivity::class.java
        ).apply {
            // The extra is only added when the value is true; its absence reads as false in
            // `onCreate`.
            if (fromBackup) {
                putExtra(KEY_ENTER_FROM_PB_STATUS, true)
            }
        }
    }
}
