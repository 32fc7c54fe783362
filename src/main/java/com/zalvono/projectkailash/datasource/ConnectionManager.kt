/*
 * Wraps an HTTP API reached through an entry.cgi endpoint, and keeps the login state that every
 * request needs. A link is set up in steps: queryAll probes candidate URLs for the API list,
 * setEnvironment and storeEnvironment save that list and the base URL, and then Retrofit services
 * are created from it. Data calls go through executeCall or executeCompoundCall, which turn failed
 * replies into exceptions and re-login once through tryReLogin on a permission error. The session
 * id is read from the cookie store, and thumbnail, streaming and download URLs are built from it
 * as query strings. logout stops any running probe, sends the logout request and clears the cached
 * state.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.api.ApiName
import com.zalvono.projectkailash.datasource.api.BaseApi
import com.zalvono.projectkailash.datasource.network.exception.ApiException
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
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.zalvono.projectkailash.datasource.api.SynoApiAuth
import com.zalvono.projectkailash.datasource.api.SynoApiEncryption
import com.zalvono.projectkailash.datasource.compound.CompoundVo
import com.zalvono.projectkailash.datasource.exception.HttpStatusException
import com.zalvono.projectkailash.datasource.vo.BaseDataVo
import com.zalvono.projectkailash.datasource.vo.BaseVo
import com.zalvono.projectkailash.datasource.vo.EncryptVo
import com.zalvono.projectkailash.util.unlockIfLocked
import java.net.HttpCookie
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.zalvono.projectkailash.datasource.api.ApiBrowseUnit
import com.zalvono.projectkailash.datasource.api.ApiSettingUser
import com.zalvono.projectkailash.datasource.compound.ApiCompound
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.vo.FullUserSettingsCompound
import com.zalvono.projectkailash.datasource.vo.SettingAdminGetVo
import com.zalvono.projectkailash.datasource.vo.SettingUserVo
import com.zalvono.projectkailash.datasource.vo.TeamSpaceEnabledVo
import com.zalvono.projectkailash.datasource.vo.UserInfoMeVo
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import com.zalvono.sylib.trustdevice.TrustDeviceManager
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.datasource.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.vo.objects.SmartCategoryObjectVo
import com.zalvono.projectkailash.datasource.api.ApiBrowseConditionAlbum
import com.zalvono.projectkailash.datasource.api.ApiBrowseRecentlyAdded
import com.zalvono.projectkailash.datasource.items.AlbumCondition
import com.zalvono.projectkailash.datasource.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.items.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.items.FolderItem
import com.zalvono.projectkailash.datasource.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.datasource.api.ApiBrowseCategory
import com.zalvono.projectkailash.datasource.api.ApiSharingMisc
import com.zalvono.projectkailash.datasource.api.SynoCoreSharingLogin
import com.zalvono.projectkailash.datasource.vo.AlbumCategoryVo
import com.zalvono.projectkailash.datasource.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.vo.SmartCategoryListVo
import com.zalvono.projectkailash.datasource.api.ApiDownload
import com.zalvono.projectkailash.datasource.api.ApiSettingWizard
import com.zalvono.projectkailash.datasource.api.ApiStreaming
import com.zalvono.projectkailash.datasource.api.ApiThumbnail
import com.zalvono.projectkailash.datasource.items.ThumbSize
import com.zalvono.projectkailash.datasource.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.vo.objects.VideoConvert

/**
 * Singleton, so the cached session id, device name, Retrofit instance and service cache are shared
 * by every caller; the main httpClient backs Retrofit and queryAll, and both clients receive
 * address updates.
 */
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

    /**
     * The four LIST_*_LIMIT values are public for callers; the cookie names here are the ones
     * login and logout remove.
     */
    companion object {
        const val LIST_ALBUM_LIMIT: Int = 1000
        const val LIST_FOLDER_LIMIT: Int = 1000
        const val LIST_IMAGE_LIMIT: Int = 1000
        const val LIST_SMART_ALBUM_LIMIT: Int = 1000
        private const val UPDATE_INTERVAL_MILLIS = 200
        private const val WEBAPI_DIR = "webapi/"
        private const val COOKIE_NAME_SID = "id"
        private const val COOKIE_NAME_SHARING_SID = "sharing_sid"
        /**
         * Holds the same two names as COOKIE_NAME_SID and COOKIE_NAME_SHARING_SID; clearCookies
         * removes every cookie with one of these names from every URI in the store.
         */
        private val LOGOUT_CLEAR_COOKIES = arrayOf("id", "sharing_sid")

        /**
         * Passed as the limit when listing recently added items in listSmartAlbumContent.
         */
        private const val MAX_NUM_RECENTLY_ADDED = 1000
    }

    /**
     * Only assigned by createRetrofit; until init or setEnvironment has run, createApiService
     * fails with UninitializedPropertyAccessException.
     */
    private lateinit var retrofit: Retrofit
    /**
     * Set only while queryAll runs, so that logout can shut its thread pool down from another
     * thread.
     */
    private var currentQueryAllExecutor: ExecutorService? = null
    /**
     * Caches one Retrofit service per interface class; resetEnvironment empties it.
     */
    private val serviceMap = ConcurrentHashMap<Class<*>, Any>()
    /**
     * Lets only one caller run the login in tryReLogin while other callers wait for it.
     */
    private val waitReLoginLock = ReentrantLock()

    /**
     * Lazily filled by the sessionId getter; set back to null by resetEnvironment and tryReLogin
     * so the next read takes the new cookie.
     */
    private var mSessionId: String? = null
    private var mDeviceName: String? = null

    /**
     * Reads the "id" cookie stored for the real URL of the current prefix. The value is cached
     * only once it is found. If the cookie is absent, the field stays null, "" is returned, and
     * the next read tries again. If the URL cannot be parsed, "" is cached until the next reset.
     */
    private val sessionId: String
        get() {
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
     * Unlike sessionId this is never cached: each read looks up the "sharing_sid" cookie again,
     * and gives null when it is absent or the URL cannot be parsed.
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

    /**
     * Chooses the name once per instance. The global device name is used unless it is empty or
     * only repeats Build.MODEL. In that case the "bluetooth_name" setting is tried, and
     * Build.MODEL is used when that is empty too. Example: device name equal to the model, and a
     * Bluetooth name set, gives the Bluetooth name.
     */
    val deviceName: String
        get() {
            if (mDeviceName == null) {
                val androidDeviceName = Build.MODEL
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

    /**
     * A linked account from a previous run gets its Retrofit instance at once; an unlinked one
     * gets it later, in setEnvironment.
     */
    init {
        if (isLinked) {
            createRetrofit()
        }
    }

    /**
     * Certificate checking only applies to the HTTPS cases picked out by
     * shouldRespectForceHttpSetting; tunnel and hole-punch connections, and plain HTTP, always
     * pass.
     */
    fun isPassCertVerification(): Boolean {
        return if (shouldRespectForceHttpSetting()) CertificateStorageManager.isLegalCertificate() else true
    }

    private fun getApiMaxVersionWithName(apiName: String): Int? = loginInfoManager.getApiMaxVersion(apiName)

    /**
     * Rating is supported when the browse item API reports version 2 or later.
     */
    fun isSupportRating(): Boolean {
        val apiName = ApiName.getApiName(ApiBrowseItem.API_ID)
        // Elvis binds tighter than >=, so an unknown version counts as 1: no entry gives false, a
        // reported version of 3 gives true.
        return getApiMaxVersionWithName(apiName)?:1 >= 2

    }

    /**
     * Gives the type reported by SyLogUtil for the stored base URL, or "Unknown" when there is no
     * stored URL or no type.
     */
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

    /**
     * Maps the API id to its name, then looks up the path recorded for that name in
     * loginInfoManager.
     */
    fun getApiPathWithId(apiId: String): String {
        return getApiPathWithName(ApiName.getApiName(apiId))
    }

    fun getApiPathWithName(apiName: String): String {
        return loginInfoManager.getApiPath(apiName)
    }

    /**
     * Uses the lower of the server's highest version (1 if unknown) and the client's own version.
     * Example: server reports 3 and API_VERSION is 2, giving 2; nothing reported and API_VERSION
     * 2, giving 1.
     */
    fun getApiAvailableVersion(api: BaseApi): Int {
        val apiName = ApiName.getApiName(api.API_ID)
        val maxVersion = getApiMaxVersionWithName(apiName) ?: 1
        return Math.min(maxVersion, api.API_VERSION)
    }

    /**
     * The check and the put are separate steps, so two threads can each build a service and the
     * later put wins. Each service built has the same interface as the other.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createApiService(serviceClass: Class<T>): T {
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

    /**
     * Runs on the IO dispatcher in AppScope and does not report back to the caller. Any failure,
     * including an empty candidate list, is only printed. Success merges the returned API list
     * into loginInfoManager and marks the account as linked.
     */
    fun queryAllAsync() {
        AppScope.launch(Dispatchers.IO) {
            try {
                // Trimming characters up to the space character removes surrounding whitespace and
                // control characters before candidate URLs are built.
                val addressWithoutPrefix = loginAddress.trim { it <= ' ' }
                val possibleUrlList = ConnectData(addressWithoutPrefix, isHttps).possibleUrlList
                if (possibleUrlList.isEmpty()) throw InvalidUrlException()
                val queryResult = queryAll(possibleUrlList)
                loginInfoManager.addAllApi(queryResult.queryVo?.data)
                storeEnvironment()
            } catch (throwable: Throwable) {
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
        // One thread per candidate URL. The list must not be empty, because a fixed pool of zero
        // threads is rejected; queryAllAsync checks this before calling.
        val queryJobs = possibleUrlList.size
        val threadPool = Executors.newFixedThreadPool(queryJobs)
        val completionService = ExecutorCompletionService<Pair<URL, QueryVo>>(threadPool)
        // Four outcomes are tracked separately; after the loop they are used in this order: a
        // default-port success, an ApiException, the first IOException, any other error. Each slot
        // is replaced by later arrivals except the IOException, which keeps the first one.
        var firstExceptionCaughtInCallables: IOException? = null
        var lastQueryOnDefaultPort: Pair<HttpUrl, QueryVo>? = null
        var lastQueryHasSynologyException: ApiException? = null
        var lastQueryHasOtherException: Throwable? = null

        try {
            currentQueryAllExecutor = threadPool

            possibleUrlList.forEach { url ->
                completionService.submit(QueryCallable(httpClient, url))
            }
            // Each pass handles at most one finished job. The first wait has no time limit; later
            // ones give up after 10 seconds, and a timed-out pass uses up a slot, so slow URLs can
            // go unread.
            for (jobIndex in 0 until queryJobs) {
                try {
                    val pollFuture = if (jobIndex == 0) {
                        completionService.take()
                    } else {
                        completionService.poll(10, TimeUnit.SECONDS)
                    }

                    if (pollFuture == null) continue
                    // logout shuts this pool down through currentQueryAllExecutor; once that
                    // happens, the remaining results are ignored.
                    if (threadPool.isShutdown) break
                    val urlToQueryVoPair = pollFuture.get()
                    val url = urlToQueryVoPair.first
                    val queryVo = urlToQueryVoPair.second

                    // A reply with an error code is recorded and the next reply is awaited.
                    try {
                        // A reply without an error object raises JSONException. The inner catch
                        // does not take it, so the outer catch records it as
                        // lastQueryHasOtherException.
                        if (!queryVo.success) {
                            if (queryVo.error != null) {
                                throw ApiException(queryVo.error!!.code)
                            } else {
                                throw JSONException("Query object has no error object.")
                            }
                        }
                    } catch (synologyException: ApiException) {
                        lastQueryHasSynologyException = synologyException
                        continue
                    }
                    // A URL that HttpUrl cannot parse raises IllegalArgumentException here, which
                    // the outer catch records as an other error.
                    val httpUrl = requireNotNull(url.toHttpUrlOrNull())
                    // Ports other than 5000 and 5001 win at once. Example: a 5001 reply arrives
                    // first and is kept; a later successful reply on 443 is returned straight
                    // away, without waiting for the rest.
                    if (url.port != 5000 && url.port != 5001) {
                        return QueryResult(httpUrl, queryVo)
                    }
                    lastQueryOnDefaultPort = Pair(httpUrl, queryVo)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                } catch (e: Exception) {
                    // Future.get wraps a failure of the callable in ExecutionException, so its
                    // cause is examined; an exception without a cause is sorted as itself.
                    val cause = e.cause ?: e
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
            // shutdownNow interrupts the calls that have not finished, on every exit path,
            // including the early return.
            threadPool.shutdownNow()
            currentQueryAllExecutor = null
        }
        // Example: three URLs that all fail with IOException give the first of those exceptions.
        // Nothing recorded at all, for instance when every poll timed out or the loop was
        // interrupted, gives CancellationException.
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

    /**
     * Copies the entered credentials into loginInfoManager, then passes the address on to both
     * HTTP clients.
     */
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

    /**
     * createRetrofit must come after httpUrl is set, because it reads httpUrl to build the base
     * URL. Services cached in serviceMap before this call are kept.
     */
    fun setEnvironment(apiMap: Map<String, ApiPath>, baseUrl: HttpUrl?) {
        loginInfoManager.addAllApi(apiMap)
        loginInfoManager.httpUrl = baseUrl ?: "".toHttpUrlOrNull()
        createRetrofit()
    }

    /**
     * Marking the account as linked makes the next construction of this class build Retrofit in
     * init.
     */
    fun storeEnvironment() {
        loginInfoManager.isLinked = true
        loginInfoManager.storeData()
    }

    /**
     * Clears the session id, the service cache and the login data; retrofit itself is left as it
     * is.
     */
    private fun resetEnvironment() {
        mSessionId = null
        serviceMap.clear()
        loginInfoManager.clearData()
    }

    private fun createRetrofit() {
        // The base URL is the stored httpUrl followed by "webapi/"; this relies on httpUrl's
        // string form ending in a slash, since Retrofit requires the base URL to end in one.
        retrofit = Retrofit.Builder()
                .client(httpClient.client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("${loginInfoManager.httpUrl}$WEBAPI_DIR")
                .build()
    }

    /**
     * Runs callBlock and returns its response only when the body reports success. A missing body
     * gives InvalidUrlException for status 405 and HttpStatusException otherwise. A body whose
     * success field is null also falls through to that branch, so a 200 reply then gives
     * HttpStatusException(200).
     */
    private suspend fun <T : BaseVo> executeCall(
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<T>
    ): Response<T> {
        val response = callBlock()
        response.body()?.let { body ->
            body.success?.let { success ->
                return if (success) {
                    // A data response must carry its data object
                    if (body is BaseDataVo<*> && body.data == null) {
                        throw ApiException(2)
                    }
                    response
                } else {
                    body.error?.let { error ->
                        // Re-login once on a permission error, other error codes go to the caller.
                        if (ApiException.isNoPermissionError(error.code) && isNeedReLogin) {
                            // isNeedReLogin is false on the retry, so a second permission error is
                            // thrown as ApiException and does not loop; callBlock must be able to
                            // run twice.
                            tryReLogin()
                            executeCall(false, callBlock)
                        } else {
                            throw ApiException(error.code, error.errors)
                        }
                    } ?: throw JSONException("${response.javaClass.simpleName} has no error object.")
                }
            }
        } ?: run {
            return if (response.code() == 405) {
                throw InvalidUrlException()
            } else {
                throw HttpStatusException(response.code())
            }
        }
    }

    /**
     * Checks only the data object of a compound reply. When hasFail is true, the results are
     * scanned in order and the first one with a readable error code decides: re-login and retry
     * once, or ApiException. A failed reply where no result has such a code gives JSONException.
     * Passing ignoreInnerError returns partial failures to the caller.
     */
    private suspend fun executeCompoundCall(
        ignoreInnerError: Boolean = false,
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<out CompoundVo>
    ): Response<out CompoundVo> {
        val response = callBlock()
        response.body()?.data?.let { data ->
            if (data.hasFail == true && !ignoreInnerError) {
                data.result?.forEach { result ->
                    if (result.has("error")) {
                        val errorCode = result.getAsJsonObject("error")
                            ?.getAsJsonPrimitive("code")?.asInt
                        errorCode?.let {
                            if (ApiException.isNoPermissionError(it) && isNeedReLogin) {
                                tryReLogin()
                                // Retry once without another re-login
                                return executeCompoundCall(ignoreInnerError, false, callBlock)
                            } else {
                                throw ApiException(it)
                            }
                        }
                    }
                }
                // Compound data format error
                throw JSONException("Compound response format is not correct.")
            } else {
                return response
            }
        } ?: run {
            return if (response.code() == 405) {
                throw InvalidUrlException()
            } else {
                throw HttpStatusException(response.code())
            }
        }
    }

    /**
     * Old session cookies are removed first, so the new login stores fresh "id" and "sharing_sid"
     * cookies and does not send the old ones.
     */
    suspend fun login() {
        clearCookies()
        doAuthReq()
    }

    private fun clearCookies() {
        (cookieStore.getURIs()
            .flatMap { uri ->
                cookieStore.get(uri).map { uri to it }
            }.filter { (_, cookie) ->
                cookie.name in LOGOUT_CLEAR_COOKIES
            } as List<Pair<URI, HttpCookie>>).forEach { (uri, cookie) ->
            cookieStore.remove(uri, cookie)
        }
    }

    fun logout() {
        // The pool is stopped first, so a running queryAll breaks out of its loop instead of
        // saving results for a session that is being ended.
        currentQueryAllExecutor?.shutdownNow()
        // The logout request reads sessionId before resetEnvironment clears it; if getLogoutCall
        // returns null, no request is sent. Both callbacks do nothing, so the outcome is ignored.
        SynoApiAuth.getLogoutCall(this, sessionId)?.enqueue(object : Callback<BaseVo> {
            // Fire-and-forget logout request
            override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {
            }

            override fun onFailure(call: Call<BaseVo>, t: Throwable) {
            }
        })
        resetEnvironment()
    }

    /**
     * The first caller holds the lock, clears the cached session id and logs in again. Callers
     * arriving meanwhile wait up to 30 seconds for it to finish, then return, and executeCall
     * retries their request with the new session. An ApiException from login goes to
     * determineForceLogoutError; other exceptions pass to the caller once finally has run.
     */
    suspend fun tryReLogin() {
        if (!waitReLoginLock.tryLock()) {
            // Wait for the re-login already in progress, at most 30 seconds.
            waitReLoginLock.tryLock(30L, TimeUnit.SECONDS)
            waitReLoginLock.unlockIfLocked()
        } else {
            try {
                mSessionId = null
                runBlocking { login() }
            } catch (e: ApiException) {
                ApiException.determineForceLogoutError(e)
            } finally {
                waitReLoginLock.unlockIfLocked()
            }
            // Have to release the lock after leaving the critical section (i.e. after finally{})
            waitReLoginLock.unlockIfLocked()
        }
    }

    /**
     * Called with isNeedReLogin false, so a permission error is thrown rather than starting a
     * re-login. A reply without cipher data gives a plain ApiException.
     */
    private suspend fun doEncryptionReq(): EncryptVo.CipherData {
        executeCall(false) {
            SynoApiEncryption.getInfoResponse(this)
        }.body()?.data?.let { cipherData ->
            return cipherData
        } ?: throw ApiException()
    }

    private suspend fun doAuthReq() {
        // isNeedReLogin is false because tryReLogin itself reaches this call through login; a
        // permission error here must be thrown, not handled by another re-login.
        val response = executeCall(false) {
            SynoApiAuth.getLoginResponse(
                this,
                loginInfoManager.getAccount(),
                loginInfoManager.getPassword(),
                loginInfoManager.getOtpCode(),
                loginInfoManager.getTrustDevice(),
            )
        }
        // When the server returns a device id, it is stored for the current host and account so
        // getOtpDeviceId can return it later.
        response.body()?.data?.did?.let(::setOtpDeviceId)
    }

    /**
     * Fetches fresh cipher data on every call, sets up CgiEncryption with the server's key, cipher
     * text and token, and encrypts the parameters against the server time. If two returned pairs
     * share a key, the later one stays in the map.
     */
    suspend fun getEncryptMap(paramList: List<BasicKeyValuePair>): Map<String, String> {
        val data = doEncryptionReq()
        val cgiEncryption = CgiEncryption().apply {
            setPublicKeyFromB64PKCS(data.publicKey)
            setCipherText(data.cipherKey)
            setCipherToken(data.cipherToken)
        }
        val encryMap = HashMap<String, String>()
        for (p in cgiEncryption.encryptFromParamList(paramList, data.serverTime)) {
            encryMap[p.first] = p.second
        }
        return encryMap
    }

    /**
     * The value is used for otp login to secure this trusted device.
     */
    fun getOtpDeviceId(): String {
        // An empty host is used when no base URL is stored; the device id is kept per host and
        // account.
        val host = loginInfoManager.getHttpUrl()?.host ?: ""
        return TrustDeviceManager.getInstance(context).getDeviceId(host, loginInfoManager.getAccount())
    }

    private fun setOtpDeviceId(did: String) {
        val host = loginInfoManager.getHttpUrl()?.host ?: ""
        TrustDeviceManager.getInstance(context).addDeviceId(host, loginInfoManager.getAccount(), did)
    }

    /**
     * Returns the units of the first list entry only, and an empty list when the body, data, list
     * or units is null.
     */
    suspend fun getUnits(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder): List<UnitItem> {
        val response = executeCall { ApiBrowseUnit.getUnitsResponse(this, id, inTeamLib, getParamBuilder) }
        return response.body()?.data?.list?.get(0)?.unit ?: emptyList()
    }

    // Fetches user settings, team space state, user info and admin settings in one compound request
    suspend fun getFullUserSettingsData(): FullUserSettingsCompound? {
        // Results are read by position in the order the parameters were built: user settings, team
        // space state, user info, admin settings. If there are fewer results than parameters, an
        // empty FullUserSettingsCompound is returned; a reply without results gives null.
        val paramList = ApiSettingUser.getFullUserInfoParameters(this)
        val response = executeCompoundCall { ApiCompound.getRequestResponse(this, paramList) }
        val results = response.body()?.data?.result ?: return null
        return FullUserSettingsCompound().apply {
            if (results.size >= paramList.size) {
                userSetting = gson.fromJson(results[0], SettingUserVo::class.java)
                teamSpaceEnableData = gson.fromJson(results[1], TeamSpaceEnabledVo::class.java)
                userInfo = gson.fromJson(results[2], UserInfoMeVo::class.java)
                adminSettingGet = gson.fromJson(results[3], SettingAdminGetVo::class.java)
            }
        }
    }

    /**
     * True only for HTTPS links that go neither through a tunnel nor through hole punching; the
     * certificate check and the player's HTTP option apply only then.
     */
    fun shouldRespectForceHttpSetting(): Boolean {
        return loginInfoManager.isHttps && !loginInfoManager.isTunnel && !loginInfoManager.isHolePunch
    }

    /**
     * Retrieves timeline photos.
     *
     * @param offset    The offset of the first item to retrieve.
     * @param inTeamLib Whether to list the team library.
     *
     * @return A list of timeline images as [TimelineImage].
     */
    suspend fun listTimeline(offset: Int, inTeamLib: Boolean): List<TimelineImage> {
        val responseVo = executeCall {
            ApiBrowseItem.getListTimelineResponse(this, offset, inTeamLib)
        }.body()
        val imageList = responseVo?.data?.list
        // A missing body or list is passed on as null, and fromImageObjectVo turns it into the
        // result list.
        return TimelineImage.fromImageObjectVo(imageList)
    }

    suspend fun getLightBoxInfo(itemId: Long, inTeamLib: Boolean): TimelineImage? {
        val responseVo = executeCall {
            ApiBrowseItem.getLightboxInfoResponse(this, listOf(itemId), inTeamLib)
        }.body()
        val imageList = responseVo?.data?.list
        // Asks for a single item id and returns the first converted image, or null when nothing
        // comes back.
        return TimelineImage.fromImageObjectVo(imageList).firstOrNull()
    }

    /**
     * List photos and videos in a normal album.
     *
     * @param offset     The offset of the first item to retrieve.
     * @param albumId    The ID of the album to list images from.
     * @param sortBy     Sort by which field.
     * @param sortDirection Sort by ascending or descending.
     */
    suspend fun listNormalAlbumImages(
        offset: Int,
        albumId: Long,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<TimelineImage> =
        executeCall {
            ApiBrowseItem.getListNormalAlbumResponse(this, offset, albumId, sortBy, sortDirection)
        }.body().let { vo ->
            vo?.data?.list
        }.let { list ->
            TimelineImage.fromImageObjectVo(list)
        }

    /**
     * List photos and videos in an album shared with me.
     *
     * @param offset     The offset of the first item to retrieve.
     * @param passphrase The passphrase for accessing the shared album.
     * @param sortBy     Sort by which field.
     * @param sortDirection Sort by ascending or descending.
     */
    suspend fun listSharedWithMeAlbumImages(
        offset: Int,
        passphrase: String,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<TimelineImage> =
        executeCall {
            ApiBrowseItem.getListSharedWithMeAlbumResponse(this, offset, passphrase, sortBy, sortDirection)
        }.body().let { vo ->
            vo?.data?.list
        }.let { list ->
            TimelineImage.fromImageObjectVo(list)
        }

    /**
     * Sort field and direction come from the saved choice for the album list page; a missing body,
     * data or list gives an empty list.
     */
    suspend fun listNormalAlbum(offset: Int) : List<NormalAlbumObjectVo> = executeCall {
        return@executeCall ApiBrowseAlbum.getListAlbumResponse(
            this@ConnectionManager,
            offset,
            sortingManager.getAlbumListSortBy(SortingManager.Page.ALBUM_LIST),
            sortingManager.getSortDirection(SortingManager.Page.ALBUM_LIST)
        )
    }.body()?.data?.list ?: listOf()

    /**
     * Inside with(type) the receiver is the type, which is why the calls name
     * this@ConnectionManager explicitly.
     */
    suspend fun listSmartAlbum(
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> = with (type){
        return@with when (this) {
            SmartAlbumType.PERSON -> {
                executeCall {
                    ApiBrowsePerson.getListPersonResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            SmartAlbumType.TAG -> {
                executeCall {
                    ApiBrowseGeneralTag.getListTagResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            SmartAlbumType.PLACE -> {
                executeCall {
                    ApiBrowseGeocoding.getListGeoResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            // Other smart album types have no listing call
            else -> null
        }
    }?.body()?.data?.list ?: listOf()

    suspend fun listSmartAlbumContent(
        id: Long,
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<TimelineImage> {
        // Each branch picks the endpoint for the type. VIDEO and RECENTLY_ADDED ignore id, and
        // RECENTLY_ADDED also passes MAX_NUM_RECENTLY_ADDED as its limit.
        val response = when (type) {
            SmartAlbumType.PERSON -> executeCall {
                ApiBrowseItem.getListPersonAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            SmartAlbumType.PLACE -> executeCall {
                ApiBrowseItem.getListGeoAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            SmartAlbumType.TAG -> executeCall {
                ApiBrowseItem.getListGeneralTagAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumResponse(
                    this,
                    offset,
                    inTeamLib
                )
            }
            SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListResponse(
                    this,
                    offset,
                    MAX_NUM_RECENTLY_ADDED,
                    inTeamLib
                )
            }
        }
        return TimelineImage.fromImageObjectVo(response.body()?.data?.list)
    }

    suspend fun getAlbumCondition(albumId: Long): AlbumCondition? {
        val response = executeCall {
            ApiBrowseConditionAlbum.getByIdResponse(this, arrayOf(albumId))
        }

        // Reads the condition of the first returned album; an empty list or missing additional
        // data gives null.
        return response.body()?.data?.list?.getOrNull(0)?.additional?.condition
    }

    suspend fun setAlbumCondition(albumId: Long, condition: AlbumConditionRequestItem) {
        executeCall { ApiBrowseConditionAlbum.getSetConditionResponse(this, albumId, condition) }
    }

    /**
     * For browser folder
     */
    suspend fun listFolder(offset: Int, parentId: Long, inTeamLib: Boolean): List<FolderItem> {
        // A negative parentId is sent as no parent at all, and no sort field is sent for folder
        // lists, only the saved direction.
        val parent = if (parentId < 0) null else parentId
        val sortDirection = sortingManager.getSortDirection(SortingManager.Page.FOLDER)
        val response = executeCall {
            ApiBrowseFolder.getListResponse(
                this, parentId = parent,
                offset = offset, inTeamLib = inTeamLib,
                sortDirection = sortDirection
            )
        }
        return response.body()?.data?.list.orEmpty().map { FolderItem.fromFolderVo(it, inTeamLib) }
    }

    suspend fun getRootFolder(inTeamLib: Boolean): FolderItem {
        val response = executeCall { ApiBrowseFolder.getGetResponse(this, null, inTeamLib) }
        // A reply without a folder gives a default FolderItem instead of null.
        return response.body()?.data?.folder?.let { FolderItem.fromFolderVo(it, inTeamLib) } ?: FolderItem()
    }

    suspend fun getFolderFullInfo(folderId: Long, inTeamLib: Boolean): FolderObjectVo? {
        val response = executeCall { ApiBrowseFolder.getGetResponse(this, folderId, inTeamLib) }
        return response.body()?.data?.folder
    }

    /**
     * Sort field and direction both come from the saved FOLDER page settings, the same page that
     * listFolder reads.
     */
    suspend fun listFolderImage(offset: Int, folderId: Long, inTeamLib: Boolean): List<TimelineImage> {
        val sortBy = sortingManager.getSortBy(SortingManager.Page.FOLDER)
        val sortDirection = sortingManager.getSortDirection(SortingManager.Page.FOLDER)
        val response = executeCall {
            ApiBrowseItem.getListFolderResponse(
                this, offset, folderId, inTeamLib,
                sortBy,
                sortDirection
            )
        }
        return TimelineImage.fromImageObjectVo(response.body()?.data?.list.orEmpty())
    }

    /**
     * Returns nothing: a wrong password shows up as the exception thrown by executeCall.
     */
    suspend fun tryPassword(passphrase: String, password: String) {
        executeCall {
            SynoCoreSharingLogin.getLoginResponse(this, passphrase, password)
        }
    }

    suspend fun listSharedWithMeAlbum(offset: Int): List<NormalAlbumObjectVo> {
        return executeCall {
            ApiSharingMisc.getListSharedWithMeResponse(
                this,
                offset,
                sortingManager.getAlbumListSortBy(SortingManager.Page.SHARED_WITH_ME_LIST),
                sortingManager.getSortDirection(SortingManager.Page.SHARED_WITH_ME_LIST)
            )
        }?.run {
            // The response is cast to AlbumListVo to reach its list; a missing body, data or list
            // gives an empty list.
            val result = this as Response<AlbumListVo>
            result.body()?.data?.list
        } ?: emptyList()
    }

    suspend fun listEnabledSmartAlbum(): List<String> {
        val list = mutableListOf<String>()
        val response = executeCall {
            ApiBrowseCategory.getGetResponse(this)
        } as Response<AlbumCategoryVo>
        // Entries with a null id are skipped; the ids keep the order the server sent.
        response.body()?.data?.list?.forEach { vo -> vo.id?.let { list.add(it) } }
        return list
    }

    /**
     * Lists category cover.
     *
     * @param type      Use [SmartAlbumType.PERSON] for person cover,
     *                          [SmartAlbumType.PLACE] for place cover,
     *                          [SmartAlbumType.TAG] for tag cover.
     */
    suspend fun listCategoryCover(
            type: SmartAlbumType,
            inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        val response = when (type) {
            SmartAlbumType.PERSON -> {
                executeCall {
                    ApiBrowsePerson.getListPersonCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            SmartAlbumType.PLACE -> {
                executeCall {
                    ApiBrowseGeocoding.getListGeoCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            SmartAlbumType.TAG -> {
                executeCall {
                    ApiBrowseGeneralTag.getListTagCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            else -> null
        }

        // Types other than PERSON, PLACE and TAG give an empty list without any request.
        var objects = response?.body()?.data?.list ?: emptyList()
        // Filter unknown person cover
        if (type.isPerson()) {
            // Person covers with a null or empty category name are dropped.
            objects = objects.filter { !it.categoryName.isNullOrEmpty() }
        }
        return objects
    }

    /**
     * Only VIDEO and RECENTLY_ADDED have a cover request; any other type returns an empty list
     * without a request.
     */
    suspend fun listTimelineImageCover(type: SmartAlbumType, inTeamLib: Boolean): List<ImageObjectVo> {
        return when (type) {
            SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumCoverResponse(this@ConnectionManager, inTeamLib)
            }
            SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListCoverResponse(this@ConnectionManager, inTeamLib)
            }
            else -> null
        }?.body()?.data?.list ?: emptyList()
    }

    /**
     * The reply body is not used; failures reach the caller as exceptions from executeCall.
     */
    suspend fun getWizard() {
        executeCall {
            ApiSettingWizard.getGetResponse(this@ConnectionManager)
        }
    }

    fun composeUnitThumbUrl(
        unitId: Long,
        imageCacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = composeThumbUrl(unitId, "unit", imageCacheKey, size, appendSid, isInTeamLib, getParamBuilder)

    /**
     * Builds a GET URL for the thumbnail API. The version is agreed through
     * getApiAvailableVersion, and string values are JSON-encoded by gson, so they appear with
     * quotes. Example: type "unit" gives type="unit". The sid is added only when asked for, and
     * getParamBuilder's composedUrl is appended as it is at the end.
     */
    fun composeThumbUrl(
        id: Long,
        type: String,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = StringBuilder().apply {
        append(getEntryCgiUrl())
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(id)
        append("&").append("type=").append(gson.toJson(type))
        append("&").append("size=").append(gson.toJson(size.stringValue))
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(sessionId))
        }
        getParamBuilder?.composedUrl?.let { append(it) }
    }.toString()

    /**
     * Like composeThumbUrl, but the type is written as folder without JSON quotes, no size is
     * sent, and folder_cover_seq is added.
     */
    fun composeUserDefinedFolderThumbUrl(
        folderId: Long,
        cacheKey: String,
        folderCoverSequence: Long,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String = StringBuilder().apply {
        append(getEntryCgiUrl())
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(folderId)
        append("&").append("type=").append("folder")
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        append("&").append("folder_cover_seq=").append(folderCoverSequence)
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(sessionId))
        }
        getParamBuilder?.composedUrl?.let { append(it) }
    }.toString()

    /**
     * Always uses the normal library's thumbnail API name. The passphrase is added only for albums
     * shared with me, and only when it is not null or empty.
     */
    fun composeAlbumThumbUrl(
        albumId: Long,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isSharedWithMe: Boolean,
        passphrase: String? = null,
    ): String = StringBuilder().apply {
        append(getEntryCgiUrl())
        append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID))
        append("&").append("version=").append(getApiAvailableVersion(ApiThumbnail))
        append("&").append("method=").append("get")
        append("&").append("id=").append(albumId)
        append("&").append("type=").append(gson.toJson("album"))
        append("&").append("cache_key=").append(gson.toJson(cacheKey))
        append("&").append("size=").append(gson.toJson(size.stringValue))
        if (appendSid) {
            append("&").append("_sid=").append(gson.toJson(sessionId))
        }
        if (isSharedWithMe && !passphrase.isNullOrEmpty()) {
            append("&").append("passphrase=").append(gson.toJson(passphrase))
        }
    }.toString()

    fun composeVideoPlayInfo(unitId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?, quality: VideoConvert): VideoPlayManager.VideoPlayInfo {
        // The base comes from the real URL, turned into an external one by RelayUtil. That call
        // takes shouldConvertMediaUrlToHttp and the player HTTP port, so playback can use a
        // different scheme or port from the API calls.
        val url = RelayUtil.getExternalUrl(
            RelayUtil.getRealURL(loginInfoManager.prefix, isHttps),
            isHttps, shouldConvertMediaUrlToHttp(), preferenceManager.playerHttpPort)
        val builder = StringBuilder()
        builder.append(getEntryCgiUrl(url))
        builder.append("api=").append(ApiName.getApiName(ApiStreaming.API_ID, inTeamLib))
        // Uses the client's fixed streaming version, not the value agreed through
        // getApiAvailableVersion.
        builder.append("&").append("version=").append(ApiStreaming.API_VERSION)
        builder.append("&").append("method=").append("streaming")
        builder.append("&").append("id=").append(unitId)
        builder.append("&").append("quality=").append(gson.toJson(quality.quality))
        // The sid is always added here. _sharing_sid is added only when the cookie exists.
        builder.append("&").append("_sid=").append(gson.toJson(sessionId))
        builder.append("&").append("type=").append(gson.toJson("unit"))
        sharingSid?.let { builder.append("&").append("_sharing_sid=").append(gson.toJson(it)) }
        getParamBuilder?.composedUrl?.let { builder.append(it) }
        return VideoPlayManager.VideoPlayInfo(builder.toString(), quality.metadata.videoCodec)
    }

    /**
     * Builds the URL against the real URL, then passes the whole string through
     * RelayUtil.getExternalUrl. A local Gson replaces the injected one inside this method.
     */
    fun composeDownloadUnitUrl(unitId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): String {
        val url = RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)
        val gson = Gson()
        val builder = StringBuilder()
        builder.append(getEntryCgiUrl(url))
        builder.append("api=").append(ApiName.getApiName(ApiDownload.API_ID, inTeamLib))
        builder.append("&").append("version=").append(ApiDownload.API_VERSION)
        builder.append("&").append("method=").append("download")
        // The unit id is sent as a JSON array, for example unit id 42 gives unit_id=[42].
        builder.append("&").append("unit_id=").append(gson.toJson(listOf(unitId)))
        builder.append("&").append("_sid=").append(gson.toJson(sessionId))
        sharingSid?.let { builder.append("&").append("_sharing_sid=").append(gson.toJson(it)) }
        getParamBuilder?.composedUrl?.let { builder.append(it) }

        return RelayUtil.getExternalUrl(
            builder.toString(), isHttps,
            shouldConvertMediaUrlToHttp(), preferenceManager.playerHttpPort
        )
    }

    /**
     * Gives null when no photo path is saved. Otherwise the path is joined to the real URL with
     * exactly one slash between them.
     */
    fun getUserInfoAvatar(): String? {
        val photoPath = preferenceManager.userInfoPhoto
        return if (photoPath.isEmpty()) {
            null
        } else {
            val url = RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)
            "$url${if (url.endsWith("/")) "" else "/"}$photoPath"
        }
    }

    /**
     * Returns the player's HTTP preference only for links where shouldRespectForceHttpSetting
     * applies; every other link gives false.
     */
    fun shouldConvertMediaUrlToHttp() = if (shouldRespectForceHttpSetting()) {
        preferenceManager.playerUseHttp
    } else {
        false
    }

    /**
     * queryAll fills both fields, with the URL that answered and its API list.
     */
    class QueryResult(val httpUrl: HttpUrl? = null, val queryVo: QueryVo? = null)
}
