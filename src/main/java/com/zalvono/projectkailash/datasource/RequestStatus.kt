package com.zalvono.projectkailash.datasource

/**
 * State of a request that a screen observes: stat 0 idle, 1 busy, 2 complete, 3 failed.
 * A completed request may carry the number of items it handled, a failed one its error.
 */
class RequestStatus private constructor(
    val stat: Int,
    val throwable: Throwable? = null,
    val count: Int = 0
) {
    companion object {
        val idle = RequestStatus(0)

        val busy = RequestStatus(1)

        fun complete(count: Int = 0) = RequestStatus(2, count = count)

        fun error(throwable: Throwable?) = RequestStatus(3, throwable)
    }
}
