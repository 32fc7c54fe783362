/*
 * A section header for the upload queue list that carries its section type and item count. Only
 * the in-process factory passes a real paused-all flag; the completed factory always passes false.
 */
package com.zalvono.projectkailash.upload.datasource

data class UploadQueueHeader(val headerType: Int, val count: Int, val isAllTasksPaused: Boolean = false) : IUploadQueueItem {
    companion object {
        private const val HEADER_IN_PROCESS = 0
        private const val HEADER_COMPLETED = 1

        fun getInProcessHeader(count: Int, isAllTasksPaused: Boolean): UploadQueueHeader {
            return UploadQueueHeader(HEADER_IN_PROCESS, count, isAllTasksPaused)
        }

        fun getCompletedHeader(count: Int): UploadQueueHeader {
            return UploadQueueHeader(HEADER_COMPLETED, count, false)
        }
    }

    val isInProcess: Boolean
        get() = headerType == HEADER_IN_PROCESS

}
