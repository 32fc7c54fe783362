/*
 * Runs the login screen. It collects the address, account, password and HTTPS flag, hands them to
 * LoginViewModel, and reacts to the request status that the view model publishes. onCreate
 * subscribes to that status and starts the GDPR agreement check. onViewCreated wires the buttons,
 * builds the loading dialog, fills the fields from the latest history record and may connect
 * automatically. A failed login leads to a certificate trust prompt, a one-time-password dialog
 * followed by a trust-device dialog, or a message dialog, and every retry goes back through
 * login(). On success the entered values are saved to history, home-space preferences are set, and
 * MainActivity starts in a fresh task.
 */
package com.zalvono.projectkailash.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentLoginBinding
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.HistoryManager
import com.zalvono.projectkailash.datasource.HistoryRecord
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.exception.ExceptionInterpreter
import com.zalvono.projectkailash.datasource.models.AccountData
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.photos.PhotosTabFragment
import com.zalvono.projectkailash.util.udc.UdcHelper
import com.zalvono.projectkailash.widget.dialog.MessageDialogFragment
import com.zalvono.projectkailash.widget.dialog.PositiveNegativeDialogFragment
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * Implements GDPRHelper.Callbacks so that the agreement check started in onCreate reports back
 * through onGDPRAgreed.
 */
class LoginFragment : DaggerFragment(), GDPRHelper.Callbacks {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var preferenceManager: PreferenceManager

    private lateinit var mViewModel: LoginViewModel
    /**
     * This and userSettingsManager are read through mViewModel, so they are usable only after
     * onCreate has assigned it.
     */
    private val historyManager: HistoryManager
        get() = mViewModel.historyManager
    private val userSettingsManager: UserSettingsManager
        get() = mViewModel.userSettingsManager

    /**
     * Starts as true, but updateLatestLoginInfo overwrites it from the latest history record, and
     * the toggle button flips it.
     */
    private var isHttps = true
    /**
     * Built in onViewCreated and shown while the view model reports busy; cancelling it cancels
     * the pending login.
     */
    private lateinit var loadingPanel: AlertDialog
    private lateinit var binding: FragmentLoginBinding

