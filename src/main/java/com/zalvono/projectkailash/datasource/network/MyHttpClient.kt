/*
 * Builds the app's HTTP clients in three variants that share one init path and differ only in
 * timeout, request concurrency and extra interceptors: regular (120 s), image loading (30 s, 3
 * concurrent requests, extra cookie, API-transform and error-code interceptors) and upload (660 s,
 * concurrency from upload parameters). setupInterceptorsForOkHttpClients hooks the client factory
 * so the builders it creates get the response-time logging interceptor. The public extension
 * functions adjust clients after they are built, either by finding their interceptors by type or
 * by changing dispatcher limits.
 */
package com.zalvono.projectkailash.datasource.network

import android.content.Context
import com.zalvono.projectkailash.datasource.glide.interceptor.CheckWebApiErrorCodeInterceptor
import com.zalvono.projectkailash.datasource.network.api.ApiTransformInterceptor
import com.zalvono.projectkailash.upload.UploadCountParam
import com.zalvono.projectkailash.util.DebugToolUtils
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylibx.syhttp3.factory.OkHttpClientFactory
import com.zalvono.sylibx.syhttp3.interceptors.UserAgentInterceptor
import com.zalvono.sylibx.syhttp3.logger.SyHttpLog
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object MyHttpClient {
    /**
     * All timeouts are in seconds, since setTimeout applies them with TimeUnit.SECONDS; 660 is
     * eleven minutes.
     */
    private const val STANDARD_TIMEOUT = 120L
    private const val UPLOAD_INSTANCE_TIMEOUT = 660L
    private const val IMAGE_LOADER_INSTANCE_TIMEOUT = 30L
    private const val IMAGE_LOADER_API_MAX_REQUEST = 3

    fun setupInterceptorsForOkHttpClients() {
        // The callback registered before this one is kept and called first, so setup installed
        // elsewhere still runs and this hook only adds to it.
        val onSystemCreateCallback = OkHttpClientFactory.getOnCreateCallback()
        OkHttpClientFactory.setOnCreateCallback(object : OkHttpClientFactory.OnCreateCallback {
            override fun onCreate(tag: String, builder: OkHttpClient.Builder) {
                onSystemCreateCallback?.onCreate(tag, builder)
                // Builders tagged SyHttpClient are skipped here; the callback registered below
                // adds the same interceptor through the SyHttp builder instead.
                if (tag != "SyHttpClient") {
                    // Checked by type, so running this setup again, or a chained callback that
                    // already added one, does not stack a second logger.
                    builder.addInterceptorIfNotExist(Debugger.respTimeLogInterceptor)
                }
            }
        })

        OkHttpClientFactory.setOnSyHttpCreatedCallback { syHttpBuilder ->
            syHttpBuilder.addInterceptor(Debugger.respTimeLogInterceptor)
        }
    }

    private object SyHttpAppLogger : SyHttpLog.Delegate {
        override fun v(tag: String, msg: String) {
            SyLog.v(msg)
        }

        override fun v(tag: String, msg: String, tr: Throwable) {
            SyLog.v(msg, tr)
        }

        override fun d(tag: String, msg: String) {
            SyLog.d(msg)
        }

        override fun d(tag: String, msg: String, tr: Throwable) {
            SyLog.d(msg, tr)
        }

        override fun i(tag: String, msg: String) {
            SyLog.i(msg)
        }

        override fun i(tag: String, msg: String, tr: Throwable) {
            SyLog.i(msg, tr)
        }

        override fun w(tag: String, msg: String) {
            SyLog.w(msg)
        }

        override fun w(tag: String, msg: String, tr: Throwable) {
            SyLog.w(msg, tr)
        }

        override fun e(tag: String, msg: String) {
            SyLog.e(msg)
        }

        override fun e(tag: String, msg: String, tr: Throwable) {
            SyLog.e(msg, tr)
        }
    }

    fun setupSyHttpLogger(logQuickConnectFullTransaction: Boolean) {
        SyHttpLog.setDelegate(
            if (logQuickConnectFullTransaction) SyHttpAppLogger else SyHttpLog.DefaultDelegate
        )
    }

    fun createRegularInstance(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        userInputAddress: String
    ): SyHttpClient {
        return SyHttpClient().apply {
            init(context, cookieStore, userInputAddress, STANDARD_TIMEOUT)
        }
    }

    fun createImageLoaderInstance(
        context: Context, cookieStore: CipherPersistentCookieStore,
        userInputAddress: String
    ): SyHttpClient {
        return SyHttpClient().apply {
            init(context, cookieStore, userInputAddress, IMAGE_LOADER_INSTANCE_TIMEOUT)
            // Three requests in total and per host; further image loads wait in the dispatcher
            // queue.
            setMaxRequests(IMAGE_LOADER_API_MAX_REQUEST)
            // These run after the interceptors from init, in the order added: cookies are attached
            // before the API transform rewrites the request, and the error-code check sees the
            // response first on the way back.
            addInterceptor(AddCookiesInterceptor(cookieStore))
            addInterceptor(ApiTransformInterceptor())
            addInterceptor(CheckWebApiErrorCodeInterceptor())
        }
    }

    fun createUploadInstance(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        uploadCountParam: UploadCountParam,
        userInputAddress: String
    ): SyHttpClient {
        return SyHttpClient().apply {
            init(context, cookieStore, userInputAddress, UPLOAD_INSTANCE_TIMEOUT)
            // The limit comes from the caller's upload parameters, and OkHttp requires it to be at
            // least 1.
            setMaxRequests(uploadCountParam.maxUploadingRequestsPerHost)
        }
    }

    private fun SyHttpClient.init(
        context: Context,
        cookieStore: CipherPersistentCookieStore,
        userInputAddress: String,
        connectionTimeout: Long
    ) {
        // ACCEPT_ALL stores every cookie the server sends in the cookie store passed in.
        setCookieHandler(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))
        // Index 0 puts the user-agent interceptor ahead of any interceptors the client already
        // holds and of those added after it.
        addInterceptor(0, UserAgentInterceptor())
        DebugToolUtils.addDebugInterceptors(this)
        setTimeout(connectionTimeout)
        setVerifyCertificate(false)
        // As a network interceptor it runs for each network request, redirects included; it holds
        // this client and the typed address, which updateUserInputAddress can change later.
        addNetworkInterceptor(SynoCertificateInterceptor(this, context, userInputAddress))
    }

    fun SyHttpClient.updateUserInputAddress(userInputAddress: String) {
        client.networkInterceptors.filterIsInstance(SynoCertificateInterceptor::class.java).forEach {
            it.updateUserInputAddress(userInputAddress)
        }
    }

    fun SyHttpClient.updateApiTransformer(
        isSupportRestfulApi: Boolean
    ) {
        // Among the clients built here, only the image-loader instance adds an
        // ApiTransformInterceptor, so on the others this finds none and changes nothing.
        client.interceptors.filterIsInstance(ApiTransformInterceptor::class.java).forEach {
            it.setApiSupported(isSupportRestfulApi)
        }
    }

    fun SyHttpClient.setMaxRequests(max: Int) {
        // Both limits get the same value, so a max of 3 means at most 3 calls in flight overall,
        // not 3 per host.
        client.dispatcher.apply {
            maxRequestsPerHost = max
            maxRequests = max
        }
    }

    private fun SyHttpClient.setTimeout(connectionTimeout: Long) {
        setConnectTimeout(connectionTimeout, TimeUnit.SECONDS)
        setReadTimeout(connectionTimeout, TimeUnit.SECONDS)
    }


    inline fun <reified T : Interceptor> OkHttpClient.Builder.addInterceptorIfNotExist(interceptor: T) {
        if (interceptors().none { it is T }) {
            addInterceptor(interceptor)
        }
    }

}
