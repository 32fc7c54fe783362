/*
 * Turns any throwable from the data layer into a localized message string for display. interpret
 * is the single entry point. It branches on null, ApiException and InvalidUrlException first, then
 * on certificate errors and HttpStatusException, and only then falls back to a class-to-resource
 * table for connection failures. ApiException codes go through a separate top-down chain where the
 * first matching branch picks the message. Strings come from two resource classes: the imported
 * string-module R and the app's own R, which is written out in full. No state changes after the
 * table is built, so calls can happen in any order.
 */
package com.zalvono.projectkailash.datasource.exception

import android.accounts.NetworkErrorException
import android.content.Context

import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.HttpStatusException
import com.zalvono.projectkailash.datasource.network.exception.InvalidUrlException
import com.zalvono.string.R
import com.zalvono.sylib.syhttp3.relay.RelayException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.HashMap

import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

object ExceptionInterpreter {
    /**
     * The map is built as an anonymous HashMap subclass whose init block fills it, and is then
     * wrapped read-only. Keys are matched by exact class, so the order of the puts has no effect.
     * A subclass that is not itself listed, such as a custom IOException subclass, is not found
     * here and gets the caller's default.
     */
    private val exceptionMap = Collections.unmodifiableMap(object : HashMap<Class<*>, Int>() {
        init {
            put(ConnectException::class.java, R.string.error_network_not_available)
            put(SocketTimeoutException::class.java, R.string.error_timeout)
            put(SocketException::class.java, R.string.error_network_not_available)
            put(UnknownHostException::class.java, R.string.error_network_not_available)
            put(NetworkErrorException::class.java, R.string.error_network_not_available)
            put(IOException::class.java, R.string.error_network_not_available)
            put(RelayException::class.java, R.string.error_tunnel_disabled)
            put(SSLPeerUnverifiedException::class.java, R.string.error_certificate_is_replaced)
            put(SSLException::class.java, R.string.error_ssl)
        }
    })

    /**
     * A Context is needed only to resolve strings. The branch order matters: a throwable that
     * CertificateManager flags is reported as an SSL error even when it is also an
     * HttpStatusException or one of the listed connection classes.
     */
    fun interpret(context: Context, throwable: Throwable?): String {
        return when (throwable) {
            null -> {
                context.getString(com.zalvono.projectkailash.R.string.error_unknown)
            }
            is ApiException -> {
                interpretWebApiErrorException(context, throwable)
            }
            is InvalidUrlException -> {
                context.getString(com.zalvono.projectkailash.R.string.error_invalid_address)
            }
            else -> {
                if (CertificateManager.determineCertificateError(throwable)) {
                    context.getString(R.string.error_ssl)
                } else if (throwable is HttpStatusException) {
                    // The exception's message is appended in parentheses, and Kotlin string
                    // concatenation renders a null message as the text null.
                    context.getString(com.zalvono.projectkailash.R.string.error_unknown) + " (" + throwable.message + ")"
                } else {
                    // Anything not found in exceptionMap, including unlisted subclasses of listed
                    // classes, falls back to error_unknown.
                    context.getString(getResIdForConnectionException(throwable,
                        com.zalvono.projectkailash.R.string.error_unknown))
                }
            }
        }
    }

