/*
 * Coordinates the app's server traffic: it keeps login state in loginInfoManager, builds Retrofit
 * services on separate OkHttp clients for normal and upload traffic, and sends API requests
 * through executeCall or executeCompoundCall. Those two helpers turn error replies into exceptions
 * and, on permission or relay errors, log in again once and retry. createRetrofit must have run,
 * from init when a link is stored or from setEnvironment, before createApiService is used.
 * Re-logins are serialised by waitReLoginLock, and the shared isAskingOtp flag rejects
 * re-login-capable calls while a one-time code is awaited. It also composes thumbnail, streaming
 * and download URLs carrying the session id, and streams downloads to files or the MediaStore.
 */
package com.zalvono.projectkailash.datasource.network

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import com.google.gson.Gson
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.DiffVersionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.ImageType
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ShareRole
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.datasource.network.MyHttpClient.setMaxRequests
import com.zalvono.projectkailash.datasource.network.MyHttpClient.updateApiTransformer
import com.zalvono.projectkailash.datasource.network.MyHttpClient.updateUserInputAddress
import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskFile
import com.zalvono.projectkailash.datasource.network.api.ApiBackgroundTaskInfo
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseCategory
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConditionAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseDiff
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseNormalAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseRecentlyAdded
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilar
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilarItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseUnit
import com.zalvono.projectkailash.datasource.network.api.ApiDownload
import com.zalvono.projectkailash.datasource.network.api.ApiFavorite
import com.zalvono.projectkailash.datasource.network.api.ApiIndex
import com.zalvono.projectkailash.datasource.network.api.ApiName
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.api.ApiSearch
import com.zalvono.projectkailash.datasource.network.api.ApiSettingMobileCompatibility
import com.zalvono.projectkailash.datasource.network.api.ApiSettingUser
import com.zalvono.projectkailash.datasource.network.api.ApiSettingWizard
import com.zalvono.projectkailash.datasource.network.api.ApiSharingFolderPermission
import com.zalvono.projectkailash.datasource.network.api.ApiSharingMisc
import com.zalvono.projectkailash.datasource.network.api.ApiSharingPassphrase
import com.zalvono.projectkailash.datasource.network.api.ApiStreaming
import com.zalvono.projectkailash.datasource.network.api.ApiThumbnail
import com.zalvono.projectkailash.datasource.network.api.ApiUploadConvertedFile
import com.zalvono.projectkailash.datasource.network.api.ApiUploadItem
import com.zalvono.projectkailash.datasource.network.api.ApiUserInfo
import com.zalvono.projectkailash.datasource.network.api.BaseApi
import com.zalvono.projectkailash.datasource.network.api.QueryCallable
import com.zalvono.projectkailash.datasource.network.api.SynoApiAuth
import com.zalvono.projectkailash.datasource.network.api.SynoApiEncryption
import com.zalvono.projectkailash.datasource.network.api.SynoCoreSharingLogin
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.compound.CompoundVo
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.HttpStatusException
import com.zalvono.projectkailash.datasource.network.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.network.exception.ItemNotExistedException
import com.zalvono.projectkailash.datasource.network.item.ApiCapabilities
import com.zalvono.projectkailash.datasource.network.item.ConnectData
import com.zalvono.projectkailash.datasource.network.item.MyAccount
import com.zalvono.projectkailash.datasource.network.item.SuggestionResult
import com.zalvono.projectkailash.datasource.network.vo.AlbumCategoryVo
import com.zalvono.projectkailash.datasource.network.vo.ApiPath
import com.zalvono.projectkailash.datasource.network.vo.BackupCheckVo
import com.zalvono.projectkailash.datasource.network.vo.BaseDataVo
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.ConvertNeededListVo
import com.zalvono.projectkailash.datasource.network.vo.DiffVerVo
import com.zalvono.projectkailash.datasource.network.vo.DiffVo
import com.zalvono.projectkailash.datasource.network.vo.EncryptVo
import com.zalvono.projectkailash.datasource.network.vo.FullMobileCompatibilityCompound
import com.zalvono.projectkailash.datasource.network.vo.FullUserSettingsCompound
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import com.zalvono.projectkailash.datasource.network.vo.MobileCompatibilitySystemInfoVo
import com.zalvono.projectkailash.datasource.network.vo.MobileCompatibilityVo
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import com.zalvono.projectkailash.datasource.network.vo.QueryVo
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import com.zalvono.projectkailash.datasource.network.vo.SettingAdminGetVo
import com.zalvono.projectkailash.datasource.network.vo.SettingUserVo
import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import com.zalvono.projectkailash.datasource.network.vo.SuggestionVo
import com.zalvono.projectkailash.datasource.network.vo.TaskErrorDetailListVo
import com.zalvono.projectkailash.datasource.network.vo.TaskErrorEntry
import com.zalvono.projectkailash.datasource.network.vo.TaskInfo
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoListVo
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoVo
import com.zalvono.projectkailash.datasource.network.vo.TeamSpaceEnabledVo
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.datasource.network.vo.UserEventVo
import com.zalvono.projectkailash.datasource.network.vo.UserInfoMeVo
import com.zalvono.projectkailash.datasource.network.vo.WizardVo
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableTags
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.VideoConvert
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.download.DownloadService
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.apiInTeamLib
import com.zalvono.projectkailash.util.event.ForceLogoutEvent
import com.zalvono.projectkailash.util.event.OtpNeededEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.trustdevice.TrustDeviceManager
import com.zalvono.sylib.ui3.util.FileInfoHelper
import com.zalvono.sylib.util.IOUtils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.syhttp3.SyLogUtil
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylibx.syhttp3.relay.RelayException
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.syhttp3.util.CgiEncryption
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpCookie
import java.net.URI
import java.net.URL
import java.net.URLDecoder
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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response as OkHttpResponse
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Connection Manager which wrap all the API calling.
 *
 * ConnectionManager acts as a central coordinator for connection and API calls.
 *
 * @param loginInfoManager - LoginInfoManager
 *
 * Every call hands this manager to an Api request builder, runs it through executeCall and casts
 * the result to the Response type it reads.
 */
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
    /**
     * Retrofit is built here only when a stored link exists; otherwise setEnvironment builds it
     * later, and createApiService must not run before that because the lateinit Retrofit fields
     * would still be unset.
     */
    init {
        if (isLinked) {
            createRetrofit()
        }
    }

    /**
     * The getter is renamed because a Kotlin property isLinked and the function isLinked() would
     * otherwise compile to the same JVM method; the same pattern is used for deviceName,
     * isPassCertVerification, apiCapabilities and the other renamed getters below.
     */
    @get:JvmName("linked")
    val isLinked: Boolean
        get() = loginInfoManager.isLinked

    fun isLinked(): Boolean = isLinked

    val isHttps: Boolean
        get() = loginInfoManager.isHttps

    val loginAddress: String
        get() = loginInfoManager.userInputAddress

    val loginAccount: String?
        get() = loginInfoManager.account

    /**
     * Cached session cookie value; null means it has not been read yet. It is reset by tryReLogin,
     * doBackupReconnect and resetEnvironment so the next read picks up the cookie set by the
     * newest login.
     */
    private var mSessionId: String? = null
    /**
     * Looks up the cookie named "id" stored for the real URL of the login prefix. When no such
     * cookie exists the cache stays null and the store is scanned again on the next read; when
     * building the URI or reading the store throws, an empty value is cached until mSessionId is
     * reset.
     */
    private val sessionId: String
        get() {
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

    /**
     * Unlike sessionId this is read from the cookie store on every access and not cached, so it
     * reflects the latest sharing login; it is null when the cookie is absent or the prefix cannot
     * be parsed as a URI.
     */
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
    /**
     * Resolved once and cached for the process. The global device name is used unless it is empty
     * or equal to Build.MODEL; then the "bluetooth_name" setting is tried, and Build.MODEL is the
     * last fallback. For example, a device name equal to the model and no Bluetooth name yields
     * the model.
     */
    @get:JvmName("deviceName")
    val deviceName: String
        get() {
            if (mDeviceName == null) {
                val defaultName = Build.MODEL
                var name: String? = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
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

    fun getDeviceName(): String = deviceName

    /**
     * Both are assigned together by createRetrofit; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var retrofit: Retrofit
    private lateinit var uploadRetrofit: Retrofit
    /**
     * Executor of a queryAll in progress, kept so logout can shut it down, which makes the query
     * loop stop at its next isShutdown check.
     */
    private var currentQueryAllExecutor: ExecutorService? = null
    /**
     * Service proxies keyed by their interface class, filled lazily by createApiService and
     * emptied by resetEnvironment.
     */
    private val serviceMap: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()
    /**
     * Held by tryReLogin while a login runs; executeCall and executeCompoundCall wait on it so
     * requests are not sent while the session is being replaced.
     */
    private val waitReLoginLock = Mutex()

    fun isPassCertVerification(): Boolean = isPassCertVerification

    /**
     * Certificate legality is consulted only for direct HTTPS connections, as decided by
     * shouldRespectForceHttpSetting; tunnel, hole-punch and plain HTTP connections report true.
     */
    @get:JvmName("passCertVerification")
    val isPassCertVerification: Boolean
        get() {
            if (shouldRespectForceHttpSetting()) {
                return CertificateStorageManager.isLegalCertificate()
            }
            return true
        }

    fun getApiCapabilities(): ApiCapabilities = apiCapabilities

    /**
     * Recomputed on every read from the API list in loginInfoManager, so it changes as soon as
     * that list does. An API the server does not list counts as version 1, which makes each ">= 2"
     * or higher check false for it, and isSupportApi reports false when the path lookup throws.
     * Face recognition support needs both ApiUploadConvertedFile and ApiBrowseConcept to be
     * listed.
     */
    @get:JvmName("apiCapabilitiesValue")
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
            val supportFaceRecognition =
                isSupportApi(ApiUploadConvertedFile.API_ID) && isSupportApi(
                    ApiBrowseConcept.API_ID
                )
            // The fifteen flags are positional, so their order must match the ApiCapabilities
            // constructor. For example, a browse-item max version of 5 makes the ">= 2", ">= 3"
            // and both ">= 5" flags true while the ">= 6" and ">= 7" flags stay false.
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

    /**
     * Resolves the id to an API name, using the team-library variant when inTeamLib is true, then
     * to its CGI path; the lookup throws ApiException when the server did not list that API, which
     * isSupportApi relies on.
     */
    fun getApiPathWithId(apiId: String, inTeamLib: Boolean = false): String {
        return getApiPathWithName(ApiName.getApiName(apiId, inTeamLib))
    }

    fun getApiPathWithName(apiName: String): String {
        val apiInfo = loginInfoManager.getApiInfo(apiName)
        return apiInfo.path
    }

    /**
     * Falls back to 1 when the server does not list the API, so capability checks and version
     * negotiation treat it as the oldest version.
     */
    private fun getApiMaxVersionWithName(apiName: String): Int {
        return try {
            val apiInfo = loginInfoManager.getApiInfo(apiName)
            apiInfo.maxVersion
        } catch (e: ApiException) {
            1
        }
    }

    private fun isSupportApi(apiId: String, inTeamLib: Boolean = false): Boolean {
        return try {
            getApiPathWithId(apiId, inTeamLib)
            true
        } catch (e: ApiException) {
            false
        }
    }

    /**
     * Negotiated version: the smaller of the server's maximum and the client's API_VERSION. For
     * example, server max 3 with client version 2 gives 2, and an API the server does not list
     * gives 1.
     */
    fun getApiAvailableVersion(api: BaseApi): Int {
        return Integer.min(getApiMaxVersionWithName(ApiName.getApiName(api.API_ID)), api.API_VERSION)
    }

    /**
     * Creates each Retrofit proxy once per interface and reuses it afterwards. Only
     * ApiUploadItem.UploadRequests is bound to uploadRetrofit and so to uploadHttpClient; every
     * other interface is created on the main Retrofit instance.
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

    /**
     * A slash is added only when the prefix lacks one, so both "p" and "p/" become
     * "p/webapi/entry.cgi?", ready for query parameters to be appended directly.
     */
    private fun getEntryCgiUrl(prefix: String = loginInfoManager.prefix): String {
        val endsWith = prefix.endsWith("/")
        return StringBuffer(prefix).append(if (endsWith) "" else "/")
            .append(WEBAPI_DIR)
            .append("entry.cgi?")
            .toString()
    }

    /**
     * Rediscovers the API list from the stored address: each candidate URL from ConnectData is
     * queried in parallel, the winning API map is merged into loginInfoManager and the link is
     * persisted. Any failure, including an address with no candidates, is printed and not
     * rethrown.
     */
    fun doQueryAll() {
        try {
            val connectData = ConnectData(loginInfoManager.userInputAddress.trim(), isHttps)
            val queryList = connectData.possibleUrlList
            if (queryList.isEmpty()) {
                // The address failed to parse, it is not possible to query the API list.
                throw InvalidUrlException()
            }
            // Only the API map of the result is stored here; result.httpUrl is not applied to
            // loginInfoManager by this method.
            val result = queryAll(queryList)
            loginInfoManager.addAllApi(result.queryVo?.data)
            storeEnvironment()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Races one QueryCallable per URL on a pool with one thread per URL. A successful reply from a
     * port other than 5000 or 5001 is returned at once, while successes on those two ports are
     * only kept as a fallback. An empty list makes newFixedThreadPool throw
     * IllegalArgumentException, which is why doQueryAll checks for it first.
     */
    fun queryAll(urls: List<URL>): QueryResult {
        val executorService: ExecutorService =
            Executors.newFixedThreadPool(urls.size)
        val completionService =
            ExecutorCompletionService<Pair<URL, QueryVo>>(
                executorService
            )
        // Despite its name, each later success on port 5000 or 5001 replaces the previous one, so
        // this holds the most recent fallback.
        var firstUrl: Pair<HttpUrl, QueryVo>? = null
        var httpErrorException: IOException? = null
        var apiErrorException: ApiException? = null
        var otherException: Throwable? = null
        try {
            // Published so logout can call shutdownNow on it, which makes the isShutdown check
            // below end the loop.
            currentQueryAllExecutor = executorService
            for (url in urls) {
                val callable = QueryCallable(httpClient, url)
                completionService.submit(callable)
            }
            val taskCount = urls.size
            // One iteration per submitted task; a poll that times out uses up an iteration, so the
            // loop can end while slow tasks are still running.
            for (i in 0 until taskCount) {
                try {
                    // A timed-out poll gives null and moves on to the next task.
                    val future: Future<Pair<URL, QueryVo>>? = if (i == 0) {
                        // The first result is awaited with no time limit; each later one gets at
                        // most ten seconds.
                        completionService.take()
                    } else {
                        completionService.poll(10, TimeUnit.SECONDS)
                    }
                    // A result taken after the executor was shut down, for example by logout, is
                    // discarded and ends the loop.
                    if (future != null && !executorService.isShutdown) {
                        // get rethrows a failure of the callable wrapped in ExecutionException;
                        // the generic catch below unwraps it through cause.
                        val queryPair = future.get()
                        val excludePortUrl = queryPair.first
                        val queryVo = queryPair.second
                        try {
                            // A reply with success false becomes an ApiException that is recorded
                            // before moving to the next result; one without an error object throws
                            // JSONException, which falls to the generic catch and is recorded as
                            // otherException.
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
                            continue
                        }
                        // toHttpUrlOrNull gives null for schemes other than http and https;
                        // requireNotNull then throws IllegalArgumentException, recorded as
                        // otherException.
                        val httpUrl = requireNotNull(excludePortUrl.toHttpUrlOrNull())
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
                    // Failures are classified by their cause: the latest ApiException and the
                    // latest other error are kept, but only the first IOException.
                    val throwable = e.cause ?: e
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
            // Interrupts callables still running once a result is chosen or the loop ends, and
            // clears the handle that logout uses.
            executorService.shutdownNow()
            currentQueryAllExecutor = null
        }
        // Outcome priority: a fallback success, then a server-reported API error, then a network
        // error, then any other failure; with nothing recorded at all, the queries are treated as
        // cancelled.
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
        // OkHttp's evictAll removes only idle connections, so running calls are cancelled first to
        // let their connections be released.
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
        // Running calls are left alone and keep their connections; only idle pooled connections
        // are closed.
        val allHttpClients = listOf(httpClient, imageLoaderHttpClient, uploadHttpClient)
        allHttpClients.forEach { syHttpClient ->
            syHttpClient.client.connectionPool.evictAll()
        }
    }

    /**
     * Winning base URL and its API query reply; queryAll fills both, while the defaults allow an
     * empty instance.
     */
    class QueryResult(val httpUrl: HttpUrl? = null, val queryVo: QueryVo? = null)

    /*
     * Tool
     */

    fun hasRunningNetworkCalls(): Boolean {
        /**
         * Counts only calls executing right now on any of the three clients; calls waiting in a
         * dispatcher queue are not counted.
         */
        return listOf(
            httpClient,
            imageLoaderHttpClient,
            uploadHttpClient,
        ).any {
            it.client.dispatcher.runningCallsCount() > 0
        }
    }

    /*
     * Public method
     */

    fun setAccountInfo(myAccount: MyAccount) {
        // The credentials are written to loginInfoManager before the clients are reconfigured,
        // because updateHttpClientConfig reads the address back from it.
        loginInfoManager.apply {
            this.userInputAddress = myAccount.userInputAddress
            this.account = myAccount.account
            this.password = myAccount.password
            this.otpCode = myAccount.otpCode
            this.isTrustDevice = myAccount.isTrustDevice
        }
        updateHttpClientConfig()
    }

    /**
     * Only the image loader client is switched, based on the isSupportRestfulApi capability
     * computed from the current API list.
     */
    private fun updateApiTransformer() {
        imageLoaderHttpClient.updateApiTransformer(
            apiCapabilities.isSupportRestfulApi
        )
    }

    /**
     * Each of the three clients receives the typed address; the transformer refresh reads
     * apiCapabilities, so with no API list stored yet every capability is false.
     */
    private fun updateHttpClientConfig() {
        // Update user input address.
        listOf(
            httpClient,
            imageLoaderHttpClient,
            uploadHttpClient,
        ).forEach {
            it.updateUserInputAddress(loginInfoManager.userInputAddress)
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
        // An unchanged size returns before any client is touched. The size is stored before
        // uploadCountParam is read, so anything derived from the stored preference sees the new
        // value.
        if (preferenceManager.ramSize == ramSize) {
            // No need to update.
            return
        }

        preferenceManager.ramSize = ramSize

        // Update ram config of MyHttpClient.
        uploadHttpClient.setMaxRequests(
            uploadCountParam.maxUploadingRequestsPerHost
        )

        // Update ram config of SyMediaUploader.
        SyMediaUploader.updateMaxConcurrency(
            uploadCountParam.uploadingCount
        )
    }

    /**
     * Installs an already discovered API map and base URL and rebuilds both Retrofit instances on
     * it; marking the account linked and persisting are left to storeEnvironment.
     */
    fun setEnvironment(apiMap: Map<String, ApiPath>?, baseUrl: HttpUrl?) {
        loginInfoManager.apply {
            this.addAllApi(apiMap)
            this.httpUrl = baseUrl ?: "".toHttpUrlOrNull()
        }

        createRetrofit()
    }

    /**
     * Marks the link, persists loginInfoManager's data and refreshes the image loader transformer
     * so thumbnail requests follow the stored capabilities.
     */
    fun storeEnvironment() {
        loginInfoManager.apply {
            this.isLinked = true

            // Store data.
            this.storeData()
        }

        // Update api transformer.
        updateApiTransformer()
    }

    /**
     * Drops the cached session id and service proxies together with loginInfoManager's data; the
     * Retrofit instances themselves stay until createRetrofit runs again.
     */
    fun resetEnvironment() {
        mSessionId = null
        serviceMap.clear()

        loginInfoManager.clearData()
    }

    /**
     * Both instances use the stored base URL plus "webapi/", which keeps the trailing slash
     * Retrofit requires of a base URL; they differ only in the OkHttp client, so upload traffic
     * runs on uploadHttpClient whose request limit updateRamSize sets.
     */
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
            // While a one-time code is awaited, calls that could start a re-login fail fast with
            // the shared handled exception; calls made with isNeedReLogin false, such as the login
            // request itself, still go through.
            throw ApiException.handled
        }
        if (isNeedReLogin) { // non login request maybe login after.
            try {
                // Waits up to CHECK_TIMEOUT for a running re-login to finish; the Boolean result
                // is not checked, so after 30 seconds the call is sent anyway.
                waitReLoginLock.waitForUnlocked(CHECK_TIMEOUT)
            } catch (error: RelayException) {
                logRelayErrorIfNeeded(error)
                // Re-login and retry once.
                if (isNeedReLogin) {
                    tryReLogin()
                    return executeCall(false, callBlock)
                }
                throw error
            }
        }

        // 2. Execute call
        @Suppress("RemoveExplicitTypeArguments")
        val response = try {
            // A RelayException from the request triggers one re-login and one retry; the retry
            // passes isNeedReLogin false, so the recursion stops after a single extra attempt.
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
        // Retrofit supplies a parsed body only for successful HTTP statuses. With one, success
        // false is mapped to an exception, and even a successful reply fails when it is a
        // BaseDataVo without data.
        response.body()?.let {
            // 3.1 Check success
            if (!it.success) {
                // 3.1.1 Get the error
                val error = it.error ?: throw JSONException("${response.javaClass.simpleName} has no error object.")

                // 3.1.2 Check the error need relogin or not
                logApiErrorIfNeeded(error.code)
                // A permission error logs in again and repeats the request once; on that repeat,
                // or when re-login is not allowed, the error is thrown with its code and detail
                // list.
                if (ApiException.isNoPermissionError(error.code)) {
                    if (isNeedReLogin) {
                        tryReLogin()
                        return executeCall(false, callBlock)
                    }
                }
                throw ApiException(error.code, error.errors)
            }

            // For example, a reply reading success true with no data field, parsed into a
            // BaseDataVo type, yields ApiException(NULL_RESPONSE_DATA) instead of a response
            // callers would have to null-check.
            if (it is BaseDataVo<*> && it.data == null) {
                throw ApiException(ApiException.NULL_RESPONSE_DATA)
            }

            return response
        }

        // Reached only when there is no body: status 405 is reported as InvalidUrlException and
        // any other status as HttpStatusException carrying the code.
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
            // Same OTP gate and lock wait as executeCall; every retry path below also passes
            // ignoreInnerError through so the repeated request is judged the same way.
            throw ApiException.handled
        }
        if (isNeedReLogin) { // non login request maybe login after.
            try {
                waitReLoginLock.waitForUnlocked(CHECK_TIMEOUT)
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
            // A RelayException triggers one re-login and one retry with isNeedReLogin false,
            // matching executeCall.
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

            // A body whose data is null falls through to the status-code check, so a 200 reply
            // without data raises HttpStatusException(200).
            if (data != null) {
                // When an inner request failed and errors are not ignored, the first result
                // carrying an error code decides: a permission error logs in again and retries
                // once, any other code is thrown. Results whose error object has no code are
                // skipped, and if none has a code the reply is rejected as malformed.
                if (data.hasFail && !ignoreInnerError) {
                    if (data.result != null) {
                        for (item in data.result) {
                            if (item.has("error")) {
                                val error =
                                    item.getAsJsonObject("error")
                                        ?.getAsJsonPrimitive("code")
                                        ?.asInt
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
                    throw JSONException("Compound response format is not correct.")
                }
                // Returned both when nothing failed and when inner failures are ignored; callers
                // then read data.result entries by position.
                return response
            }
        }

        throw when (response.code()) {
            405 -> InvalidUrlException()
            else -> HttpStatusException(response.code())
        }
    }

    /**
     * Only relay errno 100 is reported, under the label shown; other relay errors are not logged
     * here.
     */
    private fun logRelayErrorIfNeeded(re: RelayException) {
        if (re.errno == 100) {
            CrashlyticsUtil.logException("Quickconnect", "RELAY_ERR_NO_SERVER_INFO", null)
        }
    }

    /**
     * Lets analytics count excluded-format errors; it does not change how the error is thrown.
     */
    private fun logApiErrorIfNeeded(errorCode: Int) {
        if (ApiException.isExcludedFormatError(errorCode)) {
            firebaseAnalyticsHelper.logExcludedFormatEvent()
        }
    }

    /**
     * Runs without re-login so a failure here cannot start another login; a body without data is
     * reported as a bare ApiException.
     */
    private suspend fun doEncryptionReq(): EncryptVo.CipherData =
        executeCall(false) { SynoApiEncryption.getInfoResponse(this@ConnectionManager) }
            .body()?.data ?: throw ApiException()

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun login() {
        clearCookies()
        doAuthReq()
    }

    // Removes only the session cookies, keeping the others in the store
    private fun clearCookies() {
        // Matches are collected first and removed afterwards so the store is not modified while
        // its cookie lists are being iterated.
        val cookiesToRemove = ArrayList<Pair<URI, HttpCookie>>()
        for (uri in cookieStore.getURIs()) {
            for (cookie in cookieStore.get(uri)) {
                if (cookie.name in LOGOUT_CLEAR_COOKIES) {
                    cookiesToRemove.add(Pair(uri, cookie))
                }
            }
        }
        for ((uri, cookie) in cookiesToRemove) {
            cookieStore.remove(uri, cookie)
        }
    }

    /**
     * Stops any API discovery in progress, sends the logout with the current session id without
     * waiting for its result, and resets local state whether or not the request could be built.
     * The session id is read before resetEnvironment clears it.
     */
    fun logout() {
        currentQueryAllExecutor?.shutdownNow()
        try {
            SynoApiAuth.getLogoutCall(this, sessionId)?.enqueue(object : Callback<BaseVo> {
                override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {}

                override fun onFailure(call: Call<BaseVo>, t: Throwable) {}
            })
        } catch (e: ApiException) {
        }
        resetEnvironment()
    }

    @Throws(RelayException::class, JSONException::class)
    private suspend fun doAuthReq() {
        // Runs with isNeedReLogin false so a rejected login does not re-enter tryReLogin. A device
        // id in the reply is stored for this host and account, where getOtpDeviceId finds it
        // later.
        executeCall(false) {
            SynoApiAuth.getLoginResponse(
                this@ConnectionManager,
                loginInfoManager.getAccount(),
                loginInfoManager.getPassword(),
                loginInfoManager.getOtpCode(),
                loginInfoManager.getTrustDevice()
            )
        }.body()?.data?.did.also {
            if (it != null) {
                setOtpDeviceId(it)
            }
        }
    }

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun tryReLogin(otpCode: Int? = null, trustDevice: Boolean? = null) {
        if (!waitReLoginLock.tryLock()) {
            waitReLoginLock.waitForUnlocked(API_RELOGIN_TIMEOUT_MILLIS)
            return
        }
        try {
            if (otpCode != null) {
                // Codes are six digits; the leading zeros that the number lost are put back.
                loginInfoManager.setOtpCode(otpCode.toString().padStart(6, '0'))
                loginInfoManager.setTrustDevice(trustDevice ?: false)
            } else {
                // A re-login without a code clears both fields, so a code used earlier is not sent
                // again.
                loginInfoManager.setOtpCode(null)
                loginInfoManager.setTrustDevice(false)
            }
            // Cleared so the next sessionId read picks up the cookie set by this login.
            mSessionId = null
            login()
        } catch (e: ApiException) {
            // A failure that requires logging out is broadcast as ForceLogoutEvent and replaced by
            // ApiException.handled.
            if (ApiException.determineForceLogoutError(e)) {
                EventBus.getDefault().post(ForceLogoutEvent())
                throw ApiException.handled
            }

            // The shared flag is set before the event is posted, so requests issued meanwhile are
            // rejected by executeCall until releaseAskingOtpLock runs.
            if (ApiException.needOtp(e.errorCode)) {
                SyLog.d("[OTP] During API req, errCode: ${e.errorCode}, did: ${getCensoredOtpDeviceId()}", e)
                isAskingOtp.value = true
                EventBus.getDefault().post(OtpNeededEvent(e.errorCode))
                throw ApiException.handled
            }

            throw e
        } finally {
            // Released on every path, including the handled exceptions, so callers waiting in
            // waitForUnlocked resume.
            waitReLoginLock.unlockIfLocked()
        }
    }

    /**
     * Called by executeCall and executeCompoundCall after each response arrives, so any completed
     * round trip ends the OTP phase.
     */
    fun releaseAskingOtpLock() {
        isAskingOtp.value = false
    }

    fun isAskingOtpPhase(): Boolean {
        return isAskingOtp.value
    }

    /**
     * Returns only when no code is awaited and no re-login holds the lock: after the flag clears
     * it waits for the lock, up to 30 seconds per round, and loops again if that re-login asked
     * for a new code.
     */
    suspend fun awaitAskingOtpPhaseEnd() {
        isAskingOtp.first { !it }
        while (true) {
            waitReLoginLock.waitForUnlocked(API_RELOGIN_TIMEOUT_MILLIS)
            if (isAskingOtp.value) {
                isAskingOtp.first { !it }
            } else {
                break
            }
        }
    }

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun doBackupReconnect(delay: Int, retry: Int = 1) {
        if (retry <= 0) {
            throw Throwable()
        }
        try {
            mSessionId = null
            login()
        } catch (e: Exception) {
            if (retry > 1) {
                doBackupReconnect(delay, retry - 1)
            } else {
                throw e
            }
        }
    }

    /**
     * Fetches the server's cipher parameters, loads its public key into CgiEncryption and encrypts
     * the given parameters together with the server time, returning them as a new HashMap. A reply
     * without a public key raises IllegalArgumentException.
     */
    suspend fun getEncryptMap(paramList: List<Pair<String, String?>>): Map<String, String> {
        val cipher = doEncryptionReq()
        return CgiEncryption().apply {
            setPublicKeyFromB64PKCS(cipher.publicKey ?: throw IllegalArgumentException("PublicKey should not be null"))
            cipherText = cipher.cipherKey
            cipherToken = cipher.cipherToken
        }.encryptFromParamList(paramList, cipher.serverTime).toMap(HashMap())
    }
    /**
     * Looks the stored device id up by the current host, using an empty host when no base URL is
     * set, and by the account.
     */
    fun getOtpDeviceId(): String? {
        val host = loginInfoManager.httpUrl?.host ?: ""
        return TrustDeviceManager.getInstance(context).getDeviceId(host, loginInfoManager.account)
    }
    // Keeps the first 8 characters of the device id and masks the rest with '*'
    @get:JvmName("censoredOtpDeviceIdValue")
    val censoredOtpDeviceId: String
        get() = getCensoredOtpDeviceId()

    /**
     * For example, a 12-character id keeps its first 8 characters followed by four '*'; an id of 8
     * characters or fewer comes back unchanged, and a missing or empty id gives "n/a".
     */
    fun getCensoredOtpDeviceId(): String {
        val otpDeviceId = getOtpDeviceId() ?: return "n/a"
        if (otpDeviceId.isEmpty())
            return "n/a"
        val start = 8.coerceAtMost(otpDeviceId.length)
        val end = otpDeviceId.length
        return otpDeviceId.replaceRange(start, end, "*".repeat(end-start))
    }
    /**
     * Stored under the same host and account key that getOtpDeviceId reads.
     */
    private fun setOtpDeviceId(did: String) {
        TrustDeviceManager.getInstance(context).addDeviceId(loginInfoManager.httpUrl?.host ?: "", loginInfoManager.account, did)
    }

    /**
     * The result depends on the renameBeforeUpload preference, applied by ApiUploadItem.
     */
    fun getUploadName(uploadItem: UploadQueueTable): String {
        return ApiUploadItem.getUploadName(preferenceManager.renameBeforeUpload, uploadItem)
    }

    /**
     * Starts the upload at once on AppScope with the IO dispatcher and hands back the Deferred;
     * awaiting it rethrows executeCall's errors. Uploads skip re-login and the OTP gate, and a
     * null user name is sent as an empty string.
     */
    suspend fun uploadAsync(
            uploadItem: UploadQueueTable,
            progress: UploadProgress.Progress,
            userName: String? = loginAccount,
            isSupportConcept: Boolean,
            isSupportSimilarPhoto: Boolean,
            setToFavorite: Boolean,
    ): Deferred<Response<UploadVo>> {
        val uploadProgress = UploadProgress(progress)
        return AppScope.async(Dispatchers.IO) {
            executeCall(false) {
                uploadAsyncDefer(uploadItem, uploadProgress, userName.orEmpty(), isSupportConcept, isSupportSimilarPhoto, setToFavorite)
            }
        }
    }

    /**
     * Servers whose upload API is below version 4, including ones that do not list it, get the
     * two-request legacy check. A missing list on either path throws IllegalArgumentException from
     * requireNotNull.
     */
    suspend fun backupCheck(images: List<ImageTable>): List<BackupCheckVo.BaseBackupCheckVo> {
        return if (getUseLegacyBackupCheckMethod()) {
            requireNotNull(legacyBackupCheckCompound(images))
        } else {
            requireNotNull(executeCall {
                ApiUploadItem.createBackupCheckResponse(this, images)
            }.body()?.data?.list)
        }
    }

    private fun getUseLegacyBackupCheckMethod(): Boolean {
        return getApiMaxVersionWithName(ApiName.getApiName(ApiUploadItem.API_ID)) < 4
    }

    // Merges the two compound results pairwise; returns null if the response can't be parsed
    private suspend fun legacyBackupCheckCompound(images: List<ImageTable>): List<BackupCheckVo.BaseBackupCheckVo>? {
        // The compound carries two requests; result 0 and result 1 each hold a data.list, and
        // their entries are merged pairwise by position. zip stops at the shorter list, so lists
        // of 3 and 2 entries give 2 merged entries. Any parsing failure, including fewer than two
        // results, yields null through runCatching.
        val param = ApiUploadItem.generateLegacyBackupCheckParameters(this, images)
        return executeCompoundCall {
            ApiCompound.getRequestResponse(this, param)
        }.let {
            runCatching {
                val compoundResult = it.body()?.data?.result
                compoundResult?.get(0)?.getAsJsonObject("data")?.getAsJsonArray("list")?.map { gson.fromJson(it, BackupCheckVo.BaseBackupCheckVo::class.java) }?.zip(
                    compoundResult[1].getAsJsonObject("data")?.getAsJsonArray("list")!!.map { gson.fromJson(it, BackupCheckVo.BaseBackupCheckVo::class.java) }
                ) { first, second ->
                    BackupCheckVo.BaseBackupCheckVo.merge(first, second)
                }
            }.getOrNull()
        }
    }

    // Suspending queries that list timeline, similar and favorite images, and favorite ids,
    // and return them as lists (empty when the response has no body or data).
    suspend fun listTimelineByOffset(offset: Int, inTeamLib: Boolean): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListTimelineResponse(this, offset, inTeamLib)
        }.body()?.data?.list ?: emptyList()

    suspend fun listTimelineById(inTeamLib: Boolean, idBefore: Long?): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListAllResponse(this, inTeamLib, idBefore)
        }.body()?.data?.list ?: emptyList()

    suspend fun listSimilar(inTeamLib: Boolean, idBefore: Long?): List<SimilarVo> =
        executeCall {
            ApiBrowseSimilar.getListAllResponse(this, inTeamLib, idBefore)
        }.body()?.data?.list ?: emptyList()

    suspend fun listFavoriteImages(offset: Int, inTeamLib: Boolean): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListFavoriteResponse(this, offset, inTeamLib)
        }.body()?.data?.list ?: emptyList()

    suspend fun listFavoriteIds(idBefore: Long?): List<Long> =
        executeCall {
            // Only the itemId of each returned entry is kept.
            ApiFavorite.getFavoriteIdsResponse(this, idBefore)
        }.body()?.data?.favoriteIds?.map { it.itemId } ?: emptyList()

    suspend fun listNormalAlbumImages(
        offset: Int,
        albumId: Long,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getListNormalAlbumResponse(this, offset, albumId, sortBy, sortDirection)
        }
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun listSharedWithMeAlbumImages(
        offset: Int,
        passphrase: String,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getListSharedWithMeAlbumResponse(this, offset, passphrase, sortBy, sortDirection)
        }
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun getImageAddress(
        idList: List<Long>,
        inTeamLib: Boolean,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getImageAddressResponse(this, idList, inTeamLib)
        }
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun deleteItems(folders: List<IFolderItem>, images: List<IFolderItem>) {
        executeCompoundCall {
            // Folders and images are deleted in one compound request; an inner failure surfaces as
            // an ApiException with that request's code.
            ApiCompound.getRequestResponse(this, ApiBrowseItem.generateDeleteParameters(this, folders, images))
        }
    }

    suspend fun getDiffVer(
        inTeamLib: Boolean,
    ): DiffVerVo.Data {
        val response = executeCall {
            ApiBrowseDiff.getDiffVerResponse(this, inTeamLib)
        }
        // requireNotNull turns a missing data object into IllegalArgumentException instead of a
        // null return; the diff and migration-status getters below follow the same rule.
        return requireNotNull(response.body()?.data)
    }

    /**
     * Get the diff list of API
     */
    suspend fun getDiff(inTeamLib: Boolean): DiffVo.Data {
        return requireNotNull(executeCall {
            ApiBrowseDiff.getTimelineDiffResponse(this, inTeamLib)
        }.body()?.data)
    }

    /**
     * Get events diff list of API
     */
    suspend fun getFavoritesEventsDiff(): UserEventVo.Data {
        return requireNotNull(executeCall {
            ApiBrowseDiff.getUserEventsResponse(this)
        }.body()?.data)
    }

    suspend fun getAlbumDiff(): DiffVo.Data {
        return requireNotNull(executeCall {
            ApiBrowseDiff.getAlbumDiffResponse(this)
        }.body()?.data)
    }

    /**
     * Get normal albums 
     */
    suspend fun listNormalAlbum(offset: Int): List<NormalAlbumObjectVo> {
        return executeCall {
            ApiBrowseAlbum.getListAlbumResponse(this, offset)
        }.body()?.data?.list ?: listOf()
    }

    suspend fun getNormalAlbumById(albumId: Long): List<NormalAlbumObjectVo> {
        return executeCall {
            ApiBrowseAlbum.getNormalAlbumByIdResponse(this, albumId)
        }.body()?.data?.list ?: listOf()
    }

    suspend fun getNormalAlbumByPassphrase(passphrase: String): List<NormalAlbumObjectVo> {
        return executeCall() {
            ApiBrowseAlbum.getNormalAlbumByPassphraseResponse(this@ConnectionManager, passphrase)
        }.body()?.data?.list ?: emptyList()
    }

    /**
     * Creates a new NormalAlbum.
     *
     * @param albumName name of the album to create
     *
     * @return the created album, or null if the response has none
     */
    suspend fun createNormalAlbum(
        albumName: String,
        item: List<Long>? = null,
    ): NormalAlbumObjectVo? {

        return executeCall() {
            ApiBrowseNormalAlbum.getCreateNormalAlbumResponse(
                this@ConnectionManager,
                albumName,
                item,
            )
        }.body()?.data?.album
    }

    /**
     * Creates a new temporary shared album.
     *
     * @param albumName name of the album to create
     *
     * @return the created album, or null if the response has none
     */
    suspend fun createTemporarySharedAlbum(
        albumName: String,
        item: List<Long>? = null,
    ): NormalAlbumObjectVo? {

        return executeCall() {
            ApiBrowseNormalAlbum.getCreateTemporarySharedAlbumResponse(
                this@ConnectionManager,
                albumName,
                item,
            )
        }.body()?.data?.album
    }

    suspend fun addItemToAlbum(albumId: Long, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getAddItemResponse(
                this@ConnectionManager,
                albumId,
                item,
            )
        }
    }

    suspend fun addItemToSharedWithMe(passphrase: String, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getAddItemToShareWithMeResponse(
                this@ConnectionManager,
                passphrase,
                item
            )
        }
    }

    suspend fun deleteItemFromAlbum(albumId: Long, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getDeleteItemResponse(
                this@ConnectionManager,
                albumId,
                item,
            )
        }
    }

    // Condition of the first album returned for the id, or null if there is none.
    suspend fun getAlbumCondition(albumId: Long): AlbumCondition? {
        // The request asks for a single id and only the first entry is read; a missing entry,
        // additional block or condition gives null.
        val response =
            executeCall { ApiBrowseConditionAlbum.getByIdResponse(this, arrayOf(albumId)) }.body()
        return response?.data?.list?.getOrNull(0)?.`additional`?.condition
    }

    suspend fun setAlbumCondition(albumId: Long, condition: AlbumConditionRequestItem) {
        executeCall { ApiBrowseConditionAlbum.getSetConditionResponse(this, albumId, condition) }
    }

    suspend fun deleteItemFromShareWithMe(passphrase: String, item: List<Long>) {
        executeCall { ApiBrowseNormalAlbum.getDeleteItemFromShareWithMeResponse(this, passphrase, item) }
    }

    suspend fun albumSetCover(albumId: Long, itemId: Long) {
        executeCall { ApiBrowseAlbum.getSetCoverResponse(this, albumId, itemId) }
    }

    suspend fun smartAlbumSetCover(
        smartAlbumId: Long,
        itemId: Long,
        inTeamLib: Boolean,
        type: AlbumRepository.SmartAlbumType
    ) {
        // Only person and concept albums have a cover request; other types return without
        // contacting the server.
        when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getSetCoverResponse(
                    this,
                    smartAlbumId,
                    itemId,
                    inTeamLib
                )
            }

            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getSetCoverResponse(
                    this,
                    smartAlbumId,
                    itemId,
                    inTeamLib
                )
            }

            else -> Unit
        }
    }

    suspend fun personShowHide(
        showIdList: List<Long>,
        hideIdList: List<Long>,
        inTeamLib: Boolean
    ) {
        // Show and hide lists travel in one compound request, so a failure of either is thrown by
        // executeCompoundCall.
        executeCompoundCall {
            val request = ApiBrowsePerson.generateShowHideParameters(
                this, showIdList, hideIdList, inTeamLib
            )
            ApiCompound.getRequestResponse(this, request)
        }
    }

    // Person, face, concept, album and photo-copy requests, each sent through the shared call helpers.
    suspend fun personMerge(targetId: Long, mergedId: List<Long>, name: String, inTeamLib: Boolean) {
        executeCompoundCall {
            ApiCompound.getRequestResponse(
                this,
                ApiBrowsePerson.generateMergeParameters(this, targetId, mergedId, name, inTeamLib)
            )
        }
    }

    suspend fun personListFace(personId: Long, itemId: List<Long>, inTeamLib: Boolean): List<FaceItem> {
        val resp = executeCall {
            ApiBrowsePerson.getListFaceResponse(this, personId, itemId, inTeamLib)
        }
        return resp.body()?.data?.list ?: emptyList()
    }

    suspend fun personDeleteFace(personId: Long, faceId: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowsePerson.getDeleteFaceResponse(this, personId, faceId, inTeamLib)
        }
    }

    suspend fun separateFace(faceId: List<Long>, name: String, targetId: Long, inTeamLib: Boolean) {
        executeCall {
            ApiBrowsePerson.getSeparateResponse(this, faceId, name, targetId, inTeamLib)
        }
    }

    suspend fun conceptHideItem(conceptId: Long, itemId: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseConcept.getHideItemResponse(this, conceptId, itemId, inTeamLib)
        }
    }

    suspend fun albumSetName(albumId: Long, name: String) {
        executeCall {
            ApiBrowseAlbum.getSetNameResponse(this, albumId, name)
        }
    }

    suspend fun deleteAlbum(albumId: Long) {
        executeCall {
            ApiBrowseAlbum.getDeleteResponse(this, listOf(albumId))
        }
    }

    /**
     * Handles item ids only; folders are copied or moved through copyMoveFolders, which also sends
     * the default action preference.
     */
    suspend fun copyMovePhotos(action: ApiBrowseFolder.FolderAction, idList: List<Long>, targetId: Long, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseFolder.getCopyMoveResponse(action, this, idList, targetId, inTeamLib)
        }
    }

    suspend fun listSharedWithMeAlbum(offset: Int): List<NormalAlbumObjectVo> {
        val response = executeCall {
            ApiSharingMisc.getListSharedWithMeResponse(this, offset)
        }
        return response.body()?.data?.list ?: emptyList()
    }

    /**
     * Returns the category ids the server reports, in reply order, skipping entries without an id.
     */
    suspend fun listEnabledSmartAlbum(): List<String> {
        val response = executeCall {
            ApiBrowseCategory.getGetResponse(this)
        }
        val list = arrayListOf<String>()
        val result = response.body()?.data?.list ?: emptyList()
        for (item in result) {
            item.id?.run { list.add(this) }
        }
        return list
    }

    suspend fun listCategoryCover(
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
    ): List<SmartCategoryObjectVo> {
        // Only person, place, tag and concept have cover lists; any other type returns an empty
        // list without a request.
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getListPersonCoverResponse(
                    this,
                    inTeamLib
                )
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseGeocoding.getListGeoCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseGeneralTag.getListTagCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getListConceptCoverResponse(
                    this,
                    inTeamLib
                )
            }
            // Other smart album types have no cover list
            else -> null
        }
        return response?.body()?.data?.list ?: emptyList()
    }

    /**
     * Loads the cover image list for a smart album type, choosing the request by album type.
     */
    suspend fun listTimelineImageCover(type: AlbumRepository.SmartAlbumType, inTeamLib: Boolean): List<ImageObjectVo> {
        // Covers the types listCategoryCover does not handle: favorite, similar, video and
        // recently added.
        val imageListResponse = when (type) {
            AlbumRepository.SmartAlbumType.FAVORITE -> executeCall {
                ApiBrowseItem.getListFavoriteCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.SIMILAR -> executeCall {
                ApiBrowseSimilarItem.getListSimilarCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListCoverResponse(this, inTeamLib)
            }
            else -> null
        }
        return imageListResponse?.body()?.data?.list ?: emptyList()
    }

    /**
     * Picks the browse API for the requested album type and returns its items,
     * or an empty list when there is no response or no data.
     */
    suspend fun listSmartAlbum(
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        // The same four types as listCategoryCover, paged by offset; unsupported types return an
        // empty list without a request.
        val response = when (type) {
            SmartAlbumType.PERSON ->
                executeCall { ApiBrowsePerson.getListPersonResponse(this, offset, inTeamLib) }
            SmartAlbumType.CONCEPT ->
                executeCall { ApiBrowseConcept.getListConceptResponse(this, offset, inTeamLib) }
            SmartAlbumType.PLACE ->
                executeCall { ApiBrowseGeocoding.getListGeoResponse(this, offset, inTeamLib) }
            SmartAlbumType.TAG ->
                executeCall { ApiBrowseGeneralTag.getListTagResponse(this, offset, inTeamLib) }
            else -> null
        }

        return response?.body()?.data?.list.orEmpty()
    }

    // Loads the image list of a smart album, choosing the request by album type.
    @Throws(ApiException::class, JSONException::class, CancellationException::class, RelayException::class)
    suspend fun listSmartAlbumContent(
            id: Long,
            type: AlbumRepository.SmartAlbumType,
            offset: Int,
            inTeamLib: Boolean,
    ): List<ImageObjectVo> {
        // id selects the concept, person, place or tag whose images are listed from offset; other
        // types return an empty list without a request.
        val resp: Response<ImageListVo>? =
                when (type) {
                    AlbumRepository.SmartAlbumType.CONCEPT ->
                            executeCall {
                                ApiBrowseItem.getListConceptAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.PERSON ->
                            executeCall {
                                ApiBrowseItem.getListPersonAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.PLACE ->
                            executeCall {
                                ApiBrowseItem.getListGeoAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.TAG ->
                            executeCall {
                                ApiBrowseItem.getListGeneralTagAlbumResponse(this, offset, id, inTeamLib)
                            }
                    else -> null
                }
        return resp?.body()?.data?.list ?: emptyList()
    }

    suspend fun getSmartAlbumById(
        type: AlbumRepository.SmartAlbumType,
        idList: List<Long>,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        // Fetches the given ids for one of the four category types; other types give an empty list
        // without a request.
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseGeocoding.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseGeneralTag.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            else -> null
        }
        return response?.body()?.data?.list ?: listOf()
    }

    suspend fun listSmartExistingAlbum(id: Long, type: AlbumRepository.SmartAlbumType, offset: Int): List<NormalAlbumObjectVo> {
        // Concept has no case here, so it returns an empty list like the other unsupported types.
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowseNormalAlbum.getListPersonAlbumResponse(this@ConnectionManager, id, offset)
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseNormalAlbum.getListGeocodingAlbumResponse(this@ConnectionManager, id, offset)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseNormalAlbum.getListGeneralTagAlbumResponse(this@ConnectionManager, id, offset)
            }
            else -> null
        }
        return response?.body()?.data?.list ?: listOf()
    }

    suspend fun listFolder(
        offset: Int,
        parentId: Long,
        inTeamLib: Boolean
    ): List<FolderObjectVo> {
        // A negative parent id lists without a parent folder
        val parentIdForQuery = if (parentId < 0) null else parentId
        // For example, -1 lists with no parent id, while 0 is sent unchanged.
        val resp = executeCall {
            ApiBrowseFolder.getListResponse(
                this@ConnectionManager,
                parentIdForQuery,
                offset,
                inTeamLib
            )
        }

        return resp.body()?.data?.list ?: emptyList()
    }

    /**
     * A null folder id asks for the root; a reply without a folder throws
     * IllegalArgumentException.
     */
    suspend fun getRootFolder(inTeamLib: Boolean): FolderObjectVo {
        val resp = executeCall {
            ApiBrowseFolder.getGetResponse(
                this@ConnectionManager,
                null,
                inTeamLib
            )
        }
        val rootFolder = resp.body()?.data?.folder
        return requireNotNull(rootFolder)
    }

    /**
     * Unlike getRootFolder, a reply without a folder is returned as null.
     */
    suspend fun getFolderFullInfo(folderId: Long, inTeamLib: Boolean): FolderObjectVo? {
        val resp = executeCall {
            ApiBrowseFolder.getGetResponse(
                this@ConnectionManager,
                folderId,
                inTeamLib
            )
        }
        return resp.body()?.data?.folder
    }

    suspend fun listFolderImage(
        offset: Int,
        folderId: Long,
        inTeamLib: Boolean
    ): List<ImageObjectVo> {
        val resp = executeCall {
            ApiBrowseItem.getListFolderResponse(
                this@ConnectionManager,
                offset,
                folderId,
                inTeamLib
            )
        }
        return resp.body()?.data?.list ?: emptyList()
    }

    suspend fun renamePerson(id: Long, name: String, inTeamLib: Boolean) {
        executeCall {
            ApiBrowsePerson.getSetResponse(
                this@ConnectionManager,
                id,
                name,
                inTeamLib
            )
        }
    }

    /**
     * Only the unit list of the first returned item is used; no item or no units gives an empty
     * list.
     */
    suspend fun getUnits(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): List<UnitItem> {

        val response = executeCall {
            ApiBrowseUnit.getUnitsResponse(this, id, inTeamLib, getParamBuilder)
        }
        return response.body()
            ?.data
            ?.list
            ?.getOrNull(0)
            ?.unit
            ?: emptyList()
    }

    /**
     * An empty reply raises ItemNotExistedException; getMotionPhotoVideoUri lets it propagate to
     * its caller.
     */
    suspend fun getImageFullInfo(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): ImageObjectVo {
        val response = executeCall {
            ApiBrowseItem.getImageFullInfoResponse(this, id, inTeamLib, getParamBuilder)
        }
        return response.body()
            ?.data
            ?.list
            ?.getOrNull(0)
            ?: throw ItemNotExistedException()
    }

    /**
     * The team-library scope comes from the isHomeInTeamLib preference, not from a parameter.
     */
    suspend fun renameFolder(id: Long, name: String): FolderObjectVo? {
        val response = executeCall {
            ApiBrowseFolder.getRenameResponse(this, id, name, preferenceManager.isHomeInTeamLib)
        }
        return response.body()?.data?.folder
    }

    suspend fun createFolder(parentId: Long, name: String, inTeamLib: Boolean): FolderObjectVo? {
        val response = executeCall {
            ApiBrowseFolder.getCreateResponse(this, parentId, name, inTeamLib)
        }
        return response.body()?.data?.folder
    }

    /**
     * @param action COPY/MOVE
     * @param idList folders
     * @param targetId destinationFolder
     * @param inTeamLib scope
     */
    suspend fun copyMoveFolders(
        action: ApiBrowseFolder.FolderAction,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean
    ) {
        // The default copy/move action preference is read at call time and sent inside the
        // compound request.
        executeCompoundCall {
            val compound = ApiBrowseFolder.generateFolderActionParameters(
                this,
                action,
                idList,
                targetId,
                inTeamLib,
                preferenceManager.copyMoveDefaultAction
            )
            ApiCompound.getRequestResponse(this, compound)
        }
    }

    suspend fun folderSetCover(folderId: Long, ids: Array<Long?>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseFolder.setFolderCover(this, folderId, ids, inTeamLib)
        }
    }

    /**
     * Returns nothing on success; a rejected password surfaces as the ApiException thrown by
     * executeCall.
     */
    suspend fun tryPassword(passphrase: String, password: String) {
        executeCall {
            SynoCoreSharingLogin.getLoginResponse(this, passphrase, password)
        }
    }

    suspend fun setShared(isAlbum: Boolean, itemId: Long, enabled: Boolean): SetSharedVo.ShareData? {
        // Albums and folders use different APIs; the share data of the reply is returned, or null
        // when there is none.
        return executeCall {
            // Albums and folders are shared through different APIs
            if (isAlbum) {
                ApiBrowseAlbum.getSetSharedResponse(this, itemId, enabled)
            } else {
                ApiBrowseFolder.getSetSharedResponse(this, itemId, enabled)
            }
        }.body()?.data
    }

    suspend fun updateSharingPermission(passphrase: String?,
                                        permission: List<UpdatePermissionItem>,
                                        password: String?,
                                        expiration: Long?,
                                        inTeamLib: Boolean) {
        executeCall {
            ApiSharingPassphrase.getUpdatePermissionResponse(this,
                passphrase,
                permission,
                password,
                expiration,
                inTeamLib,
            )
        }
    }

    suspend fun updateFolderSharingPermission(folderId: Long,
                                              privacyType: SharingManager.PrivacyType,
                                              permission: List<UpdatePermissionItem>? = null,
                                              password: String? = null) {
        // Whether the permission is applied to subfolders is read from preferences at call time,
        // not passed by the caller.
        val isApply = preferenceManager.applyPermissionToSubfolders
        executeCall {
            ApiSharingFolderPermission.getUpdateResponse(this,
                folderId,
                privacyType,
                isApply,
                permission,
                password,)
        }
    }

    suspend fun listUserGroup(): List<ShareRole> {
        return executeCall {
            ApiSharingMisc.getListUserGroupResponse(this)
        }.body()?.data?.list ?: emptyList()
    }

    suspend fun createTag(name: String, isInTeamLib: Boolean): ImageTableTags? {
        return executeCall {
            ApiBrowseGeneralTag.getCreateResponse(this, name, isInTeamLib)
        }.body()?.data?.tag
    }

    suspend fun addTag(
        idList: List<Long>,
        tagList: List<Long>,
        isInTeamLib: Boolean,
    ) {
        // An empty id or tag list returns before any request is sent; removeTag below does the
        // same.
        if (idList.isEmpty() || tagList.isEmpty()) {
            return
        }

        executeCall {
            ApiBrowseItem.getAddTagResponse(this, idList, tagList, isInTeamLib)
        }
    }

    suspend fun removeTag(
        idList: List<Long>,
        tagList: List<Long>,
        isInTeamLib: Boolean,
    ) {
        if (idList.isEmpty() || tagList.isEmpty()) {
            return
        }

        executeCall {
            ApiBrowseItem.getRemoveTagResponse(this, idList, tagList, isInTeamLib)
        }
    }

    suspend fun editPhotoInfo(
        idList: List<Long>,
        description: String,
        rating: Int,
        isInTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseItem.getSetPhotoInfoResponse(
                this,
                idList,
                description,
                rating,
                isInTeamLib,
            )
        }
    }

    suspend fun editPhotoRating(
        idList: List<Long>,
        rating: Int,
        isInTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseItem.getSetPhotoRatingResponse(
                this,
                idList,
                rating,
                isInTeamLib
            )
        }
    }

    suspend fun editPhotoTime(
        idList: List<Long>,
        time: Long,
        isInTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseItem.getSetPhotoTimeResponse(
                this,
                idList,
                time,
                isInTeamLib
            )
        }
    }

    suspend fun rotatePhoto(
        idList: List<Long>,
        rotateIndex: Int,
        inTeamLib: Boolean,
    ) {
        // A rotation index of zero or below returns without a request, so 0 leaves the photos as
        // they are.
        if (rotateIndex <= 0) {
            return
        }
        executeCall {
            ApiBrowseItem.getSetPhotoRotationResponse(this, idList, rotateIndex, inTeamLib)
        }
    }

    suspend fun similarAddToStack(
        similarGroupId: Long,
        itemIds: List<Long>,
        topPickId: Long,
        inTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseSimilar.addItem(
                this,
                similarGroupId,
                itemIds,
                topPickId,
                inTeamLib,
            )
        }
    }

    suspend fun similarRemoveFromStack(
        similarGroupId: Long,
        itemIds: List<Long>,
        inTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseSimilar.removeItem(
                this,
                similarGroupId,
                itemIds,
                inTeamLib,
            )
        }
    }

    // Suspend calls that fetch and update similar-group, user settings and mobile compatibility data.
    suspend fun similarSetTopPick(similarGroupId: Long, itemId: Long, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseSimilar.setTopPick(
                this,
                similarGroupId,
                itemId,
                inTeamLib
            )
        }
    }

    suspend fun similarUngroup(similarGroupIds: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseSimilar.ungroup(
                this,
                similarGroupIds,
                inTeamLib
            )
        }
    }

    /**
     * Sends the settings requests as one compound and maps results by position: 0 user settings, 1
     * team space flag, 2 user info, 3 admin settings. If fewer results than requests come back, an
     * empty compound object is returned instead of partial data.
     */
    suspend fun getFullUserSettingsData(): FullUserSettingsCompound? {
        val settingParams = ApiSettingUser.getFullUserInfoParameters(this)
        val settingCompoundCall = executeCompoundCall {
            ApiCompound.getRequestResponse(this, settingParams)
        }
        // Null is returned only when there is no body or it carries no result list.
        val settingCompoundVo = settingCompoundCall.body()?.data?.result
            ?: return null
        val fullSettingCompound = FullUserSettingsCompound()
        // Results come back in the order of the requested parameters
        if (settingCompoundVo.size >= settingParams.size) {
            fullSettingCompound.userSetting =
                gson.fromJson(settingCompoundVo[0], SettingUserVo::class.java)
            fullSettingCompound.teamSpaceEnableData =
                gson.fromJson(settingCompoundVo[1], TeamSpaceEnabledVo::class.java)
            fullSettingCompound.userInfo =
                gson.fromJson(settingCompoundVo[2], UserInfoMeVo::class.java)
            fullSettingCompound.adminSettingGet =
                gson.fromJson(settingCompoundVo[3], SettingAdminGetVo::class.java)
        }
        return fullSettingCompound
    }

    suspend fun setWizardUserSettingsData(
        personalPeopleAlbumPermitted: Boolean? = null,
        teamPeopleAlbumPermitted: Boolean? = null,
        personalConceptAlbumPermitted: Boolean? = null,
        teamConceptAlbumPermitted: Boolean? = null,
        personalSimilarPermitted: Boolean? = null,
        teamSimilarPermitted: Boolean? = null
    ) {
        val settingParams = ApiSettingUser.getWizardUserSettingsParameters(
            this,
            personalPeopleAlbumPermitted,
            teamPeopleAlbumPermitted,
            personalConceptAlbumPermitted,
            teamConceptAlbumPermitted,
            personalSimilarPermitted,
            teamSimilarPermitted
        )
        // With no setting given there is nothing to change, so no request is sent.
        if (settingParams.isEmpty()) return
        executeCompoundCall {
            ApiCompound.getRequestResponse(this, settingParams)
        }
    }

    suspend fun getMobileCompatibilityData(): FullMobileCompatibilityCompound {
        // Inner failures are ignored, so a failed part leaves its field null while the other part
        // is still parsed; results beyond index 1 are not read.
        val mobileCompCompound = executeCompoundCall(true) {
            ApiCompound.getRequestResponse(
                this,
                ApiSettingMobileCompatibility.getMobileCompatibilityParameters(this)
            )
        }
        val mobileCompatibilityCompound = FullMobileCompatibilityCompound()
        // Index 0 holds the mobile compatibility result, index 1 the system info
        mobileCompCompound.body()?.data?.result?.forEachIndexed { index, data ->
            when (index) {
                0 -> {
                    mobileCompatibilityCompound.mobileCompatibility =
                        gson.fromJson(data, MobileCompatibilityVo::class.java)?.data?.mobileCompatibility
                }

                1 -> {
                    mobileCompatibilityCompound.systemInfo =
                        gson.fromJson(data, MobileCompatibilitySystemInfoVo::class.java)?.data
                }
            }
        }
        return mobileCompatibilityCompound
    }

    suspend fun getSearchSuggestion(keyword: String): SuggestionResult {
        // Inner errors are ignored so one failing list does not drop the other. No result list
        // gives SuggestionResult.emptyItem, and a missing index gives an empty list for that half;
        // personal entries are converted with false and shared ones with true.
        val response = executeCompoundCall(true) {
            val parameter = ApiSearch.generateSuggestParameters(this@ConnectionManager, keyword)
            ApiCompound.getRequestResponse(this@ConnectionManager, parameter)
        }
        val compoundVo = response.body()
        val dataList = compoundVo?.data?.result ?: return SuggestionResult.emptyItem
        val listPersonalValue = try {
            gson.fromJson(dataList[0], SuggestionVo::class.java)
        } catch (ex: IndexOutOfBoundsException) {
            null

        }
        val listSharedValue = try {
            gson.fromJson(dataList[1], SuggestionVo::class.java)
        } catch (ex: IndexOutOfBoundsException) {
            null

        }
        val personalList = listPersonalValue?.data?.list?.map {
            SearchHistoryTable.fromSearchHistory(it, false)
        } ?: emptyList()

        val sharedList = listSharedValue?.data?.list?.map {
            SearchHistoryTable.fromSearchHistory(it, true)
        } ?: emptyList()

        return SuggestionResult(
                keyword,
                personalList,
                sharedList
        )
    }

    /**
     * Keyword search for items from offset; no data gives an empty list.
     */
    suspend fun searchItem(keyword: String, offset: Int, inTeamLib: Boolean): List<ImageObjectVo> {
        val response = executeCall {
            ApiSearch.getListItemResponse(this@ConnectionManager, keyword, offset, inTeamLib)
        }
        val imageListVo = response.body()
        return imageListVo?.data?.list ?: emptyList()
    }

    suspend fun searchAlbum(keyword: String, offset: Int, inTeamLib: Boolean): List<NormalAlbumObjectVo> {
        val response = executeCall {
            ApiSearch.getListAlbumResponse(this@ConnectionManager, keyword, offset, inTeamLib)
        }
        val albumListVo = response.body()
        return albumListVo?.data?.list ?: emptyList()
    }

    suspend fun photoRequestCreate(param: ApiPhotoRequest.PhotoRequestParameter) : PhotoRequestObjectVo? =
        executeCall {
            ApiPhotoRequest.create(this@ConnectionManager, param)
        }.body()?.data

    // PhotoRequest API functions ---
    @Throws(Exception::class)
    suspend fun photoRequestDelete(passphrase: Array<String>) =
        executeCall(callBlock = {
            ApiPhotoRequest.delete(this, passphrase)
        }).body()?.success == true

    /**
     * Lists photo requests from offset; a reply without a list gives an empty list.
     */
    @Throws(Exception::class)
    suspend fun photoRequestList(offset: Int) =
        executeCall(callBlock = {
            ApiPhotoRequest.list(this, offset)
        }).body()?.data?.list ?: emptyList()

    /**
     * executeCall already throws on a failed reply, so this and photoRequestDelete return true
     * whenever they return normally with a body.
     */
    @Throws(Exception::class)
    suspend fun photoRequestUpdate(
        passphrase: String,
        param: ApiPhotoRequest.PhotoRequestParameter
    ) =
        executeCall(callBlock = {
            ApiPhotoRequest.update(this, passphrase, param)
        }).body()?.success == true

    // Wizard API functions ---
    @Throws(Exception::class)
    suspend fun getWizard() =
        executeCall(callBlock = {
            ApiSettingWizard.getGetResponse(this)
        }).body()?.data ?: WizardVo.WizardData()

    /**
     * Reports the listed wizards as shown; errors propagate from executeCall.
     */
    @Throws(Exception::class)
    suspend fun setWizardShown(shownWizards: List<WizardItem.WizardName>) {
        executeCall(callBlock = {
            ApiSettingWizard.getSetWizardShownResponse(this, shownWizards)
        })
    }

    // UserInfo API functions ---
    @Throws(Exception::class)
    suspend fun getUserInfoList(idList: List<Long>) =
        executeCall(callBlock = {
            ApiUserInfo.getGetResponse(this, idList)
        }).body()?.data?.list ?: emptyList()

    /**
     * parameter is the query key that carries the JSON id array; for example ITEM with id 42
     * appends "&item_id=[42]".
     */
    enum class DownloadType(val parameter: String) {
        ITEM("item_id"),
        UNIT("unit_id"),
        FOLDER("folder_id"),
    }

    /**
     * Marks one tip as shown; nothing is returned on success.
     */
    suspend fun setTipsShown(tipName: WizardItem.TipName) {
        executeCall {
            ApiSettingWizard.getSetTipShownResponse(
                this,
                tipName,
            )
        }
    }

    /**
     * Same as composeThumbUrl with the type fixed to "unit".
     */
    fun composeUnitThumbUrl(
        unitId: Long,
        imageCacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        return composeThumbUrl(unitId, "unit", imageCacheKey, size, appendSid, isInTeamLib, getParamBuilder)
    }

    /**
     * String values are JSON-encoded with Gson, so the type unit is sent as "unit" with the
     * quotes, while numbers are appended bare. The version is the negotiated one from
     * getApiAvailableVersion. The session id is added only on request, and extra parameters from
     * getParamBuilder go last, unchanged.
     */
    fun composeThumbUrl(
        id: Long,
        type: String,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(id)
            .append("&type=").append(gson.toJson(type))
            .append("&size=").append(gson.toJson(size.stringValue))
            .append("&cache_key=").append(gson.toJson(cacheKey))
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    /**
     * Folder covers use a fixed unquoted type and no size; folder_cover_seq carries the given
     * cover sequence next to the cache key.
     */
    fun composeUserDefinedFolderThumbUrl(
        folderId: Long,
        cacheKey: String,
        folderCoverSequence: Long,
        appendSid: Boolean,
        isInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(folderId)
            .append("&type=folder")
            .append("&cache_key=").append(gson.toJson(cacheKey))
            .append("&folder_cover_seq=").append(folderCoverSequence)
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    /**
     * Built on an external address: externalHost when set, else the login prefix, passed through
     * RelayUtil.getExternalUrl with the player HTTP settings. Unlike the other thumbnail URLs,
     * values are appended without JSON quoting, the session id is always included, and the sharing
     * id is added when that cookie exists.
     */
    fun composeExternalItemThumbUrl(
        imageId: Long,
        imageCacheKey: String,
        isInTeamLib: Boolean,
        thumbSize: ThumbSize,
        getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
    ): String {
        val useHttp = shouldConvertMediaUrlToHttp()
        return RelayUtil.getExternalUrl(
            if (loginInfoManager.externalHost.isEmpty()) loginInfoManager.prefix else loginInfoManager.externalHost,
            isHttps,
            useHttp,
            preferenceManager.playerHttpPort,
        ).let {
            val sb = StringBuilder()
            sb.append(getEntryCgiUrl(it))
                .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID, isInTeamLib))
                .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
                .append("&method=get")
                .append("&id=").append(imageId)
                .append("&type=item")
                .append("&size=").append(thumbSize.stringValue)
                .append("&cache_key=").append(imageCacheKey)
                .append("&_sid=").append(sessionId)
            sharingSid?.let {
                sb.append("&_sharing_sid=").append(it)
            }
            if (getParamBuilder != null) {
                getParamBuilder.getComposedUrl()?.let {
                    sb.append(it)
                }
            }
            return sb.toString()
        }
    }

    /**
     * Compose album thumbnail url,
     * @param size thumbnail size
     * @param appendSid whether the session id is appended to the url
     * @param isSharedWithMe if the album is a shared with me album
     */
    fun composeAlbumThumbUrl(
        albumId: Long,
        cacheKey: String,
        size: ThumbSize,
        appendSid: Boolean,
        isSharedWithMe: Boolean,
        passphrase: String? = null,
    ): String {
        // ApiName.getApiName is called without the team-library flag here. The passphrase is added
        // only for shared-with-me albums and only when it is non-empty.
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiThumbnail.API_ID))
            .append("&version=").append(getApiAvailableVersion(ApiThumbnail))
            .append("&method=get")
            .append("&id=").append(albumId)
            .append("&type=").append(gson.toJson("album"))
            .append("&cache_key=").append(gson.toJson(cacheKey))
            .append("&size=").append(gson.toJson(size.stringValue))
        if (appendSid) {
            sb.append("&_sid=").append(gson.toJson(sessionId))
        }
        if (isSharedWithMe && !passphrase.isNullOrEmpty()) {
            sb.append("&passphrase=").append(gson.toJson(passphrase))
        }
        return sb.toString()
    }

    /**
     * Uses ApiDownload.API_VERSION as is rather than the negotiated version and wraps the id in a
     * JSON array, so id 42 as ITEM gives "&item_id=[42]". No session id is appended to this URL.
     */
    private fun composeDownloadOriginalUrl(
        id: Long,
        type: DownloadType,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): String {
        val gson = Gson()
        // download
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl())
            .append("api=").append(ApiName.getApiName(ApiDownload.API_ID, itemInTeamLib))
            .append(String.format("&version=%d", ApiDownload.API_VERSION))
            .append("&method=download")
            .append("&${type.parameter}=").append(gson.toJson(listOf(id)).toString())
        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    /**
     * Needs a full-info request first; when the item has no motion photo data, or no URL results,
     * Uri.EMPTY is returned.
     */
    suspend fun getMotionPhotoVideoUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder?): Uri {
        val imageInfo = getImageFullInfo(itemId, inTeamLib, getParamBuilder)
        val motionPhoto = imageInfo.imageTableAdditional?.motionPhoto

        return if (motionPhoto != null) {
            composeVideoPlayInfo(
                isRemote = false,
                unitId = itemId,
                itemInTeamLib = inTeamLib,
                getParamBuilder = getParamBuilder,
                quality = VideoConvert(imageInfo.type, motionPhoto),
            ).url?.let { Uri.parse(it) }
                ?: Uri.EMPTY
        } else {
            Uri.EMPTY
        }
    }

    /**
     * Remote playback keeps the raw login prefix while local playback resolves it with
     * RelayUtil.getRealURL; both then pass through getExternalUrl, which may switch to HTTP on the
     * player port.
     */
    fun composeVideoPlayInfo(
        isRemote: Boolean,
        unitId: Long,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
        quality: VideoConvert,
    ): VideoInfoHelper.VideoPlayInfo {
        val useTeamApi = apiInTeamLib(getParamBuilder, itemInTeamLib)
        val prefix = if (isRemote) loginInfoManager.prefix else RelayUtil.getRealURL(loginInfoManager.prefix, isHttps)

        val videoUri: String =
            RelayUtil.getExternalUrl(
                prefix,
                isHttps,
                shouldConvertMediaUrlToHttp(),
                preferenceManager.playerHttpPort,
            ).let {
                StringBuilder().apply {
                    append(getEntryCgiUrl(it))
                        .append("api=").append(ApiName.getApiName(ApiStreaming.API_ID, useTeamApi))
                        .append("&version=").append(getApiAvailableVersion(ApiStreaming))
                        .append("&method=streaming")
                        .append("&id=").append(unitId)
                        .append("&quality=").append(gson.toJson(quality.quality))
                        .append("&_sid=").append(gson.toJson(sessionId))
                        .apply {
                            // Motion-photo streams address the item; every other quality addresses
                            // a unit.
                            if (quality.quality == "motion_photo") {
                                append("&type=").append(gson.toJson("item"))
                            } else {
                                append("&type=").append(gson.toJson("unit"))
                            }
                        }

                    sharingSid?.let {
                        append("&_sharing_sid=").append(gson.toJson(it))
                    }
                    if (getParamBuilder != null) {
                        getParamBuilder.getComposedUrl()?.let { url ->
                            append(url)
                        }
                    }
                }.toString()
            }
        return VideoInfoHelper.VideoPlayInfo(videoUri, quality.metadata.videoCodec)
    }

    /**
     * The whole URL is built first and then passed to getExternalUrl; the switch to HTTP applies
     * only to remote URLs and only when shouldConvertMediaUrlToHttp allows it.
     */
    fun composeDownloadUnitUrl(
        isRemote: Boolean,
        unitId: Long,
        itemInTeamLib: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): String {
        val useTeamApi = apiInTeamLib(getParamBuilder, itemInTeamLib)
        val prefix = loginInfoManager.prefix.let { if (isRemote) it else RelayUtil.getRealURL(it, isHttps) }
        val gson = Gson()
        // download
        val sb = StringBuilder()
        sb.append(getEntryCgiUrl(prefix))
            .append("api=").append(ApiName.getApiName(ApiDownload.API_ID, useTeamApi))
            .append("&version=").append(ApiDownload.API_VERSION)
            .append("&method=download")
            .append("&unit_id=").append(gson.toJson(listOf(unitId)))
            .append("&_sid=").append(gson.toJson(sessionId))

        sharingSid?.let {
            sb.append("&_sharing_sid=").append(gson.toJson(it))
        }

        if (getParamBuilder != null) {
            getParamBuilder.getComposedUrl()?.let {
                sb.append(it)
            }
        }

        val shouldConvertToHttp = isRemote && shouldConvertMediaUrlToHttp()

        return RelayUtil.getExternalUrl(
            sb.toString(), isHttps, shouldConvertToHttp, preferenceManager.playerHttpPort,
        )
    }

    @get:JvmName("userInfoAvatarValue")
    val userInfoAvatar: String?
        get() = getUserInfoAvatar()

    /**
     * Joins the real server URL and the stored avatar path, adding a slash only when the URL lacks
     * a trailing one; no stored path gives null.
     */
    fun getUserInfoAvatar(): String? {
        preferenceManager.userInfoPhoto.let { avatar ->
            return if (avatar.isNotEmpty()) {
                RelayUtil.getRealURL(loginInfoManager.prefix, isHttps).let {
                    val slash = if (it.endsWith("/")) "" else "/"
                    "$it$slash$avatar"
                }
            } else {
                null
            }
        }
    }

    /**
     * The player-HTTP preference counts only for direct HTTPS connections; in every other case
     * media URLs keep their scheme.
     */
    fun shouldConvertMediaUrlToHttp(): Boolean {
        return if (shouldRespectForceHttpSetting()) {
            preferenceManager.playerUseHttp
        } else {
            false
        }
    }

    /**
     * True for HTTPS connections that are neither tunnelled nor hole-punched; both the certificate
     * check and the HTTP player option depend on it.
     */
    fun shouldRespectForceHttpSetting(): Boolean {
        return loginInfoManager.isHttps && !loginInfoManager.isTunnel && !loginInfoManager.isHolePunch
    }

    /**
     * Downloads the item into cachePath and returns the resulting File, or null if no cache path is given.
     */
    @Suppress("unused")
    fun downloadFileToCache(item: DownloadItem, size: ThumbSize, cachePath: String?): File? {
        // Blocks the calling thread until the file at cachePath is written; a null path returns
        // null without any request, and an IOException from the request propagates.
        if (cachePath == null) return null
        return runBlocking(Dispatchers.IO) {
            val file = File(cachePath)
            executeDownloadTask(getDownloadResponse(getDownloadFileUrl(item, size)), file.outputStream())
            file
        }
    }

    /**
     * Streams to a private temporary file, then copies it into the Downloads collection under a
     * folder named after the app. The file name from Content-Disposition takes precedence over
     * item.fileName. The temporary folder is deleted on every path, and an IOException also
     * removes the MediaStore entry before being rethrown.
     */
    @Suppress("LongMethod")
    suspend fun downloadFile(item: DownloadItem, size: ThumbSize, progressListener: DownloadService.ProgressListener? = null) {
        // Download to temporary path
        val currentTempPath: String =
            "${CacheUtils.getCacheFolderPath(context)}${TEMP_FILE_ROOT}${File.separator}${item.itemId}${File.separator}${item.fileName}"
        // The path is cache/download_temp/<itemId>/<fileName>, so deleting the parent in finally
        // removes only this item's folder.
        CacheUtils.ensureFolderExists(currentTempPath)
        val tempFile = File(currentTempPath)
        val resolver: ContentResolver = context.contentResolver
        var uri: Uri? = null

        try {
            // Live photos are fetched through their photo unit's URL from getLivePhotoUri instead
            // of the item URL.
            val url: String = if (!item.isLivePhoto) getDownloadFileUrl(item, size)
            else getLivePhotoUri(item.itemId, item.inTeamLib, item.getParamBuilder).toString()
            val response: OkHttpResponse = getDownloadResponse(url)
            val outputStream: OutputStream = tempFile.outputStream()
            executeDownloadTask(response, outputStream, progressListener)

            // Save to Downloads with media store
            val filename: String = parseDownloadFileName(response, item.fileName ?: "")
            var mimeType: String = FileInfoHelper.getInstance().getMimeTypeByFileName(filename)
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "*/*"
            }

            val values: ContentValues = android.content.ContentValues().apply {
                put(MediaStore.MediaColumns.TITLE, filename)
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_full_name)
                )
            }

            // insert may return null; then nothing is copied and item.localUri stays unset.
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            uri?.let {
                resolver.openOutputStream(it)?.use { outputStream ->
                    tempFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // Set only after the copy finished, so a stored localUri points at a complete
                // file.
                item.localUri = it.toString()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            uri?.let { resolver.delete(it, null) }
            throw e // Propagate to caller
        } finally {
            tempFile.parentFile?.deleteRecursively()
        }
    }

    internal fun getDownloadFileUrl(item: DownloadItem, size: ThumbSize): String {
        // Original size downloads the item itself; any other size downloads the unit thumbnail
        // with the session id appended.
        return if (size == ThumbSize.ORIGINAL)
            composeDownloadOriginalUrl(item.itemId, DownloadType.ITEM, item.inTeamLib, item.getParamBuilder)
        else
            composeUnitThumbUrl(
                item.unitId, item.cacheKey ?: "", size,
                /*appendSid=*/true,
                item.inTeamLib, item.getParamBuilder
            )
    }

    /**
     * Runs synchronously on the calling thread through the main client. A non-2xx reply is closed
     * and turned into a bare IOException; a successful one is returned open for
     * executeDownloadTask to read.
     */
    internal fun getDownloadResponse(url: String): OkHttpResponse {
        val request: Request = Request.Builder()
            .url(url)
            .build()
        val response: OkHttpResponse = httpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException()
        }
        return response
    }

    /**
     * Blocks while downloading the unit from its local URL; the output stream of dstFile is closed
     * by executeDownloadTask.
     */
    fun downloadUnitToFile(unitId: Long, inTeamLib: Boolean, dstFile: File, getParamBuilder: GetParamBuilder? = null) {
        val url: String = composeDownloadUnitUrl(
            isRemote = false, unitId = unitId, itemInTeamLib = inTeamLib,
            getParamBuilder = getParamBuilder
        )
        executeDownloadTask(
            response = getDownloadResponse(url),
            outputStream = dstFile.outputStream()
        )
    }

    /**
     * Copies the body in 1024-byte chunks. Progress goes out at most every 200 ms, with the first
     * chunk reported at once because lastUpdate starts at 0, and a final update with done true
     * follows the loop. Both streams are closed here, including the caller's output stream.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun executeDownloadTask(response: OkHttpResponse, outputStream: OutputStream, progressListener: DownloadService.ProgressListener? = null) {
        var inputStream: InputStream? = null
        try {
            inputStream = response.body?.byteStream()
            val buffer = ByteArray(BUFFER_SIZE)
            var bytes: Int
            var downloadedLength: Long = 0
            // OkHttp reports -1 when the length is unknown, which keeps done false in the loop
            // until the final update.
            val totalLength: Long = response.body?.contentLength() ?: 0L
            var lastUpdate: Long = 0

            // A null body stream reads as 0 and ends the loop at once, so only the final update is
            // sent.
            while ((inputStream?.read(buffer) ?: 0).also { bytes = it } > 0) {
                outputStream.write(buffer, 0, bytes)
                downloadedLength += bytes
                val currentTime: Long = System.currentTimeMillis()
                // Report progress at most every 200 ms
                if (lastUpdate + 200 >= currentTime) continue

                lastUpdate = currentTime
                progressListener?.update(
                    bytesDone = downloadedLength,
                    contentLength = totalLength, // maxValue
                    done = (totalLength >= 0 && downloadedLength >= totalLength)
                )
            }
            progressListener?.update(
                bytesDone = downloadedLength,
                contentLength = totalLength,
                done = true
            )
        } finally {
            IOUtils.closeSilently(inputStream)
            IOUtils.closeSilently(outputStream)
        }
    }

    /**
     * For a header of attachment; filename="a%20b.jpg"; the quoted part is URL-decoded to "a
     * b.jpg". Without the pattern, indexOf gives -1 and start becomes 9, failing the first check;
     * a name not followed by a quote and semicolon also falls back to defaultName.
     */
    private fun parseDownloadFileName(response: OkHttpResponse, defaultName: String): String {
        val contentDisposition = response.header("Content-Disposition", "") ?: return defaultName
        if (contentDisposition.isNotEmpty()) {
            val pattern = "filename=\""
            val start: Int = contentDisposition.indexOf(pattern) + pattern.length
            val end: Int = contentDisposition.indexOf("\";", start)
            if (pattern.length < start && start < end) {
                return try {
                    URLDecoder.decode(contentDisposition.substring(start, end), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    defaultName
                }
            }
        }
        return defaultName
    }

    private fun downloadComplete(file: File) {
        val filename: String = file.name
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val desc: String = context.getString(R.string.app_full_name)
        var mineType: String = FileInfoHelper.getInstance().getMimeTypeByFileName(filename)
        if (TextUtils.isEmpty(mineType)) {
            mineType = "*/*"
        }

        dm.addCompletedDownload(filename, desc, true, mineType, file.path, file.length(), false)
    }

    /**
     * Picks the first unit whose liveType is the photo type and returns its original-download URL
     * with the UNIT key; no such unit gives Uri.EMPTY.
     */
    private suspend fun getLivePhotoUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: GetParamBuilder?): Uri {
        val list: List<UnitItem> = getUnits(itemId, inTeamLib, getParamBuilder)
        for (item: UnitItem in list) {
            if (ImageType.PHOTO.stringValue == item.liveType) {
                return Uri.parse(
                    composeDownloadOriginalUrl(
                        id = item.id,
                        type = DownloadType.UNIT,
                        itemInTeamLib = inTeamLib,
                        getParamBuilder = getParamBuilder
                    )
                )
            }
        }
        return Uri.EMPTY
    }

    /**
     * Same lookup for the video unit, but returns a local download URL that includes the session
     * id and, when present, the sharing id.
     */
    suspend fun getLiveVideoUnitUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: GetParamBuilder?): Uri {
        val list: List<UnitItem> = getUnits(itemId, inTeamLib, getParamBuilder)
        for (item: UnitItem in list) {
            if (ImageType.VIDEO.stringValue == item.liveType) {
                return Uri.parse(
                    composeDownloadUnitUrl(
                        isRemote = false,
                        unitId = item.id,
                        itemInTeamLib = inTeamLib,
                        getParamBuilder = getParamBuilder
                    )
                )
            }
        }
        return Uri.EMPTY
    }

    suspend fun getPeopleMigrationStatus(
        inTeamLib: Boolean
    ): PeopleMigrationStatusVo.Data {
        val rsp = executeCall { ApiBrowsePerson.getGetMigrationStatusResponse(this, inTeamLib) }
        return requireNotNull(rsp.body()?.data)
    }

    /**
     * Returns the reply's success flag; a failed reply has already been thrown by executeCall
     * before this line.
     */
    suspend fun reindex(): Boolean {
        val rsp = executeCall { ApiIndex.reindex(this) }
        return rsp.body()?.success ?: false
    }

    suspend fun reindexAll(): Boolean {
        val rsp = executeCall { ApiIndex.reindexAll(this) }
        return rsp.body()?.success ?: false
    }

    suspend fun listConvertNeededPhotos(
        inTeamLib: Boolean
    ): List<ConvertNeededListVo.ConvertNeededVo> {
        val rsp = executeCall { ApiUploadConvertedFile.getListConvertNeededResponse(this, inTeamLib) }
        return rsp.body()?.data?.list ?: emptyList()
    }

    /**
     * Fire-and-forget: the call is enqueued outside executeCall, so it gets no re-login and its
     * result and errors are dropped.
     */
    fun setConvertBroken(id: Long, inTeamLib: Boolean) {
        ApiUploadConvertedFile.getSetBrokenCall(this, id, inTeamLib).enqueue(object : Callback<BaseVo> {
            override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {
            }

            override fun onFailure(call: Call<BaseVo>, t: Throwable) {
            }
        })
    }

    /**
     * Blocks the calling thread with runBlocking until the upload finishes; no re-login is
     * attempted and errors propagate to the caller.
     */
    fun uploadConvertedThumbnail(
        id: Long,
        inTeamLib: Boolean,
        srcFile: File
    ) {
        runBlocking {
            executeCall(false) {
                ApiUploadConvertedFile.getUploadResponse(this@ConnectionManager, id, inTeamLib, srcFile)
            }
        }
    }

    suspend fun setFavorite(
        inTeamLib: Boolean,
        ids: List<Long>,
        isFavorite: Boolean
    ): Boolean {
        val rsp = executeCall { ApiBrowseItem.getSetFavoriteResponse(this, inTeamLib, ids, isFavorite) }
        return rsp.body()?.success ?: false
    }

    /**
     * Starts a server-side background task and returns its id for polling with getBgTaskStatus, or
     * null when the reply carries no task info.
     */
    suspend fun startCopyMoveBgTask(
        action: ApiBrowseFolder.FolderAction,
        itemIdList: List<Long>,
        folderIdList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean,
    ): Long? {
        val response = executeCall {
            ApiBackgroundTaskFile.getCopyMoveResponse(
                this, action, itemIdList, folderIdList, targetId, inTeamLib, preferenceManager.copyMoveDefaultAction
            )
        }
        return response.body()?.data?.taskInfo?.id
    }

    /**
     * isNeedReLogin false lets pollers skip re-login and the OTP gate; only the first task entry
     * is returned.
     */
    suspend fun getBgTaskStatus(
        taskId: Long,
        isNeedReLogin: Boolean = true,
    ): TaskInfo? {
        val response = executeCall(isNeedReLogin) {
            ApiBackgroundTaskInfo.getGetInfoResponse(this, taskId)
        }
        return response.body()?.data?.list?.firstOrNull()
    }

    /**
     * Lists the error entries of a background task; no list gives an empty one.
     */
    suspend fun getBgTaskErrorDetail(taskId: Long): List<TaskErrorEntry> {
        val response = executeCall {
            ApiBackgroundTaskInfo.getErrorDetailResponse(this, taskId)
        }
        return response.body()?.data?.list.orEmpty()
    }

    /**
     * Rebuilds a URL from the stored host, scheme and port, passing the port for both port
     * arguments, and asks SyLogUtil for its connection type; null when no base URL is stored.
     */
    fun connectionType(): String? {
        val httpUrl = loginInfoManager.httpUrl ?: return null
        val url = SynoURL.composeValidURL(httpUrl.host, httpUrl.isHttps, httpUrl.port, httpUrl.port)
        return SyLogUtil.getConnectionInfo(url!!).type
    }

    /**
     * Lets finally blocks release the mutex without throwing when it is already unlocked.
     */
    private fun Mutex.unlockIfLocked() {
        if (isLocked) {
            unlock()
        }
    }

    // Polls the lock state every checkIntervalMs until it is released or the timeout runs out.
    private suspend fun Mutex.waitForUnlocked(belowTimeoutMs: Long, checkIntervalMs: Long = 1000): Boolean {
        // For example, a 2500 ms timeout with the default 1000 ms interval sleeps 1000, 1000 and
        // 500 ms between checks and returns true as soon as the lock is seen free. A non-positive
        // interval checks only once.
        if (checkIntervalMs <= 0) {
            return !isLocked
        }

        var disTime = belowTimeoutMs
        while (disTime > 0) {
            if (!isLocked) {
                return true
            }

            val interval = if (disTime >= checkIntervalMs) {
                checkIntervalMs
            } else {
                disTime
            }
            delay(interval)
            disTime -= interval
        }

        return !isLocked
    }

    companion object {
        /**
         * How long a caller waits per round for a running re-login in tryReLogin and
         * awaitAskingOtpPhaseEnd.
         */
        const val API_RELOGIN_TIMEOUT_MILLIS: Long = 30_000
        private const val COOKIE_NAME_SHARING_SID = "sharing_sid"
        /**
         * Cookie read by sessionId; both cookie names here are removed by clearCookies before each
         * login.
         */
        private const val COOKIE_NAME_SID = "id"
        const val LIST_ALBUM_LIMIT = 1000
        const val LIST_FOLDER_LIMIT = 1000
        const val LIST_IMAGE_LIMIT = 1000
        const val LIST_PHOTO_REQUEST_LIMIT = 1000
        const val LIST_SMART_ALBUM_LIMIT = 1000
        private const val UPDATE_INTERVAL_MILLIS = 200
        /**
         * WEBAPI_DIR is used for hand-built entry.cgi URLs and WEB_API_ROOT for the Retrofit base
         * URL; both hold the same path.
         */
        private const val WEBAPI_DIR = "webapi/"
        private const val WEB_API_ROOT = "webapi/"
        /**
         * Chunk size for executeDownloadTask's copy loop.
         */
        private const val BUFFER_SIZE: Int = 1024
        /**
         * Folder under the cache directory that holds per-item temporary downloads.
         */
        private const val TEMP_FILE_ROOT: String = "download_temp"

        /**
         * Despite the name, clearCookies removes these before each login, not only at logout.
         */
        private val LOGOUT_CLEAR_COOKIES = arrayOf(
            COOKIE_NAME_SID,
            COOKIE_NAME_SHARING_SID
        )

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
         * How long executeCall and executeCompoundCall wait for a running re-login before sending
         * the request anyway.
         */
        const val CHECK_TIMEOUT = 30 * 1000L
    }
}
