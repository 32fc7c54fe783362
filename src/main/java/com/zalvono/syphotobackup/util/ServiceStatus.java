package com.zalvono.syphotobackup.util;

/**
 * State of the photo backup service.
 */
public enum ServiceStatus {
    STOP,
    STARTED,
    UPLOADING,
    WAITING,
    PREPARING,
    RECONNECTING,
    NO_NETWORK,
    NO_WIFI,
    NO_CHARGE,
    ERROR_NO_STORAGE_PERMISSION,
    ERROR_NO_SPACE_PERMISSION,
    ERROR_NO_SUCH_API,
    ERROR_EXCEED_QUOTA,
    ERROR_API,
    ERROR_CERTIFICATE_UNTRUSTED,
    ERROR_UNKNOWN;

    /** Backup stays stopped until the user acts. */
    public boolean isUnrecoverableError() {
        return this == ERROR_NO_STORAGE_PERMISSION
                || this == ERROR_NO_SPACE_PERMISSION
                || this == ERROR_NO_SUCH_API
                || this == ERROR_EXCEED_QUOTA
                || this == ERROR_API
                || this == ERROR_CERTIFICATE_UNTRUSTED;
    }

    /** Worth an automatic retry a little later. */
    public boolean isAutoRetryRecoverable() {
        return this == NO_NETWORK
                || this == NO_WIFI
                || this == ERROR_NO_STORAGE_PERMISSION
                || this == ERROR_UNKNOWN;
    }
}