    /**
     * Branches are tested top to bottom and the first match wins, so explicit codes take priority
     * over the grouped helpers below. For example, 401 and 402 are also in isNoPermissionError,
     * but they get their own messages here. That leaves the helper branch to catch only 105, 119
     * and 160.
     */
    private fun interpretWebApiErrorException(context: Context, e: ApiException): String {
        val errorCode = e.errorCode

        return when {
            // Code 102 and the app-side code -101 give the same message, with the app's full name
            // passed as the format argument.
            errorCode == ApiException.WEBAPI_NO_SUCH_API -> {
                context.getString(com.zalvono.projectkailash.R.string.error_package_not_found,
                    context.getString(com.zalvono.projectkailash.R.string.app_full_name))
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_ACC_PASS_ERR -> {
                context.getString(R.string.error__login__wrong_account_password__action)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_ACCOUNT_DISABLED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_account_disabled)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_NO_PRIVILEGE -> {
                context.getString(com.zalvono.projectkailash.R.string.error_noprivilege)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID -> {
                context.getString(com.zalvono.projectkailash.R.string.error_auth_port_invalid)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_OTP_ENFORCED -> {
                context.getString(R.string.error__login__otp_enforced__action)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_AUTO_BLOCK_MAX_TRIES -> {
                context.getString(com.zalvono.projectkailash.R.string.error_max_tries)
            }
            // Codes 408 and 409 share one message.
            errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE -> {
                context.getString(com.zalvono.projectkailash.R.string.error_pwd_expired)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_EXPIRED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_pwd_expired)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_MUST_CHANGE -> {
                context.getString(com.zalvono.projectkailash.R.string.error_pwd_must_change)
            }
            errorCode == ApiException.WEBAPI_AUTH_ERR_ACC_LOCKED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_account_locked)
            }
            errorCode == ApiException.WEBAPI_ACCOUNT_DISABLED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_account_disabled)
            }
            errorCode == ApiException.WEBAPI_NO_SPACE_ENABLED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_no_space_enabled)
            }
            errorCode == ApiException.WEBAPI_HOME_FOLDER_DISABLED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_user_home_disabled)
            }
            errorCode == ApiException.WEBAPI_ACCOUNT_DISABLED -> {
                context.getString(com.zalvono.projectkailash.R.string.error_account_disabled)
            }
            errorCode == ApiException.WEBAPI_FOLDER_PATH_TOO_LONG -> {
                context.getString(com.zalvono.projectkailash.R.string.error_folder_path_too_long)
            }
            errorCode == ApiException.WEBAPI_DIFF_DB_UPGRADING -> {
                context.getString(com.zalvono.projectkailash.R.string.error_server_database_upgrading)
            }
            errorCode == ApiException.CUSTOM_PACKAGE_NOT_FOUND -> {
                context.getString(com.zalvono.projectkailash.R.string.error_package_not_found,
                    context.getString(com.zalvono.projectkailash.R.string.app_full_name))
            }
            // Code 802 shows the long no-privilege text, while 803 and 801 show the short one.
            errorCode == ApiException.WEBAPI_FOLDER_NEED_PASSWORD -> {
                context.getString(com.zalvono.projectkailash.R.string.error_noprivilege)
            }
            errorCode == ApiException.WEBAPI_FOLDER_NO_PERMISSION -> {
                context.getString(com.zalvono.projectkailash.R.string.error_noprivilege_short)
            }
            errorCode == ApiException.WEBAPI_ERROR_FILE_EXIST -> {
                context.getString(com.zalvono.projectkailash.R.string.str_error_file_exist)
            }
            errorCode == ApiException.WEBAPI_NO_SHARE_LIB_PERMISSION -> {
                context.getString(com.zalvono.projectkailash.R.string.error_noprivilege_short)
            }
            errorCode == ApiException.WEBAPI_USER_NO_SHARE_PERMISSION -> {
                context.getString(com.zalvono.projectkailash.R.string.error_need_share_permission)
            }
            ApiException.isNoPermissionError(errorCode) -> {
                context.getString(com.zalvono.projectkailash.R.string.error_noprivilege)
            }
            // Only 951 and 952 match here; 950 falls through to the generic branch.
            ApiException.isAlbumConditionNoSpaceError(errorCode) -> {
                context.getString(com.zalvono.projectkailash.R.string.error_album_condition_no_space_permission)
            }
            else -> {
                // Unmatched codes are shown with their number; for example, 700 is formatted into
                // error_with_code as 700, so new server codes still produce a message.
                context.getString(R.string.error_with_code, errorCode)
            }
        }
    }

    /**
     * The lookup uses e.javaClass, the runtime class, rather than walking superclasses. A
     * SocketTimeoutException yields error_timeout, while an unlisted class yields the given
     * default.
     */
    private fun getResIdForConnectionException(e: Throwable, defaultResId: Int): Int {
        return exceptionMap[e.javaClass] ?: defaultResId
    }
}
