/*
 * Turns a thrown error into an UploadFailReason, and gives a default user-facing message for a few
 * reasons. getFailReason tries exception types in a fixed order and then looks at error codes or
 * message text to narrow the result. Anything it cannot place becomes UNKNOWN.
 */
package com.zalvono.projectkailash.upload

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.sylibx.syhttp3.relay.RelayException
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

object UploadFailUtils {

    fun getFailReason(e: Throwable?): UploadFailReason {
        // A missing error is reported as UNKNOWN rather than thrown.
        if (e == null) {
            return UploadFailReason.UNKNOWN
        }

        // Branch order matters because the first matching type wins. SocketException comes before
        // IOException, and the specific SSL exceptions come before SSLException, which is itself
        // an IOException. Putting the general types first would hide the narrower branches.
        return when(e) {
            is ConnectException,
            is ConnectionShutdownException,
            is UnknownHostException,
            is StreamResetException,
            is SocketTimeoutException,
            is NoRouteToHostException,
            is SocketException,
            is RelayException -> UploadFailReason.NETWORK_ERROR
            is SSLHandshakeException,
            is SSLPeerUnverifiedException -> {
                // make sure is handshake connection closed
                if (CertificateManager.determineHandshakeConnectionClosed(e)) {
                    UploadFailReason.NETWORK_ERROR
                } else if (CertificateManager.determineCertificateError(e)) {
                    UploadFailReason.CERTIFICATE_UNTRUSTED
                } else {
                    UploadFailReason.UNKNOWN
                }
            }
            is SSLException -> {
                // The check is a case-sensitive substring match; any other SSLException counts as
                // UNKNOWN.
                if (e.message?.contains("Software caused connection abort") == true) {
                    UploadFailReason.CANCELED
                } else {
                    UploadFailReason.UNKNOWN
                }
            }
            is SecurityException -> {
                UploadFailReason.NO_STORAGE_PERMISSION
            }
            is ApiException -> {
                // The permission and password checks run before the code table, so their codes
                // never reach it.
                if (ApiException.isNoPermissionError(e.errorCode)) {
                    UploadFailReason.SESSION_EXPIRED
                } else if (ApiException.isPasswordError(e.errorCode)) {
                    UploadFailReason.INVALID_PASSWORD
                } else {
                    // Each listed numeric code maps to its own reason; codes 801 and 602 share one
                    // reason, and any unlisted code becomes API_ERROR.
                    when (e.errorCode) {
                        100 -> UploadFailReason.FAILED_CONNECTION
                        102 -> UploadFailReason.NO_SUCH_API
                        801, 602 -> UploadFailReason.NO_SPACE_PERMISSION
                        604 -> UploadFailReason.UPLOAD_EXCEED_QUOTA
                        605 -> UploadFailReason.VOLUME_FULL
                        120 -> UploadFailReason.FILE_NOT_EXIST
                        620 -> UploadFailReason.FILE_FORMAT_UNSUPPORTED
                        622 -> UploadFailReason.FILE_EXTENSION_EXCLUDED
                        else -> UploadFailReason.API_ERROR
                    }
                }
            }
            is IOException -> {
                // The checks run in order: an exact "Canceled" message, then "stream closed", then
                // a read failure, so the first match wins.
                if (determineCanceled(e)) {
                    UploadFailReason.CANCELED
                } else if (determineStreamClosed(e)) {
                    UploadFailReason.NETWORK_ERROR
                } else if (determineReadFailed(e)) {
                    UploadFailReason.FILE_CORRUPTED
                } else {
                    UploadFailReason.UNKNOWN
                }
            }
            is CancellationException -> {
                // Coroutine cancellation lands here, because Kotlin's CancellationException is an
                // alias of this class.
                UploadFailReason.CANCELED
            }
            else -> UploadFailReason.UNKNOWN
        }
    }

    /**
     * Compares the whole message, ignoring case; a null message gives false.
     */
    private fun determineCanceled(exception: IOException)
            = exception.message.equals("Canceled", true)

    /**
     * A substring match, ignoring case; a null message gives false.
     */
    private fun determineStreamClosed(exception: IOException)
            = exception.message?.contains("stream closed", true) == true

    private fun determineReadFailed(exception: IOException): Boolean {
        // "EIO" is matched case-sensitively and also needs a stack frame of IoBridge.read, so an
        // EIO raised while writing stays UNKNOWN.
        return if (exception.message?.contains("EIO") == true) {
            exception.stackTrace.any {
                it.className == "libcore.io.IoBridge" &&
                        it.methodName == "read"
            }
        } else {
            false
        }
    }

    /**
     * Only two reasons have default text; every other reason returns null, so the caller must
     * supply its own message.
     */
    fun UploadFailReason.getDefaultMessage(context: Context): String? {
        return when (this) {
            UploadFailReason.FILE_NOT_EXIST -> context.getString(R.string.error_file_no_longer_exists)
            UploadFailReason.CERTIFICATE_UNTRUSTED -> context.getString(R.string.error_https_certificate_have_replaced)
            else -> null
        }
    }
}
