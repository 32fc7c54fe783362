/*
 * Immutable status value for adding items to an album, built only through the companion factories
 * because the constructor is private. stat holds one of the STAT_ codes, and counts other than
 * zero can only come from onSuccess.
 */
package com.zalvono.projectkailash.ui

class AddToAlbumResult private constructor(
    val stat: Int,
    val remoteItemCount: Int,
    val uploadItemCount: Int
) {

    companion object {

        private const val STAT_IDLE = 0
        const val STAT_SUCCESS = 1
        const val STAT_PERMISSION_ERROR = 2
        const val STAT_FORCE_LEAVE_ERROR = 3

        /**
         * Built lazily and shared, so every read of idle returns this same instance.
         */
        private val INSTANCE_IDLE by lazy {
            AddToAlbumResult(STAT_IDLE, 0, 0)
        }

        val idle: AddToAlbumResult
            get() = INSTANCE_IDLE

        fun onSuccess(remoteItemCount: Int = 0, uploadItemCount: Int = 0): AddToAlbumResult {
            return AddToAlbumResult(STAT_SUCCESS, remoteItemCount, uploadItemCount)
        }

        fun onPermissionError(): AddToAlbumResult {
            // Error results always carry zero counts, so the counts mean something only when stat
            // is STAT_SUCCESS.
            return AddToAlbumResult(STAT_PERMISSION_ERROR, 0, 0)
        }

        fun onForceLeaveError(): AddToAlbumResult {
            return AddToAlbumResult(STAT_FORCE_LEAVE_ERROR, 0, 0)
        }
    }
}
