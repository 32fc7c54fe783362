/*
 * Limits process-wide pre-processing to two concurrent blocks with a shared semaphore; callers
 * beyond that suspend until a permit frees.
 */
package com.zalvono.projectkailash.upload

import kotlinx.coroutines.sync.Semaphore

object UploadPreProcessLimiter {

    private const val MAX_CONCURRENT_PRE_PROCESS = 2
    private val semaphore = Semaphore(MAX_CONCURRENT_PRE_PROCESS)

    suspend fun <T> withPermit(block: suspend () -> T): T {
        semaphore.acquire()
        try {
            return block()
        } finally {
            semaphore.release()
        }
    }
}
