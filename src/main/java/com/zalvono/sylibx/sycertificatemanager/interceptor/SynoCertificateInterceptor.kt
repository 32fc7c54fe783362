package com.zalvono.sylibx.sycertificatemanager.interceptor

import android.content.Context
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.share.CertificateShareImpl
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * Network interceptor that pins the server certificate per user-entered address: the first
 * certificate seen for an address is stored and trusted (trust on first use); a different one
 * later fails the request with [CertificateChangedException] until the user trusts it. Plain HTTP
 * passes untouched. Also records whether the certificate would pass the system's own checks.
 */
class SynoCertificateInterceptor(
    private val client: SyHttpClient,
    context: Context,
    userInputAddress: String,
) : Interceptor {

    /**
     * The certificate presented for [userInputAddress] is not the trusted one. [item] describes it,
     * for the dialog that lets the user trust it.
     */
    class CertificateChangedException(val item: CertificateItem) :
        SSLPeerUnverifiedException("The certificate of ${item.userInputAddress} has changed")

    @Volatile
    private var userInputAddress: String = userInputAddress

    /** Fingerprint with host, and result of the last system check, so it runs once per certificate and host. */
    @Volatile
    private var lastChecked: Pair<String, Boolean>? = null

    init {
        CertificateStorageManager.init(context)
        CertificateShareImpl.init(context)
    }

    fun updateUserInputAddress(userInputAddress: String) {
        this.userInputAddress = userInputAddress
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The socket's own session holds the chain exactly as the server sent it.
        val session = (chain.connection()?.socket() as? SSLSocket)?.session ?: return chain.proceed(request)
        val peerChain = session.peerCertificates.filterIsInstance<X509Certificate>()
        val certificate = peerChain.firstOrNull() ?: return chain.proceed(request)

        val address = userInputAddress.ifEmpty { request.url.host }
        val fingerprint = sha256(certificate.encoded)
        val item = CertificateItem(
            address,
            commonNameOf(certificate),
            fingerprint,
            certificate.notAfter.time
        )
        val trusted = CertificateStorageManager.getCertificate(address)
        if (trusted == null) {
            CertificateStorageManager.addCertificate(item)
        } else if (!trusted.fingerprint.equals(fingerprint, ignoreCase = true)) {
            // The next attempt must make a new handshake rather than reuse this connection.
            client.client.connectionPool.evictAll()
            throw CertificateChangedException(item)
        }

        CertificateStorageManager.setIsLegalCertificate(isSystemTrusted(fingerprint, peerChain, request.url.host))
        return chain.proceed(request)
    }

    private fun isSystemTrusted(fingerprint: String, peerChain: List<X509Certificate>, host: String): Boolean {
        lastChecked?.let { (checked, result) -> if (checked == "$fingerprint@$host") return result }
        val result = try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val authType = if (peerChain[0].publicKey.algorithm == "EC") "ECDHE_ECDSA" else "RSA"
            trustManager.checkServerTrusted(peerChain.toTypedArray(), authType)
            OkHostnameVerifier.verify(host, peerChain[0])
        } catch (e: Exception) {
            false
        }
        lastChecked = "$fingerprint@$host" to result
        return result
    }

    private fun commonNameOf(certificate: X509Certificate): String {
        val name = certificate.subjectX500Principal.name
        return Regex("(?:^|,)\\s*CN=([^,]*)").find(name)?.groupValues?.get(1) ?: name
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02X".format(it) }
}
