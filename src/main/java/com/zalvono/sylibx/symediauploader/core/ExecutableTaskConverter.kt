package com.zalvono.sylibx.symediauploader.core

/**
 * Turns queue items into runnable tasks; supplied by the app.
 */
interface ExecutableTaskConverter {
    fun getUploadName(item: IUploadQueueItem): String

    fun createTaskFromItem(item: IUploadQueueItem): UploadTask

    companion object {
        /**
         * Used when the app sets no converter: it names nothing and refuses every item.
         */
        fun dummy(): ExecutableTaskConverter = object : ExecutableTaskConverter {
            override fun getUploadName(item: IUploadQueueItem): String = ""

            override fun createTaskFromItem(item: IUploadQueueItem): UploadTask =
                throw UnsupportedOperationException("No task converter configured")
        }
    }
}
