/*
 * Status value for album creation, made only through the companion factories; stat tells which of
 * the optional fields has been filled.
 */
package com.zalvono.projectkailash.ui

class CreateAlbumResult private constructor(
    val stat: Int,
    val albumId: Long = -1L,
    val albumName: String = "",
    val throwable: Throwable? = null
){

    companion object {

        private const val STAT_IDLE = 0
        const val STAT_STARTED = 1
        const val STAT_SUCCESS = 2
        const val STAT_ERROR = 3
        /**
         * STAT_ALL_FINISHED carries no data, unlike STAT_SUCCESS, which holds a single album's id
         * and name.
         */
        const val STAT_ALL_FINISHED = 4

        private val INSTANCE_IDLE by lazy {
            CreateAlbumResult(STAT_IDLE)
        }

        val idle: CreateAlbumResult
            get() = INSTANCE_IDLE

        fun onStarted(): CreateAlbumResult {
            return CreateAlbumResult(STAT_STARTED)
        }

        fun onSuccess(
            albumId: Long,
            albumName: String
        ): CreateAlbumResult {
            return CreateAlbumResult(
                stat = STAT_SUCCESS,
                albumId = albumId,
                albumName = albumName
            )
        }

        fun onError(throwable: Throwable): CreateAlbumResult {
            return CreateAlbumResult(
                stat = STAT_ERROR,
                throwable = throwable
            )
        }

        fun onAllFinished(): CreateAlbumResult {
            return CreateAlbumResult(STAT_ALL_FINISHED)
        }
    }

}
