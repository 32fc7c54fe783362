/*
 * Runs the login screen: it reads the address, account, password and HTTPS flag from the form,
 * passes them to LoginViewModel, and watches the view model's busy status to show progress, finish
 * on success or route a failure to a dialog. Dialogs report back through onDialogResult, keyed by
 * the IDs in the companion object, so retries such as OTP or certificate trust start a new login
 * from the same form fields. The launch mode stored in the view model decides whether success
 * returns RESULT_OK to the caller or opens MainActivity. onCreate's order matters: the content
 * view must be set before views are looked up, and the view model must exist before the form is
 * filled from it.
 */
package com.zalvono.projectkailash.ui.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityLoginBinding
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import com.zalvono.sylibx.syhttp3.exceptions.IQcServerSSLException
import com.zalvono.sylibx.ui.style.InsetsHelper
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import org.apache.commons.lang3.exception.ExceptionUtils

class LoginActivity : DaggerAppCompatActivity(), SimpleAlertDialog.Listener {

    /**
     * DEFAULT opens MainActivity after a successful login; FOR_RESULT only sets RESULT_OK and
     * finishes.
     */
    enum class Mode {
        DEFAULT,
        FOR_RESULT;

        companion object {
            /**
             * Any value other than FOR_RESULT's ordinal, including out-of-range ints, maps to
             * DEFAULT; for example 1 gives FOR_RESULT and 7 gives DEFAULT.
             */
            fun fromOrdinal(value: Int): Mode {
                return if (value == FOR_RESULT.ordinal) FOR_RESULT else DEFAULT
            }
        }
    }

