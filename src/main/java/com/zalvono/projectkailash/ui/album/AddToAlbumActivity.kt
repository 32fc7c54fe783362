/*
 * Screen that adds selected items to an album, picks an album for a photo request, or picks an
 * upload destination for shared files, depending on the view model's uiMode. onCreate copies the
 * intent extras into AddToAlbumViewModel and subscribes to its LiveData streams, which drive the
 * progress dialog, the current fragment and how the screen closes. onResume runs the gating checks
 * (GDPR agreement for the share extension, then login, migration and upload permission) before any
 * fragment is shown. Every dialog answer comes back through onDialogResult, keyed by the DIALOG_*
 * ids. The screen ends in one of four ways: a plain finish, setResult, a sticky AddedToAlbumEvent,
 * or the upload queue screen.
 */
package com.zalvono.projectkailash.ui.album

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityAddToAlbumBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.item.SpaceShortcut
import com.zalvono.projectkailash.ui.AddToAlbumResult
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.CopyToLocalResult
import com.zalvono.projectkailash.ui.CreateAlbumResult
import com.zalvono.projectkailash.ui.album.AddToAlbumViewModel.Action
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.shareext.ChooseUploadDestFragment
import com.zalvono.projectkailash.ui.shareext.DestinationShortcutFragment
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.AddedToAlbumEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the callback target for GDPRHelper, the view model's album chooser and the album list
 * adapter, and routes each callback back into the view model or a dialog.
 */
