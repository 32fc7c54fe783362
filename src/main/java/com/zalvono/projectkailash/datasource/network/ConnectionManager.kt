package com.zalvono.projectkailash.datasource.network

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskFile
import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskInfo
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilar
import com.zalvono.projectkailash.datasource.network.api.ApiName
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.api.ApiSharingFolderPermission
import com.zalvono.projectkailash.datasource.network.api.ApiUploadConvertedFile
import com.zalvono.projectkailash.datasource.network.api.ApiUploadItem
import com.zalvono.projectkailash.datasource.network.api.BaseApi
import com.zalvono.projectkailash.datasource.network.api.QueryCallable
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.network.item.ApiCapabilities
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.vo.QueryVo
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import retrofit2.Retrofit

@Singleton
class ConnectionManager @Inject constructor(
    val context: Context,
    val preferenceManager: PreferenceManager,
    val cookieStore: CipherPersistentCookieStore,
    val photoBackupConfig: PhotoBackupConfig,
    val diffVersionManager: DiffVersionManager,
    val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val gson: Gson,
    private val loginInfoManager: LoginInfoManager,
    private val uploadCountParam: UploadCountParam,
    private val httpClient: SyHttpClient,
    @Named("image_loader_http_client")
    val imageLoaderHttpClient: SyHttpClient,
    @Named("upload_http_client")
    private val uploadHttpClient: SyHttpClient
) {
    init {
        // Retrofit is built only for a linked login. Until then, createApiService fails on the
        // uninitialized retrofit fields.
        if (isLinked) {
            createRetrofit()
        }
    }

    val isLinked: Boolean
        get() = loginInfoManager.isLinked

    val isHttps: Boolean
        get() = loginInfoManager.isHttps

    val loginAddress: String
        get() = loginInfoManager.userInputAddress

    val loginAccount: String?
        get() = loginInfoManager.account

    private var mSessionId: String? = null
    private val sessionId: String
        get() {
            // Cached only once a value is set. If no "id" cookie exists, the store is searched
            // again on the next read. After an exception the cache holds "" and the store is not
            // read again.
            if (mSessionId == null) {
                try {
                    for (cookie in cookieStore.get(URI.create(RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)))) {
                        if (cookie.name == COOKIE_NAME_SID) {
                            mSessionId = cookie.value
                            break
                        }
                    }
                } catch (e: Exception) {
                    mSessionId = ""
                }
            }
            return mSessionId ?: ""
        }

    private val sharingSid: String?
        get() {
            try {
                for (cookie in cookieStore.get(URI.create(RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)))) {
                    if (cookie.name == COOKIE_NAME_SHARING_SID) {
                        return cookie.value
                    }
                }
            } catch (ex: IllegalArgumentException) {
                // The prefix could not be turned into a URI.
            }
            return null
        }

    private var mDeviceName: String? = null
    val deviceName: String
        get() {
            if (mDeviceName == null) {
                val defaultName = Build.MODEL
                var name: String? = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
                // A device name equal to the model is treated as unset. The Bluetooth name is
                // tried next, and the model is used as the last resort.
                if (name.isNullOrEmpty() || name == defaultName) {
                    name = Settings.Global.getString(context.contentResolver, "bluetooth_name")
                    if (name.isNullOrEmpty()) {
                        name = defaultName
                    }
                }
                mDeviceName = name
            }
            return mDeviceName ?: ""
        }

    private lateinit var retrofit: Retrofit
    private lateinit var uploadRetrofit: Retrofit
    private var currentQueryAllExecutor: ExecutorService? = null
    private val serviceMap: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()
    private val waitReLoginLock = Mutex()

    val isPassCertVerification: Boolean
        get() {
            // Certificate legality is checked only when the force-HTTP setting applies; otherwise
            // this check always passes.
            if (shouldRespectForceHttpSetting()) {
                return CertificateStorageManager.isLegalCertificate()
            }
            return true
        }

    val apiCapabilities: ApiCapabilities
        get() {
            val maxVerBrowseItem =
                getApiMaxVersionWithName(ApiName.getApiName(ApiBrowseItem.API_ID))
            val maxVerBrowseAlbum =
                getApiMaxVersionWithName(ApiName.getApiName(ApiBrowseAlbum.API_ID))
            val maxVerBrowseFolder =
                getApiMaxVersionWithName(ApiName.getApiName(ApiBrowseFolder.API_ID))
            val maxVerUploadItem =
                getApiMaxVersionWithName(ApiName.getApiName(ApiUploadItem.API_ID))
            val maxVerUploadConvertedFile = getApiMaxVersionWithName(
                ApiName.getApiName(
                    ApiUploadConvertedFile.API_ID
                )
            )
            // Face recognition needs both the converted-file upload API and the concept browse
            // API.
            val supportFaceRecognition =
                isSupportApi(ApiUploadConvertedFile.API_ID) && isSupportApi(
                    ApiBrowseConcept.API_ID
                )
            // The arguments are positional, so their order must match the ApiCapabilities
            // constructor. Sharing folder permission is looked up in the team library.
            return ApiCapabilities(
                maxVerBrowseItem >= 2,
                maxVerBrowseItem >= 3,
                maxVerBrowseAlbum >= 2,
                isSupportApi(ApiSharingFolderPermission.API_ID, true),
                maxVerBrowseFolder >= 2,
                isSupportApi(ApiPhotoRequest.API_ID),
                maxVerUploadItem >= 2,
                maxVerBrowseItem >= 5,
                maxVerBrowseItem >= 5,
                supportFaceRecognition,
                maxVerUploadConvertedFile >= 2,
                supportFaceRecognition && maxVerBrowseItem >= 6,
                isSupportApi(ApiBrowseSimilar.API_ID),
                maxVerBrowseItem >= 7,
                isSupportApi(ApiBackgroundTaskFile.API_ID)
                        && isSupportApi(ApiBackgroundTaskInfo.API_ID)
            )
        }

    private val isUsingQuickConnect: Boolean
        get() = RelayUtil.isQuickConnectId(loginAddress)

    fun getApiPathWithId(apiId: String, inTeamLib: Boolean = false): String {
        return getApiPathWithName(ApiName.getApiName(apiId, inTeamLib))
    }

    fun getApiPathWithName(apiName: String): String {
        val apiInfo = loginInfoManager.getApiInfo(apiName)
        return apiInfo.path
    }

    private fun getApiMaxVersionWithName(apiName: String): Int {
        return try {
            val apiInfo = loginInfoManager.getApiInfo(apiName)
            apiInfo.maxVersion
        } catch (e: ApiException) {
            // An API the server does not list counts as version 1, so every "version >= 2"
            // capability below reads as false.
            1
        }
    }

    /**
     * An API counts as supported when its path can be looked up without an ApiException.
     */
    private fun isSupportApi(apiId: String, inTeamLib: Boolean = false): Boolean {
        return try {
            getApiPathWithId(apiId, inTeamLib)
            true
        } catch (e: ApiException) {
            false
        }
    }

    fun getApiAvailableVersion(api: BaseApi): Int {
        // Uses the lower of the server's maximum and the client's version; for example, a server
        // max of 3 and a client version of 5 give 3.
        return Integer.min(getApiMaxVersionWithName(ApiName.getApiName(api.API_ID)), api.API_VERSION)
    }

    /**
     * Keeps one service instance per interface. Upload requests go through uploadRetrofit and
     * everything else through retrofit.
     */
    fun <T> createApiService(serviceClass: Class<T>): T {
        if (serviceMap[serviceClass] == null) {
            if (serviceClass == ApiUploadItem.UploadRequests::class.java) {
                serviceMap[serviceClass] = uploadRetrofit.create(serviceClass) as Any
            } else {
                serviceMap[serviceClass] = retrofit.create(serviceClass) as Any
            }
        }
        return serviceMap[serviceClass] as T
    }

    private fun getEntryCgiUrl(prefix: String = loginInfoManager.prefix): String {
        val endsWith = prefix.endsWith("/")
        return StringBuffer(prefix).append(if (endsWith) "" else "/")
            .append(WEBAPI_DIR)
            .append("entry.cgi?")
            .toString()
    }

    fun doQueryAll() {
        // Every failure is printed and swallowed. The API list and environment are stored only
        // when a query succeeds.
        try {
            val connectData = ConnectData(loginInfoManager.userInputAddress.trim(), isHttps)
            val queryList = connectData.possibleUrlList
            // Checked here because queryAll cannot build a thread pool for zero URLs.
            if (queryList.isEmpty()) {
                // The address failed to parse, it is not possible to query the API list.
                throw InvalidUrlException()
            }
            val result = queryAll(queryList)
            loginInfoManager.addAllApi(result.queryVo?.data)
            storeEnvironment()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs every candidate URL at once on its own thread, so an empty list fails when the pool is
     * created. Returns the first successful answer on any port other than 5000/5001; answers on
     * those ports are kept only if nothing better arrives.
     */
    fun queryAll(urls: List<URL>): QueryResult {
        val executorService: ExecutorService =
            Executors.newFixedThreadPool(urls.size)
        val completionService =
            ExecutorCompletionService<Pair<URL, QueryVo>>(
                executorService
            )
        var firstUrl: Pair<HttpUrl, QueryVo>? = null
        var httpErrorException: IOException? = null
        var apiErrorException: ApiException? = null
        var otherException: Throwable? = null
        try {
            currentQueryAllExecutor = executorService
            for (url in urls) {
                val callable = QueryCallable(httpClient, url)
                completionService.submit(callable)
            }
            val taskCount = urls.size
            for (i in 0 until taskCount) {
                try {
                    // A timed-out poll gives null and moves on to the next task.
                    val future: Future<Pair<URL, QueryVo>>? = if (i == 0) {
                        completionService.take()
                    } else {
                        completionService.poll(10, TimeUnit.SECONDS)
                    }
                    // If the executor has been shut down in the meantime, the remaining results
                    // are dropped and the loop ends.
                    if (future != null && !executorService.isShutdown) {
                        val queryPair = future.get()
                        val excludePortUrl = queryPair.first
                        val queryVo = queryPair.second
                        try {
                            if (!queryVo.success) {
                                val error = queryVo.error
                                if (error != null) {
                                    throw ApiException(error.code)
                                } else {
                                    throw JSONException("Query object has no error object.")
                                }
                            }
                        } catch (e: ApiException) {
                            apiErrorException = e
                        }
                        val httpUrl = requireNotNull(excludePortUrl.toHttpUrlOrNull())
                        // With several answers on 5000/5001, the one that arrives last is the one
                        // kept.
                        if (excludePortUrl.port != 5000 && excludePortUrl.port != 5001) {
                            return QueryResult(httpUrl, queryVo)
                        } else {
                            // Results on ports 5000/5001 are only kept as a fallback.
                            firstUrl = Pair(httpUrl, queryVo)
                        }
                    } else if (future != null) {
                        break
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                } catch (e: Exception) {
                    val throwable = e.cause
                    if (throwable is ApiException) {
                        apiErrorException = throwable
                    } else if (throwable is IOException) {
                        if (httpErrorException == null) {
                            httpErrorException = throwable
                        }
                    } else {
                        otherException = throwable
                    }
                }
            }
        } finally {
            // Interrupts any queries still running, including after an early return.
            executorService.shutdownNow()
            currentQueryAllExecutor = null
        }
        // Precedence: a fallback result beats an API error, which beats an HTTP error, then any
        // other error, and finally a cancellation when nothing finished in time.
        return if (firstUrl != null) {
            QueryResult(firstUrl.first, firstUrl.second)
        } else if (apiErrorException != null) {
            throw apiErrorException
        } else if (httpErrorException != null) {
            throw httpErrorException
        } else if (otherException != null) {
            throw otherException
        } else {
            // There is no result, it maybe is timeout.
            throw CancellationException()
        }
    }

    /**
     * Cancels all calls and evicts the pooled connections of all HTTP clients.
     */
    fun evictConnectionPool() {
        // Cancels in-flight calls on all three clients before dropping their pooled connections.
        val allHttpClients = listOf(httpClient, imageLoaderHttpClient, uploadHttpClient)
        for (syHttpClient in allHttpClients) {
            syHttpClient.client.dispatcher.cancelAll()
            syHttpClient.client.connectionPool.evictAll()
        }
    }

    /**
     * Evicts the pooled connections of all HTTP clients without cancelling any calls.
     */
    fun evictIdleConnections() {
        // Unlike evictConnectionPool, running calls keep going.
        val allHttpClients = listOf(httpClient, imageLoaderHttpClient, uploadHttpClient)
        allHttpClients.forEach { syHttpClient ->
            syHttpClient.client.connectionPool.evictAll()
        }
    }

    class QueryResult(val httpUrl: HttpUrl? = null, val queryVo: QueryVo? = null)

    companion object {
        const val API_RELOGIN_TIMEOUT_MILLIS: Long = 30_000
        private const val COOKIE_NAME_SHARING_SID = "sharing_sid"
        private const val COOKIE_NAME_SID = "id"
        const val LIST_ALBUM_LIMIT = 1000
        const val LIST_FOLDER_LIMIT = 1000
        const val LIST_IMAGE_LIMIT = 1000
        const val LIST_PHOTO_REQUEST_LIMIT = 1000
        const val LIST_SMART_ALBUM_LIMIT = 1000
        private const val UPDATE_INTERVAL_MILLIS = 200
        private const val WEBAPI_DIR = "webapi/"

        private val LOGOUT_CLEAR_COOKIES = arrayOf(
            COOKIE_NAME_SID,
            COOKIE_NAME_SHARING_SID
        )

        private val isAskingOtp = MutableStateFlow(false)
    }
}
