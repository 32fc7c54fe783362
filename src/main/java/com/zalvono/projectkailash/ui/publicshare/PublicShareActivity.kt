/*
 * Edits the sharing settings of an album, of a temporary share built from chosen images, or of a
 * folder. onCreate reads the launch extras into PublicShareViewModel, wires the shared and
 * per-type views, and observes the view model's LiveData before calling its init. Each setting
 * change goes to the view model first, and setupSharingInfo() then redraws the screen from the
 * view model's state. The done action runs several checks in turn (stop sharing, permission
 * downgrade, private with no invitees) before saving. Saving and stopping post sticky EventBus
 * events, and this activity's own subscribers finish it when those events arrive.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPublicShareBinding
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.ui.publicshare.PublicShareViewModel.DowngradeType
import com.zalvono.projectkailash.ui.publicshare.PublicShareViewModel.DowngradeType.Companion.hasAll
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType
import com.zalvono.projectkailash.ui.publicshare.SharingManager.ShareType
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.ItemSharedChangedEvent
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RemoveTempSharingAlbumEvent
import com.zalvono.projectkailash.util.event.TemporaryShareAlbumCreatedEvent
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import java.time.Instant
import java.time.ZoneOffset
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublicShareActivity : BaseActivity() {
    private lateinit var binding: ActivityPublicShareBinding
    private lateinit var mViewModel: PublicShareViewModel
    private lateinit var mProgressDialog: SimpleAlertDialog
    /**
     * Read from the launch extras and false when absent. It decides whether stopping asks for
     * confirmation, whether back presses are intercepted for a first temporary share, and whether
     * TemporaryShareAlbumCreatedEvent is posted.
     */
    private var isFromShareMenu: Boolean = false
    /**
     * Set only on the first toggle of the enable-share switch, from the value isChecked had when
     * the toggle listener ran. FROM_ON means sharing was on before the user changed it, and
     * FROM_OFF means it was off. After that first toggle it never changes, so later toggles cannot
     * overwrite which state the session started from.
     */
    private var albumSharedModifyState: SharedModifyState = SharedModifyState.NOT_MODIFIED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        observeLiveDatas()

        // The deep-link action is handled once and then cleared, so later reads of intent.action
        // on this activity no longer see it.
        if (intent.action != null) {
            when (intent.action) {
                ACTION_GOTO_EXPIRE_DATE_SETTING -> smoothScrollToExpirationSection()
            }
            intent.action = null
        }
    }

    private fun initView() {
        binding = ActivityPublicShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(PublicShareViewModel::class)

        // Any missing key falls back to a default: album true, private-only false, item id -1 and
        // an empty name. A temporary-share launch sends only image ids, so its id stays -1.
        intent.extras?.let { bundle ->
            mViewModel.isAlbum = bundle.getBoolean(
                KEY_IS_ALBUM,
                true
            )
            mViewModel.allowPrivateOnly = bundle.getBoolean(
                KEY_ALLOW_PRIVATE_ONLY,
                false
            )
            mViewModel.itemId = bundle.getLong(
                KEY_ITEM_ID,
                -1L
            )
            mViewModel.itemName = bundle.getString(
                KEY_ITEM_NAME,
                ""
            )
            mViewModel.imageIdsToCreateShare = bundle.getLongArray(KEY_IMAGE_IDS)
            isFromShareMenu = bundle.getBoolean(KEY_FROM_SHARE_MENU, false)
        }
    }

    private fun setupViews() {
        setCommonViews()

        // If the view model reports neither an album nor a folder, only the common views are
        // wired.
        if (mViewModel.isAlbum) {
            setAlbumViews()
        } else if (mViewModel.isFolder) {
            setFolderViews()
        }
    }

    private fun setCommonViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.btnShareLinkUrlCopy.setOnClickListener {
            with(
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            ) {
                // Copies whatever link the view model holds at the moment of the tap, labelled
                // with the share-link string.
                val clip = ClipData.newPlainText(getString(R.string.str_share_link), mViewModel.getSharingLink())
                setPrimaryClip(clip)
                SnackbarHelper.show(getString(R.string.str_link_copied))
            }
        }
        binding.btnShareLinkUrlShareTo.setOnClickListener {
            mViewModel.shareCurrentLink(this, supportFragmentManager)
        }
        binding.privacyTypeContainer.setOnClickListener {
            showBottomSheet()
        }

        binding.publicSettingsContainer.run {
            passwordRequiredContainer.setOnClickListener {
                requirePasswordSwitch.performToggle()
            }

            // The listener treats isChecked as the state before the toggle. Off means the user is
            // turning a password on, so a password dialog opens and its result arrives in
            // onDialogResult. On means the user is turning it off, so the password is cleared with
            // an empty string. The switch itself is reset from the view model by
            // setupSharingInfo().
            requirePasswordSwitch.setOnToggledListener {
                if (!requirePasswordSwitch.isChecked) {
                    DialogHelper.showInputPasswordDialog(this@PublicShareActivity, DIALOG_INPUT_PASSWORD)
                } else {
                    mViewModel.updatePassword("")
                    setupSharingInfo()
                }
            }
            passwordInfoContainer.setOnClickListener {
                DialogHelper.showInputPasswordDialog(this@PublicShareActivity, DIALOG_INPUT_PASSWORD)
            }
        }

        binding.inviteeListContainer.setOnClickListener {
            startActivity(InviteeListActivity.getIntent(this))
        }
    }

    private fun setAlbumViews() {
        binding.folderPropertiesThumbnailContainer.visibility = View.GONE
        binding.albumThumbnailContainer.visibility = View.VISIBLE
        binding.tvAlbumTitle.text = mViewModel.itemName

        setTitle(getString(R.string.str_share))
        binding.enableShareLayout.visibility = View.VISIBLE
        binding.enableShareTitle.text = getString(R.string.str_enable_share_link)
        binding.tvShareLinkHeader.text = getString(R.string.str_share_link)

        binding.enableShareSwitch.setOnToggledListener {
            // Only the first toggle records the starting state and updates the back-press lock.
            if (albumSharedModifyState == SharedModifyState.NOT_MODIFIED) {
                albumSharedModifyState = SharedModifyState.fromBoolean(binding.enableShareSwitch.isChecked)
                updateBackPressLock()
            }

            // A switch that reads off here is being turned on, so the view model is marked shared
            // right away, before the done action runs.
            if (binding.enableShareSwitch.isChecked.not()) {
                // turn on sharing immediately
                if (!mViewModel.isShared()) {
                    mViewModel.setShared(true)
                }
            }
        }
        // Flips the checked state by hand and re-derives which sections are visible. The container
        // click below calls performToggle before performClick, so the toggle listener sees the
        // value from before this flip.
        binding.enableShareSwitch.setOnClickListener {
            binding.enableShareSwitch.isChecked = !binding.enableShareSwitch.isChecked
            invalidateSharingSettingsSection()
        }
        binding.enableShareContainer.setOnClickListener {
            binding.enableShareSwitch.performToggle()
            binding.enableShareSwitch.performClick()
        }

        binding.publicSettingsContainer.run {
            enableExpireDateContainer.setOnClickListener {
                enableExpireDateSwitch.performToggle()
            }

            // A switch that reads off here opens the date picker to choose an expiration. One that
            // reads on removes the expiration; 0 is the value this screen treats as "no
            // expiration".
            enableExpireDateSwitch.setOnToggledListener {
                if (!binding.publicSettingsContainer.enableExpireDateSwitch.isChecked) {
                    showDatePicker()
                } else {
                    mViewModel.updateExpiration(0)
                    setupSharingInfo()
                }
            }
            expirationInfoContainer.setOnClickListener { showDatePicker() }
            tvShareStatDescription.visibility = View.GONE
        }

        // The apply-to-subfolders option is used only for folders.
        binding.applyToSubfolderSection.visibility = View.GONE
    }

    private fun setFolderViews() {
        binding.folderPropertiesThumbnailContainer.visibility = View.VISIBLE
        binding.albumThumbnailContainer.visibility = View.GONE
        binding.tvFolderTitle.text = mViewModel.itemName
        setTitle(getString(R.string.str_folder_permission))

        binding.enableShareLayout.visibility = View.GONE
        binding.tvShareLinkHeader.text = getString(R.string.str_directory_link)

        binding.publicSettingsContainer.run {
            expirationSection.visibility = View.GONE
            tvShareStatDescription.visibility = View.VISIBLE
        }
        // The folder's first-layer flag narrows this further once the folder data has loaded (see
        // setupSharingInfoForFolder).
        binding.applyToSubfolderSection.visibility = mViewModel.isSupportApplyPermissionToSubfolders().toVisibility()
        binding.applyToSubfolderContainer.setOnClickListener {
            binding.applyToSubfolderSwitch.performClick()
        }
        binding.applyToSubfolderSwitch.run {
            isChecked = mViewModel.applyPermissionToSubfolders
            setOnCheckedChangeListener { _, isChecked ->
                mViewModel.applyPermissionToSubfolders = isChecked
            }
        }
    }

    private fun showDatePicker() {
        // Preselects the current expiration as a UTC date, or tomorrow's UTC date when there is
        // none (0 or null). For example, an expiration of 86400 seconds opens on 1970-01-02.
        val localDate = mViewModel.sharingInfo?.expiration?.takeIf { it != 0L }?.let {
            Instant.ofEpochSecond(it).atZone(ZoneOffset.UTC).toLocalDate()
        } ?: DateUtil.getCurrentUTCDate().plusDays(1)
        // The picker's month is zero-based, so it gets monthValue - 1. The month from the callback
        // is passed on to DateUtil unchanged.
        val dialog = DatePickerDialog(
            this,
            R.style.datePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                DateUtil.getTheLastSecondOfLocalDate(year, month, dayOfMonth).let { date ->
                    mViewModel.updateExpiration(date)
                    setupSharingInfo()
                }
            },
            localDate.year,
            localDate.monthValue - 1,
            localDate.dayOfMonth
        )
        // minDate takes epoch milliseconds, so the epoch seconds of tomorrow's UTC date-time are
        // multiplied by 1000.
        dialog.datePicker.minDate = DateUtil.getCurrentUTCDateTime()
            .plusDays(1)
            .toEpochSecond(ZoneOffset.UTC) * 1000 // allow set date to one day later
        dialog.show()
    }

    private fun invalidateSharingSettingsSection() {
        // Settings show only when the switch is checked and the view model also reports shared.
        // Otherwise the explanatory description is shown instead.
        val show = binding.enableShareSwitch.isChecked && mViewModel.isShared()
        binding.sharingSettingsContainer.visibility = show.toVisibility()
        binding.shareLinkDescription.visibility = (!show).toVisibility()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_public_share, menu)
        val doneMenuItem = menu.findItem(R.id.action_done)
        // The checks run in order, and each one that shows a dialog returns. The dialog's positive
        // result in onDialogResult then carries the flow on. Only when no check stops it does
        // saveChanges() run directly.
        doneMenuItem?.actionView?.setOnClickListener {
            // turn off sharing
            if (mViewModel.getShareType() != ShareType.FOLDER &&
                !binding.enableShareSwitch.isChecked
            ) {
                // The user is asked to confirm only if sharing was on at the start of the session
                // and the screen was not opened from the share menu. Otherwise sharing stops at
                // once, without events, and the activity finishes when that completes.
                if (albumSharedModifyState.fromOn() && !isFromShareMenu) {
                    showStopSharingDialog()
                    return@setOnClickListener
                }
                stopSharing(false)
                return@setOnClickListener
            }
            // check if is downgrade permission
            if (mViewModel.getShareType() == ShareType.FOLDER &&
                with(DowngradeType) { mViewModel.getDowngradeTypeSet().isDowngrade() }
            ) {
                val downgradeTypeSet = mViewModel.getDowngradeTypeSet()
                // The combined message wins when both permissions are lost. If the downgrade set
                // matches none of these cases, the tap does nothing.
                val alertMessage = when {
                    downgradeTypeSet.hasAll(
                        DowngradeType.LOSE_ADD_TO_ALBUM_PERMISSION,
                        DowngradeType.LOSE_ADD_TO_FAVORITE_PERMISSION
                    ) -> getString(R.string.permission_downgrade_alert_for_album_favorite)
                    downgradeTypeSet
                        .hasAll(DowngradeType.LOSE_ADD_TO_ALBUM_PERMISSION) -> {
                        getString(R.string.str_permission_downgrade_alert)
                    }
                    downgradeTypeSet
                        .hasAll(DowngradeType.LOSE_ADD_TO_FAVORITE_PERMISSION) -> {
                        getString(R.string.permission_downgrade_alert_for_favorite)
                    }
                    else -> return@setOnClickListener
                }
                val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                    DIALOG_PERMISSION_DOWNGRADE,
                    0,
                    null,
                    alertMessage,
                    getString(R.string.str_save),
                    getString(R.string.str_cancel),
                    true
                )
                dialog.showIfNotShowing(supportFragmentManager)
                return@setOnClickListener
            }

            // If the album will become private without any invitees, display a dialog
            if (mViewModel.getPrivacyType() == PrivacyType.PRIVATE) {
                // Saving a private share that has no invitees needs confirmation first. Continuing
                // goes to saveChanges() through the DIALOG_NO_INVITEES result.
                if (mViewModel.getInviteeListCount() == 0) {
                    val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
                        DIALOG_NO_INVITEES,
                        0,
                        null,
                        getString(R.string.str_private_shared_wo_invitees_alert),
                        getString(R.string.str_continue),
                        getString(R.string.str_cancel),
                        true
                    )
                    dialog.showIfNotShowing(supportFragmentManager)
                    return@setOnClickListener
                }
            }

            saveChanges()
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun showStopSharingDialog() {
        // A temporary share gets the stop-sharing-items wording, and every other type gets the
        // album wording.
        val (title, message) = when (mViewModel.getShareType()) {
            ShareType.TEMPORARY_SHARED -> {
                getString(R.string.str_stop_sharing_items_alert_title) to getString(
                    R.string.str_stop_sharing_items_alert_message
                )
            }
            else -> {
                getString(R.string.str_stop_sharing) to getString(R.string.str_stop_sharing_album_desc)
            }
        }
        val dialog = SimpleAlertDialog.createPositiveNegativeDialog(
            DIALOG_STOP_SHARING,
            0,
            title,
            message,
            getString(R.string.str_stop_sharing),
            getString(R.string.str_no),
            true
        )
        dialog.showIfNotShowing(supportFragmentManager)
    }

    private fun observeLiveDatas() {
        // The progress dialog is created before any observer that shows it is attached.
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_BUSY_PROGRESS,
            getString(R.string.processing)
        )
        mViewModel.isBusyLiveData.observe(this) {
            if (it == true) {
                mProgressDialog.showIfNotShowing(supportFragmentManager)
            } else {
                mProgressDialog.dismissIfShowing(supportFragmentManager)
            }
        }
        // Any error reported by the view model is turned into a message, shown, and the screen
        // closes.
        mViewModel.isErrorLiveData.observe(this) { throwable ->
            if (throwable != null) {
                showMessageAndFinish(ExceptionInterpreter.interpret(this, throwable))
            }
        }
        // Each load or change of the sharing info redraws the screen and recomputes the back-press
        // lock, because isShared() may have changed.
        mViewModel.sharingInfoLiveData.observe(this) {
            setupSharingInfo()
            updateBackPressLock()
        }
        // Completing a save closes the screen; a false value is ignored.
        mViewModel.isSaveChangeCompleteLiveData.observe(this) { isComplete ->
            if (isComplete) {
                finish()
            }
        }

        // init *after* the observers are set
        mViewModel.init()
    }

    private fun setupSharingInfo() {
        when (mViewModel.getShareType()) {
            ShareType.FOLDER -> {
                setupSharingInfoForFolder()
            }
            else -> {
                setupSharingInfoForAlbum()
            }
        }
    }

    private fun setupSharingInfoForFolder() {
        // Returns until the loaded info is a FolderTable, so nothing is drawn before the data
        // arrives.
        val folder = mViewModel.sharingInfoLiveData.value as? FolderTable ?: return

        if (mViewModel.isShared()) {
            binding.tvPrivacyTypeTitle.text = mViewModel.getPrivacyType().getDisplayTitleString(this)
            binding.tvPrivacyTypeInfo.visibility = View.VISIBLE
            binding.tvPrivacyTypeInfo.text = mViewModel.getPrivacyType().getDisplayInfoString(this)

            binding.inviteeListSection.visibility = View.VISIBLE
            binding.tvInviteeListInfo.text = getInviteeListCountInfo(mViewModel.getInviteeListCount())

            with(binding.publicSettingsContainer) {
                requirePasswordSwitch.isChecked = mViewModel.isEnablePassword()
                passwordInfoContainer.visibility = mViewModel.isEnablePassword().toVisibility()
            }
        } else {
            // A folder that is not shared is shown with the management-users-only title and no
            // invitee section.
            binding.tvPrivacyTypeTitle.text = PrivacyType.MANAGEMENT_USER_ONLY.getDisplayTitleString(this)
            binding.tvPrivacyTypeInfo.visibility = View.GONE
            binding.inviteeListSection.visibility = View.GONE
        }

        binding.tvShareLink.text = folder.sharingLink
        binding.shareLinkDescription.visibility = View.GONE
        // The settings section depends only on canBeShared. The password section also needs the
        // folder to be shared.
        binding.sharingSettingsContainer.visibility = folder.canBeShared.toVisibility()
        binding.publicSettingsContainer.passwordSection.visibility = (
            folder.canBeShared && mViewModel.isShared()
            ).toVisibility()
        // A private share with no invitees gets the team-manager description. A shared subfolder
        // gets a warning if its parent is shared, and otherwise a message naming the parent. A
        // shared first-layer folder gets no text, which hides the view. An unshared folder always
        // gets the team-manager description.
        val description = when {
            mViewModel.isShared() -> {
                when {
                    mViewModel.getPrivacyType() == PrivacyType.PRIVATE &&
                        mViewModel.getInviteeListCount() == 0 -> getString(R.string.desc_privacy_team_mgr)
                    !folder.isFirstLayer -> {
                        when (folder.isParentShared) {
                            true -> getString(R.string.warn_privacy_sub_dir)
                            else -> {
                                // name of the parent folder
                                val items = folder.folderPath.split("/")
                                // Takes the path segment just before the last one as the parent's
                                // name. For example, "/a/b/c" splits into ["", "a", "b", "c"] and
                                // yields "b".
                                String.format(
                                    getString(R.string.desc_parent_privacy_team_mgr),
                                    items[items.size - 2]
                                )
                            }
                        }
                    }
                    else -> ""
                }
            }
            else -> getString(R.string.desc_privacy_team_mgr)
        }
        binding.publicSettingsContainer.tvShareStatDescription.let { textView ->
            textView.visibility = (description.isNotEmpty()).toVisibility()
            textView.text = description
        }
        // The option is shown only for first-layer folders when the view model supports applying
        // permissions to subfolders.
        binding.applyToSubfolderSection.visibility =
            (mViewModel.isSupportApplyPermissionToSubfolders() && folder.isFirstLayer).toVisibility()
    }

    private fun setupSharingInfoForAlbum() {
        // Returns until the loaded info is an AlbumTable.
        val album = mViewModel.sharingInfoLiveData.value as? AlbumTable ?: return

        if (mViewModel.isShared()) {
            binding.enableShareSwitch.isChecked = true
            binding.sharingSettingsContainer.visibility = View.VISIBLE
            binding.shareLinkDescription.visibility = View.GONE
            binding.tvShareLink.text = album.sharingLink

            binding.tvPrivacyTypeTitle.text = mViewModel.getPrivacyType().getDisplayTitleString(this)
            binding.tvPrivacyTypeInfo.visibility = View.VISIBLE
            binding.tvPrivacyTypeInfo.text = mViewModel.getPrivacyType().getDisplayInfoString(this)

            binding.inviteeListSection.visibility = View.VISIBLE
            binding.tvInviteeListInfo.text = getInviteeListCountInfo(mViewModel.getInviteeListCount())

            with(binding.publicSettingsContainer) {
                // Password and expiration settings apply only to public privacy types, so the
                // whole block is hidden otherwise.
                root.visibility = mViewModel.getPrivacyType().isPublic().toVisibility()
                requirePasswordSwitch.isChecked = mViewModel.isEnablePassword()
                passwordInfoContainer.visibility = mViewModel.isEnablePassword().toVisibility()
                enableExpireDateSwitch.isChecked = mViewModel.getExpiration() != 0L
                expirationInfoContainer.visibility = enableExpireDateSwitch.isChecked.toVisibility()
                // With an expiration of 0 this formats 1970-01-01, but the info row is hidden in
                // that case.
                val localDate = Instant.ofEpochSecond(mViewModel.getExpiration()).atZone(ZoneOffset.UTC).toLocalDate()
                tvExpirationInfo.text = DateUtil.getDateString(
                    localDate,
                    true
                )
            }
        } else {
            binding.enableShareSwitch.isChecked = false
            binding.sharingSettingsContainer.visibility = View.GONE
            binding.shareLinkDescription.visibility = View.VISIBLE
        }

        // Visibility is re-derived from the switch after either branch, so it always matches the
        // switch's final state.
        binding.sharingSettingsContainer.visibility = binding.enableShareSwitch.isChecked.toVisibility()
        binding.shareLinkDescription.visibility = (!binding.enableShareSwitch.isChecked).toVisibility()

        // A cover is bound only when the album has items. An empty album shows the empty icon
        // instead.
        if (album.itemCount > 0) {
            mViewModel.thumbBindingHelper.bindAlbumCover(binding.albumThumb, album, ThumbSize.SM)
        }
        binding.emptyAlbumIcon.visibility = (album.itemCount == 0).toVisibility()
    }

    /**
     * 0 selects the private-permission text, 1 the singular text, and anything else the plural
     * text. Each is formatted with the count, so 3 gives the plural string filled with 3.
     */
    private fun getInviteeListCountInfo(count: Int): String {
        val messageRes = when (count) {
            0 -> R.string.str_private_permission_desc
            1 -> R.string.str_invitees_list_desc
            else -> R.string.str_invitees_list_desc_plural
        }
        return String.format(getString(messageRes), count)
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every resume so changes made elsewhere, such as in the invitee list opened
        // from this screen, show up when the user returns.
        setupSharingInfo()
    }

    /**
     * Only positive results act, routed by the dialog ids in the companion. Ids this screen does
     * not own go to the base class.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            when (dialogID) {
                DIALOG_STOP_SHARING -> stopSharing()
                DIALOG_INPUT_PASSWORD -> {
                    // The typed password comes back under the "extra_input" key. A missing value
                    // becomes an empty string.
                    val password = extra?.getString("extra_input") ?: ""
                    mViewModel.updatePassword(password)
                    setupSharingInfo()
                }
                DIALOG_PERMISSION_DOWNGRADE -> {
                    // This calls the view model directly, so the event posting in this activity's
                    // saveChanges() does not run on this path.
                    mViewModel.saveChanges()
                }
                DIALOG_NO_INVITEES -> {
                    saveChanges()
                }
                else -> {
                    super.onDialogResult(dialogID, result, extra)
                }
            }
        } else {
            // Cancelling the stop-sharing dialog puts the switch back on and restores the settings
            // section.
            if (dialogID == DIALOG_STOP_SHARING) {
                binding.enableShareSwitch.isChecked = true
                invalidateSharingSettingsSection()
            }
        }
    }

    /**
     * A temporary share is removed as an album, while any other type is unshared. With notifyUser
     * true, a sticky event is posted and this activity's own subscriber finishes it. With false,
     * the completion callback finishes it directly.
     */
    private fun stopSharing(notifyUser: Boolean = true) {
        if (mViewModel.getShareType() == ShareType.TEMPORARY_SHARED) {
            mViewModel.removeAlbum {
                when (notifyUser) {
                    true -> EventBus.getDefault().postSticky(RemoveTempSharingAlbumEvent(this, mViewModel.itemName))
                    else -> finish()
                }
            }
        } else {
            mViewModel.setShared(false) {
                when (mViewModel.getShareType()) {
                    // Folder types never post an event here and just finish.
                    ShareType.CONDITIONAL_ALBUM, ShareType.ALBUM -> {
                        // album turn off sharing
                        when (notifyUser) {
                            true -> EventBus.getDefault().postSticky(
                                ItemSharedChangedEvent(
                                    this@PublicShareActivity, false, mViewModel.itemName
                                )
                            )
                            else -> finish()
                        }
                    }
                    else -> finish()
                }
            }
        }
    }

    private fun showMessageAndFinish(message: String) {
        // Stops this activity from receiving events before it shows the sticky message and
        // finishes.
        EventBus.getDefault().unregister(this)
        SnackbarHelper.showSticky(message)
        finish()
    }

    private fun updateBackPressLock() {
        // Intercept the back press while the item is still shared and either a temp share
        // was opened from the share menu or sharing was turned on from the off state.
        val interceptBackPressed = when (albumSharedModifyState) {
            // For example, a share switched on from off gives FROM_OFF, so back presses are
            // intercepted as soon as the view model reports shared. Unchanged or from-on sessions
            // are locked only for a temporary share opened from the share menu.
            SharedModifyState.NOT_MODIFIED, SharedModifyState.FROM_ON -> {
                val isFirstTimeTempShare = mViewModel.getShareType() == ShareType.TEMPORARY_SHARED && isFromShareMenu
                mViewModel.isShared() && isFirstTimeTempShare
            }
            SharedModifyState.FROM_OFF -> mViewModel.isShared()
        }
        setInterceptBackPressed(interceptBackPressed)
    }

    override fun handleOnBackPressed() {
        // An intercepted back press undoes the sharing quietly, and the activity finishes when
        // that completes.
        stopSharing(notifyUser = false)
    }

    private fun saveChanges() {
        // The view model save starts first. The events below are posted without waiting for it,
        // and the activity closes later through isSaveChangeCompleteLiveData.
        mViewModel.saveChanges()
        when (mViewModel.getShareType()) {
            ShareType.FOLDER -> {
                // A folder posts a sharing-on event only when the view model says this save turns
                // sharing on.
                if (mViewModel.isTurnOnSharing()) {
                    EventBus.getDefault().postSticky(
                        ItemSharedChangedEvent(
                            this@PublicShareActivity, true, mViewModel.itemName
                        )
                    )
                }
            }
            ShareType.TEMPORARY_SHARED -> {
                // A temporary share reports its creation, with the item count, only when it was
                // opened from the share menu and the switch is on.
                if (isFromShareMenu) {
                    if (binding.enableShareSwitch.isChecked) {
                        EventBus.getDefault().postSticky(
                            TemporaryShareAlbumCreatedEvent(
                                this,
                                mViewModel.getItemCount(),
                                mViewModel.itemName
                            )
                        )
                    }
                }
            }
            ShareType.CONDITIONAL_ALBUM, ShareType.ALBUM -> {
                // album turn on sharing
                if (albumSharedModifyState.fromOff() &&
                    binding.enableShareSwitch.isChecked
                ) {
                    EventBus.getDefault().postSticky(
                        ItemSharedChangedEvent(
                            this, true, mViewModel.itemName
                        )
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onItemSharedChangedEvent(event: ItemSharedChangedEvent) {
        // Only a sharing-off event closes the screen; a sharing-on event leaves it open.
        if (!event.isSharing) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onRemoveTempSharingAlbumEvent(e: RemoveTempSharingAlbumEvent) {
        finish()
    }

    @Subscribe
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onTemporaryShareAlbumCreatedEvent(e: TemporaryShareAlbumCreatedEvent) {
        // do nothing
    }

    private fun smoothScrollToExpirationSection() {
        // Posting waits until the views have been laid out, so their tops are measured. The scroll
        // target adds the tops of the three nested containers.
        binding.root.post {
            binding.backupSettingsView.scrollTo(
                0,
                binding.sharingSettingsContainer.top +
                    binding.publicSettingsContainer.root.top +
                    binding.publicSettingsContainer.expirationSection.top
            )
        }
    }

    private fun showBottomSheet() {
        @IdRes
        val selectedMenuId = when (mViewModel.getPrivacyType()) {
            PrivacyType.MANAGEMENT_USER_ONLY -> R.id.action_privacy_only_team_mgr
            PrivacyType.PRIVATE -> R.id.action_privacy_private
            PrivacyType.PUBLIC_VIEW -> R.id.action_privacy_public_view
            PrivacyType.PUBLIC_DOWNLOAD -> R.id.action_privacy_public_download
            else -> 0
        }
        val dialogFragment = MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_public_share,
            selectedMenuId
        )
        // The management-users-only option is offered only for folders that were launched with
        // allowPrivateOnly.
        val showPrivateOnly = mViewModel.isFolder && mViewModel.allowPrivateOnly
        dialogFragment.setItemVisibility(R.id.action_privacy_only_team_mgr, showPrivateOnly)
        dialogFragment.show(supportFragmentManager, "")
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        val selectedPrivacyType = when (item?.itemId) {
            R.id.action_privacy_only_team_mgr -> PrivacyType.MANAGEMENT_USER_ONLY
            R.id.action_privacy_private -> PrivacyType.PRIVATE
            R.id.action_privacy_public_view -> PrivacyType.PUBLIC_VIEW
            R.id.action_privacy_public_download -> PrivacyType.PUBLIC_DOWNLOAD
            else -> PrivacyType.UNKNOWN
        }
        // Items that are not privacy options are left to the base class.
        if (selectedPrivacyType == PrivacyType.UNKNOWN) {
            super.onBottomSheetItemSelected(item)
            return
        }

        mViewModel.updatePrivacy(selectedPrivacyType)
        setupSharingInfo()
    }

    /**
     * Records whether the enable-share switch was on or off at its first toggle, or untouched.
     */
    private enum class SharedModifyState {
        NOT_MODIFIED,
        FROM_ON,
        FROM_OFF;

        fun fromOff() = this == FROM_OFF

        fun fromOn() = this == FROM_ON

        companion object {
            /**
             * true maps to FROM_ON and false to FROM_OFF.
             */
            fun fromBoolean(isOn: Boolean) = if (isOn) FROM_ON else FROM_OFF
        }
    }

    companion object {
        /**
         * Ids that onDialogResult uses to tell apart the dialogs this screen shows.
         */
        private const val DIALOG_BUSY_PROGRESS = 0
        private const val DIALOG_STOP_SHARING = 1
        private const val DIALOG_INPUT_PASSWORD = 2
        private const val DIALOG_PERMISSION_DOWNGRADE = 3
        private const val DIALOG_NO_INVITEES = 4

        /**
         * Extra keys written by the companion's intent builders and read in initViewModel.
         */
        private const val KEY_IS_ALBUM = "is_album"
        private const val KEY_ALLOW_PRIVATE_ONLY = "allow_private_only"
        private const val KEY_ITEM_ID = "item_id"
        private const val KEY_ITEM_NAME = "item_name"
        private const val KEY_IMAGE_IDS = "image_ids"
        private const val KEY_FROM_SHARE_MENU = "from_share_menu"
        private const val ACTION_GOTO_EXPIRE_DATE_SETTING = "action_goto_expire_date_setting"

        /**
         * The share-menu flag is written only when true, because a missing flag already reads as
         * false.
         */
        fun getAlbumShareIntent(context: Context, albumId: Long, albumName: String, fromShareMenu: Boolean = false) =
            Intent(context, PublicShareActivity::class.java).apply {
                putExtra(KEY_IS_ALBUM, true)
                putExtra(KEY_ITEM_ID, albumId)
                putExtra(KEY_ITEM_NAME, albumName)

                if (fromShareMenu) {
                    putExtra(KEY_FROM_SHARE_MENU, true)
                }
            }

        /**
         * Sends image ids instead of an album id and name, so those fall back to -1 and an empty
         * string when read.
         */
        fun getCreateTempShareIntent(context: Context, itemIds: LongArray) =
            Intent(context, PublicShareActivity::class.java).apply {
                putExtra(KEY_IS_ALBUM, true)
                putExtra(KEY_IMAGE_IDS, itemIds)
                putExtra(KEY_FROM_SHARE_MENU, true)
            }

        fun getGotoExpireDateSettingIntent(context: Context, albumId: Long, albumName: String) =
            Intent(context, PublicShareActivity::class.java).apply {
                putExtra(KEY_IS_ALBUM, true)
                putExtra(KEY_ITEM_ID, albumId)
                putExtra(KEY_ITEM_NAME, albumName)
                // This action makes onCreate scroll to the expiration settings.
                action = ACTION_GOTO_EXPIRE_DATE_SETTING
            }

        fun getFolderShareIntent(context: Context, folder: FolderTable) =
            Intent(context, PublicShareActivity::class.java).apply {
                // Private-only is withheld only when the folder is both in the team library and a
                // mobile backup folder. For example, a team-library folder that is not a backup
                // folder gets true.
                val allowPrivateOnly = !(folder.inTeamLib && folder.isMobileBackupFolder)
                putExtra(KEY_IS_ALBUM, false)
                putExtra(KEY_ITEM_ID, folder.id)
                putExtra(KEY_ALLOW_PRIVATE_ONLY, allowPrivateOnly)
                putExtra(KEY_ITEM_NAME, folder.folderName)
            }
    }
}
