/*
 * Builds the app's HTTP client on top of SyHttpClient, which takes cookies from the supplied
 * store, sets a User-Agent, adds debug interceptors and applies one timeout value. A network
 * interceptor is tied to the address the user entered. It is replaced whenever that address
 * changes. Two factories produce the clients, differing only in timeout: 120 seconds for regular
 * use and 30 seconds for image loading.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.util.FlipperUtils
import com.zalvono.sylib.syhttp3.SyHttpClient
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylib.syhttp3.interceptors.UserAgentInterceptor
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import java.net.CookieManager
import java.net.CookiePolicy
import java.security.Security
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import org.conscrypt.Conscrypt

/**
 * Private, so instances come only from the companion factories; connectionTimeout is in seconds.
 */
class MyHttpClient private constructor(context: Context, cookieStore: CipherPersistentCookieStore, userInputAddress: String, connectionTimeout: Long = 120)
    : SyHttpClient() {

    /**
     * Null until an address is set; kept so the next update can remove it.
     */
    private var certificateInterceptor: SynoCertificateInterceptor? = null

    init {
        setCookieHandler(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))
        // Index 0 puts it ahead of the interceptors already in the list.
        addInterceptor(0, UserAgentInterceptor())
        FlipperUtils.addDebugInterceptors(this)
        setTimeout(connectionTimeout)
        setVerifyCertificate(false)
        setVerifyCertificateFingerprint(false)

        // With an empty address, no certificate interceptor is installed until
        // updateUserInputAddress is called.
        if (userInputAddress.isNotEmpty())
            updateUserInputAddress(context, userInputAddress)
    }

    /*
     * Installs Conscrypt below API 29 and replaces the certificate interceptor
     * with one for the given address.
     */
    fun updateUserInputAddress(context: Context, userInputAddress: String) {

        if (!SdkChecker.isSdk29())
            // Position 1 gives Conscrypt the highest provider priority.
            Security.insertProviderAt(Conscrypt.newProvider(), 1) //to use Conscrypt

        // Remove the interceptor in advance.
        if (certificateInterceptor != null)
            removeNetworkInterceptor(certificateInterceptor)

        // Without the earlier removal, interceptors for old addresses would stay in the chain
        // alongside this one.
        certificateInterceptor = SynoCertificateInterceptor(this, context, userInputAddress)
        addNetworkInterceptor(certificateInterceptor)
    }

    private fun setTimeout(connectionTimeout: Long) {
        // The same value feeds both timeouts, so 30 gives 30 s to connect and 30 s to read.
        setConnectTimeout(connectionTimeout, TimeUnit.SECONDS)
        setReadTimeout(connectionTimeout, TimeUnit.SECONDS)
    }

    companion object {

        fun createRegularInstance(context: Context, cookieStore: CipherPersistentCookieStore, userInputAddress: String): MyHttpClient {
            return MyHttpClient(context, cookieStore, userInputAddress)
        }

        fun createImageLoaderInstance(context: Context, cookieStore: CipherPersistentCookieStore, userInputAddress: String): MyHttpClient {
            return MyHttpClient(context, cookieStore, userInputAddress, IMAGE_LOADER_INSTANCE_TIMEOUT)
        }

        /**
         * Seconds, passed through setTimeout.
         */
        private const val IMAGE_LOADER_INSTANCE_TIMEOUT: Long = 30
    }
}
