/*
 * Edits the privacy settings of the sharing item held by SharingManager: the privacy level, an
 * optional password and an optional expiration date. Each control writes its change through the
 * view model into the manager and then calls setupSettings. setupSettings redraws the radio
 * buttons, switches and info rows from the manager's state, so the screen shows what the manager
 * holds after every change. Passwords come back through onDialogResult and dates through a
 * DatePickerDialog. onDestroy clears the password when management-only sharing is selected.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPublicSharePrivacySettingsBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.toVisibility
import io.reactivex.disposables.Disposable
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import org.greenrobot.eventbus.Subscribe

class PrivacySettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityPublicSharePrivacySettingsBinding
    private lateinit var mViewModel: PrivacySettingsViewModel

    private var notifyErrorDisposable: Disposable? = null

    companion object {
        private const val KEY_FOR_FOLDER = "for_folder"
        /**
         * Dialog ID passed to DialogHelper and matched again in onDialogResult to route the
         * entered password.
         */
        private const val DIALOG_INPUT_PASSWORD = 0

        /**
         * Builds the launch intent; forFolder decides whether the management-only option row is
         * shown.
         */
        fun getIntent(context: Context, forFolder: Boolean = false): Intent {
            val intent = Intent(context, PrivacySettingsActivity::class.java)
            intent.putExtra(KEY_FOR_FOLDER, forFolder)
            return intent
        }
    }

    /**
     * The binding must exist before setupViews touches views, and the view model must exist before
     * the listeners read forFolder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
    }

    private fun initView() {
        binding = ActivityPublicSharePrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[PrivacySettingsViewModel::class.java]

        // With no current sharing item there is nothing to edit, so the screen closes; finish only
        // schedules the close, so the rest of the setup still runs.
        if (mViewModel.sharingInfo == null) {
            finish()
        }

        val extras = intent.extras
        // A missing extras bundle or key falls back to false.
        mViewModel.forFolder = extras?.getBoolean(KEY_FOR_FOLDER) ?: false
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Management-only privacy is offered only when editing a folder.
        binding.teamManagementOnlyLayout.visibility = mViewModel.forFolder.toVisibility()
        // Each radio button stores its privacy type, then setupSettings re-reads the manager,
        // which also shows or hides the public settings block.
        binding.rbManagementOnly.setOnClickListener {
            mViewModel.updatePrivacy(SharingManager.PrivacyType.MANAGEMENT_USER_ONLY)
            setupSettings()
        }
        binding.rbPrivate.setOnClickListener {
            mViewModel.updatePrivacy(SharingManager.PrivacyType.PRIVATE)
            setupSettings()
        }
        binding.rbPublicView.setOnClickListener {
            mViewModel.updatePrivacy(SharingManager.PrivacyType.PUBLIC_VIEW)
            setupSettings()
        }
        binding.rbPublicDownload.setOnClickListener {
            mViewModel.updatePrivacy(SharingManager.PrivacyType.PUBLIC_DOWNLOAD)
            setupSettings()
        }

        // The branch depends on the switch state read inside the listener. When it reads
        // unchecked, a password is requested and the result arrives in onDialogResult. When it
        // reads checked, an empty password is stored and the switch is re-synced from
        // isEnablePassword.
        binding.publicSettingsContainer.requirePasswordSwitch.setOnToggledListener {
            if (!binding.publicSettingsContainer.requirePasswordSwitch.isChecked) {
                DialogHelper.showInputPasswordDialog(this, DIALOG_INPUT_PASSWORD)
            } else {
                mViewModel.updatePassword("")
                setupSettings()
            }
        }

        // Tapping the password row opens the dialog again to replace the current password.
        binding.publicSettingsContainer.passwordInfoContainer.setOnClickListener {
            DialogHelper.showInputPasswordDialog(this, DIALOG_INPUT_PASSWORD)
        }

        // Works like the password switch; 0 is the value this class uses for no expiry, and
        // setupSettings turns the switch on only for a non-zero expiration.
        binding.publicSettingsContainer.enableExpireDateSwitch.setOnToggledListener {
            if (!binding.publicSettingsContainer.enableExpireDateSwitch.isChecked) {
                showDatePicker()
            } else {
                mViewModel.updateExpiration(0)
                setupSettings()
            }
        }

        binding.publicSettingsContainer.expirationInfoContainer.setOnClickListener {
            showDatePicker()
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the manager's state each time the screen comes to the foreground, which
        // also covers the first display after onCreate.
        setupSettings()
    }

    private fun showDatePicker() {
        // Pre-selects the stored expiration, read as epoch seconds in UTC, or tomorrow in UTC when
        // none is set (0).
        val dateToLocalDate = mViewModel.sharingInfo?.expiration
            ?.takeIf { it != 0L }
            ?.let {
                Instant.ofEpochSecond(it)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
            } ?: DateUtil.getCurrentUTCDate().plusDays(1)

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.datePickerDialogTheme,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val date = LocalDate.of(year, monthOfYear + 1, dayOfMonth)

                // The date is stored as UTC midnight in epoch seconds; DatePicker months are
                // 0-based, so a picked January arrives as 0 and becomes month 1 in the LocalDate
                // above.
                mViewModel.updateExpiration(date.atStartOfDay(ZoneOffset.UTC).toEpochSecond())
                setupSettings()
            },
            dateToLocalDate.year,
            dateToLocalDate.monthValue - 1,
            dateToLocalDate.dayOfMonth
        )
        // minDate takes milliseconds, hence seconds times 1000, and dates before tomorrow (UTC)
        // cannot be picked.
        val tomorrow = DateUtil.getCurrentUTCDateTime().plusDays(1)
        datePickerDialog.datePicker.minDate = tomorrow.toEpochSecond(ZoneOffset.UTC) * 1000
        datePickerDialog.show()
    }

    private fun setupSettings() {
        // Any privacy type not listed here, including PRIVATE, selects the private button.
        val privacyButtonId = when (mViewModel.privacyType) {
            SharingManager.PrivacyType.MANAGEMENT_USER_ONLY -> R.id.rb_management_only
            SharingManager.PrivacyType.PUBLIC_VIEW -> R.id.rb_public_view
            SharingManager.PrivacyType.PUBLIC_DOWNLOAD -> R.id.rb_public_download
            else -> R.id.rb_private
        }
        binding.rgPrivacySettings.check(privacyButtonId)

        // Password and expiry options are shown only when the share is an album and the privacy
        // type is public.
        binding.publicSettingsContainer.root.visibility = (
            mViewModel.sharingManager.currentShareType.isAlbum() &&
                mViewModel.privacyType.isPublic()
            ).toVisibility()
        // Each info row's visibility follows the switch value set just before it.
        binding.publicSettingsContainer.requirePasswordSwitch.isChecked = mViewModel.isEnablePassword
        binding.publicSettingsContainer.passwordInfoContainer.visibility =
            binding.publicSettingsContainer.requirePasswordSwitch.isChecked.toVisibility()

        binding.publicSettingsContainer.enableExpireDateSwitch.isChecked = mViewModel.expiration != 0L
        binding.publicSettingsContainer.expirationInfoContainer.visibility =
            binding.publicSettingsContainer.enableExpireDateSwitch.isChecked.toVisibility()

        // With an expiration of 0 this formats the epoch date, but the row holding it is hidden by
        // the lines above.
        val expirationDateTime =
            Instant.ofEpochSecond(mViewModel.expiration)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
        binding.publicSettingsContainer.tvExpirationInfo.text =
            DateUtil.getDateString(expirationDateTime, true)
    }

    /**
     * Results other than OK are ignored for every dialog ID; only OK results for other IDs reach
     * the base class.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        if (result == Activity.RESULT_OK) {
            when (dialogID) {
                DIALOG_INPUT_PASSWORD -> {
                    // A missing bundle or key yields an empty string, the same value the switch
                    // handler passes to clear the password.
                    val password = extra?.getString("extra_input").orEmpty()
                    mViewModel.updatePassword(password)
                    setupSettings()
                }
                else -> {
                    super.onDialogResult(dialogID, result, extra)
                }
            }
        }
    }

    override fun onDestroy() {
        notifyErrorDisposable?.dispose()

        // Management-only sharing keeps no password
        if (mViewModel.privacyType == SharingManager.PrivacyType.MANAGEMENT_USER_ONLY) {
            mViewModel.updatePassword("")
        }
        super.onDestroy()
    }

    /**
     * Closes the screen when a LeaveAlbumEvent is delivered through EventBus.
     */
    @Subscribe
    fun onLeaveAlbumEvent(e: LeaveAlbumEvent) {
        finish()
    }
}