class AddToAlbumActivity : BaseActivity(), GDPRHelper.Callbacks, AddToAlbumViewModel.AlbumChooserCallback,
    AddToAlbumAdapter.AlbumListener {
    /**
     * Used only in onGDPRAgreed to turn analytics collection on or off to match the user's choice.
     */
    @Inject
    lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil

    /**
     * Read in determinePermissionAndListAlbum: when the media watcher is enabled and migration is
     * not done, the migrate dialog blocks the screen.
     */
    @Inject
    lateinit var upgradeGen2PreferenceManager: UpgradeGen2PreferenceManager
    /**
     * Set in onCreateOptionsMenu so setupFragment can toggle it later; it stays null until the
     * menu exists, and the safe call in setupFragment then does nothing.
     */
    private var uploadMenu: MenuItem? = null
    private lateinit var binding: ActivityAddToAlbumBinding
    /**
     * One instance is shared by the create-album and copy-to-local observers, so either one may
     * dismiss a dialog the other showed.
     */
    private lateinit var progressDialog: SimpleAlertDialog
    private lateinit var mViewModel: AddToAlbumViewModel
    /**
     * Any result other than RESULT_OK closes the screen. On success the activity stays open, and
     * the onResume that follows reruns the login and permission checks.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode != RESULT_OK) {
                finish()
            }
        }
    /**
     * Closes the screen whatever result code the upload queue returns.
     */
    private val addToUploadQueueLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            finish()
        }

    /**
     * The view model is filled from the intent only during onCreate, so a new intent is handled by
     * finishing and starting a fresh instance instead of reusing this one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        finish()
        startActivity(intent)
    }

    /**
     * The order matters: initView creates the binding and the progressDialog the observers use,
     * and setupViews reads mViewModel.uiMode, which initViewModel sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
    }

    private fun initView() {
        binding = ActivityAddToAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = SimpleAlertDialog.createProgressDialog(
            0,
            getString(R.string.str_loading),
            false
        )
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[AddToAlbumViewModel::class.java]
        // The mode travels as an ordinal; when the extra is missing, NONE is used.
        mViewModel.key = SelectionModeManager.Mode.getFromOrdinal(
            intent.getIntExtra(
                KEY_SELECTION_MODE_KEY,
                SelectionModeManager.Mode.NONE.ordinal
            )
        )
        // The default handles a missing key and the elvis handles null extras, so both give
        // LIGHTBOX_ITEM_ID_NONE.
        mViewModel.itemId =
            intent.extras?.getLong(KEY_ITEM_ID, LIGHTBOX_ITEM_ID_NONE)
                ?: LIGHTBOX_ITEM_ID_NONE
        mViewModel.itemIsType1 = intent.extras?.getBoolean(KEY_ITEM_IS_TYPE1) ?: false
        mViewModel.isFlatten = intent.extras?.getBoolean(KEY_IS_FLATTEN) ?: false
        mViewModel.setIntent(this, intent)
        // In add mode with an empty selection and no lightbox item, there is nothing to add.
        // finish() does not stop onCreate, so setupViews still runs afterwards.
        if (mViewModel.uiMode.isAdd) {
            if (!mViewModel.isFromLightbox && selectionModeManager.isEmpty(
                    mViewModel.key
                )
            ) {
                finish()
            }
        }
        mViewModel.checkShareExtensionShortcutExist()

        // STARTED shows the shared progress dialog, SUCCESS picks the follow-up by uiMode, ERROR
        // only shows a snackbar, and ALL_FINISHED dismisses the dialog.
        mViewModel.createAlbumLiveState.observe(
            this
        ) { value: CreateAlbumResult ->
            if (value.stat == CreateAlbumResult.STAT_STARTED) {
                progressDialog.showIfNotShowing(supportFragmentManager)
            } else if (value.stat == CreateAlbumResult.STAT_SUCCESS) {
                when (mViewModel.uiMode) {
                    // A newly created album gets the same not-yet-shared prompt as
                    // alertNotYetShared, with a null passphrase. Confirming it returns through
                    // DIALOG_CREATE_ALBUM_FOR_PHOTO_REQUEST.
                    Action.ALBUM_CHOOSER -> {
                        val photoRequestDialog = SimpleAlertDialog.getAlbumNotYetSharedDialog(
                            DIALOG_CREATE_ALBUM_FOR_PHOTO_REQUEST,
                            getAlbumIdExtra(value.albumId, value.albumName, null)
                        )
                        photoRequestDialog.showIfNotShowing(supportFragmentManager)
                    }

                    else -> {
                        // A single lightbox item counts as one added item. A type1 item finishes
                        // without posting any event.
                        if (mViewModel.isFromLightbox) {
                            if (mViewModel.itemIsType1) {
                                //ignore type1 item at lightbox
                                finish()
                            } else {
                                postItemAddedAndFinish(1)
                            }
                        } else {
                            // Outside the lightbox, the new album's content screen opens in place
                            // of this one.
                            startActivity(AlbumContentActivity.getNormalAlbumIntent(this, value.albumId))
                            finish()
                        }
                    }
                }
            } else if (value.stat == CreateAlbumResult.STAT_ERROR) {
                // The progress dialog is not dismissed here. Dismissal waits for STAT_ALL_FINISHED.
                if (value.throwable != null) SnackbarHelper.showError(value.throwable!!)
            } else if (value.stat == CreateAlbumResult.STAT_ALL_FINISHED) {
                progressDialog.dismissIfShowing(supportFragmentManager)
            }
        }
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        // The when has no else, so it covers every Action. A new Action value must be added here
        // or this will not compile.
        setTitle(
            when (mViewModel.uiMode) {
                Action.ALBUM_CHOOSER, Action.ADD -> getString(R.string.str_add_to_album_title)
                Action.UPLOAD_VIA_SHARE_EXT -> getString(R.string.str_upload_to)
            }
        )
        binding.toolbar.setNavigationIcon(R.drawable.bt_close_dark)
        // Close goes through the back dispatcher, so it takes the same route as the system back
        // button.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Success means at least one remote or uploaded item. For example, 2 remote and 0 upload
        // in ADD mode posts an event with count 2; upload counts never reach the event.
        mViewModel.addToAlbumLiveState.observe(
            this
        ) { value: AddToAlbumResult ->
            if (value.remoteItemCount + value.uploadItemCount > 0) {
                when (mViewModel.uiMode) {
                    // Album chooser mode ignores add results and completes through
                    // onAlbumSelectedAndReturn.
                    Action.ALBUM_CHOOSER -> {
                    }

                    Action.ADD -> {
                        postItemAddedAndFinish(value.remoteItemCount)
                    }

                    Action.UPLOAD_VIA_SHARE_EXT -> {
                        navigateToUploadQueue()
                    }
                }
            } else {
                // With nothing added, ADD mode closes only when stat is STAT_SUCCESS and ignores
                // other states. Other modes report a failure.
                when (mViewModel.uiMode) {
                    // A result with zero items finishes ADD mode only when stat is STAT_SUCCESS.
                    Action.ADD -> if (value.stat == AddToAlbumResult.STAT_SUCCESS) {
                        finish()
                    }

                    else -> SnackbarHelper.show(getString(R.string.str_failed_to_upload))
                }
            }
        }

        // Emitted when the view model changes step. The flag decides whether back presses are
        // intercepted for this step.
        mViewModel.setupFragmentLiveData.observe(
            this
        ) { needToCopyToLocal: Boolean ->
            setupFragment()
            setInterceptBackPressed(needToCopyToLocal)
        }
        mViewModel.copyToLocalLiveState.observe(
            this
        ) { value: CopyToLocalResult ->
            if (value.stat == CopyToLocalResult.STAT_BUSY) {
                progressDialog.showIfNotShowing(supportFragmentManager)
                // Example: with uploadUriCount 10 and copiedCount 3, remainCount is 7 and the
                // message ends with " (3/10)". At 10/10, remainCount is 0 and the suffix is
                // dropped.
                val remainCount: Int = mViewModel.uploadUriCount - value.copiedCount
                val message = StringBuffer(getString(R.string.str_copy_to_local_msg))
                //When copying many files from local, show how many have been copied.
                if (remainCount > 0) {
                    message.append(" (" + value.copiedCount + "/" + mViewModel.uploadUriCount + ")")
                }
                (progressDialog.dialog as? ProgressDialog)?.setMessage(message)
            } else {
                // Every stat other than BUSY dismisses the dialog.
                progressDialog.dismissIfShowing(supportFragmentManager)
            }
        }
    }

    /**
     * Shows whatever fragment the view model currently holds. The navigation icon and the upload
     * menu follow that choice.
     */
    private fun setupFragment() {
        val transaction =
            supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, mViewModel.getCurrentFragment())
            .commit()

        // A back arrow appears when the view model can step back. Otherwise a close icon appears.
        binding.toolbar.setNavigationIcon(if (mViewModel.canGoBack) R.drawable.bt_back_dark else R.drawable.bt_close_dark)
        // This is the same visibility rule as in onCreateOptionsMenu, reapplied on every fragment
        // change.
        uploadMenu?.isVisible = (mViewModel.getCurrentFragment() is DestinationShortcutFragment)
    }

    /**
     * Unregisters this activity from the default bus before posting. With a count of 0, no event
     * is posted and the screen just finishes. The album id comes from addToAlbumOp.
     */
    private fun postItemAddedAndFinish(count: Int) {
        EventBus.getDefault().unregister(this)
        if (count > 0) {
            EventBus.getDefault()
                .postSticky(AddedToAlbumEvent(mViewModel.addToAlbumOp.albumId, count))
        }
        finish()
    }

    private fun navigateToUploadQueue() {
        addToUploadQueueLauncher.launch(UploadQueueActivity.getIntentForShareExt(this))
    }

    /**
     * Runs on every resume, including the return from login, so the checks repeat each time. The
     * share extension asks for GDPR first and continues in onGDPRAgreed.
     */
    override fun onResume() {
        super.onResume()
        if (mViewModel.uiMode.isShareExtension) {
            GDPRHelper.checkAgreement(this, this.supportFragmentManager, null)
        } else {
            determinePermissionAndListAlbum()
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a blocking dialog. The fragment
     * is set up only when all of them pass.
     */
    private fun determinePermissionAndListAlbum() {
        if (!mViewModel.isLinked) {
            showRequireLoginDialog()
        } else if (SyMediaWatcher.getSettings()
                .isWatcherEnabled && !upgradeGen2PreferenceManager.isMigratedToGen2()
        ) {
            showMigrateDialog()
        } else if (!userSettingsManager.enableHomeService && userSettingsManager.teamSpacePermission.noTeamSpacePermission) {
            showNoUploadPermissionDialog()
        } else {
            setupFragment()
        }
    }

    /**
     * The dialog cannot be cancelled, but both the OK button and the cancel listener launch login
     * through handleRequireLogin.
     */
    private fun showRequireLoginDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.error)
        builder.setMessage(R.string.error_extension_not_login)
        builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
            handleRequireLogin()
        }
        builder.setCancelable(false)
        builder.setOnCancelListener { dialog: DialogInterface? -> handleRequireLogin() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Reuses the not-logged-in message with no title. Both OK and cancel close the screen.
     */
    private fun showMigrateDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.error_extension_not_login)
        builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int -> finish() }
        builder.setCancelable(false)
        builder.setOnCancelListener { dialog: DialogInterface? -> finish() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Shown when home service is off and there is no team space permission, so no upload
     * destination exists. Both OK and cancel finish.
     */
    private fun showNoUploadPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.error)
        builder.setMessage(R.string.error_no_upload_permission)
        builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int -> finish() }
        builder.setCancelable(false)
        builder.setOnCancelListener { dialog: DialogInterface? -> finish() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Dispatches on the dialog id. super.onDialogResult runs afterwards for every id, handled or
     * not.
     */
    override fun onDialogResult(dialogID: Int, buttonID: Int, args: Bundle?) {
        val positive = buttonID == DialogInterface.BUTTON_POSITIVE
        when (dialogID) {
            DIALOG_CREATE_ALBUM -> if (positive) {
                // A null or empty name is ignored, so the dialog closes without creating an album.
                val albumName = args?.getString("extra_input")
                if (albumName != null && albumName.isNotEmpty()) {
                    // When local items need a decision, the name is saved first. The answer then
                    // arrives as DIALOG_ALBUM_ADD_LOCAL_ITEM with isCreatingAlbum set.
                    if (mViewModel.needAskUserForUpload()) {
                        mViewModel.saveCreateAlbumInfo(albumName)
                        onAskUserForUpload()
                    } else {
                        doCreateAlbum(albumName, false)
                    }
                }
            }

            // Reads back the bundle built by getAlbumIdExtra and passes isShared as true, so
            // onAlbumSelectedAndReturn returns the result instead of asking again.
            DIALOG_CREATE_ALBUM_FOR_PHOTO_REQUEST -> if (positive && args != null) {
                onAlbumSelectedAndReturn(
                    getProcessedAlbumIdFromIntent(args),
                    getProcessedAlbumNameFromIntent(args),
                    getProcessedAlbumPassphraseFromIntent(args),
                    true
                )
            }

            // The same upload question serves both flows. When creating an album, the answer
            // becomes needCopyLocalItem. When adding, it uses the album saved by
            // saveAddToAlbumInfo.
            DIALOG_ALBUM_ADD_LOCAL_ITEM -> if (mViewModel.isCreatingAlbum) {
                doCreateAlbum(mViewModel.addToAlbumOp.albumName, positive)
            } else {
                // Remote items are flattened only when isFlatten was requested in the intent.
                val items =
                    FlattenUtils.flattenIfRequire(
                        selectionModeManager.getHasRemoteImageList(mViewModel.key),
                        mViewModel.isFlatten
                    )
                val remoteIds = items.map { value -> value.itemId }
                // A negative answer sends an empty local list, so only the remote items are added.
                val localIds = if (positive) {
                    selectionModeManager.getCanAddToAlbumType1ImageList(mViewModel.key)
                        .map { image -> image.itemId }
                } else {
                    emptyList()
                }
                mViewModel.addToAlbum(
                    mViewModel.addToAlbumOp.albumName, mViewModel
                        .addToAlbumOp.albumId, mViewModel.addToAlbumOp.passphrase,
                    remoteIds, localIds
                )
            }
        }
        super.onDialogResult(dialogID, buttonID, args)
    }

    /**
     * Null or empty names are dropped here as well, so no album is created from them.
     */
    private fun doCreateAlbum(newAlbumName: String?, needCopyLocalItem: Boolean) {
        if (newAlbumName != null && newAlbumName.isNotEmpty()) {
            mViewModel.createAlbum(newAlbumName, needCopyLocalItem)
        }
    }

    /**
     * With neither team permission nor home service, nothing changes. Otherwise the home location
     * moves out of the team library when team permission is lost, or into it when home service is
     * off. A ChooseUploadDestFragment then rechecks its permissions.
     */
    override fun onUserSettingsPermissionChanged() {
        if (mViewModel.teamSpacePermission.noTeamSpacePermission && !mViewModel.enableHomeService) {
            return
        }
        if (mViewModel.isHomeInTeamLib && mViewModel.teamSpacePermission.noTeamSpacePermission) {
            mViewModel.isHomeInTeamLib = false
        } else if (!mViewModel.enableHomeService) {
            mViewModel.isHomeInTeamLib = true
        }

        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is ChooseUploadDestFragment) {
            currentFragment.determinePermission()
        }
        super.onUserSettingsPermissionChanged()
    }

    /**
     * Back handling is left entirely to the view model. It can change the shown step through
     * setupFragmentLiveData.
     */
    override fun handleOnBackPressed() {
        mViewModel.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_upload, menu)

        // The item is kept in uploadMenu so that setupFragment can show or hide it later.
        val settingsItem = menu.findItem(R.id.upload_settings)
        uploadMenu = settingsItem
        if (settingsItem != null) {
            val actionView = settingsItem.actionView
            actionView?.setOnClickListener {
                val fragment = mViewModel.getCurrentFragment()
                // Only a DestinationShortcutFragment provides a selected item. Otherwise the item
                // is null and the click does nothing.
                val shortcutItem = (fragment as? DestinationShortcutFragment)?.selectedItem
                when (shortcutItem) {
                    is FolderShortcut -> {
                        mViewModel.onFolderClicked(shortcutItem)
                    }

                    is SpaceShortcut -> {
                        mViewModel.onSpaceClicked(shortcutItem.inTeamLib)
                        // Choosing a space shortcut also clears the stored last-upload shortcut. A
                        // folder shortcut leaves it in place.
                        mViewModel.preferenceManager.shareExtLastUploadShortcut = null
                    }
                }
            }
            settingsItem.isVisible = mViewModel.getCurrentFragment() is DestinationShortcutFragment
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The UDC choice controls both share analytics and Firebase collection. The flow then runs the
     * same checks as the non-share path.
     */
    override fun onGDPRAgreed(
        fromSettingsScreen: Boolean,
        chosenAgreementInfo: AgreementInfo,
        args: Bundle?
    ) {
        ShareAnalyticUtils.setEnableShareAnalytics(this, chosenAgreementInfo.isAgreeUdc)

        firebaseAnalyticsUtil.setAnalyticsCollectionEnabled(chosenAgreementInfo.isAgreeUdc)
        determinePermissionAndListAlbum()
    }

    /**
     * An unshared album first gets a confirmation dialog that re-enters here with isShared true. A
     * shared one returns RESULT_OK with the id, name and passphrase.
     */
    override fun onAlbumSelectedAndReturn(
        albumId: Long,
        albumName: String?,
        passphrase: String?,
        isShared: Boolean
    ) {
        if (!isShared) {
            alertNotYetShared(albumId, albumName, passphrase)
        } else {
            val data = Intent()
            data.putExtras(getAlbumIdExtra(albumId, albumName, passphrase))
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun alertNotYetShared(albumId: Long, albumName: String?, passphrase: String?) {
        val dialog = SimpleAlertDialog.getAlbumNotYetSharedDialog(
            DIALOG_CREATE_ALBUM_FOR_PHOTO_REQUEST,
            getAlbumIdExtra(albumId, albumName, passphrase)
        )
        dialog.showIfNotShowing(supportFragmentManager)
    }

    /**
     * The keys are read back by the getProcessed… helpers in the companion object.
     */
    private fun getAlbumIdExtra(albumId: Long, albumName: String?, passphrase: String?): Bundle {
        val extra = Bundle()
        extra.putLong(KEY_PROCESSED_ALBUM_ID, albumId)
        extra.putString(KEY_PROCESSED_ALBUM_NAME, albumName)
        extra.putString(KEY_PROCESSED_ALBUM_PASSPHRASE, passphrase)
        return extra
    }

    private fun handleRequireLogin() {
        loginLauncher.launch(LoginActivity.getForResultIntent(this))
    }

    override fun onCreateAlbumClicked() {
        val dialog =
            DialogHelper.getCreateAlbumDialog(
                this,
                DIALOG_CREATE_ALBUM
            )
        dialog.showIfNotShowing(supportFragmentManager)
    }

    /**
     * The album is saved first, because the DIALOG_ALBUM_ADD_LOCAL_ITEM branch of onDialogResult
     * reads it from addToAlbumOp.
     */
    override fun onAlbumClicked(
        albumId: Long,
        name: String,
        passphrase: String?,
        isShared: Boolean
    ) {
        mViewModel.saveAddToAlbumInfo(name, albumId, passphrase)
        if (mViewModel.needAskUserForUpload()) {
            onAskUserForUpload()
        } else {
            mViewModel.onAlbumClicked(albumId, name, passphrase, isShared)
        }
    }

    /**
     * The answer, positive or not, is handled in onDialogResult under DIALOG_ALBUM_ADD_LOCAL_ITEM.
     */
    private fun onAskUserForUpload() {
        val dialog =
            DialogHelper.getUploadLocalItemDialog(
                this,
                DIALOG_ALBUM_ADD_LOCAL_ITEM
            )
        dialog.showIfNotShowing(supportFragmentManager)
    }

    companion object {
        private const val KEY_SELECTION_MODE_KEY = "key_selection_mode_key"
        private const val KEY_ITEM_ID = "item_id"
        private const val KEY_ITEM_IS_TYPE1 = "item_id_is_type1"
        private const val KEY_IS_FLATTEN = "key_is_flatten"
        private const val KEY_PROCESSED_ALBUM_ID = "key_processed_album_id"
        private const val KEY_PROCESSED_ALBUM_NAME = "key_processed_album_name"
        private const val KEY_PROCESSED_ALBUM_PASSPHRASE = "key_processed_album_passphrase"
        private const val DIALOG_CREATE_ALBUM = 1
        private const val DIALOG_CREATE_ALBUM_FOR_PHOTO_REQUEST = 2
        private const val DIALOG_ALBUM_ADD_LOCAL_ITEM = 3
        /**
         * Public sentinel meaning the intent carries no single lightbox item.
         */
        const val LIGHTBOX_ITEM_ID_NONE: Long = -1

        /**
         * isFlatten is written only when it is not null. When it is absent, initViewModel reads
         * false.
         */
        fun getIntent(
            context: Context, key: SelectionModeManager.Mode,
            isFlatten: Boolean? = null
        ): Intent {
            val intent = Intent(context, AddToAlbumActivity::class.java)
            intent.putExtra(KEY_SELECTION_MODE_KEY, key.ordinal)
            if (isFlatten != null) {
                intent.putExtra(KEY_IS_FLATTEN, isFlatten)
            }
            return intent
        }

        /**
         * Builds the single-item entry used with a lightbox item id and its type1 flag.
         */
        fun getIntent(
            context: Context, key: SelectionModeManager.Mode,
            itemId: Long, itemIsType1: Boolean
        ): Intent {
            val intent = Intent(context, AddToAlbumActivity::class.java)
            intent.putExtra(KEY_SELECTION_MODE_KEY, key.ordinal)
            intent.putExtra(KEY_ITEM_ID, itemId)
            intent.putExtra(KEY_ITEM_IS_TYPE1, itemIsType1)
            return intent
        }

        /**
         * Returns 0 when the bundle is null or the key is absent.
         */
        fun getProcessedAlbumIdFromIntent(args: Bundle?): Long {
            return if (args != null) args.getLong(KEY_PROCESSED_ALBUM_ID, 0) else 0
        }

        fun getProcessedAlbumNameFromIntent(args: Bundle?): String? {
            return if (args != null) args.getString(KEY_PROCESSED_ALBUM_NAME) else null
        }

        fun getProcessedAlbumPassphraseFromIntent(args: Bundle?): String? {
            return if (args != null) args.getString(KEY_PROCESSED_ALBUM_PASSPHRASE) else null
        }

        /**
         * These extra keys differ from the constants above and are not read in this class.
         * initViewModel passes the whole intent to mViewModel.setIntent, and the missing selection
         * mode falls back to NONE.
         */
        fun getAlbumChooserIntent(context: Context, itemId: Long?, passphrase: String?): Intent {
            val intent = Intent(context, AddToAlbumActivity::class.java)
            val extras = Bundle()
            extras.putInt("key_action", Action.ALBUM_CHOOSER.ordinal)
            if (itemId != null) {
                extras.putLong("key_item_id", itemId)
            }
            if (passphrase != null) {
                extras.putString("key_passphrase", passphrase)
            }
            intent.putExtras(extras)
            return intent
        }
    }
}
