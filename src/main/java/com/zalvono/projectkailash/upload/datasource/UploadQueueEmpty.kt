/*
 * A placeholder queue item for an empty in-process or completed section; each getter call builds a
 * new instance with type 0 or 1.
 */
package com.zalvono.projectkailash.upload.datasource

class UploadQueueEmpty(val type: Int) : IUploadQueueItem {
    companion object {
        private const val COMPLETED = 1
        private const val IN_PROCESS = 0

        val inProcess: UploadQueueEmpty
            get() = UploadQueueEmpty(IN_PROCESS)

        val completed: UploadQueueEmpty
            get() = UploadQueueEmpty(COMPLETED)
    }
}
