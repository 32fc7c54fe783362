/*
 * Converts any throwable from widget work into a WidgetErrorException that carries a WidgetError.
 * from returns an existing WidgetErrorException unchanged and reports NO_CONNECTION whenever the
 * device is offline. Otherwise it classifies by exception type, then by the handshake checks in
 * CertificateManager, ApiException error codes, or message text. Anything it does not recognise
 * becomes UNKNOWN.
 */
package com.zalvono.projectkailash.appwidget.common

import android.content.Context
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.sylib.utilities.util.NetworkUtil
import com.zalvono.sylibx.syhttp3.relay.RelayException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

/**
 * This exception has no message or cause, so widgetError is the only information it carries.
 */
class WidgetErrorException(val widgetError: WidgetError) : Exception() {

    companion object {
        fun from(context: Context, throwable: Throwable): WidgetErrorException {
            // Returning the same instance keeps an earlier classification if a wrapped error
            // passes through again.
            if (throwable is WidgetErrorException) return throwable
            // Connectivity is checked before the type, so while offline even an SSL or API failure
            // reports NO_CONNECTION.
            if (!NetworkUtil.isNetworkConnected(context)) return WidgetErrorException(WidgetError.NO_CONNECTION)

            // Branches are tried top to bottom. The SSL types and the socket types such as
            // ConnectException are IOException subclasses, and both handshake types extend
            // SSLException. Moving the generic branches higher would capture those cases and
            // classify them by message only.
            val error = when (throwable) {
                is ConnectException, is UnknownHostException, is StreamResetException, is SocketTimeoutException,
                is NoRouteToHostException, is SocketException, is RelayException,
                -> {
                    WidgetError.FAIL_TO_CONNECT_NAS
                }
                is SSLHandshakeException, is SSLPeerUnverifiedException -> {
                    // A handshake failure is first checked for a closed connection, then for a
                    // certificate problem. If a throwable passes both checks, it is reported as
                    // FAIL_TO_CONNECT_NAS.
                    when {
                        CertificateManager.determineHandshakeConnectionClosed(throwable) -> {
                            WidgetError.FAIL_TO_CONNECT_NAS
                        }
                        CertificateManager.determineCertificateError(throwable) -> {
                            WidgetError.CERTIFICATE_UNTRUSTED
                        }
                        else -> {
                            WidgetError.UNKNOWN
                        }
                    }
                }

                is SSLException -> {
                    // This covers other SSL failures. Only this message text counts as a dropped
                    // connection, and a null message gives UNKNOWN.
                    if (throwable.message?.contains("Software caused connection abort") == true) {
                        WidgetError.FAIL_TO_CONNECT_NAS
                    } else {
                        WidgetError.UNKNOWN
                    }
                }

                is SecurityException -> {
                    WidgetError.SESSION_EXPIRED
                }
                is ApiException -> {
                    // The checks run in order, so an error code that is both a permission error
                    // and a password error yields SESSION_EXPIRED.
                    when {
                        ApiException.isNoPermissionError(errorCode = throwable.errorCode) -> {
                            WidgetError.SESSION_EXPIRED
                        }
                        throwable.isPackageNotFoundError() -> {
                            WidgetError.PKG_NOT_FOUND
                        }
                        ApiException.isPasswordError(errorCode = throwable.errorCode) -> {
                            WidgetError.INVALID_PASSWORD
                        }
                        else -> when (throwable.errorCode) {
                            // When no predicate matches, the raw code decides: 602 and 801 give
                            // INVALID_SPACE, 100 gives FAIL_TO_CONNECT_NAS, and any other code
                            // gives UNKNOWN.
                            602, 801 -> {
                                WidgetError.INVALID_SPACE
                            }
                            100 -> {
                                WidgetError.FAIL_TO_CONNECT_NAS
                            }

                            else -> {
                                WidgetError.UNKNOWN
                            }
                        }
                    }
                }
                is IOException -> {
                    // Any remaining IOException is classified by its message alone.
                    if (determineStreamClosed(throwable)) {
                        WidgetError.FAIL_TO_CONNECT_NAS
                    } else {
                        WidgetError.UNKNOWN
                    }
                }
                else -> WidgetError.UNKNOWN
            }
            return WidgetErrorException(error)
        }

        private fun determineStreamClosed(e: IOException): Boolean {
            // The match is a case-insensitive substring test, so "Stream Closed by peer" gives
            // true, and a null message gives false.
            return e.message?.contains("stream closed", ignoreCase = true) ?: false
        }
    }
}
