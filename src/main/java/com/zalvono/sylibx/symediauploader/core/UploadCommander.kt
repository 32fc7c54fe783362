package com.zalvono.sylibx.symediauploader.core

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds whether the uploader is paused or suspended, together with the reason
 * and the error code of the failure.
 */
class UploadCommander(context: Context) {

    private val statusPref = context.getSharedPreferences(KEY_UPLOADER_STATUS, Context.MODE_PRIVATE)

    /**
     * Kept in memory only, unlike isSuspended, so a pause is lost when the process restarts.
     */
    val isPaused: Boolean
        get() = pausedFlag

    var isSuspended: Boolean
        get() = statusPref.getBoolean(KEY_IS_SUSPENDED, false)
        /**
         * apply() writes to disk in the background, but SharedPreferences updates its in-memory
         * value at once, so the getter sees the new value immediately.
         */
        private set(value) {
            with(statusPref.edit()) {
                putBoolean(KEY_IS_SUSPENDED, value)
                apply()
            }
        }

    /** Reason why the upload was paused or suspended. */
    var failReason: UploadFailReason
        get() = UploadFailReason.get(statusPref.getLong(KEY_FAIL_REASON, UploadFailReason.UNKNOWN.id))
        private set(value) {
            with(statusPref.edit()) {
                putLong(KEY_FAIL_REASON, value.id)
                apply()
            }
        }

    /** Error code of the failure. */
    var errorCode: Int
        get() = statusPref.getInt(KEY_ERROR_CODE, 0)
        set(value) {
            with(statusPref.edit()) {
                putInt(KEY_ERROR_CODE, value)
                apply()
            }
        }

    /** Upload may run only when neither paused nor suspended. */
    val canRunUpload: Boolean
        get() = !isPaused && !isSuspended

    /** Whether uploading is blocked until an upload succeeds. */
    internal var isBlockingUntilUploadSuccess = AtomicBoolean(false)

    /** Pauses uploading until resumed. */
    fun pause(failReason: UploadFailReason) {
        pausedFlag = true
        this.failReason = failReason
    }

    /** Suspends uploading; the suspension is kept until reset. */
    fun suspend(failReason: UploadFailReason) {
        // Persisted, so the suspension survives process restarts until reset clears it.
        isSuspended = true
        this.failReason = failReason
    }

    /** Clears the pause and the blocking; a suspension is kept. */
    fun resume() {
        // errorCode and isSuspended are left unchanged, so canRunUpload stays false while
        // suspended.
        isBlockingUntilUploadSuccess.set(false)
        pausedFlag = false
        if (!isSuspended) failReason = UploadFailReason.UNKNOWN
    }

    /** Fully reset the commander. */
    fun reset() {
        isBlockingUntilUploadSuccess.set(false)
        pausedFlag = false
        isSuspended = false
        errorCode = 0
        failReason = UploadFailReason.UNKNOWN
    }

    companion object {
        private const val KEY_UPLOADER_STATUS = "uploader_status"
        private const val KEY_IS_SUSPENDED = "is_suspended"
        private const val KEY_FAIL_REASON = "fail_reason"
        private const val KEY_ERROR_CODE = "error_code"

        /** Will intercept all UploadTasks from executing; shared by all instances. */
        @Volatile
        private var pausedFlag = false
    }
}
