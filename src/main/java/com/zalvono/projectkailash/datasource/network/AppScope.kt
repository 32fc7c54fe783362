package com.zalvono.projectkailash.datasource.network

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Application-wide coroutine scope backed by a supervisor job, not tied to the lifecycle
 * of any ViewModel or Activity.
 */
object AppScope : CoroutineScope {
    private var job : CompletableJob = SupervisorJob()
    private var mainDispatcher : CoroutineDispatcher = Dispatchers.Main.immediate

    /**
     * Rebuilt on each access, so launches after init use the new job and dispatcher, while
     * coroutines started earlier stay under the old job.
     */
    override val coroutineContext: CoroutineContext
        get() = job.plus(mainDispatcher)

    fun init(dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate) {
        mainDispatcher = dispatcher
        job = SupervisorJob()
    }
}
