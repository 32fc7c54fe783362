/*
 * Checks UploadFailUtils.getFailReason against a table of throwables, null included, each paired
 * with the reason it must return. The reason depends on the throwable's type, its cause and its
 * message text, and for ApiException on its code, so one exception type can map to several
 * reasons.
 */
package com.zalvono.projectkailash.upload

import android.app.Application
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How an upload's failure is classified, which decides whether it is retried, kept or suspends backup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadFailUtilsTest {

    @Test
    fun failuresMapToTheirReasons() {
        // Its EOF cause is what separates this handshake failure from the plain
        // SSLHandshakeException below, which maps to a certificate reason.
        val closedHandshake = SSLHandshakeException("handshake").apply { initCause(EOFException("connection closed by peer")) }
        // Throwables compare by identity, so no two entries collapse even when they share a type;
        // error.toString() names the failing case in the message, and is "null" for the null key.
        mapOf(
            null to UploadFailReason.UNKNOWN,
            ConnectException() to UploadFailReason.NETWORK_ERROR,
            SocketTimeoutException() to UploadFailReason.NETWORK_ERROR,
            closedHandshake to UploadFailReason.NETWORK_ERROR,
            SSLHandshakeException("untrusted") to UploadFailReason.CERTIFICATE_UNTRUSTED,
            SSLException("Software caused connection abort") to UploadFailReason.CANCELED,
            SSLException("bad record") to UploadFailReason.UNKNOWN,
            SecurityException() to UploadFailReason.NO_STORAGE_PERMISSION,
            ApiException(119) to UploadFailReason.SESSION_EXPIRED,
            ApiException(400) to UploadFailReason.INVALID_PASSWORD,
            ApiException(100) to UploadFailReason.FAILED_CONNECTION,
            ApiException(602) to UploadFailReason.NO_SPACE_PERMISSION,
            ApiException(604) to UploadFailReason.UPLOAD_EXCEED_QUOTA,
            ApiException(605) to UploadFailReason.VOLUME_FULL,
            ApiException(620) to UploadFailReason.FILE_FORMAT_UNSUPPORTED,
            ApiException(803) to UploadFailReason.API_ERROR,
            IOException("Canceled") to UploadFailReason.CANCELED,
            IOException("unexpected end of stream closed") to UploadFailReason.NETWORK_ERROR,
            IOException("EIO") to UploadFailReason.UNKNOWN,  // EIO counts as a corrupt file only when read from disk
            CancellationException() to UploadFailReason.CANCELED,
            IllegalArgumentException() to UploadFailReason.UNKNOWN,
        ).forEach { (error, reason) ->
            assertEquals(error.toString(), reason, UploadFailUtils.getFailReason(error))
        }
    }
}
