package com.zalvono.symediawatcher.common

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scope of the watcher's background work. Cancelled on logout; init() gives it a fresh job.
 */
object MediaWatcherAppScope : CoroutineScope {
    private var job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.IO)

    fun init() {
        job = SupervisorJob()
    }
}
