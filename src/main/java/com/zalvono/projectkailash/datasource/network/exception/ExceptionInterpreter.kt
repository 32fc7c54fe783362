/*
 * Turns a throwable or a numeric web API error code into a user-facing message from the app's
 * string resources. interpret runs the throwable through a fixed chain of type checks and
 * CertificateManager tests. It hands ApiException codes to interpretWebApiErrorCode and consults
 * the exact-class table in exceptionMap only when nothing earlier matched. The only shared state
 * is that read-only table, built once when the object is first accessed.
 */
package com.zalvono.projectkailash.datasource.network.exception

import android.accounts.NetworkErrorException
import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.sylibx.syhttp3.exceptions.IQcServerSSLException
import com.zalvono.sylibx.syhttp3.relay.RelayException
import io.objectbox.exception.DbException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

object ExceptionInterpreter {
    /**
     * Keys are matched by exact runtime class, not by inheritance: an unlisted subclass such as
     * java.net.NoRouteToHostException resolves to the caller's default rather than to the
     * SocketException entry. The wrapper makes the table read-only after construction.
     */
    private val exceptionMap: Map<Class<*>, Int> = Collections.unmodifiableMap(
        HashMap<Class<*>, Int>().apply {
            // ConnectException extends SocketException but needs its own entry because lookup is
            // exact.
            put(ConnectException::class.java, R.string.error_network_not_available)
            put(PlayVideoOverHttpException::class.java, R.string.error_http_port_incorrect)
            put(SocketTimeoutException::class.java, R.string.error_timeout)
            put(SocketException::class.java, R.string.error_network_not_available)
            put(UnknownHostException::class.java, R.string.error_network_not_available)
            put(NetworkErrorException::class.java, R.string.error_network_not_available)
            put(IOException::class.java, R.string.error_network_not_available)

            // http3 relay exception
            put(RelayException::class.java, R.string.error_tunnel_disabled)

            // tls issue
            put(SSLPeerUnverifiedException::class.java, R.string.error_certificate_is_replaced)
            // SSLPeerUnverifiedException extends SSLException yet keeps its own message above;
            // other SSLException subclasses that are not listed fall to the default.
            put(SSLException::class.java, R.string.error_ssl)
        }
    )

    /**
     * The order of the checks decides the message: an exception that satisfies several tests gets
     * the text of the first one. For example, a SocketTimeoutException that CertificateManager
     * reports as a closed handshake gets the network-unavailable text with its cause, not the
     * timeout text.
     */
    fun interpret(context: Context, throwable: Throwable?): String {
        // A null throwable yields the unknown-error text with no details appended.
        if (throwable == null) {
            return context.getString(R.string.error_unknown)
        }
        // Server-side failures carry a numeric code, which picks the message instead of the
        // exception type.
        if (throwable is ApiException) {
            return interpretWebApiErrorException(context, throwable)
        }
        if (throwable is InvalidUrlException) {
            return context.getString(R.string.error_invalid_address)
        }
        if (throwable is IQcServerSSLException) {
            return handleQcSslException(context, throwable)
        }
        // Appends the message of the wrapped cause, not of the throwable itself, in parentheses.
        if (CertificateManager.determineHandshakeConnectionClosed(throwable)) {
            return context.getString(R.string.error_network_not_available) + " (" + throwable.cause?.message + ")"
        }
        // Checked after the handshake test, so a throwable matching both gets the network message.
        if (CertificateManager.determineCertificateError(throwable)) {
            return context.getString(R.string.error_ssl)
        }
        // HTTP status failures have no dedicated string; the exception message is appended to the
        // unknown-error text.
        if (throwable is HttpStatusException) {
            return context.getString(R.string.error_unknown) + " (" + throwable.message + ")"
        }
        if (throwable is DbException) {
            return context.getString(R.string.error_no_available_space_in_database)
        }
        if (throwable is ItemNotExistedException) {
            return context.getString(R.string.error_item_not_exist)
        }
        if (throwable is ItemEditException) {
            return context.getString(R.string.error_fail_to_edit)
        }
        // Last resort is the exact-class table, with the unknown-error id as the default so the
        // branch below can tell whether anything matched.
        val resId: Int = getResIdForConnectionException(throwable, R.string.error_unknown)
        val errorDesc = context.getString(resId)
        // Only the unmatched case gets diagnostics. For example, an IllegalStateException with
        // message "bad" produces the unknown text followed directly, with no space, by
        // "(IllegalStateException: bad)".
        return if (resId == R.string.error_unknown) {
            errorDesc + "" + "(" + throwable.javaClass.simpleName + ": " + throwable.message + ")"
        } else {
            errorDesc
        }
    }

