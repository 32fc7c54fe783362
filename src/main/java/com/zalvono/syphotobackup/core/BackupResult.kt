/*
 * Maps the exception from an upload attempt to a BackupResult, which BackupExecutor then turns
 * into a record or a pause status; null means SUCCESS. The order of the checks matters.
 * SSLHandshakeException and SSLPeerUnverifiedException are SSLExceptions, and SSLException,
 * ConnectException, UnknownHostException, SocketTimeoutException and NoRouteToHostException are
 * all IOExceptions. The specific types are therefore tested before the general SSLException and
 * IOException branches, which would otherwise catch them.
 */
package com.zalvono.syphotobackup.core

import android.text.TextUtils
import com.zalvono.sylib.syhttp3.relay.RelayException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.JvmStatic

enum class BackupResult {
    SUCCESS, UNKNOWN, FAILED_CONNECTION, NETWORK_ERROR, NO_SPACE_PERMISSION, UPLOAD_EXCEED_QUOTA, PHOTOBACKUP_DUPLICATE_MD5, PHOTOBACKUP_FILE_NOT_EXIST, CANCELED,
    NO_SUCH_API, API_ERROR, FILE_FORMAT_UNSUPPORTED, CERTIFICATE_UNTRUSTED, FILE_CORRUPTED;

    companion object {

        @JvmStatic
        operator fun get(exception: Exception?): BackupResult {
            return if (exception == null) {
                SUCCESS
            } else if (exception is ConnectException || exception is UnknownHostException) {
                NETWORK_ERROR
            } else if (exception is SocketTimeoutException || exception is NoRouteToHostException || exception is RelayException) {
                FAILED_CONNECTION
            } else if (exception is SSLHandshakeException || exception is SSLPeerUnverifiedException) {
                CERTIFICATE_UNTRUSTED
            } else if ((exception is SSLException)) {
                // Among the remaining SSL errors, only an aborted-connection message counts as a
                // cancellation; any other SSL error is UNKNOWN.
                if (exception.message?.contains("Software caused connection abort") == true) {
                    CANCELED
                } else {
                    UNKNOWN
                }
            } else if (exception is IOException) {
                // This needs the whole message to equal "Canceled", ignoring case, so "canceled"
                // matches but "Canceled by user" does not.
                if (!TextUtils.isEmpty(exception.message) && exception.message.equals("Canceled", ignoreCase = true)) {
                    CANCELED
                } else if (determineReadFailed(exception)) {
                    FILE_CORRUPTED
                } else {
                    UNKNOWN
                }
            } else if (exception is CancellationException) {
                CANCELED
            } else {
                UNKNOWN
            }
        }

        /**
         * Both conditions must hold: the message contains "EIO" and a stack frame is
         * libcore.io.IoBridge.read. An EIO raised from a write therefore returns false.
         */
        private fun determineReadFailed(exception: IOException): Boolean {
            if (exception.message?.contains("EIO") == true) {
                for (element in exception.stackTrace) {
                    if (element.className == "libcore.io.IoBridge" &&
                            element.methodName == "read") {
                        return true
                    }
                }
            }

            return false
        }
    }
}
