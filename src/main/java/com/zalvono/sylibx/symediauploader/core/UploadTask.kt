package com.zalvono.sylibx.symediauploader.core

import kotlinx.coroutines.Job

/**
 * One upload run by the [Pipeline]: [needsPreExecute] decides whether [doPreExecute] (for example
 * a video conversion) runs first, then [doInBackground] uploads and [doPostExecute] records the
 * result. A failure goes to [onError]; a cancel to [onCancelled].
 */
abstract class UploadTask {
    @Volatile
    var isCancelled: Boolean = false
        private set

    /** The coroutine running this task, set by the pipeline. */
    @Volatile
    internal var job: Job? = null

    open var uploadName: String = ""

    /** Fast-lane tasks may use the pipeline's extra slots. */
    open fun isFastlane(): Boolean = false

    open fun needsPreExecute(): Boolean = false

    open suspend fun doPreExecute() {}

    abstract suspend fun doInBackground()

    open suspend fun doPostExecute() {}

    open suspend fun onCancelled() {}

    open fun onError(error: Throwable) {}

    /** Stops the task from outside, e.g. when the service stops or times out. */
    open fun stopTask() {
        cancel()
    }

    /** True once the whole file is sent and only the server's answer is awaited. */
    open fun isRequestBodyFullyWritten(): Boolean = false

    fun cancel() {
        isCancelled = true
        job?.cancel()
    }
}