    private fun interpretWebApiErrorException(context: Context, e: ApiException): String {
        // isUpload stays at its default false here, so codes arriving through this path get the
        // non-upload wording.
        return interpretWebApiErrorCode(context, e.errorCode)
    }

    /**
     * Public so callers holding a bare code can get the same messages. isUpload only changes the
     * text for WEBAPI_NO_SHARE_LIB_PERMISSION and WEBAPI_RESERVED_NAME.
     */
    fun interpretWebApiErrorCode(
        context: Context,
        errorCode: Int,
        isUpload: Boolean = false,
    ): String {
        // Explicit code comparisons run before the ApiException predicate checks near the end, so
        // a code matched here never reaches them.
        if (errorCode == ApiException.WEBAPI_NO_SUCH_API) {
            // The app's full name is passed as the format argument of the package-not-found text;
            // the CUSTOM_PACKAGE_NOT_FOUND branch below builds the same string.
            return context.getString(
                R.string.error_package_not_found,
                context.getString(R.string.app_full_name),
            )
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_ACC_PASS_ERR) {
            return context.getString(R.string.error__login__wrong_account_password__action)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_ACCOUNT_DISABLED) {
            return context.getString(R.string.error_account_disabled)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_NO_PRIVILEGE) {
            // permission denied
            return context.getString(R.string.error_noprivilege)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID) {
            return context.getString(R.string.error_auth_port_invalid)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_OTP_ENFORCED) {
            return context.getString(R.string.error__login__otp_enforced__action)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_AUTO_BLOCK_MAX_TRIES) {
            return context.getString(R.string.error_max_tries)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE) {
            // Both expired-password codes map to the same message.
            return context.getString(R.string.error_pwd_expired)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_EXPIRED) {
            return context.getString(R.string.error_pwd_expired)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_PWD_MUST_CHANGE) {
            return context.getString(R.string.error_pwd_must_change)
        } else if (errorCode == ApiException.WEBAPI_AUTH_ERR_ACC_LOCKED) {
            return context.getString(R.string.error_account_locked)
        } else if (errorCode == ApiException.WEBAPI_ACCOUNT_DISABLED) {
            return context.getString(R.string.error_account_disabled)
        } else if (errorCode == ApiException.WEBAPI_NO_SPACE_ENABLED) {
            return context.getString(R.string.error_no_space_enabled)
        } else if (errorCode == ApiException.WEBAPI_HOME_FOLDER_DISABLED) {
            return context.getString(R.string.error_user_home_disabled)
        } else if (errorCode == ApiException.WEBAPI_FOLDER_PATH_TOO_LONG) {
            return context.getString(R.string.error_folder_path_too_long)
        } else if (errorCode == ApiException.WEBAPI_DIFF_DB_UPGRADING) {
            return context.getString(R.string.error_server_database_upgrading)
        } else if (errorCode == ApiException.CUSTOM_PACKAGE_NOT_FOUND) {
            return context.getString(
                R.string.error_package_not_found,
                context.getString(R.string.app_full_name),
            )
        } else if (errorCode == ApiException.WEBAPI_FOLDER_NEED_PASSWORD) {
            return context.getString(R.string.str_select_locked_password_folder)
        } else if (errorCode == ApiException.WEBAPI_FOLDER_NO_PERMISSION) {
            return context.getString(R.string.error_noprivilege_short)
        } else if (errorCode == ApiException.WEBAPI_ERROR_FILE_EXIST) {
            return context.getString(R.string.str_error_file_exist)
        } else if (errorCode == ApiException.WEBAPI_UPLOAD_SPACE_NOT_ENOUGH) {
            return context.getString(R.string.error_nas_space_insufficient)
        } else if (errorCode == ApiException.WEBAPI_UPLOAD_FORMAT_UNSUPPORTED) {
            return context.getString(R.string.error_upload_format_unsupported)
        } else if (errorCode == ApiException.WEBAPI_INDEX_FAILED) {
            return context.getString(R.string.error_index_failed)
        } else if (errorCode == ApiException.WEBAPI_EXCLUDED_EXTENSION) {
            return context.getString(R.string.error_format_excluded)
        } else if (errorCode == ApiException.WEBAPI_VOLUME_IS_FULL) {
            return context.getString(R.string.error_volume_full)
        } else if (errorCode == ApiException.WEBAPI_UPLOAD_FOLDER_NOT_EXIST) {
            return context.getString(R.string.error_target_folder_not_existed)
        } else if (errorCode == 642) {
            return context.getString(R.string.error_folder_not_exist)
        } else if (errorCode == ApiException.WEBAPI_NO_SHARE_LIB_PERMISSION) {
            return context.getString(if (isUpload) R.string.error_no_upload_permission else R.string.error_noprivilege_short)
        } else if (errorCode == ApiException.WEBAPI_RESERVED_NAME) {
            return context.getString(if (isUpload) R.string.error_reserved_name else R.string.error_reserved_folder_name)
        } else if (errorCode == ApiException.WEBAPI_USER_NO_SHARE_PERMISSION) {
            return context.getString(R.string.error_need_share_permission)
        } else if (errorCode == 900) {
            return context.getString(R.string.error_reassign_disable)
        } else if (errorCode == 960) {
            return context.getString(R.string.error_item_not_exist)
        } else if (errorCode == 1300) {
            return context.getString(R.string.error_fail_to_set_favorite)
        } else if (ApiException.isNoPermissionError(errorCode)) {
            return context.getString(R.string.error_noprivilege)
        } else if (ApiException.isAlbumConditionNoSpaceError(errorCode)) {
            return context.getString(R.string.error_album_condition_no_space_permission)
        } else if (ApiException.isAlbumNotExistErrorCode(errorCode)) {
            return context.getString(R.string.error_upload_album_not_exist)
        } else if (ApiException.isAlbumNoPermissionErrorCode(errorCode)) {
            return context.getString(R.string.error_album_no_permission)
        } else {
            // Any code left unmatched is shown through a format string holding the number itself;
            // for example, 1234 fills the error_with_code text with 1234.
            return context.getString(R.string.error_with_code, errorCode)
        }
    }

    /**
     * Returns defaultResId when the throwable's exact class is absent from exceptionMap.
     */
    private fun getResIdForConnectionException(e: Throwable, defaultResId: Int): Int {
        var resId: Int = defaultResId
        val c: Class<*> = e.javaClass
        if (exceptionMap.containsKey(c)) {
            // The table holds no null values, so after containsKey the lookup yields the stored
            // id.
            resId = exceptionMap[c]!!
        }
        return resId
    }

    /**
     * Appends the runtime class's simple name and the exception's type value to the unknown-error
     * text, giving the unknown text plus " (ClassName: type)".
     */
    private fun handleQcSslException(context: Context, qce: IQcServerSSLException): String {
        return (
            context.getString(R.string.error_unknown) +
                " (" +
                qce.javaClass.simpleName +
                ": " +
                qce.type +
                ")"
            )
    }
}
