package com.zalvono.projectkailash.datasource

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.api.ApiName
import com.zalvono.projectkailash.datasource.api.BaseApi
import com.zalvono.projectkailash.datasource.exception.ApiException
import com.zalvono.projectkailash.datasource.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.models.AccountData
import com.zalvono.projectkailash.datasource.vo.ApiPath
import com.zalvono.projectkailash.datasource.vo.QueryVo
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.syapi.webapi.data.ConnectData
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.applog.syhttp3.SyLogUtil
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class ConnectionManager @Inject constructor(
        val context: Context,
        val preferenceManager: PreferenceManager,
        val cookieStore: CipherPersistentCookieStore,
        private val gson: Gson,
        private val loginInfoManager: LoginInfoManager,
        private val sortingManager: SortingManager,
        private val httpClient: MyHttpClient,
        @Named("image_loader_http_client") private val imageLoaderHttpClient: MyHttpClient) {

    companion object {
        const val LIST_ALBUM_LIMIT: Int = 1000
        const val LIST_FOLDER_LIMIT: Int = 1000
        const val LIST_IMAGE_LIMIT: Int = 1000
        const val LIST_SMART_ALBUM_LIMIT: Int = 1000
        private const val UPDATE_INTERVAL_MILLIS = 200
        private const val WEBAPI_DIR = "webapi/"
        private const val COOKIE_NAME_SID = "id"
        private const val COOKIE_NAME_SHARING_SID = "sharing_sid"
        private val LOGOUT_CLEAR_COOKIES = arrayOf(COOKIE_NAME_SID, COOKIE_NAME_SHARING_SID)
    }

    private lateinit var retrofit: Retrofit
    private var currentQueryAllExecutor: ExecutorService? = null
    private val serviceMap = ConcurrentHashMap<Class<*>, Any>()
    private val waitReLoginLock = ReentrantLock()

    private var mSessionId: String? = null
    private var mDeviceName: String? = null

    private val sessionId: String
        get() {
            // The cookie value is cached once found. A missing cookie leaves the cache null, so
            // the next read looks again. A malformed URL caches an empty string, which stays until
            // resetEnvironment.
            if (mSessionId == null) {
                try {
                    val uri = URI.create(RelayUtil.getRealURL(loginInfoManager.prefix, isHttps))
                    cookieStore[uri].find { it.name == COOKIE_NAME_SID }?.let {
                        mSessionId = it.value
                    }
                } catch (e: IllegalArgumentException) {
                    mSessionId = ""
                }
            }
            return mSessionId ?: ""
        }

    /**
     * Read from the cookie store on every access, unlike sessionId.
     */
    private val sharingSid: String?
        get() {
            try {
                val uri = URI.create(RelayUtil.getRealURL(loginInfoManager.prefix, isHttps))
                return cookieStore[uri].find { it.name == COOKIE_NAME_SHARING_SID }?.value
            } catch (e: IllegalArgumentException) {
            }
            return null
        }

    val isLinked: Boolean
        get() = loginInfoManager.isLinked

    val loginAccount: String?
        get() = loginInfoManager.account

    val loginAddress: String
        get() = loginInfoManager.userInputAddress

    val deviceName: String
        get() {
            if (mDeviceName == null) {
                val androidDeviceName = Build.MODEL
                // Uses the user-set device name. If that is empty or just equals the model, the
                // Bluetooth name is tried, and the model is the final fallback. The result is
                // cached for the life of this singleton.
                var deviceName: String? = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
                if (deviceName.isNullOrEmpty() || deviceName == androidDeviceName) {
                    deviceName = Settings.Global.getString(context.contentResolver, "bluetooth_name")
                }
                if (deviceName.isNullOrEmpty()) {
                    deviceName = androidDeviceName
                }
                mDeviceName = deviceName
            }
            return mDeviceName ?: ""
        }

    val isHttps: Boolean
        get() = loginInfoManager.isHttps

    init {
        // httpUrl is only set up for a linked account, so Retrofit is built only then.
        if (isLinked) {
            createRetrofit()
        }
    }

    fun isPassCertVerification(): Boolean {
        // The certificate is checked only when shouldRespectForceHttpSetting is true; otherwise
        // this always passes.
        return if (shouldRespectForceHttpSetting()) CertificateStorageManager.isLegalCertificate() else true
    }

    private fun getApiMaxVersionWithName(apiName: String): Int? = loginInfoManager.getApiMaxVersion(apiName)

    /**
     * Rating is supported when the browse item API reports version 2 or later.
     */
    fun isSupportRating(): Boolean {
        val apiName = ApiName.getApiName(ApiBrowseItem.API_ID)
        // Parsed as (version ?: 1) >= 2, so an API with no recorded version counts as version 1.
        return getApiMaxVersionWithName(apiName)?:1 >= 2

    }

    val connectionInfo: String
        get() {
            val httpUrl = loginInfoManager.httpUrl
            if (httpUrl != null) {
                val connectionInfo = SyLogUtil.getConnectionInfo(SynoURL.composeValidURL(httpUrl.host, httpUrl.isHttps, httpUrl.port, httpUrl.port))
                val type = connectionInfo.type
                if (type != null) {
                    return type
                }
            }
            return "Unknown"
        }

    fun getApiPathWithId(apiId: String): String {
        return getApiPathWithName(ApiName.getApiName(apiId))
    }

    fun getApiPathWithName(apiName: String): String {
        return loginInfoManager.getApiPath(apiName)
    }

    fun getApiAvailableVersion(api: BaseApi): Int {
        val apiName = ApiName.getApiName(api.API_ID)
        val maxVersion = getApiMaxVersionWithName(apiName) ?: 1
        // Uses the lower of the server's and client's versions, e.g. server max 3 and client 2
        // gives 2. An unknown server version gives 1.
        return Math.min(maxVersion, api.API_VERSION)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> createApiService(serviceClass: Class<T>): T {
        // One service per interface, built from the current retrofit, which must already exist.
        // The check and put are separate steps, so concurrent first calls may each build one, and
        // the last one stored is kept.
        if (serviceMap[serviceClass] == null) {
            serviceMap[serviceClass] = retrofit.create(serviceClass)
        }
        return serviceMap[serviceClass] as T
    }

    /**
     * Get cgi URL
     */
    private fun getEntryCgiUrl(prefix: String = loginInfoManager.prefix): String {
        return StringBuffer(prefix)
                .append(if (prefix.endsWith("/")) "" else "/")
                .append(WEBAPI_DIR)
                .append("entry.cgi?")
                .toString()
    }

    fun queryAllAsync() {
        AppScope.launch(Dispatchers.IO) {
            try {
                // Trims spaces and all control characters from both ends.
                val addressWithoutPrefix = loginAddress.trim { it <= ' ' }
                val possibleUrlList = ConnectData(addressWithoutPrefix, isHttps).possibleUrlList
                if (possibleUrlList.isEmpty()) throw InvalidUrlException()
                val queryResult = queryAll(possibleUrlList)
                loginInfoManager.addAllApi(queryResult.queryVo?.data)
                storeEnvironment()
            } catch (throwable: Throwable) {
                // Failures are only logged, and nothing is stored unless the whole query succeeds.
                throwable.printStackTrace()
            }
        }

    }

    /**
     * Queries all possible urls of this device in parallel.
     * Returns the first result whose port is neither 5000 nor 5001; otherwise the last
     * result received on port 5000 or 5001.
     * @return QueryResult(url used to set up httpClient, query returned from api)
     */
    fun queryAll(possibleUrlList: List<URL>): QueryResult {
        // One worker per URL so every candidate is queried at once. An empty list makes
        // newFixedThreadPool throw IllegalArgumentException, so callers must pass at least one
        // URL.
        val queryJobs = possibleUrlList.size
        val threadPool = Executors.newFixedThreadPool(queryJobs)
        val completionService = ExecutorCompletionService<Pair<URL, QueryVo>>(threadPool)
        var firstExceptionCaughtInCallables: IOException? = null
        var lastQueryOnDefaultPort: Pair<HttpUrl, QueryVo>? = null
        var lastQueryHasSynologyException: ApiException? = null
        var lastQueryHasOtherException: Throwable? = null

        try {
            // Published so another thread can shut this pool down; the isShutdown check below then
            // ends the loop early.
            currentQueryAllExecutor = threadPool

            possibleUrlList.forEach { url ->
                completionService.submit(QueryCallable(httpClient, url))
            }
            for (jobIndex in 0 until queryJobs) {
                try {
                    // The first result is awaited with no time limit. Each later one gets up to 10
                    // seconds, and a timed-out slot is skipped rather than retried.
                    val pollFuture = if (jobIndex == 0) {
                        completionService.take()
                    } else {
                        completionService.poll(10, TimeUnit.SECONDS)
                    }

                    if (pollFuture == null) continue
                    if (threadPool.isShutdown) break
                    // A callable's failure comes out of get() wrapped, so the handler below sorts
                    // it by its cause.
                    val urlToQueryVoPair = pollFuture.get()
                    val url = urlToQueryVoPair.first
                    val queryVo = urlToQueryVoPair.second

                    // A reply with an error code is recorded but still falls through and can be
                    // returned as the result.
                    try {
                        if (!queryVo.success) {
                            if (queryVo.error != null) {
                                throw ApiException(queryVo.error!!.code)
                            } else {
                                throw JSONException("Query object has no error object.")
                            }
                        }
                    } catch (synologyException: ApiException) {
                        lastQueryHasSynologyException = synologyException
                    }
                    val httpUrl = requireNotNull(url.toHttpUrlOrNull())
                    // Any port other than 5000 or 5001 wins at once. Replies on those two ports
                    // are kept and the last one is used if nothing else answers.
                    if (url.port != 5000 && url.port != 5001) {
                        return QueryResult(httpUrl, queryVo)
                    }
                    lastQueryOnDefaultPort = Pair(httpUrl, queryVo)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                } catch (e: Exception) {
                    val cause = e.cause
                    when (cause) {
                        is ApiException -> {
                            lastQueryHasSynologyException = cause
                        }
                        is IOException -> {
                            if (firstExceptionCaughtInCallables == null) {
                                firstExceptionCaughtInCallables = cause
                            }
                        }
                        else -> {
                            lastQueryHasOtherException = cause
                        }
                    }
                }
            }
        } finally {
            // Interrupts queries still running once a result is chosen or the loop ends.
            threadPool.shutdownNow()
            currentQueryAllExecutor = null
        }
        // Order of outcomes: a reply on 5000 or 5001, then the last API error code, then the first
        // I/O error, then any other failure. If nothing at all came back, for example every poll
        // timed out, a CancellationException is thrown.
        if (lastQueryOnDefaultPort != null) {
            return QueryResult(lastQueryOnDefaultPort.first, lastQueryOnDefaultPort.second)
        } else if (lastQueryHasSynologyException != null) {
            throw lastQueryHasSynologyException
        } else if (firstExceptionCaughtInCallables != null) {
            throw firstExceptionCaughtInCallables
        } else if (lastQueryHasOtherException != null) {
            throw lastQueryHasOtherException
        }
        throw CancellationException()
    }

    fun setAccountInfo(accountData: AccountData) {
        accountData.apply {
            loginInfoManager.userInputAddress = userInputAddress
            loginInfoManager.account = account
            loginInfoManager.password = password
            loginInfoManager.otpCode = otpCode
            loginInfoManager.isTrustDevice = isTrustDevice
        }
        updateHttpClientConfig()
    }

    private fun updateHttpClientConfig() {
        httpClient.updateUserInputAddress(context, loginAddress)
        imageLoaderHttpClient.updateUserInputAddress(context, loginAddress)
    }

    fun setEnvironment(apiMap: Map<String, ApiPath>, baseUrl: HttpUrl?) {
        loginInfoManager.addAllApi(apiMap)
        loginInfoManager.httpUrl = baseUrl ?: "".toHttpUrlOrNull()
        createRetrofit()
    }

    fun storeEnvironment() {
        loginInfoManager.isLinked = true
        loginInfoManager.storeData()
    }

    private fun resetEnvironment() {
        mSessionId = null
        serviceMap.clear()
        loginInfoManager.clearData()
    }

    private fun createRetrofit() {
        retrofit = Retrofit.Builder()
                .client(httpClient.client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("${loginInfoManager.httpUrl}$WEBAPI_DIR")
                .build()
    }

    class QueryResult(val httpUrl: HttpUrl? = null, val queryVo: QueryVo? = null)
}