    private lateinit var databinding: ActivityLoginBinding
    private lateinit var mViewModel: LoginViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userSettingsManager: UserSettingsManager

    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper
    private lateinit var mAddressText: EditText
    private lateinit var mAccountText: EditText
    private lateinit var mPasswordText: EditText
    private lateinit var mHttpsCheckBox: CheckBox
    private lateinit var mLoginBtn: View
    /**
     * Built once with DIALOG_LOGIN_PROGRESS, so its neutral button comes back to onDialogResult as
     * a login cancel.
     */
    private lateinit var mProgressDialog: SimpleAlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets the content view, which bindView's findViewById calls need; fillInData
        // reads mViewModel, so it must follow initViewModel.
        initView()
        bindView()
        initViewModel()
        fillInData()
    }

    private fun initView() {
        databinding = ActivityLoginBinding.inflate(layoutInflater)
        databinding.applyWindowInsets(InsetsHelper.Direction.ALL)
        setContentView(databinding.root)
    }

    private fun bindView() {
        mAddressText = findViewById(R.id.address)
        mAccountText = findViewById(R.id.account)
        mPasswordText = findViewById(R.id.password)
        mHttpsCheckBox = findViewById(R.id.cb_https)
        mLoginBtn = databinding.loginView.login
        mLoginBtn.setOnClickListener { v: View? -> onClickLogin() }
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_LOGIN_PROGRESS,
            getString(R.string.connecting)
        )
        databinding.loginView.setting.setOnClickListener { v: View? ->
            startActivity(
                PrefSettingsActivity.getLoginSettingsIntent(
                    this
                )
            )
        }
        // Acts only when the address field loses focus, handing the helper both the field and the
        // HTTPS checkbox.
        mAddressText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    SynoURL.handleAddressUnfocus(mAddressText, mHttpsCheckBox)
                }
            }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(
            LoginViewModel::class
        )
        // Without the extra, the mode already held by the retained view model is kept, so it
        // survives activity recreation.
        if (intent.hasExtra(KEY_MODE)) {
            mViewModel.mode = Mode.fromOrdinal(intent.getIntExtra(KEY_MODE, Mode.DEFAULT.ordinal))
        }
        // finish() does not return, so the observer below is still registered and fillInData still
        // runs in this call.
        if (mViewModel.connectionManager.isLinked) { // if already login, go main activity
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        // The observer is bound to this activity's lifecycle; status 2 finishes the activity, and
        // status 3 always ends in cancelLogin inside handleLoginError.
        mViewModel.isBusyLiveData.observe(this) { status: RequestStatus ->
            // 1: busy, 2: done, 3: error, otherwise idle
            when (status.stat) {
                2 -> {
                    onLoginSuccess()
                }

                1 -> {
                    mProgressDialog.showIfNotShowing(supportFragmentManager)
                }

                3 -> {
                    handleLoginError(status.throwable)
                }

                else -> {
                    // Idle also arrives after an error dialog's positive button, which closes the
                    // progress dialog.
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Prefills the saved address, account and HTTPS flag but always clears the password; with no
     * saved address, HTTPS defaults to checked.
     */
    private fun fillInData() {
        val address = mViewModel.connectionManager.loginAddress
        if (address.isNotEmpty()) {
            val account = mViewModel.connectionManager.loginAccount
            val isHttps = mViewModel.connectionManager.isHttps
            mAddressText.setText(address)
            mAccountText.setText(account)
            mPasswordText.setText(null)
            mHttpsCheckBox.isChecked = isHttps
        } else {
            mAddressText.setText(null)
            mAccountText.setText(null)
            mPasswordText.setText(null)
            mHttpsCheckBox.isChecked = true
        }
    }

    private fun onClickLogin() {
        val address = mAddressText.text.toString()
        val account = mAccountText.text.toString()
        val password = mPasswordText.text.toString()
        val isHttps = mHttpsCheckBox.isChecked
        // An empty address or account makes the click do nothing; an empty password is still sent.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(account)) {
            return
        }
        mViewModel.login(address, account, password, isHttps)
    }

    /**
     * Posting idle makes the status observer dismiss the progress dialog; postValue delivers it
     * later on the main thread.
     */
    inner class OnLoginErrorPositiveClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            mViewModel.isBusyLiveData.postValue(RequestStatus.idle)
        }
    }

    /**
     * Exception types are checked in order and the first match wins; every branch falls through to
     * cancelLogin at the end.
     */
    private fun handleLoginError(error: Throwable?) {
        SyLog.d("LoginActivity - Login failed: " + ExceptionUtils.getStackTrace(error))
        val onErrorPositiveClickListener = OnLoginErrorPositiveClickListener()
        var title = R.string.login_title
        if (error is IQcServerSSLException) {
            DialogHelper.showErrorDialog(
                this,
                R.string.login_title,
                error,
                onErrorPositiveClickListener
            )
        } else if (error is SSLHandshakeException || error is SSLPeerUnverifiedException) {
            // The session is logged out before the certificate prompt; choosing trust retries
            // through onClickLogin with the current form values, while untrust does nothing more.
            mViewModel.tryLogout()
            CertificateUtil.handleCertificateError(
                error,
                this,
                object : AbstractCertificateUtil.CallBack {
                    override fun trust() {
                        onClickLogin()
                    }

                    override fun unTrust() {
                    }
                },
                CertificateManageActivity::class.java
            )
        } else if (error is ApiException) {
            val apiException = error
            firebaseAnalyticsHelper.logLoginError(apiException)
            // The OTP prompt's answer returns through DIALOG_OTP, which repeats the login with the
            // code added.
            if (apiException.isNeedOtpError) {
                mViewModel.logOtpError(apiException)
                askOtp(apiException.errorCode)
            } else if (apiException.isLoginToBeeError) {
                DialogHelper.showLoginToBeeErrorDialog(this, DIALOG_LOGIN_TO_BEE)
            } else {
                // API errors other than OTP and the DIALOG_LOGIN_TO_BEE case log out, then show
                // one error dialog whose message depends on the error kind.
                mViewModel.tryLogout()
                val errorStrRsc: String?
                if (apiException.isNoSpaceEnabledError) {
                    title = R.string.error_login_failed
                }

                // For admins, a missing errors object or missing support_home_service field counts
                // as true and gives error_admin_no_space_enabled; {"support_home_service": false}
                // gives the home peta volume message instead.
                if (apiException.isNoSpaceEnabledError) {
                    if (mViewModel.userSettingsManager.userIsAdmin) {
                        val isDSM7Admin = apiException.errors?.asJsonObject
                            ?.getAsJsonPrimitive("support_home_service")?.asBoolean ?: true
                        errorStrRsc = if (isDSM7Admin) {
                            getString(R.string.error_admin_no_space_enabled)
                        } else {
                            getString(R.string.error_admin_no_space_enable_with_home_peta_volume)
                        }
                    } else {
                        errorStrRsc = getString(R.string.error_no_space_enabled)
                    }
                } else {
                    // Any other API error is turned into text by ExceptionInterpreter, with the
                    // title left as login_title.
                    errorStrRsc = ExceptionInterpreter.interpret(this, error)
                }
                DialogHelper.showErrorDialog(
                    this,
                    title,
                    errorStrRsc!!,
                    onErrorPositiveClickListener
                )
            }
        } else if (error is CompatibilityException) {
            // Forced logout logs out first and uses the force-logout dialog ID; otherwise the
            // recommend ID lets onDialogResult either log out or go on.
            if (error.forceLogout) mViewModel.tryLogout()
            DialogHelper.showMobileCompatibilityDialog(
                this,
                if (error.forceLogout) DIALOG_COMPATIBILITY_FORCE_LOGOUT else DIALOG_COMPATIBILITY_RECOMMEND,
                error,
                true,
                userSettingsManager.userIsAdmin
            )
        } else {
            DialogHelper.showErrorDialog(
                this,
                R.string.login_title,
                ExceptionInterpreter.interpret(this, error),
                onErrorPositiveClickListener
            )
        }
        // Runs after every branch, including the ones that only open a dialog.
        mViewModel.cancelLogin()
    }

    private fun askOtp(errorCode: Int) {
        SimpleAlertDialog.askOtp(this, supportFragmentManager, DIALOG_OTP, errorCode)
    }

    /**
     * The progress dialog is dismissed before finishing, whichever mode is used.
     */
    private fun onLoginSuccess() {
        mProgressDialog.dismissIfShowing(supportFragmentManager)
        if (mViewModel.mode == Mode.FOR_RESULT) {
            setResult(RESULT_OK)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Unknown dialog IDs and buttons not listed for each ID are ignored.
     */
    override fun onDialogResult(dialogID: Int, result: Int, optBundle: Bundle?) {
        when (dialogID) {
            // The neutral button is the progress dialog's cancel action.
            DIALOG_LOGIN_PROGRESS -> if (result == DialogInterface.BUTTON_NEUTRAL) {
                mViewModel.cancelLogin()
            }
            DIALOG_OTP -> if (result == DialogInterface.BUTTON_POSITIVE) {
                val address = mAddressText.text.toString()
                val account = mAccountText.text.toString()
                val password = mPasswordText.text.toString()
                val isHttps = mHttpsCheckBox.isChecked
                // A missing result bundle gives an empty OTP code and no device trust.
                val otpCode =
                    optBundle?.getString("extra_input") ?: ""
                val isTrustWeb =
                    optBundle?.getBoolean("otp_trust_device")
                        ?: false
                mViewModel.login(address, account, password, isHttps, otpCode, isTrustWeb)
            }
            DIALOG_COMPATIBILITY_FORCE_LOGOUT -> if (result == DialogInterface.BUTTON_POSITIVE) {
                MobileCompatibilityManager.directToPhoneAppStore(this)
            }
            // Positive logs out and opens the store; any other button keeps the session and
            // continues with prepareUserInfoAsync.
            DIALOG_COMPATIBILITY_RECOMMEND -> if (result == DialogInterface.BUTTON_POSITIVE) {
                mViewModel.tryLogout()
                MobileCompatibilityManager.directToPhoneAppStore(this)
            } else {
                mViewModel.prepareUserInfoAsync()
            }
            // Only the negative button opens the help page, as a new task in an external viewer.
            DIALOG_LOGIN_TO_BEE -> if (result == DialogInterface.BUTTON_NEGATIVE) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://link.example/help")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * The dialog IDs must stay distinct, since onDialogResult tells dialogs apart only by these
     * values.
     */
    companion object {
        private const val KEY_MODE = "mode"
        private const val DIALOG_LOGIN_PROGRESS = 0
        private const val DIALOG_OTP = 1
        private const val DIALOG_COMPATIBILITY_FORCE_LOGOUT = 2
        private const val DIALOG_COMPATIBILITY_RECOMMEND = 3
        private const val DIALOG_LOGIN_TO_BEE = 4

        /**
         * No mode extra is set, so the screen runs in DEFAULT mode; NEW_TASK allows a start from a
         * non-activity context, and CLEAR_TOP removes activities above an existing LoginActivity.
         */
        fun getIntent(context: Context): Intent {
            val intent = Intent(
                context,
                LoginActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun getForResultIntent(context: Context): Intent {
            val intent = Intent(
                context,
                LoginActivity::class.java
            )
            // The mode goes in as an ordinal and is read back by Mode.fromOrdinal in
            // initViewModel.
            intent.putExtra(KEY_MODE, Mode.FOR_RESULT.ordinal)
            // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }
}
