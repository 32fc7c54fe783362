// Stand-in for the maker's HTTP library (sylibx.syhttp3.events): tells listeners that a resolved
// server URL was recorded, changed or cleared.
package com.zalvono.sylibx.syhttp3.events

import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** recordKey null: all records; record null: cleared. */
class RelayEvent(val recordKey: RelayRecordKey?, val record: RelayRecord?)

object RelayEventManager {
    interface Callback {
        suspend fun onEvent(event: RelayEvent)
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun addCallback(callback: Callback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    @JvmStatic
    fun post(event: RelayEvent) {
        callbacks.forEach { scope.launch { it.onEvent(event) } }
    }
}
