package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.compound.CompoundVo
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.HttpStatusException
import com.zalvono.projectkailash.datasource.network.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.datasource.network.vo.ApiPath
import com.zalvono.projectkailash.datasource.network.vo.BaseDataVo
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.sylibx.syhttp3.relay.RelayException
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class ConnectionManager @Inject internal constructor(
    private val preferenceManager: PreferenceManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val loginInfoManager: LoginInfoManager,
    private val uploadCountParam: UploadCountParam,
) {

    /*
     * Properties
     */

    private var mSessionId: String? = null

    /**
     * Set only by createRetrofit. Reading either instance before setEnvironment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var retrofit: Retrofit
    private lateinit var uploadRetrofit: Retrofit

    private val httpClient = MyHttpClient.create(
        "Kailash/3.0-0",
        "main-client",
        null,
    )
    private val imageLoaderHttpClient = MyHttpClient.create(
        "Kailash/3.0-0 (imageLoader)",
        "imageLoader-client",
        null,
    )
    private val uploadHttpClient = MyHttpClient.create(
        "Kailash/3.0-0 (upload)",
        "upload-client",
        MyHttpClient.createSyMediaUploaderInterceptor(uploadCountParam.maxUploadingRequestsPerHost)
    )

    private val serviceMap: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()

    private val waitReLoginLock = Mutex()

    /*
     * Tool
     */

    fun hasRunningNetworkCalls(): Boolean {
        return listOf(
            httpClient,
            imageLoaderHttpClient,
            uploadHttpClient,
        ).any {
            // Counts only calls the dispatcher is running; calls still queued are not included.
            it.client.dispatcher.runningCallsCount() > 0
        }
    }

    /*
     * Public method
     */

    fun setAccountInfo(myAccount: MyAccount) {
        loginInfoManager.apply {
            this.userInputAddress = myAccount.userInputAddress
            this.account = myAccount.account
            this.password = myAccount.password
            this.otpCode = myAccount.otpCode
            this.isTrustDevice = myAccount.isTrustDevice
        }
        // Runs after the fields above are assigned, because it reads
        // loginInfoManager.userInputAddress.
        updateHttpClientConfig()
    }

    private fun updateApiTransformer() {
        // Only the image loader client gets the transformer; the main and upload clients are not
        // changed here.
        MyHttpClient.updateApiTransformer(
            imageLoaderHttpClient,
            apiCapabilities.isSupportRestfulApi
        )
    }

    private fun updateHttpClientConfig() {
        // Update user input address.
        listOf(
            httpClient,
            imageLoaderHttpClient,
            uploadHttpClient,
        ).forEach {
            MyHttpClient.updateUserInputAddress(it, loginInfoManager.userInputAddress)
        }

        // Update api transformer.
        updateApiTransformer()
    }

    /**
     * Update ram size.
     *
     * @param ramSize ram size.
     */
    fun updateRamSize(ramSize: Int) {
        // An unchanged size returns early, so the client and uploader limits are pushed only when
        // the size changes.
        if (preferenceManager.ramSize == ramSize) {
            // No need to update.
            return
        }

        preferenceManager.ramSize = ramSize

        // Update ram config of MyHttpClient.
        MyHttpClient.setMaxRequests(
            uploadHttpClient,
            uploadCountParam.maxUploadingRequestsPerHost
        )

        // Update ram config of SyMediaUploader.
        SyMediaUploader.updateMaxConcurrency(
            uploadCountParam.uploadingCount
        )
    }

    fun setEnvironment(apiMap: Map<String, ApiPath>?, baseUrl: HttpUrl?) {
        loginInfoManager.apply {
            this.addAllApi(apiMap)
            this.httpUrl = baseUrl ?: "".toHttpUrlOrNull()
        }

        // Retrofit fixes its base URL at build time, so both instances are rebuilt after httpUrl
        // changes.
        createRetrofit()
    }

    fun storeEnvironment() {
        loginInfoManager.apply {
            this.isLinked = true

            // Store data.
            this.storeData()
        }

        // Update api transformer.
        updateApiTransformer()
    }

    fun resetEnvironment() {
        mSessionId = null
        // Cached services are dropped, but the Retrofit instances stay until the next
        // setEnvironment.
        serviceMap.clear()

        loginInfoManager.clearData()
    }

    private fun createRetrofit() {
        // create the Retrofit instances.
        retrofit = Retrofit.Builder()
            .client(httpClient.client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(loginInfoManager.httpUrl.toString() + WEB_API_ROOT)
            .build()

        uploadRetrofit = Retrofit.Builder()
            .client(uploadHttpClient.client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(loginInfoManager.httpUrl.toString() + WEB_API_ROOT)
            .build()
    }

    /**
     * Execute HTTP call. It will try to handle some status:
     * - When the status code is 405, throw InvalidUrlException.
     * - When the response has no body otherwise, throw HttpStatusException.
     * - When the response has some errors, throw ApiException.
     * @param callBlock Block to execute HTTP call
     * @param T : BaseVo
     * @param isNeedReLogin: need reLogin when network request
     * gets a no permission error code or a relay error
     * @return Response<T>
     */
    @Throws(ApiException::class, JSONException::class, CancellationException::class, RelayException::class)
    private suspend fun <T : BaseVo> executeCall(
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<T>
    ): Response<T> {
        // 1. Check status
        if (isAskingOtp.value && isNeedReLogin) {
            // While an OTP is awaited, any call that may trigger re-login fails fast. Calls made
            // with isNeedReLogin = false, such as retries, still go through.
            throw ApiException.handled
        }
        if (isNeedReLogin) { // non login request maybe login after.
            try {
                // A RelayException while waiting on the re-login lock is handled like one from the
                // call itself: re-login, then a single retry.
                waitForUnlocked(waitReLoginLock, CHECK_TIMEOUT)
            } catch (error: RelayException) {
                logRelayErrorIfNeeded(error)
                // Re-login and retry once.
                if (isNeedReLogin) {
                    tryReLogin()
                    // Retry happens once: the recursive call passes isNeedReLogin = false, so it
                    // skips the OTP check and the lock wait and never re-logs in again.
                    return executeCall(false, callBlock)
                }
                throw error
            }
        }

        // 2. Execute call
        @Suppress("RemoveExplicitTypeArguments")
        val response = try {
            callBlock()
        } catch (e: RelayException) {
            logRelayErrorIfNeeded(e)
            // Re-login and retry once.
            if (isNeedReLogin) {
                tryReLogin()
                return executeCall(false, callBlock)
            }
            throw e
        }

        // 3. Check the status code
        // Dismiss otpLock
        releaseAskingOtpLock()
        // A null body means the server sent no parsable payload, so the HTTP status decides the
        // exception below. A body always wins over the status code.
        response.body()?.let {
            // 3.1 Check success
            if (!it.success) {
                // 3.1.1 Get the error
                val error = it.error ?: throw JSONException("${response.javaClass.simpleName} has no error object.")

                // 3.1.2 Check the error need relogin or not
                logApiErrorIfNeeded(error.code)
                // A no-permission error re-logs in and retries only on the first attempt. On the
                // retry, or when re-login is off, it falls through to ApiException.
                if (ApiException.isNoPermissionError(error.code)) {
                    if (isNeedReLogin) {
                        tryReLogin()
                        return executeCall(false, callBlock)
                    }
                }
                throw ApiException(error.code, error.errors)
            }

            // A success flag with missing data is still treated as a failure, so callers of
            // BaseDataVo calls never receive null data.
            if (it is BaseDataVo<*> && it.data == null) {
                throw ApiException(2)
            }

            return response
        }

        throw when (response.code()) {
            405 -> InvalidUrlException()
            else -> HttpStatusException(response.code())
        }
    }

    /**
     * Execute compound call.
     *
     * It will handle below cases:
     * - response.data is null
     * - response.data.result has error or has not error
     *
     * @param ignoreInnerError When false, errors of the inner requests are thrown.
     * @param callBlock
     * @return
     */
    @Suppress("SameParameterValue")
    @Throws(ApiException::class, JSONException::class, CancellationException::class, RelayException::class)
    private suspend fun executeCompoundCall(
        ignoreInnerError: Boolean = false,
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<out CompoundVo>
    ): Response<out CompoundVo> {
        // 1. Check status
        if (isAskingOtp.value && isNeedReLogin) {
            throw ApiException.handled
        }
        if (isNeedReLogin) { // non login request maybe login after.
            try {
                waitForUnlocked(waitReLoginLock, CHECK_TIMEOUT)
            } catch (error: RelayException) {
                logRelayErrorIfNeeded(error)
                // Re-login and retry once.
                if (isNeedReLogin) {
                    tryReLogin()
                    return executeCompoundCall(ignoreInnerError, false, callBlock)
                }
                throw error
            }
        }

        // 2. Execute call
        @Suppress("RemoveExplicitTypeArguments")
        val response = try {
            callBlock()
        } catch (e: RelayException) {
            logRelayErrorIfNeeded(e)
            // Re-login and retry once.
            if (isNeedReLogin) {
                tryReLogin()
                return executeCompoundCall(ignoreInnerError, false, callBlock)
            }
            throw e
        }

        // 3. Check the status code
        // Dismiss otpLock
        releaseAskingOtpLock()
        // Note: A compound response can carry errors of its inner requests in its result.
        // Need to check whether error happened first.
        response.body()?.let {
            // 3.1. Check error
            val data = it.data

            // A null data object falls through to the status-code check, so even a 200 response
            // with no data throws HttpStatusException(200).
            if (data != null) {
                // With ignoreInnerError set, a response with failed inner requests is returned as
                // is and callers must inspect data.result themselves.
                if (data.hasFail && !ignoreInnerError) {
                    if (data.result != null) {
                        for (item in data.result) {
                            if (item.has("error")) {
                                val error =
                                    item.getAsJsonObject("error")
                                        ?.getAsJsonPrimitive("code")
                                        ?.asInt
                                // The first inner error that has a numeric code decides the
                                // outcome. Error entries without a code are skipped.
                                error?.let { errorCode ->
                                    logApiErrorIfNeeded(errorCode)

                                    // Check the error need relogin or not
                                    if (ApiException.isNoPermissionError(errorCode)) {
                                        if (isNeedReLogin) {
                                            tryReLogin()
                                            return executeCompoundCall(ignoreInnerError, false, callBlock)
                                        }
                                    }

                                    throw ApiException(errorCode)
                                }
                            }
                        }
                    }
                    // Reached when hasFail is set but no inner result yields an error code,
                    // including a null result list.
                    throw JSONException("Compound response format is not correct.")
                }
                return response
            }
        }

        throw when (response.code()) {
            405 -> InvalidUrlException()
            else -> HttpStatusException(response.code())
        }
    }

    private fun logRelayErrorIfNeeded(re: RelayException) {
        // Only errno 100 is reported; other relay errors are not logged.
        if (re.errno == 100) {
            CrashlyticsUtil.logException("Quickconnect", "RELAY_ERR_NO_SERVER_INFO", null)
        }
    }

    private fun logApiErrorIfNeeded(errorCode: Int) {
        if (ApiException.isExcludedFormatError(errorCode)) {
            firebaseAnalyticsHelper.logExcludedFormatEvent()
        }
    }

    companion object {
        private const val WEB_API_ROOT = "webapi/"

        /**
         * Global state flag that indicates whether an OTP (One-Time Password) response is currently being awaited.
         *
         * - true: OTP input is currently required and the application is in a waiting state
         * - false: No OTP is currently expected
         *
         * When true, calls that need re-login are rejected with [ApiException.handled].
         */
        private val isAskingOtp = MutableStateFlow(false)

        /**
         * 30 * 1000 = 30000. The L suffix keeps the product a Long.
         */
        const val CHECK_TIMEOUT = 30 * 1000L
    }
}
