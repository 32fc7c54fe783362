/*
 * Names the main and IO dispatchers so callers receive them through one type.
 */
package com.zalvono.projectkailash.util

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
}
