/*
 * Runs the screen for creating or editing a photo request, filled from the intent extras that the
 * companion factories attach. The view model reads those extras in initPhotoRequestValues. From
 * then on, every control writes into mViewModel.requestBuilder, and the invalidate methods read
 * the builder back to set switches, visibility and text, so the builder is the single state the UI
 * follows. The done action in the menu checks the folder, album and destination, then asks the
 * view model to create or update. The busy LiveData then shows progress, finishes the screen, or
 * opens an error, password or snackbar response. onCreate must run initView, initViewModel and
 * setupViews in that order, because setupViews needs both the binding and the filled builder.
 */
package com.zalvono.projectkailash.ui.photorequest

import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityEditPhotoRequestBinding
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.PhotoRequestCreatedEvent
import com.zalvono.projectkailash.util.registerStartActivityForResult
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import java.time.Instant
import java.time.ZoneOffset
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditPhotoRequestActivity : BaseActivity() {
    companion object {
        /**
         * Dialog IDs. Results for the file-size and folder-password dialogs come back through
         * onDialogResult. The progress dialog ID has no branch there.
         */
        private const val DIALOG_BUSY_PROGRESS = 0
        private const val DIALOG_INPUT_FILE_SIZE = 1
        private const val DIALOG_FOLDER_PASSWORD = 2

        /**
         * Carries no extras. The other factories start from this intent and add the extras that
         * the view model builds.
         */
        fun getCreateIntent(context: Context): Intent {
            return Intent(context, EditPhotoRequestActivity::class.java)
        }

        /**
         * Adds extras derived from an existing request row, which the view model later reads back
         * from the intent.
         */
        fun getEditIntent(context: Context, prTable: PhotoRequestTable): Intent {
            return getCreateIntent(context).apply {
                putExtras(PhotoRequestViewModel.getEditValues(prTable))
            }
        }

        /**
         * Adds album extras so the new request starts with the given album preset.
         */
        fun getCreateFromAlbum(context: Context, albumId: Long, passphrase: String?, albumName: String): Intent {
            return getCreateIntent(context).apply {
                putExtras(PhotoRequestViewModel.getAlbumValues(albumId, passphrase, albumName))
            }
        }

        /**
         * Adds folder extras, including the team-library flag, so the new request starts with that
         * folder preset.
         */
        fun getCreateFromFolder(
            context: Context,
            folderId: Long,
            folderName: String,
            folderPassphrase: String?,
            inTeamLib: Boolean,
        ): Intent {
            return getCreateIntent(context).apply {
                putExtras(PhotoRequestViewModel.getFolderValues(folderId, folderName, folderPassphrase, inTeamLib))
            }
        }
    }

    /**
     * All three are assigned in onCreate, and any access before that throws.
     */
    private lateinit var binding: ActivityEditPhotoRequestBinding
    private lateinit var mViewModel: PhotoRequestViewModel
    private lateinit var mProgressDialog: SimpleAlertDialog

    /**
     * The result code is not checked. The builder changes only when both a non-empty folder path
     * and a team-library flag come back. isFolderValid(true) clears a false left by an earlier
     * folder error. The menu is refreshed in every case.
     */
    private val destChooserLauncher = registerStartActivityForResult {
        val chosenFolderPath = FolderChooserActivity.getChosenFolderPathFromIntent(it.data)
        val isTeamLibChosen = FolderChooserActivity.getIsTeamLibChosenFromIntent(it.data)
        if (!chosenFolderPath.isNullOrEmpty() && isTeamLibChosen != null) {
            mViewModel.requestBuilder
                .folderHomePath(chosenFolderPath)
                .inTeamLib(isTeamLibChosen)
                .isFolderValid(true)
            mViewModel.composeDestPath(binding.descriptionPath, binding.folderDescription)
        }
        invalidateMyMenu()
    }

    /**
     * Updates the builder only on RESULT_OK with extras. invalidateAlbum still runs on cancel,
     * which resets the switch to match the builder.
     */
    private val albumChooserLauncher = registerStartActivityForResult {
        if (it.resultCode == RESULT_OK) {
            val bundle = it.data?.extras
            if (bundle != null) {
                val albumId = AddToAlbumActivity.getProcessedAlbumIdFromIntent(bundle)
                val albumName = AddToAlbumActivity.getProcessedAlbumNameFromIntent(bundle)
                val passphrase = AddToAlbumActivity.getProcessedAlbumPassphraseFromIntent(bundle)
                mViewModel.requestBuilder.albumId(albumId).albumName(albumName).albumPassphrase(passphrase)
            }
        }
        invalidateAlbum()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = getString(R.string.processing)
        // Created once before the views, so the busy observer can show and dismiss the same
        // instance.
        mProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS, message, false)

        initView()
        initViewModel()
        setupViews()
    }

    private fun initView() {
        binding = ActivityEditPhotoRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[PhotoRequestViewModel::class]
        // Must run before setupViews, which reads subject, album, size and expiration values from
        // the builder.
        mViewModel.initPhotoRequestValues(intent)

        mViewModel.observeIsBusyLiveData(this) {
            // A stat of 1 shows the progress dialog, 2 dismisses it and closes the screen, and 3
            // dismisses it and handles the error. Any other value only dismisses it.
            when (it.stat) {
                1 -> mProgressDialog.showIfNotShowing(supportFragmentManager)
                2 -> {
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                    finish()
                }
                3 -> {
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                    // Null when the throwable is missing or is not an ApiException.
                    val errorCode = (it.throwable as? ApiException)?.errorCode
                    when {
                        // Marks the folder invalid and redraws the destination text. When the
                        // request came from a folder, the dialog's OK closes the screen, because
                        // the folder cannot be changed here.
                        ApiException.isPhotoRequestFolderError(errorCode) -> {
                            mViewModel.requestBuilder.isFolderValid(false)
                            mViewModel.composeDestPath(binding.descriptionPath, binding.folderDescription)
                            showFolderInvalidDialog(mViewModel.isCreateFromFolder)
                        }
                        // The album counterpart: the album is marked invalid and redrawn, and the
                        // dialog closes the screen only when the album was preset.
                        ApiException.isAlbumNotExistErrorCode(errorCode) ||
                            ApiException.isAlbumNoPermissionErrorCode(errorCode) -> {
                            mViewModel.requestBuilder.isAlbumValid(false)
                            invalidateAlbum()
                            showAlbumInvalidDialog(mViewModel.isCreateFromAlbum)
                        }
                        else -> {
                            // A folder permission error asks for the folder password. The answer
                            // returns as DIALOG_FOLDER_PASSWORD to onDialogResult.
                            if (it.throwable?.let { t -> ApiException.determineFolderPermissionError(t) } == true) {
                                DialogHelper.showInputPasswordDialog(
                                    this, DIALOG_FOLDER_PASSWORD, getString(R.string.str_password_required),
                                    getString(R.string.str_need_folder_password)
                                )
                            } else {
                                it.throwable?.let { error ->
                                    SnackbarHelper.showError(error)
                                }
                            }
                        }
                    }
                }
                else -> {
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                }
            }
        }
    }

    private fun setupViews() {
        binding.toolbar.setTitle(mViewModel.getToolbarTitleRes())
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        setupTitleAndDescription()
        setupFolderContainer(mViewModel.isCreateFromFolder)
        setupAlbumContainer(mViewModel.isCreateFromAlbum)

        // Runs after setupAlbumContainer so the switch and album row start in step with the
        // builder's initial album values.
        invalidateAlbum()

        // Tapping the row toggles the switch, and the toggle listener below makes the builder
        // change.
        binding.fileSizeContainer.setOnClickListener {
            clearInputRequest()
            binding.fileSizeSwitch.performToggle()
        }

        // When the switch reads as checked, the limit is cleared to 0, and invalidateFileSize then
        // sets the switch unchecked, since 0 counts as no limit. Otherwise the size dialog opens
        // through the row's click.
        binding.fileSizeSwitch.setOnToggledListener {
            if (binding.fileSizeSwitch.isChecked) {
                mViewModel.requestBuilder.fileSizeLimit(0)
                invalidateFileSize()
            } else {
                binding.individualFileSizeContainer.performClick()
            }
        }

        binding.individualFileSizeContainer.setOnClickListener {
            clearInputRequest()
            val fileSizeLimit = mViewModel.requestBuilder.fileSizeLimit ?: 0L
            // A limit of 0 means none is set, so the dialog is seeded with 25 MB instead of 0.
            val oldFileSize = if (fileSizeLimit == 0L) ApiPhotoRequest.mbToByte(25L) else fileSizeLimit
            // Shows the current or seeded limit in MB. The entered value returns as
            // DIALOG_INPUT_FILE_SIZE to onDialogResult.
            val inputDialog = SimpleAlertDialog.createInputFileSizeDialog(
                DIALOG_INPUT_FILE_SIZE,
                getString(R.string.str_individual_file_size_limit),
                ApiPhotoRequest.byteToMB(oldFileSize),
                getString(R.string.str_ok),
                getString(R.string.str_cancel)
            )
            inputDialog.showIfNotShowing(supportFragmentManager)
        }

        // Runs once here so the switch and size row match the builder before any user action.
        invalidateFileSize()

        binding.expireOnContainer.setOnClickListener {
            clearInputRequest()
            binding.enableExpireDateSwitch.performToggle()
        }

        // Same pattern as the size switch. Checked clears expiration to 0, and the dismiss
        // listener set in showDatePicker syncs the switch after a date is picked or the picker is
        // cancelled.
        binding.enableExpireDateSwitch.setOnToggledListener {
            if (binding.enableExpireDateSwitch.isChecked) {
                mViewModel.requestBuilder.expiration(0)
                invalidateExpireDate()
            } else {
                showDatePicker()
            }
        }

        binding.expirationInfoContainer.setOnClickListener {
            clearInputRequest()
            showDatePicker()
        }

        invalidateExpireDate()

        // The sharing link section is shown only in edit mode.
        binding.sharingSettingsContainer.visibility = mViewModel.isEditMode().toVisibility()
        binding.tvShareLink.text = mViewModel.sharingLink

        binding.btnShareLinkUrlCopy.setOnClickListener {
            // With no clipboard service nothing is copied, but the snackbar still appears.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(
                ClipData.newPlainText(getString(R.string.str_share_link), mViewModel.sharingLink)
            )
            SnackbarHelper.show(getString(R.string.str_link_copied))
        }
        binding.btnShareLinkUrlShareTo.setOnClickListener {
            mViewModel.shareCurrentLink(this, supportFragmentManager)
        }
    }

    private fun setupTitleAndDescription() {
        // Default subject built from today's date. It is used only when the builder has no subject
        // yet.
        val hintSubject = getString(R.string.str_subject_default, DateUtil.getDateString(DateUtil.getCurrentDate(), true))
        // The watcher is attached before setText, so the initial setText already writes the
        // subject into the builder and refreshes the path and the menu.
        binding.subject.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text is stored as an empty subject.
                mViewModel.requestBuilder.subject(s?.toString().orEmpty())
                mViewModel.composeDestPath(binding.descriptionPath, binding.folderDescription)
                invalidateMyMenu()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.subject.setText(
            if (mViewModel.requestBuilder.subject.isNullOrEmpty()) {
                hintSubject
            } else {
                mViewModel.requestBuilder.subject
            }
        )

        // The description is set before its watcher is attached, so this initial value is not
        // written back into the builder.
        binding.description.setText(mViewModel.requestBuilder.description)
        binding.description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.requestBuilder.description(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Draws the destination text once the subject is in the builder.
        mViewModel.composeDestPath(binding.descriptionPath, binding.folderDescription)
    }

    private fun setupFolderContainer(isFromFolder: Boolean) {
        // A preset folder disables the row and hides its indicator. The click listener also
        // returns early, in case a click still reaches it.
        binding.destinationFolderContainer.isEnabled = !isFromFolder
        binding.folderIndicator.visibility = (!isFromFolder).toVisibility()

        binding.destinationFolderContainer.setOnClickListener {
            clearInputRequest()

            if (isFromFolder) {
                return@setOnClickListener // cannot change the folder
            }

            destChooserLauncher.launch(FolderChooserActivity.getPhotoRequestIntent(it.context))
        }
    }

    private fun setupAlbumContainer(isFromAlbum: Boolean) {
        binding.applyToAlbumContainer.isEnabled = !isFromAlbum
        binding.albumIndicator.visibility = (!isFromAlbum).toVisibility()

        binding.applyToAlbumContainer.setOnClickListener {
            // Tapping the row forwards to the switch's own click handler.
            binding.applyToAlbumSwitch.performClick()
        }

        binding.applyToAlbumSwitch.visibility = (!isFromAlbum).toVisibility()
        binding.applyToAlbumSwitch.isEnabled = !isFromAlbum
        // An unchecked switch is set on and the album chooser opens. A checked one clears the
        // album. invalidateAlbum then recomputes the switch from the builder, so turning it on
        // shows it off again until the chooser returns an album, because albumId is still -1 with
        // an empty passphrase.
        binding.applyToAlbumSwitch.setOnClickListener {
            if (isFromAlbum) {
                return@setOnClickListener
            }

            if (!binding.applyToAlbumSwitch.isChecked) {
                binding.applyToAlbumSwitch.isChecked = true
                binding.albumNameContainer.performClick()
            } else {
                // An ID of -1 with an empty passphrase is what invalidateAlbum reads as no album.
                mViewModel.requestBuilder
                    .albumId(-1L)
                    .albumName(null)
                    .albumPassphrase("")
                binding.applyToAlbumSwitch.isChecked = false
            }
            invalidateAlbum()
        }

        binding.albumNameContainer.isEnabled = !isFromAlbum
        // Passes the current album ID and passphrase, and the result arrives in
        // albumChooserLauncher.
        binding.albumNameContainer.setOnClickListener {
            clearInputRequest()
            albumChooserLauncher.launch(
                AddToAlbumActivity.getAlbumChooserIntent(
                    it.context,
                    mViewModel.requestBuilder.albumId,
                    mViewModel.requestBuilder.albumPassphrase
                )
            )
        }
    }

    private fun invalidateAlbum() {
        // A null ID is treated as -1. ID -1 counts as an album only with a non-empty passphrase,
        // and any other ID always counts. For example, ID 42 gives true, and -1 with "" gives
        // false.
        val albumId = mViewModel.requestBuilder.albumId ?: -1L
        val albumPassphrase = mViewModel.requestBuilder.albumPassphrase
        val hasAlbum = if (albumId == -1L) {
            !albumPassphrase.isNullOrEmpty()
        } else {
            true
        }

        binding.applyToAlbumSwitch.isChecked = hasAlbum
        binding.albumNameContainer.visibility = hasAlbum.toVisibility()

        binding.albumName.text = mViewModel.requestBuilder.albumName
        // Text and color follow isAlbumValid, which album errors in the busy observer set to
        // false.
        binding.albumDesc.text = if (mViewModel.requestBuilder.isAlbumValid) {
            binding.albumDesc.setTextColor(ContextCompat.getColor(this, R.color.LC1))
            getString(R.string.str_apply_to_selected_album_desc)
        } else {
            binding.albumDesc.setTextColor(ContextCompat.getColor(this, R.color.LC104))
            getString(R.string.desc_dest_album_invalid)
        }
    }

    private fun invalidateFileSize() {
        // A null or 0 limit means no limit. Only a positive byte count turns the switch on and
        // shows the size row.
        val fileSize = mViewModel.requestBuilder.fileSizeLimit ?: 0L
        val isByteCountSet = fileSize > 0

        binding.fileSizeSwitch.isChecked = isByteCountSet
        binding.individualFileSizeContainer.visibility = (isByteCountSet).toVisibility()

        binding.fileSizeSwitch.isChecked = isByteCountSet
        val fileSizeStr = "${ApiPhotoRequest.byteToMB(mViewModel.requestBuilder.fileSizeLimit)} MB"
        // The MB string is built from the raw builder value but is shown only when the limit is
        // positive.
        binding.individualFileSize.text = if (isByteCountSet) fileSizeStr else null
    }

    private fun invalidateExpireDate() {
        // Expiration is in epoch seconds, where null or 0 means none. A positive value turns the
        // switch on and is shown as its UTC calendar date.
        val endSec = mViewModel.requestBuilder.expiration ?: 0L
        val enableExpireDate = endSec > 0
        binding.enableExpireDateSwitch.isChecked = enableExpireDate
        binding.expirationInfoContainer.visibility = enableExpireDate.toVisibility()

        binding.enableExpireDateSwitch.isChecked = enableExpireDate
        binding.expireOnDate.text = if (enableExpireDate) {
            val expiration = mViewModel.requestBuilder.expiration ?: return
            val selectedDate = Instant.ofEpochSecond(expiration).atZone(ZoneOffset.UTC).toLocalDate()
            DateUtil.getDateString(selectedDate, true)
        } else {
            null
        }
    }

    private fun showDatePicker() {
        val itemExpiration = mViewModel.requestBuilder.expiration
        // With no expiration, the picker opens at today's UTC date plus 7 days. Otherwise it opens
        // at the stored date read in UTC.
        val selectedDate = if (itemExpiration == null || itemExpiration == 0L) {
            DateUtil.getCurrentUTCDate().plusDays(7)
        } else {
            Instant.ofEpochSecond(itemExpiration).atZone(ZoneOffset.UTC).toLocalDate()
        }

        val mDialog =
            DatePickerDialog(
                this, R.style.datePickerDialogTheme,
                { _, year, monthOfYear, dayOfMonth ->
                    val selectedDateSec = DateUtil.getTheLastSecondOfLocalDate(year, monthOfYear, dayOfMonth)
                    // Stores the last second of the picked day as computed by DateUtil.
                    // monthOfYear comes from the picker's zero-based month unchanged.
                    mViewModel.requestBuilder.expiration(selectedDateSec)
                },
                selectedDate.year,
                selectedDate.monthValue - 1, // due to LocalDate month is starting from 1 (Jan -> 1)
                selectedDate.dayOfMonth
            )
        // Runs on cancel as well as after a pick, so cancelling with no expiration leaves the
        // switch off.
        mDialog.setOnDismissListener { invalidateExpireDate() }

        // set min date to current UTC date
        mDialog.datePicker.minDate = DateUtil.getCurrentUTCDateTime().toEpochSecond(ZoneOffset.UTC) * 1000L

        mDialog.show()
    }

    /**
     * For the size dialog, OK parses the "file_size" string as MB, and a missing or non-numeric
     * value becomes 0. The view is redrawn whatever the button. For the password dialog, OK with
     * non-empty input retries the request with that password. OK with empty input does nothing,
     * and any other button closes the screen. super is called for every dialog ID.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        when (dialogID) {
            DIALOG_INPUT_FILE_SIZE -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    val fileSizeMB = extra?.getString("file_size", null)?.toLongOrNull() ?: 0
                    mViewModel.requestBuilder.fileSizeLimit(ApiPhotoRequest.mbToByte(fileSizeMB))
                }
                invalidateFileSize()
            }
            DIALOG_FOLDER_PASSWORD -> {
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    extra?.getString("extra_input")?.let {
                        if (it.isNotEmpty()) {
                            mViewModel.tryFolderPassword(it)
                        }
                    }
                } else {
                    finish()
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * Drops focus from both text fields before another control acts.
     */
    private fun clearInputRequest() {
        binding.subject.clearFocus()
        binding.description.clearFocus()
    }

    /**
     * Null until the menu is created. invalidateMyMenu uses safe calls, so calls made before then
     * change nothing.
     */
    private var menuDone: View? = null

    /**
     * The label reads done in edit mode and create otherwise. The click runs its checks in order:
     * folder valid, album valid, and a destination present. The first check that fails shows its
     * dialog and stops. In edit mode, a builder equal to the one saved from the edit values closes
     * the screen without an update. The button starts enabled only for a legal subject.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_public_share, menu)
        menuDone = menu.findItem(R.id.action_done)?.actionView
        menuDone?.run {
            findViewById<TextView>(R.id.bt_done)?.text = if (mViewModel.isEditMode()) {
                getString(R.string.str_done)
            } else {
                getString(R.string.str_create)
            }
            setOnClickListener {
                val requestBuilder = mViewModel.requestBuilder
                if (!requestBuilder.isFolderValid) {
                    showFolderInvalidDialog(mViewModel.isCreateFromFolder)
                    return@setOnClickListener
                }
                if (!requestBuilder.isAlbumValid) {
                    showAlbumInvalidDialog(mViewModel.isCreateFromAlbum)
                    return@setOnClickListener
                }
                if (requestBuilder.folderHomePath == null &&
                    requestBuilder.space == ApiPhotoRequest.AvailableSpace.UNKNOWN
                ) {
                    showAlertDialog(messageRes = R.string.hint_empty_destination_folder)
                    return@setOnClickListener
                }
                if (mViewModel.isCreateMode()) {
                    mViewModel.createPhotoRequest()
                } else {
                    // Finish when no change
                    if (mViewModel.requestBuilder == mViewModel.editRequestBuilder) {
                        finish()
                        return@setOnClickListener
                    }
                    mViewModel.updatePhotoRequest()
                }
            }
            isEnabled = mViewModel.isSubjectLegal()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * When leave is true, the dialog's OK button closes the screen.
     */
    private fun showAlbumInvalidDialog(leave: Boolean) {
        showAlertDialog(
            R.string.error_dest_album_not_found,
            if (leave) R.string.error_album_not_exist_back_last_page else R.string.error_no_dest_album,
            leave
        )
    }

    /**
     * The folder counterpart: the message depends on leave, and OK closes the screen when leave is
     * true.
     */
    private fun showFolderInvalidDialog(leave: Boolean) {
        showAlertDialog(
            R.string.error_dest_folder_not_found,
            if (leave) R.string.error_need_share_permission else R.string.error_no_dest_folder,
            leave
        )
    }

    /**
     * A titleRes of 0 means the dialog has no title.
     */
    private fun showAlertDialog(@StringRes titleRes: Int = 0, @StringRes messageRes: Int, leave: Boolean = false) {
        val alertDialog = AlertDialog.Builder(this)
        if (titleRes != 0) {
            alertDialog.setTitle(titleRes)
        }
        alertDialog
            .setMessage(messageRes)
            .setPositiveButton(R.string.str_ok) { _, _ -> if (leave) finish() }
            .create().show()
    }

    /**
     * Both the action view and its inner button follow isSubjectLegal, so the menu reacts to
     * subject edits and folder picks.
     */
    private fun invalidateMyMenu() {
        menuDone?.isEnabled = mViewModel.isSubjectLegal()
        menuDone?.findViewById<View>(R.id.bt_done)?.isEnabled = mViewModel.isSubjectLegal()
    }

    /**
     * A sticky main-thread subscription with an empty body, so receiving the event on this screen
     * has no effect.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onPhotoRequestCreated(e: PhotoRequestCreatedEvent) {}
}
