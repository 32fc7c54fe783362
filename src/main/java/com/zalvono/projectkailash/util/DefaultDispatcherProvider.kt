/*
 * Supplies the standard coroutine Main and IO dispatchers through DispatcherProvider.
 */
package com.zalvono.projectkailash.util

import kotlinx.coroutines.Dispatchers

object DefaultDispatcherProvider : DispatcherProvider {
    override val main = Dispatchers.Main
    override val io = Dispatchers.IO
}
