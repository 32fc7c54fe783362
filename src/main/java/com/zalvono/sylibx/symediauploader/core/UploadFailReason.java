package com.zalvono.sylibx.symediauploader.core;

/**
 * Why an upload failed. The id is what gets stored, so ids must never change.
 */
public enum UploadFailReason {
    UNKNOWN(0),
    NETWORK_ERROR(1),
    FAILED_CONNECTION(2),
    CERTIFICATE_UNTRUSTED(3),
    CANCELED(4),
    NO_STORAGE_PERMISSION(5),
    SESSION_EXPIRED(6),
    INVALID_PASSWORD(7),
    NO_SUCH_API(8),
    NO_SPACE_PERMISSION(9),
    UPLOAD_EXCEED_QUOTA(10),
    VOLUME_FULL(11),
    FILE_NOT_EXIST(12),
    FILE_FORMAT_UNSUPPORTED(13),
    FILE_EXTENSION_EXCLUDED(14),
    FILE_CORRUPTED(15),
    API_ERROR(16);

    private final long id;

    UploadFailReason(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * An unknown id reads back as UNKNOWN.
     */
    public static UploadFailReason get(long id) {
        for (UploadFailReason reason : values()) {
            if (reason.id == id) {
                return reason;
            }
        }
        return UNKNOWN;
    }

    /** The task can run again once the network is back. */
    public boolean isFailOfNetworking() {
        return this == NETWORK_ERROR || this == FAILED_CONNECTION;
    }

    /** Nothing can be uploaded until the user acts, so backup is suspended. */
    public boolean isFailCausingServiceSuspend() {
        return this == INVALID_PASSWORD
                || this == NO_SPACE_PERMISSION
                || this == UPLOAD_EXCEED_QUOTA
                || this == VOLUME_FULL
                || this == NO_SUCH_API;
    }

    public boolean isStoragePermissionError() {
        return this == NO_STORAGE_PERMISSION;
    }

    /** The source file itself is the problem; retrying gives the same result. */
    public boolean isFailOfFileAccessing() {
        return this == FILE_NOT_EXIST
                || this == FILE_FORMAT_UNSUPPORTED
                || this == FILE_EXTENSION_EXCLUDED
                || this == FILE_CORRUPTED;
    }
}
