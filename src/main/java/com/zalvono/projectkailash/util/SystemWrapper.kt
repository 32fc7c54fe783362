package com.zalvono.projectkailash.util

/**
 * Wraps calls to [System], so tests can replace them.
 */
object SystemWrapper {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
