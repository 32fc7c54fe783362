/*
 * Status value for copying items to local storage: idle is one shared lazily built instance, and
 * each newProgress call makes a new busy result holding the count it was given.
 */
package com.zalvono.projectkailash.ui

class CopyToLocalResult private constructor(
    val stat: Int,
    val copiedCount: Int
) {

    companion object {

        private const val STAT_IDLE = 0
        const val STAT_BUSY = 1

        private val INSTANCE_IDLE by lazy {
            CopyToLocalResult(STAT_IDLE, 0)
        }

        val idle: CopyToLocalResult
            get() = INSTANCE_IDLE

        fun newProgress(count: Int): CopyToLocalResult {
            return CopyToLocalResult(STAT_BUSY, count)
        }

    }

}
