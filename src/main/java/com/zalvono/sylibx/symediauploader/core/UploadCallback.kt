package com.zalvono.sylibx.symediauploader.core

/**
 * How the [Pipeline] reports back to the service that runs it.
 */
interface UploadCallback {
    /** No task is running and none is left to start. */
    fun onUploadStopped()

    /** True while the service should keep polling for items instead of stopping. */
    fun needDelayServiceStop(): Boolean
}
