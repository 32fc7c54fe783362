/*
 * Runs the login flow on a background coroutine and reports its progress only through
 * isBusyLiveData, which moves from idle to busy and then to complete or error. login trims the
 * address and builds candidate URLs. It stores temporary account info, queries the server's API
 * list, checks that the browse API is present, then sets the environment, logs in and prepares
 * user data. prepareUserInfoAsync reruns only the preparation step. Both paths store their job in
 * mLoginJob, so cancelLogin can stop whichever one started last and then log out.
 */
package com.zalvono.projectkailash.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.glide.util.GlideExtensions
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiName
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.ui.wizard.WizardHelper
import com.zalvono.projectkailash.util.LanguageCheckHelper
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import com.zalvono.symediawatcher.common.MediaWatcherAppScope
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val languageCheckHelper: LanguageCheckHelper,
    private val wizardHelper: WizardHelper,
    private val thumbContributionPrefManager: ThumbContributionPrefManager,
    private val imageRepository: ImageRepository,
    private val periodUserDataHelper: PeriodUserDataHelper,
    private val mobileCompatibilityManager: MobileCompatibilityManager,
    val connectionManager: ConnectionManager,
    val userSettingsQueryHelper: UserSettingsQueryHelper,
    val userSettingsManager: UserSettingsManager,
) : ViewModel() {

    var mode: LoginActivity.Mode = LoginActivity.Mode.DEFAULT
    /**
     * Always updated with postValue, so it can be set from the IO coroutines. Observers see each
     * state that is posted, such as busy followed by error(e).
     */
    val isBusyLiveData = MutableLiveData<RequestStatus>()

    /**
     * Each call to login or prepareUserInfoAsync overwrites this, so cancelLogin reaches only the
     * most recent job.
     */
    private var mLoginJob: Job? = null

    init {
        // Gives observers a starting idle state before any request runs.
        isBusyLiveData.postValue(RequestStatus.idle)
    }


    /**
     * validate the provided address, username and password
     *
     * @param address  server address entered by the user
     * @param account  the account
     * @param password the password
     * @param isHttps  true to use https
     */
    fun login(address: String, account: String, password: String, isHttps: Boolean, otpCode: String = "", trustDevice: Boolean = false) {
        // Posted before the coroutine starts, so the screen shows busy at once.
        isBusyLiveData.postValue(RequestStatus.busy)

        // Do the request in IO thread
        mLoginJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // Relay records and the previous environment are cleared first, so the new attempt
                // does not start from the last connection's state.
                RelayUtil.clearAllRelayRecords()
                connectionManager.resetEnvironment()
                // The predicate trims every leading and trailing character up to a space, control
                // characters included. For example, " nas.local\n" becomes "nas.local".
                val finalHost = address.trim { it <= ' ' }
                val connectData = ConnectData(finalHost, isHttps)

                val urls = connectData.possibleUrlList
                // An address that yields no candidate URL fails at once, and the catch below turns
                // it into an error state.
                if (urls.isEmpty()) {
                    throw InvalidUrlException()
                }

                val tempAccountInfo = MyAccount.Builder()
                        .account(account).password(password).userInputAddress(finalHost)
                        .otpCode(otpCode).trustDevice(trustDevice)
                        .build()
                connectionManager.setAccountInfo(tempAccountInfo)

                val result: ConnectionManager.QueryResult = getQueryAll(urls)

                handleUrl(result)

            } catch (e: CancellationException) {
                // cancelled login reports no error
            } catch (e: Throwable) {
                // Any other failure reaches the UI here, including failures from handleUrl and the
                // login steps after it.
                isBusyLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /**
     * Invoke queryAll with the given urls.
     * A certificate error found in the cause is rethrown as is, other failures become an IOException.
     *
     * @param urls
     * @return ConnectionManager.QueryResult of queryAll
     */
    private fun getQueryAll(urls: List<URL>): ConnectionManager.QueryResult {
        // A certificate error is passed on as its own cause, unwrapped. Any other non-cancellation
        // failure is replaced by a generic IOException, and the original exception is dropped.
        return try {
            connectionManager.queryAll(urls)
        } catch (t: Throwable) {
            // A cancellation is rethrown unchanged
            var exception = t
            val cause = exception.cause
            when (exception) {
                is CancellationException -> {}
                else -> exception = if (cause != null && CertificateManager.determineCertificateError(cause)) {
                    cause
                } else {
                    IOException("queryAll() failed: pair == null")
                }
            }
            throw exception
        }
    }

    /**
     * A null API map skips the browse-API check and goes straight to setEnvironment with null. The
     * order is: clear the cache, set the environment, log in, test mobile compatibility, then
     * prepare user info.
     */
    private suspend fun handleUrl(queryResult: ConnectionManager.QueryResult) {
        val map = queryResult.queryVo?.data
        if (map != null && !map.containsKey(ApiName.getApiName(ApiBrowseItem.API_ID))) {
            // The browse API is missing from the server's API list
            isBusyLiveData.postValue(RequestStatus.error(ApiException.apiNotFound))
        } else {
            connectionManager.context.also {
                // Clear Glide's cache before switching to the new connection
                GlideExtensions.clearCache(Glide.get(it))
            }
            connectionManager.setEnvironment(map, queryResult.httpUrl)
            connectionManager.login()
            mobileCompatibilityManager.testMobileCompatibility()
            prepareUserInfo()
        }
    }

    /**
     * Reads user settings and wizard data from the new connection and clears tables left from the
     * last login. Backup-on-home is marked as dismissed when the server lacks cursor-list timeline
     * support.
     */
    private suspend fun prepareUserInfo() {
        userSettingsQueryHelper.getUserSetting(true)
        wizardHelper.parseWizardData(connectionManager.getWizard(), true)
        imageRepository.clearTablesKeepLocalImage() //clear table last logged in

        connectionManager.preferenceManager.let {
            it.hasShownFavoritePromotion = true
            it.userDismissedShowBackupOnHome = !connectionManager.apiCapabilities.isSupportCursorListTimeline
        }

        onLoginSuccess()
    }

    /**
     * The environment is stored before complete is posted. The periodic event is logged only after
     * the UI has been told.
     */
    private fun onLoginSuccess() {
        AppScope.init()
        MediaWatcherAppScope.init()
        CertificateStorageManager.setIsLegalCertificate(true) // cert is trusted
        connectionManager.storeEnvironment()
        languageCheckHelper.saveCurrentLanguage(connectionManager.context)
        thumbContributionPrefManager.onEnvChanged()
        isBusyLiveData.postValue(RequestStatus.complete())
        periodUserDataHelper.logEventEvery28Days(connectionManager.apiCapabilities)
    }

    /**
     * Runs in viewModelScope, so the job ends when the ViewModel is cleared. markShownVersion runs
     * only if preparation finished without throwing.
     */
    fun prepareUserInfoAsync() {
        isBusyLiveData.postValue(RequestStatus.busy)
        mLoginJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                prepareUserInfo()
                mobileCompatibilityManager.markShownVersion()
            } catch (e: CancellationException) {
                // cancelled request reports no error
            } catch (e: Throwable) {
                isBusyLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /**
     * Idle is posted here because the catch blocks stay silent on cancellation, so without this
     * post the screen would stay busy.
     */
    fun cancelLogin() {
        mLoginJob?.cancel()
        isBusyLiveData.postValue(RequestStatus.idle)
        tryLogout()
    }

    /**
     * Only UninitializedPropertyAccessException is swallowed. Kotlin raises it when a lateinit
     * property is read before it is set. Any other exception from logout still propagates.
     */
    fun tryLogout() {
        try {
            connectionManager.logout()
        } catch (ignored: UninitializedPropertyAccessException) {
        }
    }

    fun logOtpError(e: ApiException) {
        // Logs the error code and the censored device id at debug level, with the exception
        // attached.
        SyLog.d("[OTP] During auth, errCode: ${e.errorCode}, did: ${connectionManager.censoredOtpDeviceId}", e)
    }
}
