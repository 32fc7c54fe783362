/*
 * Models a server-side failure as an integer error code with optional JSON error details, and
 * gathers the known codes together with predicates that classify them. Each classifier exists in a
 * code-taking form and often in a Throwable-taking form that checks the type first, so callers can
 * test either a raw code or a caught exception. Instance properties delegate to the same companion
 * functions, which keeps one definition of each group. ExceptionInterpreter reads errorCode and
 * these groups to choose a user message. The class holds no mutable state.
 */
package com.zalvono.projectkailash.datasource.network.exception

import com.google.gson.JsonElement

/**
 * Both parameters have defaults, so ApiException() carries code 1 (UNKNOWN) and no details. The
 * RuntimeException super call passes no message, so message stays null and toString below supplies
 * the text.
 */
class ApiException(
        val errorCode: Int = UNKNOWN,
        val errors: JsonElement? = null
) : RuntimeException() {

    /**
     * ExceptionInterpreter gives this code the same message as 102.
     */
    fun isPackageNotFoundError(): Boolean {
        return errorCode == CUSTOM_PACKAGE_NOT_FOUND
    }

    val isNoPermissionError: Boolean
        get() = isNoPermissionError(errorCode)

    val isPasswordError: Boolean
        get() = isPasswordError(errorCode)

    val isNeedOtpError: Boolean
        get() = needOtp(errorCode)

    fun isNoSpaceEnabledError(): Boolean {
        return errorCode == WEBAPI_NO_SPACE_ENABLED
    }

    /**
     * Without the JvmName, this property's Java getter would be named isNoSpaceEnabledError and
     * would clash with the function above, which has the same name and signature. Renaming the
     * getter lets both exist.
     */
    @get:JvmName("noSpaceEnabledError")
    val isNoSpaceEnabledError: Boolean
        get() = isNoSpaceEnabledError()

    /**
     * The account belongs to another kind of server that this app can not log in to.
     */
    val isLoginToBeeError: Boolean
        get() = errorCode == WEBAPI_AUTH_ERR_LOGIN_TO_BEE

    /**
     * Only the code is included, so code 607 prints api exception: 607; the errors JSON is left
     * out.
     */
    override fun toString(): String {
        return "api exception: $errorCode"
    }

    companion object {
        /**
         * Private codes such as 105, 119 and 160 cannot be compared against from outside, so
         * callers reach them only through predicates like isNoPermissionError.
         */
        const val SUCCESS = 0
        const val UNKNOWN = 1
        const val NULL_RESPONSE_DATA = 2
        const val FAILED_CONNECTION = -1
        private const val CORE_SID_NOT_FOUND = 119
        const val REQUEST_PARAMETER_INVALID = 120
        private const val WEBAPI_NO_PERMISSION = 105
        private const val WEBAPI_NO_APP_PRIVILEGE = 160
        const val WEBAPI_NO_SUCH_API = 102
        const val WEBAPI_AUTH_ERR_ACC_PASS_ERR = 400
        const val WEBAPI_AUTH_ERR_ACCOUNT_DISABLED = 401
        const val WEBAPI_AUTH_ERR_NO_PRIVILEGE = 402
        private const val WEBAPI_AUTH_ERR_OTP_REQUIRE = 403
        const val WEBAPI_AUTH_ERR_OTP_INVALID = 404
        const val WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID = 405
        const val WEBAPI_AUTH_ERR_OTP_ENFORCED = 406
        const val WEBAPI_AUTH_ERR_AUTO_BLOCK_MAX_TRIES = 407
        const val WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE = 408
        const val WEBAPI_AUTH_ERR_PWD_EXPIRED = 409
        const val WEBAPI_AUTH_ERR_PWD_MUST_CHANGE = 410
        const val WEBAPI_AUTH_ERR_ACC_LOCKED = 411
        const val WEBAPI_AUTH_ERR_LOGIN_TO_BEE = 412
        private const val WEBAPI_DIFF_OUT_OF_SYNC = 700
        const val WEBAPI_DIFF_DB_UPGRADING = 600
        const val WEBAPI_ACCOUNT_DISABLED = 603
        const val WEBAPI_FOLDER_NEED_PASSWORD = 802
        const val WEBAPI_FOLDER_NO_PERMISSION = 803
        const val WEBAPI_ERROR_FILE_EXIST = 641
        const val WEBAPI_VOLUME_IS_FULL = 605
        const val WEBAPI_UPLOAD_SPACE_NOT_ENOUGH = 604
        const val WEBAPI_HOME_FOLDER_DISABLED = 602
        const val WEBAPI_NO_SPACE_ENABLED = 607
        const val WEBAPI_FOLDER_PATH_TOO_LONG = 608
        const val WEBAPI_USER_NO_SHARE_PERMISSION = 805
        const val CUSTOM_PACKAGE_NOT_FOUND = -101
        private const val CUSTOM_HANDLED = -102
        const val WEBAPI_NO_SHARE_LIB_PERMISSION = 801
        const val WEBAPI_FOLDER_PASSWORD_WRONG = 1001
        private const val WEBAPI_ALBUM_NO_PERMISSION = 804
        private const val WEBAPI_PEOPLE_ALBUM_UNDER_MIGRATION = 901
        private const val WEBAPI_ERROR_FOLDER_NOT_FOUND = 642
        private const val WEBAPI_ALBUM_ID_NOT_FOUND = 609
        private const val WEBAPI_ALBUM_PASSPHRASE_NOT_FOUND = 610
        private const val WEBAPI_ALBUM_CONDITION_ERROR = 950
        private const val WEBAPI_ALBUM_CONDITION_NO_PERSONAL_SPACE = 951
        private const val WEBAPI_ALBUM_CONDITION_NO_TEAM_SPACE = 952
        const val WEBAPI_EXCLUDED_EXTENSION = 622
        const val WEBAPI_RESERVED_NAME = 606
        const val WEBAPI_UPLOAD_FORMAT_UNSUPPORTED = 620
        const val WEBAPI_UPLOAD_FOLDER_NOT_EXIST = 621
        const val HANDLE_UPLOAD = 108
        const val WEBAPI_INDEX_FAILED = 623

        /**
         * Thrown when the error was already shown to the user (or needs no message), so callers
         * skip their own error handling.
         */
        val handled: ApiException
            get() = ApiException(CUSTOM_HANDLED)

        /**
         * Like handled, this getter builds a new instance on every access, so an identity
         * comparison between two reads is false; compare errorCode instead.
         */
        val apiNotFound: ApiException
            get() = ApiException(WEBAPI_NO_SUCH_API)

        /**
         * A null throwable fails the type check and returns false.
         */
        fun isHandledException(throwable: Throwable?): Boolean {
            return throwable is ApiException && throwable.errorCode == CUSTOM_HANDLED
        }

        /**
         * Returns true for the no-permission group (105, 119, 160, 401, 402) or the password group
         * (400, 408, 409, 410). Code 411 (account locked) and any non-ApiException give false.
         */
        fun determineForceLogoutError(throwable: Throwable): Boolean {
            if (throwable is ApiException) {
                return throwable.isNoPermissionError || throwable.isPasswordError
            }
            return false
        }

        /**
         * Only 801 and 602 count; 607 is tested separately by isNoSpaceEnabledError.
         */
        fun determineNoSpacePermissionError(throwable: Throwable): Boolean {
            if (throwable is ApiException) {
                return throwable.errorCode == WEBAPI_NO_SHARE_LIB_PERMISSION || throwable.errorCode == WEBAPI_HOME_FOLDER_DISABLED
            }
            return false
        }

        fun determineDiffOutOfSyncError(throwable: Throwable): Boolean {
            return throwable is ApiException && throwable.errorCode == WEBAPI_DIFF_OUT_OF_SYNC
        }

        /**
         * Covers 802, 803 and 1001; album code 804 is a separate check.
         */
        fun determineFolderPermissionError(throwable: Throwable): Boolean {
            if (throwable is ApiException) {
                return (throwable.errorCode == WEBAPI_FOLDER_NEED_PASSWORD
                        || throwable.errorCode == WEBAPI_FOLDER_NO_PERMISSION
                        || throwable.errorCode == WEBAPI_FOLDER_PASSWORD_WRONG)
            }
            return false
        }

        fun determineAlbumNotExistsError(throwable: Throwable): Boolean {
            return throwable is ApiException && isAlbumNotExistErrorCode(throwable.errorCode)
        }

        /**
         * The code is nullable so callers can pass an absent code, and null gives false. 804
         * (album no permission) is told apart by isAlbumNoPermissionErrorCode.
         */
        fun isAlbumNotExistErrorCode(errorCode: Int?): Boolean {
            // Because && binds tighter than ||, this reads as (non-null and 609) or (non-null and
            // 610), so only those two codes match.
            return (errorCode != null && errorCode == WEBAPI_ALBUM_ID_NOT_FOUND
                    || errorCode != null && errorCode == WEBAPI_ALBUM_PASSPHRASE_NOT_FOUND)
        }

        fun determineAlbumNoPermissionError(throwable: Throwable): Boolean {
            return throwable is ApiException && isAlbumNoPermissionErrorCode(throwable.errorCode)
        }

        fun isAlbumNoPermissionErrorCode(errorCode: Int?): Boolean {
            return errorCode != null && errorCode == WEBAPI_ALBUM_NO_PERMISSION
        }

        /**
         * The destination folder of a photo request no longer exists.
         */
        fun isPhotoRequestFolderError(errorCode: Int?): Boolean {
            // Matches 642 or 621; null returns false before either comparison.
            return errorCode != null && (errorCode == WEBAPI_ERROR_FOLDER_NOT_FOUND
                    || errorCode == WEBAPI_UPLOAD_FOLDER_NOT_EXIST)
        }

        /**
         * Matches only the plain condition code 950; the variants 951 and 952 go through
         * isAlbumConditionNoSpaceError.
         */
        fun determineAlbumConditionError(throwable: Throwable): Boolean {
            return throwable is ApiException && throwable.errorCode == WEBAPI_ALBUM_CONDITION_ERROR
        }

        fun isAlbumConditionNoSpaceError(errorCode: Int?): Boolean {
            // Uses the same precedence pattern as isAlbumNotExistErrorCode: true for 951 or 952,
            // false for null.
            return (errorCode != null && errorCode == WEBAPI_ALBUM_CONDITION_NO_PERSONAL_SPACE
                    || errorCode != null && errorCode == WEBAPI_ALBUM_CONDITION_NO_TEAM_SPACE)
        }

        fun determineAlbumConditionNoSpaceError(throwable: Throwable): Boolean {
            return throwable is ApiException && isAlbumConditionNoSpaceError(throwable.errorCode)
        }

        fun determinePeopleAlbumUnderMigrationError(throwable: Throwable): Boolean {
            return throwable is ApiException && throwable.errorCode == WEBAPI_PEOPLE_ALBUM_UNDER_MIGRATION
        }

        fun determineFolderNotFoundError(throwable: Throwable): Boolean {
            return throwable is ApiException && throwable.errorCode == WEBAPI_ERROR_FOLDER_NOT_FOUND
        }

        fun isExcludedFormatError(errorCode: Int?): Boolean {
            return errorCode != null && errorCode == WEBAPI_EXCLUDED_EXTENSION
        }

        /**
         * Unlike the album helpers, this takes a non-null Int. The auth codes 401 and 402 are
         * included, so a disabled account or missing privilege counts toward
         * determineForceLogoutError.
         */
        fun isNoPermissionError(errorCode: Int): Boolean {
            return (errorCode == WEBAPI_NO_PERMISSION
                    || errorCode == CORE_SID_NOT_FOUND
                    || errorCode == WEBAPI_NO_APP_PRIVILEGE
                    || errorCode == WEBAPI_AUTH_ERR_ACCOUNT_DISABLED
                    || errorCode == WEBAPI_AUTH_ERR_NO_PRIVILEGE)
        }

        /**
         * Groups 400, 408, 409 and 410; 411 (locked) and 407 (too many tries) are not password
         * errors here.
         */
        fun isPasswordError(errorCode: Int): Boolean {
            return (errorCode == WEBAPI_AUTH_ERR_ACC_PASS_ERR
                    || errorCode == WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE
                    || errorCode == WEBAPI_AUTH_ERR_PWD_EXPIRED
                    || errorCode == WEBAPI_AUTH_ERR_PWD_MUST_CHANGE)
        }

        /**
         * Matches only 403 and 404. Code 406, where OTP is enforced, is not included, and
         * ExceptionInterpreter gives it its own message.
         */
        fun needOtp(errorCode: Int): Boolean {
            return errorCode == WEBAPI_AUTH_ERR_OTP_REQUIRE
                    || errorCode == WEBAPI_AUTH_ERR_OTP_INVALID
        }

        /**
         * Throwable form of the instance property isNeedOtpError, for callers holding an untyped
         * throwable.
         */
        fun isNeedOtpError(throwable: Throwable): Boolean {
            return throwable is ApiException && needOtp(throwable.errorCode)
        }
    }
}