    /**
     * These getters read the bound views on every access, so onLoginSuccess saves whatever the
     * fields hold at that moment.
     */
    private val userInputAddress: String
        get() = binding.editTextAddressOrQuickconnectId.text.toString()
    private val userInputAccount: String
        get() = binding.editTextAccount.text.toString()
    private val userInputPassword: String
        get() = binding.editTextPassword.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to this fragment keeps the same instance, and its status, across
        // configuration changes.
        mViewModel = ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]

        // 1: busy, 2: success, 3: error, otherwise idle
        mViewModel.isBusyLiveData.observe(this) { status: RequestStatus ->
            when (status.stat) {
                1 -> loadingPanel.show()
                // Status 2 navigates away without hiding the panel here; onPause dismisses it once
                // the activity finishes.
                2 -> onLoginSuccess()
                // The throwable may be null, in which case handleLoginError falls through to the
                // generic error message.
                3 -> handleLoginError(status.throwable)
                else -> loadingPanel.hide()
            }
        }

        // Uses the child fragment manager, and the result arrives in onGDPRAgreed.
        GDPRHelper.checkAgreement(this, childFragmentManager, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnIsHttps.setOnClickListener {
            // The flag only changes in memory here; it is persisted only when a successful login
            // saves the history record.
            isHttps = !isHttps
            binding.textViewIsHttps.setText(if (isHttps) R.string.str_on else R.string.str_off)
        }

        binding.btnLoginHistory.setOnClickListener {
            // Adds the history screen on top of the shared container instead of replacing this
            // fragment, and the back-stack entry lets Back return here.
            parentFragmentManager.beginTransaction()
                .add(R.id.fragment_container, LoginHistoryFragment::class.java, null)
                .addToBackStack(null)
                .commit()
        }

        // Login UI
        binding.editTextPassword.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done key runs the same login as the button. Returning true
                // consumes the action so the IME's default handling does not also run.
                login()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.btnLogin.setOnClickListener { login() }

        //Login Settings UI
        binding.btnLoginSettings.setOnClickListener {
            parentFragmentManager.beginTransaction()
                .add(R.id.fragment_container, LoginSettingsFragment::class.java, null)
                .addToBackStack(null)
                .commit()
        }

        val context = binding.root.context
        // Because the dialog is cancelable, Back or an outside tap fires the cancel listener,
        // which asks the view model to stop the login.
        loadingPanel = AlertDialog.Builder(context)
            .setView(R.layout.layout_loading_panel)
            .setCancelable(true)
            .setOnCancelListener { mViewModel.cancelLogin() }
            .create()
        // The transparent window background leaves only the loading layout visible.
        loadingPanel.window?.setBackgroundDrawableResource(android.R.color.transparent)

        updateLatestLoginInfo()
        // Must run after updateLatestLoginInfo, since the automatic connect sends the fields it
        // has just restored, with no OTP code or trust choice.
        if (mViewModel.canAutoLogin) {
            mViewModel.connectAsync(
                AccountData.Builder()
                    .userInputAddress(userInputAddress)
                    .account(userInputAccount)
                    .password(userInputPassword)
                    .isHttps(isHttps)
                    .build()
            )
        }
    }

    override fun onPause() {
        // Dismissed before super so the dialog does not outlive the screen, for example after
        // navigate finishes the activity.
        loadingPanel.dismiss()
        super.onPause()
    }

    /**
     * Restores the latest record, then focuses the first empty field. For example, with the
     * address filled and the account blank, the account field gets focus. A blank address puts
     * focus on loginLayout rather than on the address field itself.
     */
    internal fun updateLatestLoginInfo() {
        isHttps = historyManager.getLatestLoginInfo().mIsHttps
        binding.textViewIsHttps.setText(if (isHttps) R.string.str_on else R.string.str_off)
        binding.editTextAddressOrQuickconnectId.setText(historyManager.getLatestLoginInfo().mAddress)
        binding.editTextAccount.setText(historyManager.getLatestLoginInfo().mAccount)
        binding.editTextPassword.setText(historyManager.getLatestLoginInfo().mPassword)

        if (binding.editTextAddressOrQuickconnectId.text.isBlank()) {
            binding.loginLayout.requestFocus()
        } else if (binding.editTextAccount.text.isBlank()) {
            binding.editTextAccount.requestFocus()
        } else if (binding.editTextPassword.text.isBlank()) {
            binding.editTextPassword.requestFocus()
        } else {
            binding.btnLogin.requestFocus()
        }
    }

    /**
     * The defaults make a plain attempt. The OTP flow calls this again with the code and the trust
     * choice, and the certificate trust callback calls it with the defaults.
     */
    private fun login(otpCode: String = "", trustDevice: Boolean = false) {
        mViewModel.loginAsync(
            AccountData.Builder()
                .userInputAddress(userInputAddress)
                .account(userInputAccount)
                .password(userInputPassword)
                .isHttps(isHttps)
                .otpCode(otpCode)
                .trustDevice(trustDevice)
                .build()
        )
    }

    private fun handleLoginError(throwable: Throwable?) {
        // Hidden rather than dismissed, so the same dialog can be shown again on the next busy
        // status.
        loadingPanel.hide()

        when {
            // The certificate check comes first, so a throwable it recognises goes to the trust
            // prompt even if it is also an ApiException.
            throwable != null && CertificateManager.determineCertificateError(throwable) -> {
                handleCertificateError(userInputAddress, throwable)
            }

            throwable is ApiException -> {
                when {
                    // An OTP error keeps the session for the retry; every other API error calls
                    // tryLogout before its message is shown.
                    throwable.isNeedOtpError() -> askOtp(throwable.errorCode)
                    else -> {
                        mViewModel.tryLogout()

                        // If the fragment is no longer attached, no dialog is shown.
                        val activityNotNull = activity ?: return
                        val title = activityNotNull.getString(com.zalvono.string.R.string.login_title)
                        val message = when {
                            throwable.isNoSpaceEnabledError() -> {
                                if (userSettingsManager.userIsAdmin) {
                                    // If errors is null or lacks support_home_service, the default
                                    // of true selects the first admin message.
                                    val supportHomeService = throwable.errors?.asJsonObject
                                        ?.getAsJsonPrimitive("support_home_service")?.asBoolean ?: true
                                    if (supportHomeService) {
                                        getString(R.string.error_admin_no_space_enabled)
                                    } else {
                                        getString(R.string.error_admin_no_space_enable_with_home_peta_volume)
                                    }
                                } else {
                                    getString(R.string.error_no_space_enabled)
                                }
                            }
                            else -> ExceptionInterpreter.interpret(activityNotNull, throwable)
                        }
                        showErrorMessage(title, message)
                    }
                }
            }

            else -> showErrorMessage(throwable)
        }
    }

    private fun handleCertificateError(
        userInputAddress: String,
        throwable: Throwable?
    ) {
        // trust() retries with a plain login, and unTrust() leaves the screen as it is.
        CertificateUtil.handleCertificateError(
            userInputAddress,
            throwable,
            activity as LoginActivity,
            object : AbstractCertificateUtil.CallBack {
                override fun trust() {
                    login()
                }

                override fun unTrust() { }
            },
            CertificateManageActivity::class.java
        )
    }

    private fun askOtp(errorCode: Int) {
        // WEBAPI_AUTH_ERR_OTP_INVALID selects the incorrect-code message and action; any other
        // code selects the code-required pair.
        val messageResId = if (errorCode == ApiException.WEBAPI_AUTH_ERR_OTP_INVALID)
            com.zalvono.string.R.string.error__login__otp_incorrect
        else
            com.zalvono.string.R.string.error__login__otp_required
        val actionResId = if (errorCode == ApiException.WEBAPI_AUTH_ERR_OTP_INVALID)
            com.zalvono.string.R.string.error__login__otp_incorrect__action
        else
            com.zalvono.string.R.string.error__login__otp_required__action

        // Registered before the dialog is shown and tied to this fragment's lifecycle; only
        // results posted under this key reach it.
        parentFragmentManager.setFragmentResultListener(
            "request_key_otp",
            this
        ) { _: String, bundle: Bundle ->
            if (OtpDialogFragment.isResultOk(bundle)) {
                val otpCode = OtpDialogFragment.getOptCode(bundle)

                // The trust-device listener is registered only after an OK OTP result, and before
                // its dialog is shown, so its answer is caught.
                parentFragmentManager.setFragmentResultListener(
                    REQUEST_KEY_TRUST_DEVICE, this
                ) { _: String, result: Bundle ->
                    val clicked = PositiveNegativeDialogFragment.isResultClicked(result)
                    val isPositive = PositiveNegativeDialogFragment.isPositive(result)
                    // If the dialog closes without a click, no retry happens and the entered OTP
                    // code is dropped.
                    if (clicked) {
                        if (isPositive) {
                            login(otpCode = otpCode, trustDevice = true)
                        } else {
                            login(otpCode = otpCode, trustDevice = false)
                        }
                    }
                }
                val trustDeviceDialogFragment = PositiveNegativeDialogFragment()
                trustDeviceDialogFragment.arguments = PositiveNegativeDialogFragment.getStartBundle(
                    REQUEST_KEY_TRUST_DEVICE, com.zalvono.string.R.string.trustdevice, 0,
                    com.zalvono.string.R.string.str_yes, com.zalvono.string.R.string.str_no
                )
                trustDeviceDialogFragment.show(parentFragmentManager, "TrustDeviceDialogFragment")
            }
        }

        val otpDialogFragment = OtpDialogFragment()
        otpDialogFragment.arguments = OtpDialogFragment.getStartBundle(messageResId, actionResId)
        otpDialogFragment.show(parentFragmentManager, "OtpDialogFragment")
    }

    private fun showErrorMessage(throwable: Throwable?) {
        // The generic path titles the dialog with str_error and lets ExceptionInterpreter word the
        // message.
        val activityNotNull = activity ?: return
        val title = activityNotNull.getString(R.string.str_error)
        showErrorMessage(title, ExceptionInterpreter.interpret(activityNotNull, throwable))
    }

    private fun showErrorMessage(title: String, message: String) {
        val activityNotNull = activity ?: return
        val messageDialogFragment = MessageDialogFragment()
        val actionButtonName = activityNotNull.getString(R.string.str_ok)
        messageDialogFragment.arguments =
            MessageDialogFragment.getStartBundle("", title, message, actionButtonName)
        messageDialogFragment.show(parentFragmentManager, "LoginErrorDialogFragment")
    }

    private fun onLoginSuccess() {
        activity?.let { Glide.init(it.applicationContext, GlideBuilder()) }
        // The password is stored only when remember-me is on; otherwise an empty string is saved,
        // so the next updateLatestLoginInfo focuses the password field.
        historyManager.saveLoginInfo(
            HistoryRecord(
                userInputAddress,
                userInputAccount,
                if (historyManager.isRememberMe()) userInputPassword else "",
                isHttps
            )
        )
        navigate()
    }

    private fun navigate() {
        // The space preferences are written before MainActivity is started.
        initUserVisibleSpace()
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the login task from the back stack, so Back from the main
        // screen does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        activity?.finish()
    }

    private fun initUserVisibleSpace() {
        // When both spaces are visible, the existing preferences are left unchanged.
        if (userSettingsManager.isBothSpacesVisible) {
            return
        }

        if (userSettingsManager.enableHomeService) {
            preferenceManager.homeListMode = PhotosTabFragment.HomeListMode.TIMELINE
            preferenceManager.isHomeInTeamLib = false
        }
        // This branch runs after the home-service branch and overrides it. For example, with home
        // service enabled and a visible team space with management permission, the result is
        // TIMELINE and isHomeInTeamLib set to true.
        if (userSettingsManager.isSpaceVisible(true)) {
            preferenceManager.homeListMode =
                if (userSettingsManager.teamSpacePermission.isManagement) {
                    PhotosTabFragment.HomeListMode.TIMELINE
                } else {
                    PhotosTabFragment.HomeListMode.FOLDER
                }
            preferenceManager.isHomeInTeamLib = true
        }
    }

    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, params: Bundle?) {
        // Only the user's UDC agreement choice is applied, through UdcHelper.
        UdcHelper.setEnableByUser(info.isAgreeUdc)
    }
    
    companion object {
        const val TAG = "LoginFragment"

        /**
         * Used both for the listener and in the dialog's start bundle, so the dialog's answer
         * reaches that listener.
         */
        private const val REQUEST_KEY_TRUST_DEVICE = "request_key_trust_device"
    }
}
